/*
 * Fills the result screen with one row per content section, showing its header and a
 * correct-over-total score. The divider under a row is hidden only for the final row, so the list
 * has no trailing line.
 */
package com.veldazo.sdk.interaction.practice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.practice.model.data.ContentData
import java.util.ArrayList

/**
 * This class initialize Result headers RecyclerView items.
 */

class PracticeResultScreenItemAdapter(
    val context: Context,
    private var contentList: ArrayList<ContentData>) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context).inflate(R.layout.item_practice_content_view, parent, false)
        return ViewHolder(layoutInflater)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val viewHolder = holder
            viewHolder.headerView.text = getContentHeader(contentList[viewHolder.adapterPosition])
            // The score is built from two counts. For example, correctAnswerCount 3 and
            // questionCount 5 display as "3/5".
            viewHolder.scoreView.text =  "${contentList[viewHolder.adapterPosition].correctAnswerCount}/" +
                    "${contentList[viewHolder.adapterPosition].questionCount}"
            // The last row has index size-1, so with four sections only index 3 hides its divider.
            // The else branch restores it on recycled holders.
            if(viewHolder.adapterPosition == contentList.size-1)
                viewHolder.divider.visibility= View.GONE
            else
                viewHolder.divider.visibility= View.VISIBLE
        }
    }
    /**
     * Returns the section's header. An empty header gives an empty string either way.
     */
    private fun getContentHeader(headerData : ContentData) : String {
        return if (headerData.contentHeader.isNotEmpty()) headerData.contentHeader
        else ""
    }
    /**
     * return size
     */
    override fun getItemCount() :Int
    {
        return contentList.size
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: AppCompatTextView = itemView.findViewById(R.id.contentHeaderView)
        val scoreView: AppCompatTextView = itemView.findViewById(R.id.contentScoreView)
        var divider:View = itemView.findViewById(R.id.viewDivider)
    }
}
