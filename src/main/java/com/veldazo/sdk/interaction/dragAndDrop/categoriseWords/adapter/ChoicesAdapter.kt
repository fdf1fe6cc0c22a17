/*
 * Shows a list of answer choices as tappable chips, tracks one pending selection and reports it to
 * the host through Callback. The choices live in a companion-level list, so every adapter instance
 * reads and changes the same Answers objects. The host supplies the list with updateChoices and
 * enables taps with setClickable(true). A tap selects one choice, reports it and disables further
 * taps. The host then locks the choice in with disabledSelected, undoes it with
 * deselectWrongAnswer, or restores an earlier one with addBackSelectedItem.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.Answer
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.Answers
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.CategoriseWordsViewModel
import com.veldazo.sdk.utils.HelperFunctions

class ChoicesAdapter(
    val context: Context,
    callback: Callback,
    val type: CategoriseWordsViewModel.Type
) : RecyclerView.Adapter<ChoicesAdapter.CustomViewHolder>() {

    companion object {
        /**
         * Replaced by reference in updateChoices, so changes to isSelected, isDisabled and score
         * here also change the caller's list items.
         */
        var choicesList = arrayListOf<Answers>()
    }

    private var clickable = false
    private var isSelected = false
    /**
     * The choice picked by the latest tap; deselectWrongAnswer reads it and then clears it.
     */
    private var lsItem: Answers? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var callback: Callback? = callback

    fun isSelected(): Boolean {
        return isSelected
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: TextView = itemView.findViewById(R.id.text)

        /**
         * Skips disabled (locked-in) choices, which keep isSelected true, so at most one pending
         * selection remains among enabled choices.
         */
        private fun deselectUnAnswered() {
            choicesList.forEachIndexed { _, answer ->
                if (!answer.isDisabled && answer.isSelected) {
                    answer.isSelected = false
                }

            }
        }

        fun dataBindToView(position: Int) {
            val answer = choicesList[position]
            textView.text = HelperFunctions.setHtml(answer.answer)
            textView.contentDescription = answer.answer
            textView.tag = position
            // Disabled is checked first, so a locked-in choice that is still marked selected is
            // drawn as disabled.
            when {
                answer.isDisabled -> {
                    disable()
                }

                answer.isSelected -> {
                    selected()
                }

                else -> {
                    enable()
                }
            }
            textView.setOnClickListener {
                if (clickable) {
                    // The tag holds the bound position and is used only for the scroll callback;
                    // the list index comes from adapterPosition. A tap on a view without an Int
                    // tag is ignored.
                    val position = (it?.tag as? Int) ?: return@setOnClickListener
                    if (!choicesList[adapterPosition].isSelected) {
                        // Taps stay ignored until the host calls setClickable(true) again. The
                        // deselect branch below leaves clickable as it is.
                        clickable = false
                        deselectUnAnswered()
                        lsItem = choicesList[adapterPosition]
                        choicesList[adapterPosition].isSelected = true
                        if (it is TextView) {
                            callback?.updateCategoryAfterAnswered(choicesList[adapterPosition])
                            notifyDataSetChanged()
                        }
                        callback?.scrollToSelectedPosition(position)
                    } else {
                        callback?.deselectCategory()
                        deselectUnAnswered()
                        notifyDataSetChanged()
                    }
                }
            }
        }

        fun disable(){
            textView.isEnabled = false
            textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
            textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
            textView.foreground = context.getDrawable(R.drawable.bg_empty)
        }

        fun enable(){
            textView.isEnabled = true
            textView.setBackgroundResource(R.drawable.bg_option_border)
            textView.setTextColor(context.getColor(R.color.content_iap))
            textView.foreground = context.getDrawable(R.drawable.ripple_white)
        }

        fun selected(){
            // for selected
            textView.isEnabled = true
            textView.setBackgroundResource(R.drawable.bg_paragraph_selected)
            textView.setTextColor(context.getColor(R.color.white_iap))
            textView.foreground = context.getDrawable(R.drawable.bg_empty)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(inflater.inflate(R.layout.item_choice_category, parent, false))
    }

    override fun getItemCount(): Int {
        return choicesList.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val answer = choicesList[position]
        holder.dataBindToView(position)
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    interface Callback {
        fun updateCategoryAfterAnswered(selectedAnswer: Answers)
        fun scrollToSelectedPosition(position: Int)
        fun deselectCategory()
        fun showBottomChoiceList()
        fun hideBottomChoices()
    }

    /**
     * Every choice's isDisabled becomes its isSelected value, which locks in the pending choice.
     * Choices locked earlier are still selected, so they stay disabled.
     */
    fun disabledSelected(){
        choicesList.forEachIndexed { _, answer ->
            answer.isDisabled = answer.isSelected
        }
        // Moves disabled choices to the end. The sort is stable, so for example [A(disabled), B,
        // C] becomes [B, C, A].
        choicesList.sortWith(CustomComparator())
        checkAllItemsSelected()
        notifyDataSetChanged()
    }

    private fun checkAllItemsSelected(){
        // all() is true for an empty list, so an empty choice list also hides the bottom choices.
        choicesList.all { it.isDisabled }.let {
            if (it) callback?.hideBottomChoices()
        }
    }

    /**
     * Orders only by disabled state: enabled before disabled, and any other pair compares as
     * equal.
     */
    class CustomComparator : Comparator<Answers> {
        override fun compare(item1: Answers, item2: Answers): Int {
            return when {
                item1.isDisabled && !item2.isDisabled -> 1
                !item1.isDisabled && item2.isDisabled -> -1
                else -> 0
            }
        }
    }

    fun updateChoices(choicesList: ArrayList<Answers>) {
        Companion.choicesList = choicesList
        notifyDataSetChanged()
    }

    /**
     * Matches by answer text, so every choice with the same text is unlocked and deselected, not
     * just one.
     */
    fun addBackSelectedItem(answer: Answer) {
        for (currentAnswer in choicesList) {
            if (currentAnswer.answer == answer.answer) {
                currentAnswer.isDisabled = false
                currentAnswer.isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    fun deselectWrongAnswer(){
        // deselect the last selected item; for instant types also reset its score to 0
        for (currentAnswer in choicesList) {
            // If no tap happened since the last reset, lsItem is null, nothing changes and only
            // the refresh runs.
            if (lsItem != null && currentAnswer == lsItem) {
                currentAnswer.isSelected = false
                if(type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR || type == CategoriseWordsViewModel.Type.INSTANT){
                    currentAnswer.score = 0
                }
            }
        }
        lsItem = null
        notifyDataSetChanged()
    }
}
