/*
 * A paragraph view that passes view holder creation and binding on to an assigned bridge, and
 * treats every view type except 0 as an option.
 */
package com.veldazo.dswplayer.customViews.customMedia

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView

class CustomViewParagraph @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CustomParagraphView(context, attrs, defStyle) {

    /**
     * Must be set before the paragraph creates or binds any holders, because both overrides below
     * dereference it with !! and throw if it is still null.
     */
    var bridgeCustomMediaViewParagraph: CustomMediaViewParagraphCustomBridge? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return bridgeCustomMediaViewParagraph!!.onCreateViewHolderBridge(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?) {
        bridgeCustomMediaViewParagraph!!.onBindViewHolderBridge(holder, position, get)
    }

    /**
     * For example, view type 0 gives false and view type 3 gives true.
     */
    override fun isOption(viewType: Int): Boolean {
        return viewType != 0
    }
}
