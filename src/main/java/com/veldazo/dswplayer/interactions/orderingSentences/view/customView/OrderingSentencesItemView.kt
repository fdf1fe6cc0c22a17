/*
 * Shows an ordering-sentences interaction as a vertical RecyclerView in which the learner reorders
 * paragraphs by tapping one and then tapping an empty slot. setData stores the questions and the
 * answer key, then fetchUserAnswers loads a saved result through the view model. It builds
 * orderingSentenceAnswerMaster, the committed order, either from that result or from the
 * questions. Tapping a paragraph makes the adapter show a copy of that list with empty slots
 * between items; tapping a slot writes the chosen paragraph into it, and the trimmed list becomes
 * the new master. checkAllAnswersCorrect marks each position against the answer key, getSolutions
 * switches the adapter between the key and the user's order, and progress is reported to the
 * OrderingCallBacks listener.
 */
package com.veldazo.dswplayer.interactions.orderingSentences.view.customView

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.databinding.OrderingSentenceTextviewBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.orderingSentences.model.OrderingSentencesModel
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphOrderState
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.ANCHOR_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.CHANGED_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.DRAG_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.FINAL_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.NORMAL_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.RIGHT_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.SELECTED_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphState.WRONG_PARA
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphUIState.DISABLED
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphUIState.SELECTED
import com.veldazo.dswplayer.interactions.orderingSentences.model.ParagraphUIState.UNSELECTED
import com.veldazo.dswplayer.interactions.orderingSentences.viewModel.OrderingViewModel
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.DSWAnswers
import com.veldazo.dswplayer.lesson.model.DSWInteractionContent
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import java.util.NoSuchElementException

/**
 * Extends RecyclerView directly and builds a fresh OrderingSentencesAdapter after loading,
 * checking and toggling the solution, so the displayed list is whichever one the latest adapter
 * was given.
 */
class OrderingSentencesItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * Correct order of keys: checkAllAnswersCorrect compares position i of the master with
     * position i here, and getSolutions renders it. It must be non-null whenever rows are bound,
     * because onBindViewHolder passes answers!!.
     */
    var answers: ArrayList<DSWAnswers>? = arrayListOf()
    /**
     * Source paragraphs; getParagraphByKey looks texts up here by key, and the fallback order is
     * built from this list when no saved result exists.
     */
    private var questions: ArrayList<DSWQuestion> = arrayListOf()
    /**
     * The committed order the learner has built. Expansion works on copies, so this list stays
     * intact and can be shown again to cancel a selection. A drop replaces it with the adapter's
     * trimmed list, after which both names refer to the same ArrayList.
     */
    var orderingSentenceAnswerMaster: ArrayList<OrderingSentencesModel> =
        arrayListOf()
    private var orderingSentenceAnswer:
            ArrayList<OrderingSentencesModel> =
        arrayListOf()
    var contents: ArrayList<DSWInteractionContent>? = null
    /**
     * Saved result parsed by the view model; its first interaction supplies the restored answers,
     * the completion flag, the check count and the duration.
     */
    private var orderingSentenceActivityResult: ActivityResults? = null
    private var orderingSentencesAdapter: OrderingSentencesAdapter? = null
    var listener: OrderingCallBacks? = null

    //checking last attempt and state of solution
    var lastAttempt: Boolean = false
    /**
     * Flipped by each getSolutions call; while true the adapter shows the answer key instead of
     * the learner's order.
     */
    var showSolution = false

    /**
     * Must be set before setData. fetchUserAnswers reaches it only through safe calls, so with
     * null nothing is fetched and no adapter or layout manager is attached.
     */
    var orderingSentencedViewModel: OrderingViewModel? = null
    /**
     * Master item picked by the last tap, set in findPositionOfSelectedPara. A drop reads it, and
     * drop slots exist only after an expansion, which sets it first.
     */
    lateinit var selectedOrderingSentenceModel: OrderingSentencesModel


    /*
    This is interface which used to set responses to activity like hiding loader and possible user response
     */
    interface OrderingCallBacks {
        /**
         * Called with true when a check finds every position matching, or when the saved result is
         * marked completed.
         */
        fun isAllAnswersCorrect(value: Boolean)

        /**
         * Called after the saved checkAnswerCount has been copied into the view model's
         * attemptCount and retryCount.
         */
        fun setCheckAttemptCount()

        /**
         * Called once the adapter and layout manager are attached after a successful fetch.
         */
        fun removeInteractionLoader()

        /**
         * Called after every drop, and on restore when fewer than three checks were used or the
         * restored answer's flag is true.
         */
        fun enableButton()

        /**
         * Called with true in the same two places that call isAllAnswersCorrect(true).
         */
        fun enableEraseIcon(enable: Boolean)
    }

    /*
This is adapter class which used to display ordering sentences
 */
    inner class OrderingSentencesAdapter(private var orderingSentenceAnswer:
                                         ArrayList<OrderingSentencesModel>)
        : RecyclerView.Adapter<OrderingSentencesAdapter.OrderingSentenceViewHolder>() {
        /**
         * Inflates with attachToParent false because RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderingSentenceViewHolder {
            val binding = OrderingSentenceTextviewBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return OrderingSentenceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OrderingSentenceViewHolder, position: Int) {
            val item = orderingSentenceAnswer[position]
            // Uses the outer answers with !!, so binding throws if answers was set to null.
            holder.bind(item, position , holder, answers!!)
        }

        override fun getItemCount(): Int {
            return orderingSentenceAnswer.size
        }


        /**
         * Each holder binds one row's TextView, but its private methods rebuild the adapter's list
         * and the outer master, so they act on the whole list rather than on this row.
         */
        inner class OrderingSentenceViewHolder(itemView: OrderingSentenceTextviewBinding) :
            ViewHolder(itemView.root) {

            /**
             * The row's only view; every state is shown by swapping its background drawable.
             */
            private val paragraphTextView: TextView = itemView.questions


            /**
             * Returns the index of the last master item whose paragraph equals the tapped text,
             * and stores the first such item in selectedOrderingSentenceModel; with unique texts
             * both refer to the same entry. Throws NoSuchElementException when no paragraph
             * matches.
             */
            private fun findPositionOfSelectedPara(selectedPara: String): Int {
                var selectedPosition = 0
                orderingSentenceAnswerMaster.forEachIndexed { index, orderingSentencesModel ->
                    if (orderingSentencesModel.paragraph == selectedPara) {
                        selectedPosition = index
                    }
                }
                for (orderingItem in orderingSentenceAnswerMaster) {
                    if (orderingItem.paragraph == selectedPara) {
                        selectedOrderingSentenceModel = orderingItem
                        return selectedPosition
                    }
                }
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }

            /*
            Below code used to extend selected para and showing droppable container
             */
            private fun expandTheOrderingSentenceList(selectedPara: String) {
                // Set true only when a leading slot is added before a non-anchor first item; every
                // item then sits one position further right in expandedList.
                var isAnchor = false
                val expandedList = arrayListOf<OrderingSentencesModel>()

                // Also stores selectedOrderingSentenceModel, which the later drop copies into the
                // chosen slot.
                val selectedParaPosition = findPositionOfSelectedPara(selectedPara)

                //creating a new workable list which would be used to display new layout
                orderingSentenceAnswerMaster.forEachIndexed { index, item ->

                    if (index == 0 && !item.isAnchor) {
                        // A leading slot lets a paragraph be dropped before the first one; no slot
                        // is placed before an anchor at index 0.
                        expandedList.add(emptyOrderingSentencesModel())
                        isAnchor = true
                    }

                    // Adds a copy rather than the master item, so marking SELECTED_PARA here
                    // leaves the master untouched. Anchors are forced to ANCHOR_PARA and DISABLED,
                    // the tapped index gets SELECTED_PARA and SELECTED, and the others keep their
                    // states.
                    expandedList.add(
                        OrderingSentencesModel(
                            item.isAnchor,
                            HelperFunctions.replaceHtmlTags(item.paragraph.toString()),
                            item.key,
                            if (item.isAnchor) ANCHOR_PARA else {
                                when (selectedParaPosition) {
                                    index -> SELECTED_PARA
                                    else -> item.paragraphState
                                }
                            },
                            if (item.isAnchor) DISABLED else when (selectedParaPosition) {
                                index -> SELECTED
                                else -> item.paragraphUIState
                            }
                        )
                    )

                    // Adds a slot after every item except a trailing anchor. Example: master
                    // A(anchor), B, C, D(anchor) gives A, s, B, s, C, s, D.
                    if (index != orderingSentenceAnswerMaster.size - 1
                        ||(index == orderingSentenceAnswerMaster.size - 1
                        && !item.isAnchor)) {
                        expandedList.add(emptyOrderingSentencesModel())
                    }
                }
                // Doubles the master index to get the item's position when there is no leading
                // slot. In the example above, tapping C (index 2) gives position 4, with
                // neighbouring slots at 3 and 5.
                var newSelectedParaPosition =selectedParaPosition + selectedParaPosition

                // With a leading slot each item sits at 2i+1, so positions newSelectedParaPosition
                // and +2 are its two neighbouring slots. For B, C, D with no anchors (s, B, s, C,
                // s, D, s), tapping B removes 2 then 0, leaving B, C, s, D, s.
                if (isAnchor && (newSelectedParaPosition == 0 ||
                            newSelectedParaPosition == orderingSentenceAnswerMaster.size -1)) {
                    // The higher index is removed first so the lower index still points at the
                    // same slot.
                    expandedList.removeAt(newSelectedParaPosition + 2)
                    expandedList.removeAt(newSelectedParaPosition)
                } else {
                    // Otherwise the slots on either side of the selected item are removed, because
                    // dropping into them would leave the order unchanged. In the anchor example,
                    // tapping C removes 5 then 3, giving A, s, B, C, D. For B, C, D with D tapped,
                    // the position becomes 5 and slots 6 then 4 go.
                    if (isAnchor) newSelectedParaPosition += 1
                    expandedList.removeAt(newSelectedParaPosition + 1)
                    expandedList.removeAt(newSelectedParaPosition - 1)
                }

                // This assigns the adapter's own list, which shadows the outer private field of
                // the same name, so only the displayed rows change and the master stays as it was.
                orderingSentenceAnswer = expandedList
                notifyDataSetChanged()

            }


            /**
             * A drop slot: blank text and key with DRAG_PARA, which bind draws with a dotted
             * background and makes tappable to receive the selection.
             */
            private fun emptyOrderingSentencesModel() = OrderingSentencesModel(
                isAnchor = false,
                paragraph = "",
                key = "",
                paragraphState = DRAG_PARA
            )

            /*
                   Below code used to drop selected para into droppable container
                    */
            private fun dropParaToDroppableContainer(position: Int) {

                // Fills the tapped slot in place with the selected master item's key, text, anchor
                // flag and UI state, marking it CHANGED_PARA and ParagraphOrderState.CHANGE.
                // Example: A, s, B, C, D with C selected and slot 1 tapped becomes A, C', B,
                // C(selected), D before cleaning.
                orderingSentenceAnswer.forEachIndexed { index, item ->

                    if (position == index && item.paragraphState == DRAG_PARA) {
                        item.key = selectedOrderingSentenceModel.key
                        item.paragraphState = CHANGED_PARA
                        item.paragraph = selectedOrderingSentenceModel.paragraph
                        item.isAnchor = selectedOrderingSentenceModel.isAnchor
                        item.paragraphUIState = selectedOrderingSentenceModel.paragraphUIState
                        item.paragraphOrderState = ParagraphOrderState.CHANGE
                    }
                }

                // Removes the leftover slots and the SELECTED_PARA copy, so the paragraph remains
                // only at its new position: A, C', B, D in the example.
                cleanTheExpandedList()
                listener?.enableButton()
                notifyDataSetChanged()
            }


            /**
             * Two filtering passes build a new list without DRAG_PARA and SELECTED_PARA entries.
             * The result becomes both the adapter list and the master, so the next expansion
             * starts from the new order.
             */
            private fun cleanTheExpandedList() {
                val filteredList = arrayListOf<OrderingSentencesModel>()
                orderingSentenceAnswer.forEach {
                    if (it.paragraphState != DRAG_PARA) {
                        filteredList.add(it)
                    }
                }
                orderingSentenceAnswer = filteredList
                val expandedParaRemovedList = arrayListOf<OrderingSentencesModel>()
                orderingSentenceAnswer.forEach {
                    if (it.paragraphState != SELECTED_PARA) {
                        expandedParaRemovedList.add(it)
                    }
                }
                orderingSentenceAnswer = expandedParaRemovedList
                // From here the master and the adapter list are the same ArrayList object, so
                // in-place changes to one show in the other.
                orderingSentenceAnswerMaster = orderingSentenceAnswer
            }


            /**
             * Sets contentDescription to Question<n>, where n is the index of the answer with the
             * same key. With several matches the last one wins; with none, the description is left
             * as it was.
             */
            private fun setLocators(item: OrderingSentencesModel, answers: ArrayList<DSWAnswers>) {
                for ((index, answer) in answers.withIndex()) {
                    if (item.key == answer?.key) {
                        paragraphTextView.contentDescription = ("Question" + index.toString())
                    }
                }
            }

            /**
             * Chooses the background and click behaviour from paragraphState on each bind. Every
             * branch either sets or clears the click listener, because holders are recycled across
             * states.
             */
            fun bind(item: OrderingSentencesModel, position:Int,
                     holder: OrderingSentenceViewHolder,  answers: ArrayList<DSWAnswers>) {
                val paragraphTextView = holder.paragraphTextView
                val context = holder.paragraphTextView.context

                paragraphTextView.text = item.paragraph.toString()

                when (item.paragraphState) {
                    ANCHOR_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_conversation_static_background
                            )
                        setLocators(item, answers)
                        paragraphTextView.setOnClickListener(null)
                    }
                    RIGHT_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_correct_state_background
                            )
                        setLocators(item, answers)
                        paragraphTextView.setOnClickListener(null)
                    }
                    WRONG_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_error_background
                            )
                        setLocators(item, answers)
                        // On the last attempt, wrong paragraphs can no longer be moved. Otherwise
                        // a tap on an unselected one highlights it and expands the list around it,
                        // using the displayed text to find the master item.
                        if (lastAttempt) {
                            paragraphTextView.setOnClickListener(null)
                        } else {
                            paragraphTextView.setOnClickListener {
                                if (item.paragraphUIState == UNSELECTED) {
                                    paragraphTextView.background =
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ordering_paragraph_selected_conversation
                                        )
                                    expandTheOrderingSentenceList(paragraphTextView.text.toString())
                                }
                            }
                        }
                    }
                    NORMAL_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_ideal_state_background
                            )
                        setLocators(item, answers)
                        // Same behaviour as WRONG_PARA with the neutral background: locked when
                        // lastAttempt is true, otherwise a tap starts a move.
                        if (lastAttempt) {
                            paragraphTextView.setOnClickListener(null)
                        } else {
                            paragraphTextView.setOnClickListener {
                                if (item.paragraphUIState == UNSELECTED) {
                                    paragraphTextView.background =
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ordering_paragraph_selected_conversation
                                        )
                                    expandTheOrderingSentenceList(paragraphTextView.text.toString())
                                }
                            }
                        }
                    }
                    SELECTED_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_selected_conversation
                            )
                        setLocators(item, answers)
                        // Tapping the highlighted paragraph again cancels the move by handing the
                        // untouched master back to the adapter, which removes every slot and the
                        // highlight.
                        paragraphTextView.setOnClickListener {
                            if (item.paragraphUIState == SELECTED) {
                                orderingSentenceAnswer = orderingSentenceAnswerMaster
                                notifyDataSetChanged()
                            }
                        }
                    }
                    // Solution rows built by answerToOrderingSentenceModel take this state and are
                    // read-only.
                    FINAL_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_solution_background
                            )
                        setLocators(item, answers)
                        paragraphTextView.setOnClickListener(null)
                    }
                    CHANGED_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ordering_paragraph_changed_conversation
                            )
                        setLocators(item, answers)
                        // Moved paragraphs stay movable until the last attempt, so a dropped
                        // paragraph can be picked up again.
                        if (lastAttempt) {
                            paragraphTextView.setOnClickListener(null)
                        } else {
                            paragraphTextView.setOnClickListener {
                                if (item.paragraphUIState == UNSELECTED) {
                                    paragraphTextView.background =
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ordering_paragraph_selected_conversation
                                        )
                                    expandTheOrderingSentenceList(paragraphTextView.text.toString())
                                }
                            }
                        }
                    }
                    DRAG_PARA -> {
                        paragraphTextView.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.dotted_line
                            )
                        // With a leading slot, slots sit at even positions, so position/2+1
                        // numbers them from 1: positions 0, 2 and 4 become Answer1, Answer2 and
                        // Answer3. Without one they sit at odd positions, and 1 and 3 give Answer1
                        // and Answer2.
                        paragraphTextView.contentDescription = ("Answer" + (position / 2 + 1).toString())
                        paragraphTextView.setOnClickListener {
                            // position is the binding position, and it matches the slot's index in
                            // the adapter list because every change to that list is followed by
                            // notifyDataSetChanged.
                            dropParaToDroppableContainer(position)
                        }
                    }
                }
            }

        }
    }

    /*
    Below function used to set ordering sentences data or call default methods
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(contents: ArrayList<DSWQuestion>,
                answer: ArrayList<DSWAnswers>?, error: (type: CustomSnackbar.Type) -> Unit) {
        // The inputs are stored before fetching, because the fetch callback builds the fallback
        // order from questions and binding reads answers.
        this.questions = contents
        this.answers = answer
        // The adapter is attached inside the view model's success callback, not here; failures
        // reach the caller's error lambda as a CustomSnackbar.Type.
        fetchUserAnswers { errors -> error.invoke(errors) }
        this.orderingSentenceAnswer = this.orderingSentenceAnswerMaster
    }

    /*
    Below function used to change question to ordering sentence model
     */
    private fun questionToOrderingModel(questions: ArrayList<DSWQuestion>)
            : ArrayList<OrderingSentencesModel> {
        // Keeps the question order, strips HTML from each paragraph, and marks anchors ANCHOR_PARA
        // and all others NORMAL_PARA.
        val orderingModel = arrayListOf<OrderingSentencesModel>()
        questions.forEachIndexed { index, _ ->
            val orderingItem = OrderingSentencesModel(
                isAnchor = questions[index]?.isAnchor == true,
                paragraph = HelperFunctions.replaceHtmlTags(questions[index]?.paragraph.toString()),
                key = questions[index]?.key,
                paragraphState = if (questions[index]?.isAnchor ==
                    true
                ) ANCHOR_PARA
                else
                    NORMAL_PARA
            )
            orderingModel.add(orderingItem)

        }
        return orderingModel
    }

    /*
    Below function used to change answer to ordering sentence model
     */
    private fun answerToOrderingSentenceModel(answers: ArrayList<DSWAnswers>):
            ArrayList<OrderingSentencesModel> {
        // Builds the solution list in the answer key's order, taking each paragraph's text from
        // questions by key; anchors stay ANCHOR_PARA and the rest become FINAL_PARA.
        val orderingSentenceModel = arrayListOf<OrderingSentencesModel>()
        answers.forEachIndexed { index, _ ->
            val orderingItem = OrderingSentencesModel(
                isAnchor = answers[index]?.isAnchor == true,
                paragraph = getParagraphByKey(answers[index]?.key.toString()),
                key = answers[index]?.key,
                paragraphState = if (answers[index]?.isAnchor ==
                    true
                ) ANCHOR_PARA
                else
                    FINAL_PARA
            )
            orderingSentenceModel.add(orderingItem)

        }
        return orderingSentenceModel
    }

    /*
    Below function fetch paragraph chapter content by paragraph key
     */
    private fun getParagraphByKey(key: String): String {
        // first throws NoSuchElementException when no question has the key, so every answer key
        // must appear in questions. A null key arrives here as the text "null".
        val question = questions.first { item -> item?.key == key }
        return HelperFunctions.replaceHtmlTags(question?.paragraph.toString())

    }

    /*
    Below function used to get whether user`s answer was correct or not
    also loading with previous save user answers
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun fetchUserAnswers(error: (type: CustomSnackbar.Type) -> Unit) {
        // Requests the saved result for the activity's content id; without a view model the safe
        // call skips everything, including removal of the loader.
        orderingSentencedViewModel?.getOrderingSentenceActivityResults(
            orderingSentencedViewModel?.dswActivity?.contentId.toString(),
            {
                // When the result contains a response entry, the saved-answer path is skipped and
                // the master is rebuilt from questions.
                if (!it.has("response")) {
                    this.orderingSentenceActivityResult =
                        orderingSentencedViewModel?.updateUserAnswers(it)
                    // Only the first interaction and its first user answer are read. The view
                    // model returns a pair whose first value is a flag used below and whose second
                    // is the restored list, and !! throws if those answers are missing.
                    val answers = this@OrderingSentencesItemView
                        .orderingSentenceActivityResult?.interactions?.get(0)?.userAnswer?.get(0)?.answers
                    val userAnswer = answers?.let {
                        orderingSentencedViewModel?.userAnswerToOrderingSentenceModel(
                            it
                        )
                    }!!
                    // A completed result tells the listener every answer is correct, and
                    // lastAttempt removes the click handlers from movable rows on their next bind.
                    if (this@OrderingSentencesItemView
                            .orderingSentenceActivityResult?.interactions?.get(0)?.completed == true
                    ) {
                        listener?.isAllAnswersCorrect(true)
                        listener?.enableEraseIcon(true)
                        lastAttempt = true
                    } else {
                        // Otherwise the saved check count, or 0 when it is missing, seeds both
                        // attemptCount and retryCount. A saved duration is passed to
                        // ActivityDuration.setPreviousActivityDuration when present.
                        orderingSentencedViewModel?.attemptCount = this@OrderingSentencesItemView
                            .orderingSentenceActivityResult?.interactions?.get(0)?.checkAnswerCount
                            ?: 0
                        orderingSentencedViewModel?.retryCount =
                            orderingSentencedViewModel?.attemptCount!!
                        listener?.setCheckAttemptCount()
                        this@OrderingSentencesItemView.orderingSentenceActivityResult?.duration?.toInt()
                            ?.let { it1 -> ActivityDuration.setPreviousActivityDuration(it1) }
                        // The check button is enabled while fewer than three checks were used, or
                        // when the restored flag is true. For example, with 3 saved checks and a
                        // false flag, enableButton is not called.
                        if (orderingSentencedViewModel?.attemptCount!! < 3 || userAnswer.first) {
                            listener?.enableButton()
                        }
                    }
                    this.orderingSentenceAnswerMaster = userAnswer.second

                } else {
                    this.orderingSentenceAnswerMaster = questionToOrderingModel(questions)
                }
                // A new adapter and a vertical layout manager are attached on each successful
                // fetch, and the loader is removed only after that.
                orderingSentencesAdapter =
                    OrderingSentencesAdapter(orderingSentenceAnswerMaster)
                layoutManager = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false
                )
                adapter = orderingSentencesAdapter

                listener?.removeInteractionLoader()

            },
            {
                error.invoke(it)
            })
    }

    /*
   This function is used to check whether all answers are correct or not.
    */
    @SuppressLint("NotifyDataSetChanged")
    fun checkAllAnswersCorrect() {
        // Compares keys at equal positions. Matching anchors keep ANCHOR_PARA but still count,
        // while any mismatch, anchor or not, becomes WRONG_PARA. Example: key order k1, k2, k3
        // against master k1, k3, k2 counts 1, and rows 2 and 3 turn WRONG_PARA. answers needs at
        // least as many entries as the master.
        var correctIndex = 0
        orderingSentenceAnswerMaster.forEachIndexed { index, _ ->
            if (answers?.get(index)?.key == orderingSentenceAnswerMaster[index].key) {
                if (!orderingSentenceAnswerMaster[index].isAnchor) {
                    orderingSentenceAnswerMaster[index].paragraphState = ParagraphState.RIGHT_PARA
                }
                correctIndex++
            } else {
                orderingSentenceAnswerMaster[index].paragraphState = ParagraphState.WRONG_PARA
            }
        }
        // Only a full match notifies the listener; a partial result triggers no callback.
        if (orderingSentenceAnswerMaster.size == correctIndex) {
            listener?.let { it ->
                it.isAllAnswersCorrect(true)
                it.enableEraseIcon(true)
            }
        }
        // States are changed in place on the master, so a new adapter over the same list redraws
        // them; this also replaces any expanded list held by the previous adapter.
        orderingSentencesAdapter = OrderingSentencesAdapter(orderingSentenceAnswerMaster)
        this.adapter = orderingSentencesAdapter
        orderingSentencesAdapter?.notifyDataSetChanged()
    }


    /*
     loading solution it used both for displaying solution and for
     retting to user answer
     */
    @SuppressLint("NotifyDataSetChanged")
    fun getSolutions() {
        // Each call flips between the answer key and the learner's order, and null answers show an
        // empty list. The master is not modified, so toggling back restores it together with its
        // check states.
        showSolution = !showSolution
        if (showSolution) {
            val orderingSentenceModel: ArrayList<OrderingSentencesModel> = answers?.let {
                answerToOrderingSentenceModel(
                    it
                )
            } ?: arrayListOf()
            orderingSentencesAdapter = OrderingSentencesAdapter(
                orderingSentenceModel
            )
            this.adapter = orderingSentencesAdapter
        } else {
            orderingSentencesAdapter = OrderingSentencesAdapter(orderingSentenceAnswerMaster)
            this.adapter = orderingSentencesAdapter
        }
        orderingSentencesAdapter?.notifyDataSetChanged()
    }


    /*
    Below code set callback for each action
     */
    fun setCallbackListeners(listener: OrderingCallBacks) {
        // Replaces any earlier listener, with the same effect as assigning the public listener
        // property.
        this.listener = listener
    }

}
