/*
 * Displays books in a RecyclerView, with one row inflated from book_list for each
 * BookListDataClass entry. onCreateViewHolder inflates a row, and its view holder looks up the
 * cover, percentage text, progress bar and completion mark once. onBindViewHolder then sets their
 * values and visibility from the entry at that position. Tapping an active book's cover starts
 * TocActivity with the book's data as extras and then finishes the hosting activity.
 */
package com.veldazo.dsw.mylibrary.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dsw.R
import com.veldazo.dsw.mylibrary.BookListDataClass
import com.veldazo.dsw.tableofcontent.TocActivity

class BookListAdapter(private val bookList: List<BookListDataClass>): RecyclerView.Adapter<BookListAdapter.BookListViewHolder>() {
    class BookListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var bookImageView: ImageView = itemView.findViewById(R.id.bookImage)
        var textBookLevelProgress: TextView = itemView.findViewById(R.id.textBookLevelProgress)
        var bookLevelProgressBar: ProgressBar = itemView.findViewById(R.id.bookLevelProgressBar)
        var imageBookComplete: ImageView = itemView.findViewById(R.id.imageBookComplete)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.book_list, parent, false)
        return BookListViewHolder(view)
    }

    /**
     * Every branch sets the visibility of all three indicators and replaces the click listener,
     * because a recycled holder keeps whatever the previous row left on it.
     */
    override fun onBindViewHolder(holder: BookListViewHolder, position: Int) {
        val bldc = bookList[position]
        println(bldc)
        holder.bookImageView.setImageResource(bldc.levelImage)

        if(bldc.isActive) {
            // A book counts as finished when progress reaches 100 or reviewMode equals 1. For
            // example, progress 60 with reviewMode 0 shows the bar, while progress 60 with
            // reviewMode 1 shows the completion mark.
            if (bldc.levelProgress < 100 && bldc.reviewMode != 1) {
                holder.imageBookComplete.visibility = View.GONE
                // The text is hidden first and shown again only above zero, so 0 shows the bar
                // alone and 45 shows "45%".
                holder.textBookLevelProgress.visibility = View.GONE
                if (bldc.levelProgress > 0) {
                    holder.textBookLevelProgress.visibility = View.VISIBLE
                    holder.textBookLevelProgress.text = bldc.levelProgress.toString() + "%"
                }
                holder.bookLevelProgressBar.progress = bldc.levelProgress
                holder.bookLevelProgressBar.visibility = View.VISIBLE
            } else {
                holder.imageBookComplete.visibility = View.VISIBLE
                holder.textBookLevelProgress.visibility = View.GONE
                holder.bookLevelProgressBar.visibility = View.GONE
            }

            // The listener captures this position's entry, so a later bind to the same holder
            // overwrites it with the new entry.
            holder.bookImageView.setOnClickListener{
                val intent = Intent(holder.itemView.context, TocActivity::class.java).apply {
                    putExtra("levelId", bldc.level)
                    putExtra("levelProgress", bldc.levelProgress)
                    putExtra("levelImage", bldc.levelImage)
                    putExtra("isActive", bldc.isActive)
                }
                // The cast below requires the row's context to be an Activity; the new screen is
                // started before the current one is finished.
                holder.itemView.context.startActivity(intent)
                (holder.itemView.context as Activity).finish()
            }
        }else if(!bldc.isActive){
            // Locked books ignore clicks
            holder.bookImageView.setOnClickListener{ }
            holder.textBookLevelProgress.visibility = View.GONE
            // Locked books show an empty bar rather than their stored progress, and never show the
            // completion mark.
            holder.bookLevelProgressBar.progress = 0
            holder.bookLevelProgressBar.visibility = View.VISIBLE
            holder.imageBookComplete.visibility = View.GONE

        }
    }
    private fun convertPXToDP(paddingInDP: Int, itemViewContext: Context): Int{
        val scale = itemViewContext.resources.displayMetrics.density
        val dpAsPixels = (paddingInDP*scale + 0.5f).toInt()
        return dpAsPixels
    }
    override fun getItemCount(): Int {
        return bookList.size
    }
}
