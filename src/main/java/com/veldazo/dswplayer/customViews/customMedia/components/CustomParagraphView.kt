/*
 * Lays out a list of words as a left-to-right flow that wraps like text. Plain text items are
 * handled here and every other item kind is passed to subclasses. setData replaces the list and
 * redraws everything. The inner adapter reads dataArray for the item count and for each item's
 * view type, then uses isOption to decide whether the subclass or the built-in text holder creates
 * and binds the item. Subclasses define the Word subtypes and their viewTypeWord values.
 */
package com.veldazo.dswplayer.customViews.customMedia.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.helpers.HelperFunctions

abstract class CustomParagraphView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    companion object {
        /**
         * The default view type. getItemViewType also returns 0 when the list or the item is null.
         */
        const val TEXT = 0
    }

    var dataArray: ArrayList<Word>? = null

    init {
        // Forces left-to-right so the word order does not flip under a right-to-left locale.
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR)

        // Items placed in a row wrap onto new lines when the row fills up. They start at the left
        // edge and are centered vertically within each line.
        layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.CENTER
        }

        adapter = CustomAdapter(context)
        // With no item animator, notifyDataSetChanged redraws the items without change animations.
        itemAnimator = null
    }


    fun setData(data: ArrayList<Word>) {
        // The list is kept by reference. Later edits to it appear only after another setData or
        // notify call.
        dataArray = data
        adapter?.notifyDataSetChanged()
    }

    inner class CustomAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // Any type for which isOption is false, including TEXT, gets the shared text layout.
            // onBindViewHolder then tells the two kinds apart by holder class, not by view type.
            return if (isOption(viewType)) {
                this@CustomParagraphView.onCreateViewHolder(parent, viewType)
            } else {
                val view = inflater.inflate(R.layout.item_pool_into_gaps_text, parent, false)
                TextViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return dataArray?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // ViewType should be a constant for each type of view being used
            return dataArray?.get(position)?.viewTypeWord ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TextViewHolder) {
                // The text is parsed as HTML by setHtml before display.
                holder.wordText.text = HelperFunctions.setHtml(dataArray?.get(position)?.textWord.toString())
            } else {
                // The subclass receives the Word itself, so it can cast it to its own subtype.
                this@CustomParagraphView.onBindViewHolder(holder, position, dataArray?.get(position))
            }
        }

        inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val wordText: TextView = itemView.findViewById(R.id.text)
        }
    }


    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun isOption(viewType: Int): Boolean
    abstract fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, get: Word?
    )

    /**
     * viewTypeWord drives both isOption and the holder choice. textWord is shown directly only by
     * text holders.
     */
    abstract class Word(val viewTypeWord: Int, val textWord: String)
}
