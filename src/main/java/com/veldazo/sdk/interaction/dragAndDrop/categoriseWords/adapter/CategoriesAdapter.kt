/*
 * Shows each category as a card that a chosen answer can be dropped onto, and scores the drop
 * according to the interaction type. setSelected stores the picked answer and puts the adapter in
 * the SELECTED stage. A tap on a card then runs itemViewClicked and validateAnswer. These record
 * the drop in the shared dAnswerList, report progress through Callback and rebind every card. On
 * rebind, applyCardStyle briefly shows a right or wrong background, and showDroppedChoice restores
 * the card after one second. The companion lists are shared by every instance, so the answers
 * dropped so far and the categories outlive any single adapter.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.graphics.Point
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.circularreveal.cardview.CircularRevealCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.NoScrollLinearLayoutManager
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.Answer
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.AnswerCategory
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel.Answers
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.CategoriseWordsViewModel
import com.veldazo.sdk.utils.HelperFunctions

/**
 * The category list passed in is not kept per instance; init stores that same list reference in
 * the companion field, replacing the list for every adapter.
 */
class CategoriesAdapter(
    val context: Context,
    private var callback: Callback,
    cwAnswerList: ArrayList<AnswerCategory>,
    private var type: CategoriseWordsViewModel.Type
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Reassigned on every bind, so it only ever points at the adapter of the most recently bound
     * card.
     */
    private lateinit var answersAdapter: AnswersAdapter

    companion object {
        /**
         * Every dropped answer, each tagged with the category it was dropped into. Binding, limit
         * checks and the next-button checks all count or filter this list.
         */
        var dAnswerList = ArrayList<Answer>()
        var categoriesWiseAnswerList = ArrayList<AnswerCategory>()
    }

    init {
        categoriesWiseAnswerList = cwAnswerList
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Blocks a second tap while one is handled. It is cleared at once after a validation or an
     * ignored tap, 300 ms after navigation, or in the delayed block of showDroppedChoice. After a
     * tap that arrives while clickable is false, only showDroppedChoice clears it.
     */
    private var isClicked: Boolean = false
    /**
     * Set only by setSelected; validation dereferences it with !!, so a tap in the SELECTED stage
     * must come after setSelected.
     */
    private var selectedAnswer: Answers? =null

    enum class Stage {
        NORMAL, SELECTED
    }

    /**
     * False while a card shows its right/wrong feedback; showDroppedChoice sets it back after its
     * delay.
     */
    private var clickable = true
    private var stage = Stage.NORMAL


    interface Callback {
        fun disableChoice()
        fun answeredChoices()
        fun enableChoice()
        fun wronglyAnswered()
        fun showNextButton(isToShow: Boolean)
        fun addBackToChoices(answer: Answer)
        fun deselectWrongAnswer()
        fun navigateToCategoryAnswerActivity(
            category: String,
            categoryList: ArrayList<String>
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var view = inflater.inflate(R.layout.category_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  categoriesWiseAnswerList.size
    }

    /**
     * Recomputes answeredCategory from dAnswerList on every bind, so a category counts as answered
     * exactly when at least one dropped answer carries its name. The card style and nested list
     * are then rebuilt from that state.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val category = categoriesWiseAnswerList[position]
        if (holder is ViewHolder) {
            val view = holder.cardView
            view.contentDescription = "category_$position"
            setCardWidth(
                holder.cardView,
                holder.categoryTv
            )
            setItemSpacing(holder.rootLayout, position)
            holder.categoryTv.text = category.category
            holder.categoryTv.contentDescription = category.category
            val selectedCategoryAnswers = getSelectedCategoryAnswers(category)
            category.answeredCategory = selectedCategoryAnswers.isNotEmpty()
            applyCardStyle(
                holder.categoryTv,
                holder.cardView,
                holder.choiceContainer,
                holder.dropResponseText,
                position
            )
            setOnClickActions(holder,position)
            // A fresh AnswersAdapter is built for each bind and receives this holder as its
            // callback, so taps on dropped answers reach itemViewClicked.
            answersAdapter = AnswersAdapter(
                context, holder, selectedCategoryAnswers,
                category.category, type
            )
            holder.droppedAnswerRV.layoutManager = NoScrollLinearLayoutManager(context, false)
            holder.droppedAnswerRV.adapter = answersAdapter
        }
    }

    /**
     * Returns new Answer objects rather than the entries of dAnswerList, so the nested list works
     * on copies. For example, with dropped answers in A, B and A, category A gets two copies in
     * drop order.
     */
    private fun getSelectedCategoryAnswers(categories: AnswerCategory): ArrayList<Answer> {
        val selectedCategoryAnswers = ArrayList<Answer>()
        for (answer in dAnswerList) {
            if (categories.category == answer.category) {
                selectedCategoryAnswers.add(
                    Answer(
                        answer.answer,
                        answer.category,
                        answer.isRight, answer.score
                    )
                )
            }
        }
        return selectedCategoryAnswers
    }


    /**
     * Each listener captures the bind-time position. This replaces the itemView listener set in
     * the ViewHolder init, which used adapterPosition.
     */
    private fun setOnClickActions(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener {
                itemViewClicked(position)
            }
            holder.arrowImage.setOnClickListener {
                itemViewClicked(position)
            }
            holder.choiceContainer.setOnClickListener {
                itemViewClicked(position)
            }
            holder.droppedAnswerRV.setOnClickListener {
                itemViewClicked(position)
            }
            holder.cardView.setOnClickListener {
                itemViewClicked(position)
            }
            holder.rootLayout.setOnClickListener {
                itemViewClicked(position)
            }
            holder.droppedAnswerRV.setOnClickListener {
                itemViewClicked(position)
            }
            holder.dropResponseContainer.setOnClickListener {
                itemViewClicked(position)
            }
        }
    }

    fun updateData() {
        notifyDataSetChanged()
    }

    /**
     * Changes only how later taps are validated; cards are not rebound until a notify call.
     */
    fun updateType(type: CategoriseWordsViewModel.Type) {
        this.type = type
    }

    /**
     * In the SELECTED stage a tap validates the stored answer against this category, returns to
     * NORMAL and rebinds all cards. In NORMAL a tap on an answered category navigates instead. Any
     * other tap only releases the gate.
     */
    private fun itemViewClicked(position: Int) {
        if (!isClicked) {
            isClicked = true
            if (!clickable) {
                return
            }

            Log.e("CategoryAdapter", "Pos: $position" + "AList" +
                        categoriesWiseAnswerList.size)

            if (stage == Stage.SELECTED) {
                validateAnswer(position)
                stage = Stage.NORMAL
                notifyDataSetChanged()
                isClicked = false
            } else if (position >= 0 && position < categoriesWiseAnswerList.size && categoriesWiseAnswerList[position].answeredCategory) {
                // Builds the distinct category names in list order; for categories A, B, A this
                // passes [A, B].
                val categories = ArrayList<String>()
                for (cat in categoriesWiseAnswerList) {
                    if (!categories.contains(cat.category)) {
                        categories.add(cat.category)
                    }
                }
                callback?.navigateToCategoryAnswerActivity(
                    categoriesWiseAnswerList[position].category, categories
                )
                // Keeps isClicked set for 300 ms so repeated taps do not navigate twice.
                Handler().postDelayed({
                    isClicked = false
                }, 300)
            } else {
                isClicked = false
                Log.e("CategoryAdapter", "No Actions")
            }
        }
    }


    /**
     * Copies the selected answer's score onto the category before branching; the
     * INSTANT_DISTRACTOR wrong-answer check and addDroppedAnswer read that copied score.
     */
    private fun validateAnswer(position: Int) {
        val selectedCategory = categoriesWiseAnswerList[position]
        selectedCategory.score = selectedAnswer!!.score
        when (type) {
            CategoriseWordsViewModel.Type.DO_OVER -> validateDoOver(selectedCategory)
            CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR -> {
                validateDoOver(selectedCategory)
                validateTotalLimit()
            }
            CategoriseWordsViewModel.Type.DELAYED, CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR -> {
                // For DELAYED_DISTRACTOR the limit check runs before the new answer is added, so a
                // full category gives back its last answer first and its count stays at maxLimit.
                if (type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR) validateMaxLimit(position)
                validateSelectedAnswer(selectedCategory)
                addDroppedAnswer(selectedCategory.isRight, selectedCategory)
                showNextButton()
            }
            else -> performInstantOperation(selectedCategory)
        }
    }

    /**
     * Setting isAnswered makes the next bind show the right/wrong feedback for this card.
     */
    private fun validateDoOver(sCategory: AnswerCategory) {
        validateSelectedAnswer(sCategory)
        addDroppedAnswer(sCategory.isRight, sCategory)
        sCategory.isAnswered = true
    }

    /**
     * Matches by category name only. A wrong drop is still counted as answering the category, and
     * the callback is told of the mistake.
     */
    private fun validateSelectedAnswer(sCategory: AnswerCategory) {
        if (sCategory.category == selectedAnswer!!.category) {
            sCategory.isRight = true
        } else {
            sCategory.isRight = false
            callback?.wronglyAnswered()
        }
        sCategory.answeredCategory = true
        callback?.answeredChoices()
    }

    /**
     * Only ever shows the button. With maxLimits 2 and 3, it is shown once dAnswerList holds 5
     * answers.
     */
    private fun validateTotalLimit() {
        var totalMaxLimit = 0
        for (cat in categoriesWiseAnswerList) {
            totalMaxLimit += cat.maxLimit
        }
        if (totalMaxLimit == dAnswerList.size)
            callback?.showNextButton(true)
    }

    /**
     * Example: maxLimit 2 and two answers already in this category, so the later of the two is
     * passed to addBackToChoices and removed from dAnswerList. Fewer than two leaves the list
     * unchanged.
     */
    private fun validateMaxLimit(position: Int) {
        val allSelectedCategoryAnswerList = ArrayList<Answer>()
        for (ans in dAnswerList) {
            if (categoriesWiseAnswerList[position].category == ans.category) allSelectedCategoryAnswerList.add(
                ans
            )
        }
        if (allSelectedCategoryAnswerList.size == categoriesWiseAnswerList[position].maxLimit) {
            callback?.addBackToChoices(allSelectedCategoryAnswerList[allSelectedCategoryAnswerList.size - 1])
            dAnswerList.remove(allSelectedCategoryAnswerList[allSelectedCategoryAnswerList.size - 1])
        }
    }

    /**
     * Only a right drop is added to dAnswerList. A wrong one is deselected instead, and it is not
     * kept in the category.
     */
    private fun performInstantOperation(sCategory: AnswerCategory) {
        if (sCategory.category == selectedAnswer!!.category) {
            sCategory.isRight = true
            addDroppedAnswer(true, sCategory)
            sCategory.answeredCategory = true
            callback?.answeredChoices()
        } else {
            sCategory.isRight = false
            callback?.deselectWrongAnswer()
            // For INSTANT every wrong drop is reported. For INSTANT_DISTRACTOR only answers whose
            // copied score is non-zero are reported.
            if (sCategory.score != 0 && type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR) {
                callback?.wronglyAnswered()
            } else if (type == CategoriseWordsViewModel.Type.INSTANT) callback?.wronglyAnswered()
        }
        // Set for right and wrong drops alike, so either one gets the timed feedback on rebind.
        sCategory.isAnswered = true
        if (type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR) {
            var maximumLimit = 0
            for (category in categoriesWiseAnswerList) {
                maximumLimit += category.maxLimit
            }
            if (dAnswerList.size == maximumLimit) {
                callback?.showNextButton(true)
            }
        }
    }

    /**
     * Unlike the other checks it also hides the button. With total maxLimit 5 and 4 drops, it
     * passes false.
     */
    fun showNextButton() {
        if (dAnswerList.size == getMaxLimit()) {
            callback?.showNextButton(true)
        } else {
            callback?.showNextButton(false)
        }
    }

    /**
     * The delayed types force the score to -1, so their stored score is 1 for a right drop and 0
     * for a wrong one. Other types keep the copied answer score, so they store 1 only when that
     * score was -1 and the drop is right.
     */
    private fun addDroppedAnswer(isRight: Boolean, selectedCategory: AnswerCategory) {
        if (type == CategoriseWordsViewModel.Type.DELAYED || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR) selectedCategory.score =
            -1
        val isOptimal = selectedCategory.score == -1 && isRight
        dAnswerList.add(
            Answer(
                selectedAnswer!!.answer,
                selectedCategory.category, isRight,
                if (isOptimal) 1 else 0
            )
        )
    }

    /**
     * The number of drops needed in total: the sum of every category's maxLimit.
     */
    private fun getMaxLimit(): Int {
        var maximumLimit = 0
        for (category in categoriesWiseAnswerList) {
            maximumLimit += category.maxLimit
        }
        return maximumLimit
    }

    /**
     * setMargins takes pixels, so the gaps do not scale with screen density. Only the last card
     * also gets a right margin, so the row ends with a gap.
     */
    private fun setItemSpacing(rootLayout: ConstraintLayout, position: Int) {
        val layoutParams = rootLayout.layoutParams as RecyclerView.LayoutParams
        if (position == categoriesWiseAnswerList.size - 1)
            layoutParams.setMargins(32, 0, 32, 0)
         else
            layoutParams.setMargins(32, 0, 0, 0)
        rootLayout.layoutParams = layoutParams
    }

    /**
     * Also serves as the nested AnswersAdapter's callback, so a tap on a dropped answer acts like
     * a tap on its card.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        AnswersAdapter.Callback {
        val categoryTv: TextView = itemView.findViewById(R.id.category)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rootLayout)
        val arrowImage: FloatingActionButton = itemView.findViewById(R.id.nextButton)
        val dropResponseText: TextView = itemView.findViewById(R.id.dropResponseText)
        val cardView: CircularRevealCardView = itemView.findViewById(R.id.dropDownCard)
        val droppedAnswerRV: RecyclerView = itemView.findViewById(R.id.droppedChoiceList)
        val choiceContainer: RelativeLayout = itemView.findViewById(R.id.droppedChoiceContainer)
        val dropResponseContainer: LinearLayout = itemView.findViewById(R.id.dropResponseContainer)


        init {
            itemView.setOnClickListener {
                itemViewClicked(adapterPosition)
            }
        }


        override fun answerItemClicked() {
            itemViewClicked(adapterPosition)
        }

        override fun answerItemLongClicked() {

        }

        override fun finishActivity() {

        }


    }

    /**
     * Phones use 80% of the screen width, e.g. 1080 px gives 864 px. Tablets use 50% of the width
     * in portrait, or of the height in landscape. Card and title get the same width.
     */
    private fun setCardWidth(dropDownCard: CircularRevealCardView, categoryTv: TextView) {
        val display = HelperFunctions.getWindowManager(context)
        val size = Point()
        display.getSize(size)
        val text = categoryTv.layoutParams
        val frame = dropDownCard.layoutParams
        if (Session.isTablet) {
            if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                frame.width = (size.y * 0.50).toInt()
                text.width = (size.y * 0.50).toInt()
            } else {
                frame.width = (size.x * 0.50).toInt()
                text.width = (size.x * 0.50).toInt()
            }
        } else {
            frame.width = (size.x * 0.8).toInt()
            text.width = (size.x * 0.8).toInt()
        }
        categoryTv.layoutParams = text
        dropDownCard.layoutParams = frame
    }

    /**
     * Chooses one of four looks. The first is a highlighted drop prompt for an unanswered card
     * while an answer is selected. The second is one-off right/wrong feedback just after a
     * validation. The third shows the dropped-answer list for an answered category. The fourth is
     * a dimmed empty card.
     */
    private fun applyCardStyle(
        categoryTv: TextView, dropDownCard: CircularRevealCardView,
        choiceContainer: RelativeLayout, dropResponseText: TextView, adapterPosition: Int
    ) {

        if (stage == Stage.SELECTED && !categoriesWiseAnswerList[adapterPosition].answeredCategory) {
            dropDownCard.setBackgroundResource(R.drawable.categorise_drop_down_bg_selected)
            choiceContainer.visibility = View.GONE
            categoryTv.setTextColor(Color.parseColor("#1a1a1a"))
            dropResponseText.setTextColor(Color.parseColor("#aaaaaa"))
            dropResponseText.text = context.getString(R.string.drop_response)
            dropResponseText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.getDrawable(R.drawable.ic_drop), null, null
            )
            val padding = context.resources.getDimension(R.dimen.padding_small).toInt()
            dropResponseText.compoundDrawablePadding = padding
            dropResponseText.visibility = View.VISIBLE
        } else {
            dropResponseText.setTextColor(Color.parseColor("#50aaaaaa"))
            dropResponseText.text = context.getString(R.string.no_response)
            dropResponseText.setCompoundDrawables(
                null,
                null, null, null
            )
            // isAnswered is cleared here so the feedback appears on only one bind. Taps are
            // disabled until showDroppedChoice re-enables them.
            if (categoriesWiseAnswerList[adapterPosition].isAnswered) {
                clickable = false
                stage = Stage.NORMAL
                callback?.disableChoice()
                choiceContainer.visibility = View.GONE
                categoriesWiseAnswerList[adapterPosition].isAnswered = false
                dropResponseText.visibility = View.GONE
                if (categoriesWiseAnswerList[adapterPosition].isRight) dropDownCard.setBackgroundResource(
                    R.drawable.categorise_drop_down_right_bg
                ) else dropDownCard.setBackgroundResource(R.drawable.categorise_drop_down_wrong_bg)
                showDroppedChoice(
                    choiceContainer,
                    dropResponseText, dropDownCard, adapterPosition
                )
            } else if (categoriesWiseAnswerList[adapterPosition].answeredCategory) {
                dropDownCard.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.flashCardBg_iap
                    )
                )
                // An answered category still gets its own highlighted gradient while an answer is
                // selected. Because the first branch excludes answered categories, this is the
                // only selected look it gets.
                if (stage == Stage.SELECTED)
                    dropDownCard.setBackgroundResource(R.drawable.top_gradient_selected)
                else
                    dropDownCard.setBackgroundResource(R.drawable.top_gradient)
                choiceContainer.visibility = View.VISIBLE
                dropResponseText.visibility = View.GONE
                categoryTv.setTextColor(Color.parseColor("#1a1a1a"))
            } else {
                dropDownCard.setBackgroundResource(R.drawable.categorise_drop_down_bg)
                choiceContainer.visibility = View.GONE
                dropResponseText.visibility = View.VISIBLE
                categoryTv.setTextColor(Color.parseColor("#501a1a1a"))
            }
        }
    }

    /**
     * After 1000 ms it clears both tap gates, gives the card its answered or empty look and
     * re-enables choices. It acts on the views captured at bind time.
     */
    private fun showDroppedChoice(
        choiceContainer: RelativeLayout,
        dropResponseText: TextView,
        dropDownCard: CircularRevealCardView,
        adapterPosition: Int
    ) {
        Handler().postDelayed({
            clickable = true
            isClicked = false
            if (categoriesWiseAnswerList[adapterPosition].answeredCategory) {
                dropDownCard.setBackgroundResource(R.drawable.top_gradient)
                choiceContainer.visibility = View.VISIBLE
                dropResponseText.visibility = View.GONE
            } else {

                dropDownCard.setBackgroundResource(R.drawable.categorise_drop_down_bg)
                dropResponseText.visibility = View.VISIBLE
            }
            callback?.enableChoice()
        }, 1000)
    }

    /**
     * selected false returns to NORMAL but still stores the answer; either way all cards are
     * rebound.
     */
    fun setSelected(selected: Boolean, selectedAnswer: Answers) {
        this.selectedAnswer = selectedAnswer
        stage = if (selected) Stage.SELECTED else Stage.NORMAL
        notifyDataSetChanged()
    }

    fun deselectCategory() {
        stage = Stage.NORMAL
        notifyDataSetChanged()
    }

    // Reveal Answer
    fun revealAnswer() {
        // Later taps are validated on the DO_OVER_DISTRACTOR path, which also shows the next
        // button once the total limit is reached.
        stage = Stage.NORMAL
        type = CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR
        notifyDataSetChanged()
    }
}
