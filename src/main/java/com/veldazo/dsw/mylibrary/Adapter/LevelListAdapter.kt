/*
 * Displays levels in a RecyclerView, with one row inflated from level_list for each
 * LevelListDataClass entry. The view holder finds the title, progress bar, percentage text and
 * completion image once and fills them with placeholders. onBindViewHolder then overwrites them
 * for each position. Locked levels get grey text, a bar with any stored progress and a click
 * listener that does nothing. Active levels get dark text, a bar or completion mark, and a click
 * that opens TocActivity and finishes the hosting activity.
 */
package com.veldazo.dsw.mylibrary.Adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dsw.R
import com.veldazo.dsw.mylibrary.LevelListDataClass
import com.veldazo.dsw.tableofcontent.TocActivity

class LevelListAdapter(private val levelList: List<LevelListDataClass>): RecyclerView.Adapter<LevelListAdapter.LevelListViewHolder>() {

    class LevelListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val levelListTextView: TextView = itemView.findViewById(R.id.levelListTextView)
        val levelListProgress: ProgressBar = itemView.findViewById(R.id.levelProgressBar)
        val levelListTextProgress: TextView = itemView.findViewById(R.id.textViewProgress)
        val levelListCompletedImage: ImageView = itemView.findViewById(R.id.levelListCompleted)

        /**
         * These placeholders last only until the first bind. The title and bar are always
         * overwritten, but the percentage text is replaced only for an active, unfinished level
         * with progress above zero.
         */
        init{
            levelListTextView.text = "Level 1"
            levelListProgress.progress = 0
            levelListTextProgress.text = "0%"

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelListViewHolder {
        // This should match the name of your item layout XML file
        val view = LayoutInflater.from(parent.context).inflate(R.layout.level_list, parent, false)
        return LevelListViewHolder(view)
    }

    override fun onBindViewHolder(holder: LevelListViewHolder, position: Int) {
        val lldc = levelList[position]
        holder.levelListTextView.text = "Level "+lldc.level.toString()
        // Negative progress is clamped to zero, so -5 gives an empty bar and 30 gives 30. The
        // active, unfinished branch sets the bar again.
        holder.levelListProgress.progress = if(lldc.levelProgress > 0) lldc.levelProgress else 0

        // The text colour is set in both branches because recycled rows keep the last colour they
        // were given.
        if(!lldc.isActive) {
            holder.levelListTextView.setTextColor(Color.parseColor("#707070"))
            holder.levelListTextProgress.visibility = View.GONE
            holder.levelListCompletedImage.visibility = View.GONE
            holder.levelListProgress.visibility = View.VISIBLE
            // Locked levels ignore clicks
            holder.itemView.setOnClickListener{
            }
        }else if(lldc.isActive){
            holder.levelListTextView.setTextColor(Color.parseColor("#1a1a1a"))

            // As with books, a level counts as finished when progress reaches 100 or reviewMode
            // equals 1. For example, progress 100 with reviewMode 0 shows only the completion
            // image.
            if (lldc.levelProgress < 100 && lldc.reviewMode != 1) {
                holder.levelListCompletedImage.visibility = View.GONE
                holder.levelListProgress.progress = lldc.levelProgress
                holder.levelListProgress.visibility = View.VISIBLE
                holder.levelListTextProgress.visibility = View.GONE
                if (lldc.levelProgress > 0) {
                    holder.levelListTextProgress.visibility = View.VISIBLE
                    holder.levelListTextProgress.text = lldc.levelProgress.toString() + "%"
                }
            } else {
                holder.levelListCompletedImage.visibility = View.VISIBLE
                holder.levelListProgress.visibility = View.GONE
                holder.levelListTextProgress.visibility = View.GONE
            }

                // No image extra is sent from here, and the cast below requires the row's context
                // to be an Activity.
                holder.itemView.setOnClickListener{
                    val intent = Intent(holder.itemView.context, TocActivity::class.java).apply {
                    putExtra("levelId", lldc.level)
                        putExtra("levelProgress", lldc.levelProgress)
                    putExtra("isActive", lldc.isActive)
                }
                holder.itemView.context.startActivity(intent)
                    (holder.itemView.context as Activity).finish()
            }
        }
    }

    override fun getItemCount(): Int {
        return levelList.size
    }
}
