/*
 * Shows the answer options of one multiple-choice question in a RecyclerView and marks right and
 * wrong answers after the first tap. The host calls invalidateItems to load the question at
 * queIndex. That call resets the tap lock and sets the row count, and binding then reads the same
 * question from options. A tap on an option's text locks the question, records the choice, rebinds
 * every row and sends that option's feedback to the Callback. updateIndex either asks for the next
 * question or ends the flow, and the new rows appear only after invalidateItems runs again.
 */
package com.veldazo.sdk.interaction.onboarding.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.onboarding.model.OnboardingModel
import com.veldazo.sdk.interaction.onboarding.model.data.LocalizedContents

/**
 * options may be null, and then binding draws nothing until invalidateItems supplies data.
 */
class OptionsAdapter(val context: Context, val callback: Callback, var options: OnboardingModel.CCOptions? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Row count, set only by invalidateItems from the current question's options, so the list is
     * empty until then.
     */
    private var optionsSize = 0
    private var queSize = 0
    /**
     * isClicked allows one answer per question, queIndex starts at 1 and is the key into queAns,
     * and selectedIndex is the tapped row, or -1 before any tap.
     */
    private var isClicked = false; var queIndex = 1; var correctIndex = -1; var selectedIndex = -1
    private var callbacks = callback
    private var cLocalizedContents: LocalizedContents? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.mcpr_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int  = optionsSize

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If options, queAns or the entry at queIndex is null, nothing is set, so a recycled row
        // keeps what it last showed.
        options?.queAns?.get(queIndex)?.let { ans ->
            val optsHolder = (holder as ViewHolder)
            optsHolder.optionsText.text = ans.options[position].option
            // The content description carries one of two fixed marker strings that tell whether
            // the option is correct.
            optsHolder.optionsText.contentDescription = if (ans.options[position].isCorrect == true) "correctAnswer" else "wrongAnswer"
            // After a tap, every correct option gets the right style and icon, only the tapped
            // wrong option gets the wrong style, and the rest reset; before a tap, every row gets
            // the neutral border.
            if (isClicked) {
                if (ans.options[position].isCorrect == true) {
                    optsHolder.optionView.setBackgroundResource(R.drawable.bg_option_right)
                    optsHolder.optionIcon.setImageResource(R.drawable.right_icon)
                    optsHolder.optionIcon.visibility = View.VISIBLE
                } else if (selectedIndex == position && ans.options[position].isCorrect == false) {
                    optsHolder.optionView.setBackgroundResource(R.drawable.bg_option_wrong)
                    optsHolder.optionIcon.setImageResource(R.drawable.wrong_icon)
                    optsHolder.optionIcon.visibility = View.VISIBLE
                } else {
                    optsHolder.optionView.setBackgroundResource(R.drawable.bg_option_border)
                    optsHolder.optionIcon.visibility = View.GONE
                }
            } else {
                optsHolder.optionView.setBackgroundResource(R.drawable.bg_option_border)
                optsHolder.optionIcon.visibility = View.GONE
            }
            optsHolder.optionsText.setTextColor(context.getColor(R.color.option_normal_text_iap))
        }
    }

    /**
     * Resets the tap lock, sets queSize and the row count, and stores the last option marked
     * correct in correctIndex, which keeps its earlier value if none is marked; the !! throws when
     * queAns has nothing at queIndex.
     */
    fun invalidateItems(options: OnboardingModel.CCOptions, cLocalizedContents: LocalizedContents) {
        this.options = options
        isClicked = false
        queSize = options.queAns.size
        optionsSize = options.queAns[queIndex]!!.options.size
        for(i  in options.queAns[queIndex]!!.options.indices){
            if(options.queAns[queIndex]!!.options[i].isCorrect == true)
                correctIndex = i
        }
        this.cLocalizedContents = cLocalizedContents
        notifyDataSetChanged()
    }

    /**
     * With queSize 3, a queIndex of 1 becomes 2 and 2 becomes 3, and each step requests another
     * check; at 3, ccFlowCompleted fires instead.
     */
    fun updateIndex() {
        if (queIndex < queSize){
            queIndex += 1
            callback.showConceptCheck()
        }else
            callback.ccFlowCompleted()
    }

    /**
     * Index 0 yields four options, 1 and 2 yield two each, and any other index yields an empty
     * list; returns null without localized contents and throws if a listed answer is null.
     */
    private fun getMethodOptions(index: Int): ArrayList<OnboardingModel.Options>? {
        cLocalizedContents ?: return null
        val content1A = cLocalizedContents!!.METHOD.QUESTION_ONE.ANSWER_A!!
        val content1B = cLocalizedContents!!.METHOD.QUESTION_ONE.ANSWER_B!!
        val content1C = cLocalizedContents!!.METHOD.QUESTION_ONE.ANSWER_C!!
        val content1D = cLocalizedContents!!.METHOD.QUESTION_ONE.ANSWER_D!!
        val content2A = cLocalizedContents!!.METHOD.QUESTION_TWO.ANSWER_A!!
        val content2B = cLocalizedContents!!.METHOD.QUESTION_TWO.ANSWER_B!!
        val content3A = cLocalizedContents!!.METHOD.QUESTION_THREE.ANSWER_A!!
        val content3B = cLocalizedContents!!.METHOD.QUESTION_THREE.ANSWER_B!!
        val list = ArrayList<OnboardingModel.Options>()
        if (index == 0) {
            list.add(OnboardingModel.Options(content1A.VALUE, content1A.FEEDBACK, content1A.ISCORRECT))
            list.add(OnboardingModel.Options(content1B.VALUE, content1B.FEEDBACK, content1B.ISCORRECT))
            list.add(OnboardingModel.Options(content1C.VALUE, content1C.FEEDBACK, content1C.ISCORRECT))
            list.add(OnboardingModel.Options(content1D.VALUE, content1D.FEEDBACK, content1D.ISCORRECT))
        }
        if (index == 1) {
            list.add(OnboardingModel.Options(content2A.VALUE, content2A.FEEDBACK, content2A.ISCORRECT)
            )
            list.add(OnboardingModel.Options(content2B.VALUE, content2B.FEEDBACK, content2B.ISCORRECT)
            )
        }
        if (index == 2) {
            list.add(OnboardingModel.Options(content3A.VALUE, content3A.FEEDBACK, content3A.ISCORRECT)
            )
            list.add(OnboardingModel.Options(content3B.VALUE, content3B.FEEDBACK, content3B.ISCORRECT)
            )
        }
        return list
    }

    /**
     * The host implements these to show feedback, load the next question and finish the flow.
     */
    interface Callback{
        fun answerRevealed(feedback:String)
        fun ccFlowCompleted()
        fun showConceptCheck()
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var optionsText: TextView = itemView.findViewById(R.id.optionTextView)
        var optionView: RelativeLayout = itemView.findViewById(R.id.optionView)
        var optionIcon: ImageView = itemView.findViewById(R.id.optionIcon)
        override fun onClick(v: View?) {
            // Only the text view registers this listener, so only taps on the text reveal an
            // answer.
            if (v?.id == R.id.optionTextView)
                revealAnswer(adapterPosition)
        }

        private fun revealAnswer(adapterPosition: Int) {
            // Every tap after the first is ignored until invalidateItems clears the lock.
            if (!isClicked) {
                isClicked = true
                selectedIndex = adapterPosition
                options?.queAns?.get(queIndex)?.let { ans ->
                    if (ans.options[adapterPosition].isCorrect == true) {
                        optionView.setBackgroundResource(R.drawable.bg_option_right)
                        optionIcon.setImageResource(R.drawable.right_icon)
                        optionIcon.visibility = View.VISIBLE
                        optionsText.setTextColor(context.getColor(R.color.option_normal_text_iap))
                    } else {
                        optionView.setBackgroundResource((R.drawable.bg_option_wrong))
                        optionIcon.setImageResource(R.drawable.wrong_icon)
                        optionIcon.visibility = View.VISIBLE
                        optionsText.setTextColor(context.getColor(R.color.option_normal_text_iap))
                    }
                    // The rebind uses isClicked and selectedIndex to also show the correct answer
                    // after a wrong pick.
                    notifyDataSetChanged()
                    callback.answerRevealed(ans.options[adapterPosition].feedback)
                }
            }
        }

        init {
            optionsText.setOnClickListener(this)
        }
    }
}
