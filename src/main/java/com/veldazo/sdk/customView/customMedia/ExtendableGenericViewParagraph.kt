/*
 * Extends the generic view with paragraph rows. Each row is a CustomViewParagraph whose own word
 * holders are routed back through this class to the abstract subclass hooks. On bind, the row's
 * word list is taken from dataArray and passed to setData. Each word view inside it is then built
 * by onCreateViewHolderCustomView and filled by onBindViewHolderCustomView.
 */
package com.veldazo.sdk.customView.customMedia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.common.ExtendableGenericView
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.utils.HelperFunctions

abstract class ExtendableGenericViewParagraph @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ExtendableGenericView(context, attrs, defStyle), CustomMediaViewParagraphCustomBridge {

    inner class CustomMediaViewAddNonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val paragraph: CustomViewParagraph = itemView.findViewById(R.id.customView)

        init {
            // On tablets the paragraph width is overridden with the portrait width from
            // HelperFunctions instead of the layout's own value.
            if (resources.getBoolean(R.bool.is_tablet)) {
                paragraph.layoutParams.width = HelperFunctions.getWidthPortrait(context)
            }
            // The paragraph delegates its own item views back to this view.
            paragraph.bridgeCustomMediaViewParagraph = this@ExtendableGenericViewParagraph
        }
    }

    override fun isNonCustomView(holder: RecyclerView.ViewHolder): Boolean {
        return holder is CustomMediaViewAddNonViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type is inflated with the paragraph layout here, and the holder's init block
        // wires the bridge.
        val sec = inflater.inflate(R.layout.item_custom_view_paragraph, parent, false)
        return CustomMediaViewAddNonViewHolder(sec)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomMediaViewAddNonViewHolder) {
            // The item at this position must be a CustomMediaViewAdapterData whose otherData is a
            // list of words, or the casts throw.
            @Suppress("UNCHECKED_CAST")
            holder.paragraph.setData((dataArray[position] as BaseGenericView.CustomMediaViewAdapterData).otherData as ArrayList<CustomParagraphView.Word>)
        }
    }

    override fun onCreateViewHolderBridge(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateViewHolderCustomView(parent, viewType)
    }

    override fun onBindViewHolderBridge(
        holder: RecyclerView.ViewHolder,
        position: Int,
        get: CustomParagraphView.Word?
    ) {
        onBindViewHolderCustomView(holder, position, get)
    }

    override fun isNonCustomView(viewType: Int): Boolean {
        // Only view type 5 (PARAGRAPH) is reported as the non-custom paragraph type.
        return PARAGRAPH == viewType
    }

    abstract fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        get: CustomParagraphView.Word?
    )

    companion object {
        const val PARAGRAPH = 5
    }
}
