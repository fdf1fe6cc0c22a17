/*
 * Shows an assessment's result screen: the overall percentage with a low-score or high-score
 * image, and a list of per-focus rows built from the result data in ActivityFlow. Tapping a row
 * expands a detail panel with a wrapping grid of numbered right/wrong answers. The outer adapter
 * remembers the views of the one expanded row, so opening a row collapses the previous one. The
 * close button and system back both lead to an exit confirmation dialog. The floating button opens
 * the loader activity and finishes this one.
 */
package com.veldazo.sdk.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.utils.HelperFunctions

class AssessmentResultPageActivity : AppCompatActivity() {
    /**
     * Stops a second tap on the floating button, made before finish takes effect, from opening
     * another loader activity; it is never reset.
     */
    var isNextButtonClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_assessment_result_page)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = InteractionScoreAdapter(this, ActivityFlow.getResultData())

        // INVISIBLE rather than GONE keeps the button's space in the layout; system back still
        // reaches onBackPressed.
        if (OnboardingFlow.isInProgress())
            findViewById<ImageView>(R.id.closeBtn).visibility = View.INVISIBLE

        val percentage = ActivityFlow.getResultPercentage()
        // A score of 70 or below counts as low: 70 shows the low image and 71 shows the high one.
        findViewById<ImageView>(R.id.image).setImageResource(if (percentage <= 70) R.drawable.ic_result_low_score else R.drawable.ic_result_high_score)
        findViewById<TextView>(R.id.percent).text = "$percentage%"

        // Routes through onBackPressed so the close button and system back show the same exit
        // dialog.
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<FloatingActionButton>(R.id.startInteraction).setOnClickListener {
            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                HelperFunctions.openEmptyLoaderActivity(this)
                finish()
            }
        }
    }

    /**
     * Back never finishes the activity directly; finish is handed to the alert helper as a
     * callback, so the activity closes only if the helper invokes it.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(
            this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative),
            { finish() })
    }

    /**
     * The rows come from the list passed in. The three previous* fields hold views rather than
     * positions, because holders are recycled and only the views identify the expanded row.
     */
    class InteractionScoreAdapter(val context: Context, val array: ArrayList<InteractionScore>) :
        RecyclerView.Adapter<InteractionScoreAdapter.CustomViewHolder>() {
        /**
         * The line of the expanded row, or null when no row is expanded; the two fields below
         * track its detail panel and its arrow the same way.
         */
        private var previousLineView: View? = null
        private var previousDetailView: View? = null
        private var previousArrowImageView: ImageView? = null

        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            val view = layoutInflater.inflate(R.layout.item_assessment_interaction_score, parent, false)
            return CustomViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            val data = array[position]

            // Content descriptions carry the position, so row 2 gets "focus2", "percentage2" and
            // "bonus2".
            holder.focusTextView.contentDescription = "focus$position"
            holder.percentageTextView.contentDescription = "percentage$position"
            holder.bonusCountTextView.contentDescription = "bonus$position"
            holder.focusTextView.text = data.focus
            // setTotalPercentage sets the text colour as a side effect and returns the text to
            // show.
            holder.percentageTextView.text = setTotalPercentage(holder.percentageTextView, data)

            // A null bonus shows the total score; otherwise the bonus shows instead, so a bonus of
            // 3 displays "+3".
            val bonus = data.bonus
            if (bonus == null) {
                holder.retryBonusLayout.visibility = View.GONE
                holder.totalScoreLayout.visibility = View.VISIBLE
                holder.totalScoreTextView.text = data.totalScore
            } else {
                holder.totalScoreLayout.visibility = View.GONE
                holder.retryBonusLayout.visibility = View.VISIBLE
                holder.bonusCountTextView.text = "+$bonus"
            }
            // The inner adapter was given this exact list when the holder was built, so its
            // contents are replaced in place; assigning a new list to arrayList would leave the
            // adapter reading the old one.
            holder.arrayList.clear()
            holder.arrayList.addAll(data.answers)
            holder.questionFeedback.adapter?.notifyDataSetChanged()

            // A recycled view starts collapsed, as the layout draws it, and stops being tracked as
            // the expanded row.
            if (holder.lineView == previousLineView) {
                previousLineView = null
                previousDetailView = null
                previousArrowImageView = null
            }
            // Every bind returns the row to its collapsed look: detail hidden and arrow at 90
            // degrees.
            holder.lineView.visibility = View.VISIBLE
            holder.detailedScoreLayout.visibility = View.GONE
            holder.arrowImageView.rotation = 90F

            // The listener is set again on each bind so that it captures the holder now showing
            // this position.
            handleClickAction(holder)
        }

        /**
         * A percentage of -1 or lower means no percentage and shows "-" in the dash colour; 0 or
         * above shows as, for example, "0%".
         */
        private fun setTotalPercentage(percentage: TextView, data: InteractionScore): CharSequence {
            return if (data.percentage > -1) {
                percentage.setTextColor(context.getColor(R.color.content_iap))
                "${data.percentage}%"
            } else {
                percentage.setTextColor(context.getColor(R.color.assessment_result_dash))
                "-"
            }
        }

        /**
         * Line, detail panel and arrow are toggled separately, each against its tracked view.
         * Tapping the tracked row clears the tracking, and tapping another row hides or resets the
         * previous row's view first. The arrow sits at 270 degrees when expanded and 90 when
         * collapsed.
         */
        private fun handleClickAction(holder: CustomViewHolder) {
            holder.focusPercentageLayout.setOnClickListener {
                if (holder.lineView == previousLineView) {
                    holder.lineView.visibility = View.GONE
                    previousLineView = null
                } else {
                    previousLineView?.visibility = View.GONE
                    holder.lineView.visibility = View.VISIBLE
                    previousLineView = holder.lineView
                }
                if (holder.detailedScoreLayout == previousDetailView) {
                    holder.detailedScoreLayout.visibility = View.GONE
                    previousDetailView = null
                } else {
                    previousDetailView?.visibility = View.GONE
                    holder.detailedScoreLayout.visibility = View.VISIBLE
                    previousDetailView = holder.detailedScoreLayout
                }

                if (holder.arrowImageView == previousArrowImageView) {
                    holder.arrowImageView.rotation = 90F
                    previousArrowImageView = null
                } else {
                    holder.arrowImageView.rotation = 270F
                    previousArrowImageView?.rotation = 90F
                    previousArrowImageView = holder.arrowImageView
                }
            }
        }

        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val focusTextView: TextView = itemView.findViewById(R.id.focusTextView)
            val focusPercentageLayout: LinearLayout = itemView.findViewById(R.id.focusPercentageLayout)
            val percentageTextView: TextView = itemView.findViewById(R.id.percentageTextView)
            val arrowImageView: ImageView = itemView.findViewById(R.id.arrowImageView)
            val lineView: View = itemView.findViewById(R.id.lineView)
            val detailedScoreLayout: LinearLayout = itemView.findViewById(R.id.detailedScoreLayout)
            val questionFeedback: RecyclerView = itemView.findViewById(R.id.questionFeedback)
            val retryBonusLayout: LinearLayout = itemView.findViewById(R.id.retryBonusLayout)
            val bonusCountTextView: TextView = itemView.findViewById(R.id.bonusCountTextView)
            val totalScoreLayout: LinearLayout = itemView.findViewById(R.id.totalScoreLayout)
            val totalScoreTextView: TextView = itemView.findViewById(R.id.totalCountTextView)

            /**
             * Holds the answers that the inner adapter reads; onBindViewHolder of the outer
             * adapter refills it for each bound row.
             */
            var arrayList = ArrayList<Boolean>()

            /**
             * Forcing LTR keeps the numbered answers running left to right in RTL locales.
             * ChipsLayoutManager wraps them onto several lines. Removing the item animator avoids
             * change animations when the list is reloaded on every bind.
             */
            init {
                ViewCompat.setLayoutDirection(questionFeedback, ViewCompat.LAYOUT_DIRECTION_LTR)
                questionFeedback.layoutManager = ChipsLayoutManager.newBuilder(context).build()
                questionFeedback.itemAnimator = null
                questionFeedback.adapter = InteractionQuestionScoreAdapter(context, arrayList)
            }

            /**
             * It is an inner class so that it can use the outer adapter's layoutInflater.
             */
            inner class InteractionQuestionScoreAdapter(val context: Context, val array: ArrayList<Boolean>) :
                RecyclerView.Adapter<InteractionQuestionScoreAdapter.QuestionViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
                    val view = layoutInflater.inflate(R.layout.item_assessment_result_question, parent, false)
                    return QuestionViewHolder(view)
                }

                override fun getItemCount(): Int {
                    return array.size
                }

                override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
                    // Numbering starts at 1, so position 0 is labelled "1"; true shows the right
                    // icon and false the wrong one.
                    holder.textView.text = (position + 1).toString()
                    holder.imageView.setImageResource(if (array[position]) R.drawable.ic_right else R.drawable.ic_wrong)
                }

                inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                    val textView: TextView = itemView.findViewById(R.id.text)
                    val imageView: ImageView = itemView.findViewById(R.id.image)
                }
            }
        }
    }

    /**
     * A percentage of -1 or lower means no percentage. A null bonus makes the row show totalScore
     * instead, which defaults to an empty string.
     */
    data class InteractionScore(
        val focus: String,
        val percentage: Int,
        var answers: ArrayList<Boolean>,
        var bonus: Int?,
        var totalScore: String = "",
    )
}
