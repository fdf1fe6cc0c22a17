/*
 * Shows the answers placed into one category of a categorise-words drag-and-drop exercise, keeping
 * only those whose category matches and listing them in reverse order. DELAYED and
 * DELAYED_DISTRACTOR types get selectable rows with a close button, and every other type shows
 * right or wrong icons. Taps go to the Callback. A long press stores the chosen answer, and a
 * later removeSelectedItem(category) moves it into another category and rescores it. Moving or
 * closing a row changes lists held in the companions of CategoriesAdapter and ChoicesAdapter, so
 * those adapters see the same data.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.CategoriesAdapter.Companion.categoriesWiseAnswerList
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.CategoriesAdapter.Companion.dAnswerList
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.ChoicesAdapter.Companion.choicesList
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.Answer
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view.CategoryAnswerActivity
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view.CategoryWordsActivity
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.CategoriseWordsViewModel.Type

/**
 * Every row uses the same layout, which is picked from type rather than from the position.
 */
class AnswersAdapter(
    val context: Context,
    callback: Callback,
    choiceList: ArrayList<Answer>,
    currentCategory: String,
    type: Type
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All click handlers go through callback?, so setting this to null turns the taps into no-ops.
     */
    var callback: Callback? = callback
    var type: Type? = type

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val currentCategory: String
    /**
     * Holds the adapter position of the long-pressed row; it is -1 when nothing is selected.
     */
    private var lsPosition = -1
    /**
     * Holds the long-pressed answer. While it is null, removeSelectedItem does nothing.
     */
    private var lsItem: Answer? = null

    //Delayed
    var isItemSelected: Boolean = false
    /**
     * Holds only the answers whose category equals currentCategory, copied in the constructor.
     */
    private val answersList: ArrayList<Answer> = arrayListOf()

    init {
        this.currentCategory = currentCategory
        for (answer in choiceList) {
            if (currentCategory == answer.category)
                answersList.add(answer)
        }
        // If choiceList holds A, B and C, all in this category, the rows show C, B, A, so the last
        // matching entry comes first.
        answersList.reverse()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            (type == Type.DELAYED || type == Type.DELAYED_DISTRACTOR) -> {
                // Delayed rows reuse the choice-style layout, which carries a close button and has
                // no right or wrong icons.
                val view = inflater.inflate(R.layout.item_choice_category, parent, false)
                DelayedViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_answer_category, parent, false)
                ViewHolder(view)
            }
        }
    }

    /**
     * Returns one constant for the whole adapter. onCreateViewHolder checks type itself and
     * ignores this value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            Type.DO_OVER -> DO_OVER
            Type.DELAYED, Type.DELAYED_DISTRACTOR -> DELAYED
            else -> INSTANT
        }
    }

    override fun getItemCount(): Int {
        return answersList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val answer = answersList[position]
        if (holder is ViewHolder) {
            holder.answer.text = answer.answer.trim()
            holder.dummyAnswerText.text = answer.answer.trim()
            holder.answer.contentDescription = answer.answer.trim()
            // The icon reflects the stored isRight flag and is not recomputed here.
            if (answer.isRight) {
                holder.rightIcon.visibility = View.VISIBLE
                holder.wrongIcon.visibility = View.GONE
            } else {
                holder.rightIcon.visibility = View.GONE
                holder.wrongIcon.visibility = View.VISIBLE
            }
            // Replaces the listeners set in the ViewHolder init with lambdas; both call
            // answerItemClicked.
            setOnClickActions(holder)
        }
        if (holder is DelayedViewHolder) {
            holder.textView.text = answer.answer.trim()
            holder.textView.contentDescription = answer.answer.trim()
            // Highlights only the row whose answer equals lsItem, and only while isItemSelected is
            // true.
            if (isItemSelected && lsItem == answer) {
                holder.textView.setBackgroundResource(R.drawable.bg_option_selected)
                holder.textView.foreground = context.resources.getDrawable(R.drawable.ripple_white)
                holder.textView.setTextColor(context.resources.getColor(R.color.white_iap))
                holder.closeButton.setImageDrawable(context.getDrawable(R.drawable.ic_close_button_white))
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_option_border)
                holder.textView.foreground = context.resources.getDrawable(R.drawable.ripple_white)
                holder.textView.setTextColor(context.resources.getColor(R.color.answer_iap))
                holder.closeButton.setImageDrawable(context.getDrawable(R.drawable.ic_close_button_blue))
            }
        }
    }

    private fun setOnClickActions(holder: ViewHolder) {
        holder.answer.setOnClickListener { callback?.answerItemClicked() }
        holder.dummyAnswerText.setOnClickListener { callback?.answerItemClicked() }
        holder.wrongIcon.setOnClickListener { callback?.answerItemClicked() }
        holder.rightIcon.setOnClickListener { callback?.answerItemClicked() }
        holder.rootContainer.setOnClickListener { callback?.answerItemClicked() }
        holder.textContainer.setOnClickListener { callback?.answerItemClicked() }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val rightIcon: ImageView = itemView.findViewById(R.id.rightIcon)
        val wrongIcon: ImageView = itemView.findViewById(R.id.wrongIcon)
        val answer: TextView = itemView.findViewById(R.id.answerText)
        val dummyAnswerText: TextView = itemView.findViewById(R.id.dummyAnswerText)
        val rootContainer: LinearLayout = itemView.findViewById(R.id.rootContainer)
        val textContainer: RelativeLayout = itemView.findViewById(R.id.textContainer)

        init {
            rootContainer.setOnClickListener(this)
            rightIcon.setOnClickListener(this)
            wrongIcon.setOnClickListener(this)
            answer.setOnClickListener(this)
            dummyAnswerText.setOnClickListener(this)
            textContainer.setOnClickListener(this)

            itemView.setOnClickListener { Log.e("AnswerAdapter", "itemViewClicked"); callback?.answerItemClicked() }


        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.textContainer, R.id.answer, R.id.wrongIcon, R.id.rightIcon, R.id.rootContainer, R.id.dummyAnswerText -> {
                    Log.e("AnswerAdapter", "itemViewClicked")
                    callback?.answerItemClicked()
                }
            }
        }
    }

    /**
     * Moves the long-pressed answer from this category into category. It must follow onLongClick,
     * which sets lsItem. The answer is removed locally and from the shared dAnswerList, the
     * target's limit is checked for delayed types, and then addItem stores a rescored copy.
     */
    fun removeSelectedItem(category: String) {
        if (lsItem != null) {
            answersList.remove(lsItem!!)
            // Removing it before the limit check means the moved answer is not counted among the
            // target category's answers.
            dAnswerList.remove(lsItem!!)
            if (type == Type.DELAYED_DISTRACTOR || type == Type.DELAYED)
                performDelayedActions(category)
            addItem(category)
        }
    }

    private fun performDelayedActions(category: String) {
        // Collects the answers already placed in the target category, in dAnswerList order.
        val dAnswerListTemp = arrayListOf<Answer>()
        for (answer in dAnswerList) {
            if (answer.category.isNotEmpty() && (answer.category == category)) {
                dAnswerListTemp.add(answer)
            }
        }
        checkDAnswer(dAnswerListTemp, category)

    }

    // When the category is full, drops its last answer and re-enables the matching choice
    private fun checkDAnswer(maxList: ArrayList<Answer>, category: String) {
        // Example: the target has maxLimit 3 and already holds 3 answers under DELAYED_DISTRACTOR.
        // Its last answer is dropped from dAnswerList, so after addItem appends the moved answer
        // the category still holds 3.
        for (answerCategory in categoriesWiseAnswerList) {
            if (answerCategory.category.isNotEmpty())
                if ((answerCategory.category == category) && (answerCategory.maxLimit == maxList.size) && (type == Type.DELAYED_DISTRACTOR))
                    dAnswerList.remove(maxList[maxList.size - 1])

            // Only DELAYED_DISTRACTOR swaps out the last answer of a full target category, so only
            // then is its choice re-enabled. DELAYED has no limit and keeps every placed answer.
            if ((type == Type.DELAYED_DISTRACTOR) && (answerCategory.category == category && answerCategory.maxLimit == maxList.size) && (maxList.isNotEmpty())) {
                checkChoices(maxList)
            }
        }
    }

    /**
     * Matches by answer text, so every choice with that text is cleared. The caller makes sure
     * maxList is not empty.
     */
    private fun checkChoices(maxList: ArrayList<Answer>) {
        for (answers in choicesList) if (answers.answer == maxList[maxList.size - 1].answer) {
            answers.isSelected = false
            answers.isDisabled = false
        }
    }


    /**
     * An answer scores 1 and counts as right only if choicesList has an entry with the same text
     * whose category is the target. For example, moving "apple" into a category listed for it
     * gives score 1, and moving it into any other gives 0. lsItem itself is changed too, and a new
     * Answer is then appended to dAnswerList.
     */
    private fun addItem(category: String) {
        lsItem!!.score = 0
        lsItem!!.isRight = false
        for (answers in choicesList) if (lsItem!!.answer == answers.answer && answers.category == category) {
            lsItem!!.score = 1
            lsItem!!.isRight = true
            break
        }
        dAnswerList.add(Answer(lsItem!!.answer, category, lsItem!!.isRight, lsItem!!.score))
        // Clears the selection so a second removeSelectedItem does nothing. isItemSelected stays
        // as it was, but with lsItem null no row matches the highlight check.
        lsItem = null
        lsPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Removes the highlight without clearing lsItem or lsPosition.
     */
    fun deselectItem() {
        isItemSelected = false
        notifyDataSetChanged()
    }

    inner class DelayedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {

        val textView = itemView.findViewById(R.id.text) as TextView
        val closeButton = itemView.findViewById(R.id.closeButton) as ImageView
        private val textViewContainer: RelativeLayout = itemView.findViewById(R.id.textContainer)

        init {
            // The close button appears only for DELAYED_DISTRACTOR when the callback is a
            // CategoryAnswerActivity.
            if ((callback is CategoryAnswerActivity) && type == Type.DELAYED_DISTRACTOR)
                closeButton.visibility = View.VISIBLE
            else closeButton.visibility = View.GONE
            textView.setOnClickListener(this)
            closeButton.setOnClickListener(this)
            textViewContainer.setOnClickListener(this)
            textView.setOnLongClickListener(this)
            itemView.setOnClickListener{Log.e("AnswerAdapter", "itemViewClicked"); callback?.answerItemClicked()}
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.text -> callback?.answerItemClicked()
                R.id.textContainer -> callback?.answerItemClicked()
                R.id.closeButton -> {
                    // Reads answersList[adapterPosition] before removing that row, because
                    // removing it first would shift the index onto another answer. The same text
                    // is re-enabled in choicesList so it can be placed again.
                    dAnswerList.remove(answersList[adapterPosition])
                    for (answers in choicesList) if (answersList[adapterPosition].answer == answers.answer) {
                        answers.isDisabled = false
                        answers.isSelected = false
                    }
                    answersList.remove(answersList[adapterPosition])
                    notifyDataSetChanged()
                    // Once the last answer in this category is closed, the callback is asked to
                    // finish.
                    if (itemCount == 0) callback?.finishActivity()
                }
            }
        }

        /**
         * In a CategoryWordsActivity the long press does nothing, but it still returns true so the
         * event is consumed. Elsewhere it records the row, highlights it and notifies the
         * callback.
         */
        @Synchronized
        override fun onLongClick(v: View?): Boolean {
            if (context is CategoryWordsActivity) return true
            lsPosition = adapterPosition
            lsItem = answersList[adapterPosition]
            isItemSelected = true
            callback?.answerItemLongClicked()
            notifyDataSetChanged()
            return true
        }
    }

    /**
     * Implemented by the host screen. finishActivity is called only when the close button empties
     * the list.
     */
    interface Callback {
        fun answerItemLongClicked()
        fun answerItemClicked()
        fun finishActivity()
    }

    companion object {
        /**
         * These are the view-type values that getItemViewType returns.
         */
        const val DO_OVER = 10
        const val DELAYED = 11
        const val INSTANT = 12
    }
}
