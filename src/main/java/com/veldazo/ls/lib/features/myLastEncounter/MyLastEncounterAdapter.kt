/*
 * Binds each encounter in a shared list to a row with a progress arc, percentage, title, teacher,
 * date line, status and a collapsible feedback text. The list is read directly by onBindViewHolder
 * and getItemCount, so changes made to it elsewhere appear after notifyDataSetChanged. Each bind
 * resets the row's feedback section to closed because rows are recycled between positions.
 */
package com.veldazo.ls.lib.features.myLastEncounter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS

class MyLastEncounterAdapter(context: Context, val data:List<MyLastEncounterData>) :
    RecyclerView.Adapter<MyLastEncounterAdapter.CustomViewHolder>(){

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {

        val view = inflater.inflate(R.layout.item_my_last_encounter, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = data[position]

        // update views
        holder.progress.setProgress((item.percentage ?: 0).toFloat())
        // A null percentage shows as 0 on both the arc and the label, so null gives "0%" and 45
        // gives "45%".
        holder.percentage.text = "${item.percentage ?: 0}%"
        holder.title.text = "Encounter ${item.unit}"
        holder.teacherName.text = item.teacherName

        // Matching uses the exact text. Any other value, including null, leaves the date line and
        // both status views as the previous bind of this row set them.
        when(item.statusText){
            "Continue" -> {
                holder.dataTime.text = "Unit ${item.unit}  |  ${item.date}, ${item.time}"
                holder.repeat.visibility = View.GONE
                holder.complete.visibility = View.VISIBLE
            }
            "Repeat", "No Show", "Technology" -> {
                // Repeat, No Show and Technology hide the complete layout and show the status word
                // itself, with the time moved to a new line.
                holder.complete.visibility = View.GONE
                holder.repeat.visibility = View.VISIBLE
                holder.repeat.text = item.statusText
                holder.dataTime.text = "Unit ${item.unit}  |  ${item.date},\n${item.time}"
            }
        }

        // set feedback to text view
        holder.feedbackText.text = item.feedback

        // Toggles on the feedback text's current visibility: opening rotates the arrow to 180
        // degrees and shows the text, and closing returns it to 0 and hides it.
        val openCloseFeedback = View.OnClickListener {
            if (holder.feedbackText.visibility == View.VISIBLE) {
                holder.feedbackArrowImageView.rotation = 0f
                holder.feedbackArrowImageView.contentDescription = "closeFeedback"
                holder.feedbackText.visibility = View.GONE
            } else {
                holder.feedbackArrowImageView.rotation = 180f
                holder.feedbackArrowImageView.contentDescription = "openFeedback"
                holder.feedbackText.visibility = View.VISIBLE
            }
        }

        // show/hide feedback text
        holder.feedbackTextView.setOnClickListener(openCloseFeedback)
        // The label and the arrow share one listener, so a tap on either flips the same state.
        holder.feedbackArrowImageView.setOnClickListener(openCloseFeedback)

        // default state will be closed feedback
        holder.feedbackArrowImageView.rotation = 0f
        // Reset on each bind so a row recycled from an opened item starts closed.
        holder.feedbackText.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        // Reads the size live from the shared list.
        return data.size
    }

    /**
     * Looks up each child view once when the row is inflated, so each bind reuses these
     * references.
     */
    class CustomViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val progress = itemView.findViewById<SemiCircularProgressBarViewLS>(R.id.myLastEncounterCircularProgress)
        val percentage = itemView.findViewById<TextView>(R.id.myLastEncounterPercentageTextView)
        val title = itemView.findViewById<TextView>(R.id.myLastEncounterTitleTextView)
        val dataTime = itemView.findViewById<TextView>(R.id.myLastEncounterDataTextView)
        val repeat = itemView.findViewById<TextView>(R.id.repeatTextView)
        val complete = itemView.findViewById<LinearLayout>(R.id.myLastEncounterStatusLayout)
        val teacherName = itemView.findViewById<TextView>(R.id.myLastEncounterTeacherNameTextView)
        val feedbackTextView = itemView.findViewById<TextView>(R.id.myLastEncounterFeedbackTextView)
        val feedbackArrowImageView = itemView.findViewById<ImageView>(R.id.myLastEncounterArrowImageView)
        val feedbackText = itemView.findViewById<TextView>(R.id.myLastEncounterTeacherFeedbackTextView)
    }
}
