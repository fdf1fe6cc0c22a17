/*
 * Shows a list of other-class entries, one row per entry, and asks for more data when the list
 * scrolls to its end. onCreateViewHolder inflates a row and onBindViewHolder fills it through
 * CustomViewHolder.setData. When the last row is bound, the adapter calls
 * PaginationCallback.fetchData at most once while triggered stays true. Nothing in this adapter
 * clears triggered, so the owner must reset it before another page can be requested. The list is
 * held by reference, so item counts follow whatever is in it when the owner notifies.
 */
package com.veldazo.ls.lib.features.myActivity.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.myActivity.viewModel.OtherClassesViewModel

/**
 * otherClasses is read directly by getItemCount and onBindViewHolder, so changes to it must be
 * followed by the matching notify call.
 */
class OtherClassesAdapter(
    val context: Context,
    private val otherClasses: ArrayList<OtherClassesViewModel.OtherClassData>,
) :
    RecyclerView.Adapter<OtherClassesAdapter.CustomViewHolder>() {

    /**
     * Receives the next-page request; when null, the end of the list is reached silently but
     * triggered is still set.
     */
    var callback: PaginationCallback? = null
    /**
     * Guards against repeat requests, since the last row can be bound many times while scrolling.
     */
    var triggered = false
    /**
     * Set to false to stop all further page requests, for example once the last page is loaded.
     */
    var isPagination = true

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val colorView = itemView.findViewById<View>(R.id.colorView)
        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        private val attendedTextView = itemView.findViewById<TextView>(R.id.attendedTextView)
        private val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)
        private val levelTextView = itemView.findViewById<TextView>(R.id.levelTextView)
        private val teacherTextView = itemView.findViewById<TextView>(R.id.teacherTextView)
        private val teacherTitleTextView = itemView.findViewById<TextView>(R.id.teacherTitleTextView)

        // Each locator gets the row position as a suffix, so row 3 gives "classDescription3" and
        // "classStatus3".
        fun setLocators(position: Int) {
            titleTextView.contentDescription = "classDescription$position"
            attendedTextView.contentDescription = "classStatus$position"
            dateTextView.contentDescription = "timeDetails$position"
            levelTextView.contentDescription = "unitDetails$position"
            teacherTextView.contentDescription = "teacherName$position"
        }

        fun setData(data: OtherClassesViewModel.OtherClassData) {
            colorView.setBackgroundResource(data.color)
            titleTextView.text = data.title

            attendedTextView.text = when (data.isAttended) {
                OtherClassesViewModel.OtherClassData.AttendStatus.ATTENDED -> "Attended"
                OtherClassesViewModel.OtherClassData.AttendStatus.NOT_ATTENDED -> "Not Attended"
                OtherClassesViewModel.OtherClassData.AttendStatus.ATTENDING -> "Attending"
            }

            // Both ATTENDED and ATTENDING use the attended color, and only NOT_ATTENDED uses the
            // other one.
            attendedTextView.setTextColor(
                if (data.isAttended != OtherClassesViewModel.OtherClassData.AttendStatus.NOT_ATTENDED) {
                    attendedTextView.context.getColor(R.color.my_activity_attended)
                } else {
                    attendedTextView.context.getColor(R.color.my_activity_not_attended)
                }
            )
            dateTextView.text = data.date
            val levels = data.levels
            // GONE removes the level line from the layout when it is null, empty or only
            // whitespace. Both branches set visibility because a recycled row may still hold the
            // previous state.
            if (levels.isNullOrBlank()) {
                levelTextView.visibility = View.GONE
            } else {
                levelTextView.visibility = View.VISIBLE
                levelTextView.text = levels
            }

            // INVISIBLE hides the teacher label and name but keeps their space, so rows keep the
            // same height. The label and the name always change together.
            if (data.teacherName.isNotBlank()) {
                teacherTextView.visibility = View.VISIBLE
                teacherTitleTextView.visibility = View.VISIBLE
                teacherTextView.text = data.teacherName
            } else {
                teacherTextView.visibility = View.INVISIBLE
                teacherTitleTextView.visibility = View.INVISIBLE
            }
        }
    }

    interface PaginationCallback {
        fun fetchData()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            CustomViewHolder {
        val view = inflater.inflate(R.layout.item_my_activity_other_class, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.setData(otherClasses[position])
        // Request the next page once, when the last item is bound
        if (position == otherClasses.size - 1 && isPagination) {
            // triggered is never reset here, so later binds of the last row do nothing until the
            // owner clears it.
            if (!triggered) {
                triggered = true
                callback?.fetchData()
            }
        }
    }

    override fun getItemCount(): Int {
        return otherClasses.size
    }

}
