/*
 * Shows a lesson summary built from the shared LessonFlow.activityList: a wrapping, centred row of
 * icons marks each activity done or not done, a counter shows how many are still open, and a
 * progress bar shows completed out of total. All three read the same shared list at creation.
 * Tapping an incomplete icon, the back button or system back writes LessonFlow.activityIndex,
 * starts MainActivityPlayer and finishes this screen.
 */
package com.veldazo.dswplayer.endOfLesson.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.databinding.FragmentEndOfLessonIncompleteBinding
import com.veldazo.dswplayer.databinding.ItemActivityCompletionStatusBinding
import com.veldazo.dswplayer.lesson.model.DSWActivityState
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer

class EndOfLessonIncompleteActivity : AppCompatActivity() {
    private lateinit var binding: FragmentEndOfLessonIncompleteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentEndOfLessonIncompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets a shared flag in LessonFlow; nothing in this class clears it again.
        LessonFlow.isInCompletedActivity = true
        // Row direction with wrapping lets the icons flow onto more lines when they don't fit one
        // row.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
            alignItems = AlignItems.CENTER
        }
        binding.activitiesList.layoutManager = layoutManager
        binding.activitiesList.adapter = ActivityAdapter(this)
        setIncompleteActivities()
        setCompletionProgress()
        binding.backButton.setOnClickListener {
            redirectInCompletedActivity()
        }
    }

    /**
     * Sends the user back to the player, starting at the first activity not yet completed.
     */
    private fun redirectInCompletedActivity() {
        // Stop at the first activity that is not completed yet
        for (state in LessonFlow.activityList.orEmpty()) {
            if (!state.completed) {
                // Stores one less than that state's own activityIndex; for example, a first
                // incomplete state with activityIndex 3 gives 2. If every activity is completed or
                // the list is null, the index is left unchanged.
                LessonFlow.activityIndex = state.activityIndex - 1
                break
            }
        }
        startActivity(Intent(this, MainActivityPlayer::class.java))
        finish()
    }

    /**
     * Counts the activities not completed; a null list shows 0.
     */
    fun setIncompleteActivities() {
        var count = 0
        LessonFlow.activityList?.forEach {
            if (!it.completed) {
                count++
            }
        }
        binding.incompleteActivites.setText(count.toString())
    }

    fun setCompletionProgress() {
        var count = 0
        LessonFlow.activityList?.forEach {
            if (it.completed) {
                count++
            }
        }
        // A null list gives max 0. For example, 5 activities with 2 completed fill the bar to 2 of
        // 5.
        binding.progressBar.max = LessonFlow.activityList?.size ?: 0
        binding.progressBar.progress = count
    }

    /**
     * Unlike the back path, the index is stored as given, without subtracting one.
     */
    fun moveToParticularActivity(index: Int) {
        LessonFlow.activityIndex = index
        startActivity(Intent(this, MainActivityPlayer::class.java))
        finish()
    }

    inner class ActivityAdapter(val context: Context) :
        RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: ItemActivityCompletionStatusBinding) :
            RecyclerView.ViewHolder(itemView.root) {
            var image: ImageView

            init {
                image = itemView.activityImage
                image.setOnClickListener{
                    // Only incomplete activities react to taps; completed ones or a null list do
                    // nothing. The list position is passed as the new index.
                    if(LessonFlow.activityList?.get(adapterPosition)?.completed == false) {
                        moveToParticularActivity(adapterPosition)
                    }
                }
            }

            fun bindDataToView(item: DSWActivityState) {
                if (item.completed) {
                    image.setBackgroundResource(R.drawable.ic_activity_completed)
                } else {
                    image.setBackgroundResource(R.drawable.ic_activity_incomplete)
                }
            }
        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val binding =
                ItemActivityCompletionStatusBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val data = LessonFlow.activityList?.get(position)
            // Safe while the list is unchanged, because getItemCount returns 0 for a null list and
            // no binding then happens.
            holder.bindDataToView(data!!)

        }

        override fun getItemCount(): Int {
            return LessonFlow.activityList?.size ?: 0
        }

    }

    /**
     * System back takes the same route as the on-screen back button instead of closing the screen.
     */
    override fun onBackPressed() {
        redirectInCompletedActivity()
    }

}
