/*
 * Shows a list of Practice items as cards in a RecyclerView, turning each item's category, title,
 * HTML description, level, unit, duration and status into text, a tint colour and an icon. Binding
 * the last position asks PaginationCallback for the next page. The triggered flag blocks repeat
 * requests, and nothing in this adapter sets it back to false, so another page request needs it
 * cleared from outside. Card taps publish the tapped Practice through clickedPracticeData. The
 * adapter reads the list it was given directly, so changes to that list must be paired with
 * adapter notifications.
 */
package com.veldazo.ls.lib.features.practice.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.practice.constants.PracticeCategory
import com.veldazo.ls.lib.features.practice.entities.Practice

import java.util.ArrayList

class PracticeViewAdapter(
    val context: Context, private val response: ArrayList<Practice>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var callback: PaginationCallback? = null
    /**
     * Becomes true once a page request is sent and stays true until cleared elsewhere, so binding
     * the last row again does not send duplicate requests.
     */
    var triggered = false
    /**
     * When false, reaching the last row requests nothing, whatever triggered holds.
     */
    var isPagination = true
    /**
     * Receives the Practice of each tapped card, and observers see only the latest tap.
     */
    var clickedPracticeData = MutableLiveData<Practice>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.practice_card_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionItem = response[position]
        holder as ViewHolder
        // Puts the position in the description, for example "practiceTitle3" for the fourth row.
        holder.practiceLayoutView.contentDescription = "practiceTitle$position"
        // Hidden first because holders are reused, so a row without a duration must not keep the
        // container shown by an earlier item.
        holder.durationContainer.visibility = View.GONE
        holder.categoryView.text = getPracticeCategory(sectionItem)
        holder.practiceTitle.text = getPracticeTitle(sectionItem)
        // A null description sets null text, which leaves the view empty.
        holder.practiceDescription.text = sectionItem.description?.let { Html.fromHtml(it) ?: "" }
        holder.levelUnitView.text = setPracticeLevelAndUnit(sectionItem)
        holder.practiceDurationView.text = setPracticeDuration(sectionItem)
        if (checkDurationToBeShown(sectionItem)) {
            holder.durationContainer.visibility = View.VISIBLE
            holder.practiceDurationView.text = sectionItem.duration?.lowercase()
        }
        holder.setCategoryAndLevelBg(getPracticeCategoryColor(sectionItem))
        holder.setPracticeStatus(sectionItem)
        // Request the next page once when the last item is bound
        if (position == response.size - 1) {
            if (isPagination && !triggered) {
                triggered = true
                callback?.fetchPracticeDataOnPaging()
            }
        }
    }

    override fun getItemCount(): Int {
        return response.size
    }

    /**
     * Compares the category string with the enum constant names exactly, including case. A null or
     * unknown category falls back to Article's colour. The result is later passed to
     * Color.parseColor.
     */
    fun getPracticeCategoryColor(itemData: Practice): String {
        return when (itemData.category) {
            PracticeCategory.Article.name -> PracticeCategory.Article.categoryColour
            PracticeCategory.Quiz.name -> PracticeCategory.Quiz.categoryColour
            PracticeCategory.PodCast.name -> PracticeCategory.PodCast.categoryColour
            PracticeCategory.ForToday.name -> PracticeCategory.ForToday.categoryColour
            PracticeCategory.Video.name -> PracticeCategory.Video.categoryColour
            else -> PracticeCategory.Article.categoryColour
        }
    }

    /**
     * Zero counts as absent. Level 2 with unit 0 gives "L:2 " with a trailing space, and both zero
     * give a single space.
     */
    fun setPracticeLevelAndUnit(itemData: Practice): String {
        val level = if (itemData.level != 0) "L:${itemData.level}" else ""
        val unit = if (itemData.unit != 0) "U:${itemData.unit}" else ""
        return "$level $unit"
    }

    fun setPracticeDuration(itemData: Practice): String {
        return itemData.duration?.lowercase() ?: ""
    }

    fun checkDurationToBeShown(itemData: Practice): Boolean {
        return itemData.duration != null
    }

    fun getPracticeCategory(itemData: Practice): CharSequence {
        return itemData.category ?: ""
    }

    fun getPracticeTitle(itemData: Practice): CharSequence {
        return itemData.title ?: ""
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var categoryView: TextView = itemView.findViewById(R.id.categoryView)
        var practiceTitle: TextView = itemView.findViewById(R.id.practiceTitle)
        var practiceDescription: TextView = itemView.findViewById(R.id.practiceDescription)
        var levelUnitView: TextView = itemView.findViewById(R.id.levelUnitView)
        var practiceDurationView: TextView = itemView.findViewById(R.id.practiceDurationView)
        val practiceLayoutView: LinearLayoutCompat = itemView.findViewById(R.id.practiceLayoutView)
        val practiceStatusIcon: ImageView = itemView.findViewById(R.id.practiceStatusIcon)
        val durationContainer: LinearLayoutCompat = itemView.findViewById(R.id.durationContainer)

        init {
            practiceLayoutView.setOnClickListener(this)
        }

        /**
         * Looks up the item by the holder's adapter position at tap time, not the position it was
         * bound at.
         */
        override fun onClick(clickedPracticeItem: View?) {
            if (clickedPracticeItem?.id == R.id.practiceLayoutView) {
                clickedPracticeData.value = response[adapterPosition]
            }
        }

        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Both
         * backgrounds get the same colour drawn over them with SRC_OVER.
         */
        fun setCategoryAndLevelBg(color: String) {
            categoryView.background.setColorFilter(
                Color.parseColor(color), PorterDuff.Mode.SRC_OVER
            )
            levelUnitView.background.setColorFilter(
                Color.parseColor(color), PorterDuff.Mode.SRC_OVER
            )
        }

        /**
         * Status 1 hides the icon, 2 shows the progress icon and 3 shows the completed icon. Any
         * other value leaves the icon as the holder's previous binding set it.
         */
        fun setPracticeStatus(itemData: Practice) {
            when(itemData.status){
                1-> {
                    practiceStatusIcon.visibility=View.GONE
                }
                2-> {
                    practiceStatusIcon.visibility=View.VISIBLE
                    practiceStatusIcon.setImageResource(R.drawable.ic_practice_progress)
                }
                3-> {
                    practiceStatusIcon.visibility=View.VISIBLE
                    practiceStatusIcon.setImageResource(R.drawable.ic_practice_completed)
                }
            }
        }
    }

    /**
     * Called from onBindViewHolder when the last row is bound, at most once each time triggered is
     * cleared.
     */
    interface PaginationCallback {
        fun fetchPracticeDataOnPaging()
    }
}
