/*
 * A paragraph view that hands creation and binding of its item holders to an assigned bridge, so
 * the host supplies the word layouts.
 */
package com.veldazo.sdk.customView.customMedia

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView

class CustomViewParagraph @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CustomParagraphView(context, attrs, defStyle) {

    var bridgeCustomMediaViewParagraph: CustomMediaViewParagraphCustomBridge? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The bridge must be set before the first holder is requested, or the !! throws.
        return bridgeCustomMediaViewParagraph!!.onCreateViewHolderBridge(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?) {
        bridgeCustomMediaViewParagraph!!.onBindViewHolderBridge(holder, position, get)
    }

    override fun isOption(viewType: Int): Boolean {
        // View type 0 is treated as a plain word, and every other type is reported as an option.
        return viewType != 0
    }
}
