/*
 * A RecyclerView listing word-bank entries. Each row shows the entry text, a colour chosen by
 * whether the word contains "<s>", and a count badge for entries that occur more than once.
 * Callers pass a list to setData and must call setLayoutManager to lay the rows out horizontally.
 * The inner adapter reads the outer wordbankArray directly, so it shows whichever list was set
 * last.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.fillIn.model.WordBankReference

class WordbankBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle : Int = 0) : RecyclerView(context, attrs, defStyle) {

    var wordbankArray: ArrayList<WordBankReference>? = null

    init {
        adapter = CustomAdapter(context)
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        itemAnimator = null
    }

    fun setData(data: ArrayList<WordBankReference>) {
        // The list is kept by reference, so later edits to it appear only after another notify
        // call.
        this.wordbankArray = data
        adapter?.notifyDataSetChanged()
    }

    fun setLayoutManager() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }


    inner class CustomAdapter(val context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.wordbank_bottom_sheet, parent, false)
            return TextViewHolder(view)
        }

        override fun getItemCount(): Int {
            // With no data set yet, the list has zero rows rather than failing.
            return wordbankArray?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TextViewHolder) {
                holder.wordbankText.text =
                    HelperFunctions.replaceHtmlTags(wordbankArray?.get(position)?.wordName?.toString() ?: "")

                // Both branches set a colour because a recycled holder keeps the previous row's
                // colour.
                if (wordbankArray?.get(position)?.wordName?.contains("<s>") == true)
                    holder.wordbankText.setTextColor(context.getColor(R.color.hint_dsw))
                else
                    holder.wordbankText.setTextColor(context.getColor(R.color.activity_text))
                // A missing count counts as 1, and the badge appears only above 1: totalCount 3
                // shows "3", while 1 or null hides the badge.
                if ((wordbankArray?.get(position)?.totalCount ?: 1) > 1) {
                    holder.wordbankCount.visibility = View.VISIBLE
                    holder.wordbankCount.text = wordbankArray?.get(position)?.totalCount.toString()
                } else {
                    holder.wordbankCount.visibility = View.GONE
                }
            }
        }

        inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val wordbankText: TextView = itemView.findViewById(R.id.wordbankText)
            val wordbankCount :TextView = itemView.findViewById(R.id.wordbankCount)
        }
    }
}
