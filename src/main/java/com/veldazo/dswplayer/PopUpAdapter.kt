/*
 * Shows the lesson's activities in a RecyclerView popup as rows of activity numbers, highlighting
 * the current one and marking completed ones. Rows come from LessonFlow.activityList. Tapping a
 * row other than the current index hides the list and moves the active flag to that row. It then
 * redraws every row and reports the position through PopUpInterface.
 */
package com.veldazo.dswplayer

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.databinding.PopupListBinding
import com.veldazo.dswplayer.lesson.model.DSWActivityState

class PopUpAdapter(
    val recyclerView: RecyclerView,
    val context: Context,
    private var popUpInterface: PopUpInterface?,
) :
    RecyclerView.Adapter<PopUpAdapter.ViewHolder>() {

    /**
     * Taken once at construction, so edits to items of this same list show on the next bind, but a
     * later reassignment of LessonFlow.activityList is not seen.
     */
    private  var listItems = LessonFlow.activityList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PopupListBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list gives an empty popup.
        return listItems?.size ?: 0

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewToData(listItems?.get(position), position)
    }

    inner class ViewHolder(binding: PopupListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var itemText: TextView = binding.text
        private var itemSideline: View = binding.strip
        /**
         * Saved from the freshly inflated row so each bind can restore the unstyled look; keeping
         * the constant state lets every bind build its own drawable through newDrawable instead of
         * sharing one instance.
         */
        private val defaultTextColors = itemText.textColors
        private val defaultBackground = itemText.background?.constantState

        fun bindViewToData(value: DSWActivityState?, position: Int) {
            itemText.text = value?.activityNumber
            // Recycled holders keep the look of their previous row, so the sideline, typeface,
            // colors and check icon are reset before the state is applied.
            itemSideline.visibility = View.GONE
            itemText.setTypeface(Typeface.DEFAULT)
            itemText.setTextColor(defaultTextColors)
            itemText.background = defaultBackground?.newDrawable()
            itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            if (value?.active == true) {
                itemSideline.visibility = View.VISIBLE
                itemText.setTypeface(Typeface.DEFAULT_BOLD)
                itemText.setTextColor(ContextCompat.getColor(context, R.color.current_page))
                itemText.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_current_page))
            }
            // Runs after the active styling, so a row that is both active and completed keeps the
            // active background but takes the completed text color plus the check icon.
            if (value?.completed == true) {
                itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_line, 0)
                itemText.setTextColor(ContextCompat.getColor(context, R.color.completed_page))
            }
            itemText.setOnClickListener {
                // Tapping the row that is already current does nothing, and no callback runs.
                if (LessonFlow.activityIndex != position) {
                    recyclerView.visibility = View.GONE
                    setSelectedAsActive( position)
                    popUpInterface?.saveAnswersCallBack(position)
                }
            }
        }
        private fun setSelectedAsActive(position: Int) {
            // Clears active on every item and sets it only on the tapped position, so at most one
            // row is active afterwards; notifyDataSetChanged rebinds all rows because both the old
            // and the new active row change.
            listItems?.forEachIndexed { i, dswActivityState ->
                dswActivityState.active = false
                if (i == position)
                    dswActivityState.active = true

            }
            notifyDataSetChanged()
        }

    }
}
