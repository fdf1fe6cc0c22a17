/*
 * A list view that shows entries of view type PARAGRAPH as embedded paragraph views, while a
 * subclass supplies the holders for the words inside each paragraph. The parent adapter uses
 * isNonCustomView to send type 5 to this class's onCreateViewHolder, which inflates a layout
 * containing a CustomViewParagraph. Each new holder registers this view as its paragraph's bridge,
 * so the paragraph's own create and bind calls reach the two abstract methods. Binding hands the
 * entry's otherData to the paragraph as its word list.
 */
package com.veldazo.dswplayer.customViews.customMedia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.customMedia.common.ExtendableGenericView
import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView
import com.veldazo.dswplayer.helpers.HelperFunctions

abstract class ExtendableGenericViewParagraph @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExtendableGenericView(context, attrs, defStyle), CustomMediaViewParagraphCustomBridge {

    companion object {
        const val PARAGRAPH = 5
    }

    /**
     * Holders built here are recognised by their class, so the parent adapter sends them to this
     * onBindViewHolder and not to its own.
     */
    override fun isNonCustomView(holder: RecyclerView.ViewHolder):Boolean{
        return holder is CustomMediaViewAddNonViewHolder
    }

    /**
     * The parent adapter calls this for types accepted by isNonCustomView, so viewType is not
     * checked before inflating.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflaterDSW.inflate(R.layout.item_custom_view_paragraph_dsw, parent, false)
        return CustomMediaViewAddNonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomMediaViewAddNonViewHolder) {
            val paragraph = holder.paragraph
            // A PARAGRAPH entry must carry an ArrayList of words in otherData; any other kind of
            // value makes this cast throw.
            paragraph.setData(dataArray.get(position).otherData as ArrayList<CustomParagraphView.Word>)
        }
    }

    override fun onCreateViewHolderBridge(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateViewHolderCustomView(parent,viewType)
    }

    override fun onBindViewHolderBridge(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?) {
        return onBindViewHolderCustomView(holder,position,get)
    }

    override fun isNonCustomView(viewType: Int): Boolean {
        when(viewType){
            PARAGRAPH -> return true
        }
        return false
    }

    inner class CustomMediaViewAddNonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val paragraph: CustomViewParagraph

        init {
            paragraph = itemView.findViewById<View>(R.id.customView) as CustomViewParagraph

            // On tablets the paragraph width is set to the helper's portrait width.
            if(resources.getBoolean(R.bool.is_tablet)){
                val p = paragraph.layoutParams
                p.width = HelperFunctions.getWidthPortrait(context)
            }

            // Once this is set, each paragraph forwards its holder work to the subclass's abstract
            // methods.
            paragraph.bridgeCustomMediaViewParagraph = this@ExtendableGenericViewParagraph
        }
    }

    abstract fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        get: CustomParagraphView.Word?
    )
}
