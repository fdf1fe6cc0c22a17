/*
 * Shows a vertical list of multiple-choice questions, each row with optional reference media above
 * a nested list of answer options. Both the outer question adapter and each row's choices adapter
 * read the same AnswerOptionsItem objects held in contents. Clicks set isUserSelected, and
 * validateAnswers or fetchUserAnswers set correctAnswerType to 1 (correct) or 2 (wrong). A rebind
 * then restyles each option from those fields and from the view-level flags. setData must come
 * before the example, validation and count methods, which do nothing while contents is null;
 * results reach the host through the ChoosePhraseCallbacks listener.
 */
package com.veldazo.dswplayer.interactions.choosePhrase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.databinding.ChoosePhraseChoicesBinding
import com.veldazo.dswplayer.databinding.ChoosePhraseQuestionsBinding
import com.veldazo.dswplayer.helpers.replaceHtmlTags
import com.veldazo.dswplayer.interactions.choosePhrase.viewModel.AnswerOptionsItem
import com.veldazo.dswplayer.interactions.choosePhrase.viewModel.ChoosePhraseViewModel
import com.veldazo.dswplayer.lesson.model.DSWInteractionContent

open class ChoosePhraseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {
    /**
     * The adapter reads contents directly, and setData does not notify it, so new data appears
     * only after refreshTheView or another method that notifies.
     */
    private var choosePhraseAdapter: ChoosePhraseAdapter? = ChoosePhraseAdapter()
    /**
     * Set by validateAnswers and fetchUserAnswers; when true, options that are not marked correct
     * or wrong render frozen.
     */
    var lastAttempt = false
    var isFirstItem = false
    /**
     * Toggled by getSolutions; in setMcChoices it takes precedence over every validation state.
     */
    var showSolution = false
    var choosePhraseViewModel: ChoosePhraseViewModel? = null
    /**
     * Once set, option clicks are ignored; nothing in this class sets it back to false.
     */
    var disableAllButtons = false
    var listener: ChoosePhraseCallbacks? = null
    var contents: ArrayList<DSWInteractionContent>? = null
    /**
     * Preferred parent for error snackbars; when null, showError falls back to the row's
     * parentLayout.
     */
    var container: ViewGroup? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = choosePhraseAdapter
        choosePhraseAdapter?.notifyDataSetChanged()
    }

    fun setSnackBarParentView(rootContainer: ViewGroup) {
        container = rootContainer
    }

    fun refreshTheView() {
        choosePhraseAdapter?.notifyDataSetChanged()
    }

    interface ChoosePhraseCallbacks {
        fun enableButton()
        fun isAllAnswersCorrect(value: Boolean)
        fun reloadCustomMedia()
    }

    fun setCallbackListeners(listener: ChoosePhraseCallbacks) {
        this.listener = listener
    }

    fun disableAllAnswerButtons() {
        disableAllButtons = true
    }

    /**
     * Counts selected options across all questions, not correct ones. A click leaves exactly one
     * option selected per question, so the count reaches contents.size only when every question
     * has an answer: with 3 questions and 2 answered the count is 2 and enableButton is not
     * called. Nothing is ever reported to disable the button again.
     */
    fun validateCheckButton() {
        var correctAnswerCount = 0
        contents?.forEach {
            it?.answerOptions?.forEach { answer ->
                if (answer.isUserSelected == true) {
                    correctAnswerCount += 1
                }
            }
        }
        if (contents?.size == correctAnswerCount) {
            listener?.enableButton()
        }
    }

    /**
     * Only the all-correct case is reported: with 3 questions, 2 correct selections give 2 ≠ 3 and
     * the listener gets no call at all, never false.
     */
    fun checkAllAnswersCorrect() {
        var correctAnswerCount = 0
        contents?.forEach {
            it?.answerOptions?.forEach { answer ->
                if (answer.isUserSelected == true && answer.isCorrect == true) {
                    correctAnswerCount += 1
                }
            }
        }
        if (contents?.size == correctAnswerCount) {
            listener?.isAllAnswersCorrect(true)
        }
    }

    /**
     * Preloads the first option of the first question as a correct, selected answer. Its
     * correctAnswerType of 1 makes row 0's choices adapter treat the question as validated
     * correct, which blocks clicks there. It expects contents to be set and to hold at least one
     * question with at least one option.
     */
    fun isFirstItemAsExample(isFirstItemExample: Boolean) {
        if (isFirstItemExample) {
            isFirstItem = true
            contents?.get(0)?.answerOptions?.get(0)?.correctAnswerType = 1
            contents?.get(0)?.answerOptions?.get(0)?.isCorrect = true
            contents?.get(0)?.answerOptions?.get(0)?.isUserSelected = true
        }
    }

    fun setData(contents: ArrayList<DSWInteractionContent>) {
        this.contents = contents
    }

    /**
     * Each call flips the state, so a second call hides the solutions again.
     */
    fun getSolutions() {
        showSolution = !showSolution
        choosePhraseAdapter?.notifyDataSetChanged()
    }

    open inner class ChoosePhraseAdapter :
        RecyclerView.Adapter<ChoosePhraseAdapter.ChoosePhraseViewHolder>() {
        inner class ChoosePhraseViewHolder(itemView: ChoosePhraseQuestionsBinding) :
            RecyclerView.ViewHolder(
                itemView.root
            ) {
            var question: TextView
            private var mcChoices: RecyclerView
            var choosePhraseChoicesAdapter: ChoosePhraseChoicesAdapter? = null
            private var referenceMedia: BaseGenericView

            init {
                question = itemView.questions
                mcChoices = itemView.mcChoices
                referenceMedia = itemView.customMediaInstruction

                // Each row owns one choices adapter that survives recycling;
                // setChoosePhraseChoices resets its per-question state on every bind.
                mcChoices.layoutManager = LinearLayoutManager(context)
                choosePhraseChoicesAdapter = ChoosePhraseChoicesAdapter()
                mcChoices.adapter = choosePhraseChoicesAdapter
            }

            fun setDataToView(item: DSWInteractionContent) {
                item.questionPart?.let { question replaceHtmlTags it }

                // Regroups media so images come first, then audio, text and any other type,
                // keeping the original order within each group.
                val imageList = ArrayList<CustomMediaViewData>()
                val audioList = ArrayList<CustomMediaViewData>()
                val textLis = ArrayList<CustomMediaViewData>()
                val unknownLis = ArrayList<CustomMediaViewData>()
                item.referenceMedia?.forEach {
                    when (it.type) {
                        "image" -> imageList.add(it)
                        "audio" -> audioList.add(it)
                        "text" -> textLis.add(it)
                        else -> unknownLis.add(it)
                    }
                }
                val supportedMediaObject = ArrayList<CustomMediaViewData>().apply {
                    addAll(imageList)
                    addAll(audioList)
                    addAll(textLis)
                    addAll(unknownLis)
                }

                // The media view is shown whenever media exists, but it only receives that data
                // when item.reference is non-null.
                if (supportedMediaObject.size != 0) {
                    referenceMedia.visibility = VISIBLE
                    item.reference?.let {
                        referenceMedia.setData(
                            it,
                            supportedMediaObject,
                            "uploaded_image",
                            choosePhraseViewModel?.imageMode ?: BaseGenericView.ImageMode.None
                        )
                    }
                } else {
                    referenceMedia.visibility = GONE
                }
                // Loading runs even when the view is gone. Both error retries ask the host to
                // reload media and rebind every row.
                referenceMedia.loadContent(
                    completion = {

                    }, internetError = {
                        showError(CustomSnackbar.Type.INTERNET) {
                            listener?.reloadCustomMedia()
                            notifyDataSetChanged()
                        }
                    }, syncError = {
                        showError(CustomSnackbar.Type.API) {
                            listener?.reloadCustomMedia()
                            notifyDataSetChanged()
                        }
                    }
                )

                // The row position becomes the question index used in content descriptions and in
                // the first-item example check.
                item.answerOptions?.let { choosePhraseChoicesAdapter?.setChoosePhraseChoices(it, adapterPosition) }
            }

            fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
                CustomSnackbar.make((container ?: itemView.findViewById<ConstraintLayout>(R.id.parentLayout)), type) {
                    callback.invoke()
                }.show()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoosePhraseViewHolder {
            val view = ChoosePhraseQuestionsBinding.inflate(LayoutInflater.from(context), parent, false)
            return ChoosePhraseViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChoosePhraseViewHolder, position: Int) {
            contents?.get(position)?.let { holder.setDataToView(it) }
        }

        override fun getItemCount(): Int {
            return contents?.size ?: 0
        }
    }

    open inner class ChoosePhraseChoicesAdapter :
        RecyclerView.Adapter<ChoosePhraseChoicesAdapter.ChoosePhraseViewHolder>() {
        /**
         * Holds the same option objects that are stored in contents, so click changes are seen by
         * validateCheckButton and the other counting methods.
         */
        private var mcAnswers: List<AnswerOptionsItem?> = ArrayList()
        // 1 when an answer of this question was validated as correct, 2 when validated as wrong
        private var correctAnswerValidated = 0
        /**
         * Running number for wrong options in content descriptions, advanced in bind order. For
         * question 2 with options [wrong, correct, wrong], binding gives "wrongAnswer20",
         * "correctAnswer20", "wrongAnswer21".
         */
        var wrongAnswer = 0
        var questionAndAnswerPosition: Int = 0

        inner class ChoosePhraseViewHolder(itemView: ChoosePhraseChoicesBinding) :
            RecyclerView.ViewHolder(
                itemView.root
            ) {
            var answers: CheckedTextView

            init {
                answers = itemView.answers

                // Clicks are ignored when all buttons are disabled or when this question was
                // validated correct. A question validated wrong can still be changed.
                answers.setOnClickListener {
                    if (disableAllButtons) return@setOnClickListener

                    if (correctAnswerValidated == 1) return@setOnClickListener
                    // Makes the choice exclusive and clears validation marks on every option of
                    // this question, so its earlier wrong state is dropped.
                    mcAnswers.forEachIndexed { index, item ->
                        item?.isUserSelected = index == adapterPosition
                        item?.correctAnswerType = 0
                    }
                    validateCheckButton()
                    // Resetting to 0 sends the rebind to the plain selector branch, not the
                    // wrong-answer styling.
                    correctAnswerValidated = 0
                    wrongAnswer = 0
                    notifyDataSetChanged()
                }
            }

            /**
             * Styling priority runs from showSolution, to validated correct, to validated wrong,
             * to not yet validated. Text colour is reset first so recycled views don't keep the
             * grey used for frozen options.
             */
            fun setMcChoices(item: AnswerOptionsItem) {
                if (item.isCorrect == true) {
                    answers.contentDescription = "correctAnswer${questionAndAnswerPosition}0"
                } else {
                    answers.contentDescription = "wrongAnswer${questionAndAnswerPosition}$wrongAnswer"
                    wrongAnswer++
                }
                item.option?.let { answers replaceHtmlTags it }
                answers.tag = item.option
                answers.setTextColor(context.getColor(R.color.activity_text))
                if (showSolution) {
                    // The example answer of the first question keeps its default background even
                    // while solutions are shown.
                    if (isFirstItem && questionAndAnswerPosition == 0 && item.isCorrect == true) {
                        answers.setBackgroundResource(R.drawable.bg_choose_phrase_default_answer)
                    } else {
                        if (item.isCorrect == true) {
                            answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_solution)
                        } else {
                            answers.setTextColor(context.getColor(R.color.upcoming_page))
                            answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_answer_freeze)
                        }
                    }
                } else if (correctAnswerValidated == 1) {
                    // After a correct validation, only the option marked 1 stays highlighted and
                    // the rest are greyed and frozen.
                    if (item.correctAnswerType != 1) {
                        answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_answer_freeze)
                        answers.setTextColor(context.getColor(R.color.upcoming_page))
                    } else {
                        answers.setTextColor(context.getColor(R.color.activity_text))
                        if (isFirstItem && questionAndAnswerPosition == 0) {
                            answers.setBackgroundResource(R.drawable.bg_choose_phrase_default_answer)
                        } else {
                            answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                        }
                    }
                } else if (correctAnswerValidated == 2) {
                    // After a wrong validation, the option marked 2 shows as incorrect. The others
                    // look unselected, or frozen if this was the last attempt.
                    if (item.correctAnswerType != 2) {
                        if (lastAttempt) {
                            answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_answer_freeze)
                            answers.setTextColor(context.getColor(R.color.upcoming_page))
                        } else {
                            answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_unselected)
                        }
                    } else {
                        answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                    }
                } else {
                    // A question that is not yet validated uses the selector with isChecked
                    // following the selection; on the last attempt every option is frozen.
                    if (lastAttempt) {
                        answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_answer_freeze)
                        answers.setTextColor(context.getColor(R.color.upcoming_page))
                    } else {
                        answers.setBackgroundResource(R.drawable.bg_mc_choose_phrase_selector)
                        answers.isChecked = item.isUserSelected == true
                    }
                }
            }
        }

        /**
         * The question state is taken from its options' marks. If both 1 and 2 appear, the later
         * option in the list wins: marks [1, 2] give state 2.
         */
        fun setChoosePhraseChoices(answers: List<AnswerOptionsItem?>, position: Int) {
            questionAndAnswerPosition = position
            wrongAnswer = 0
            this.correctAnswerValidated = 0
            mcAnswers = answers
            mcAnswers?.forEach {
                if (it?.correctAnswerType == 1) {
                    correctAnswerValidated = 1
                } else if (it?.correctAnswerType == 2) {
                    correctAnswerValidated = 2
                }
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoosePhraseViewHolder {
            val view = ChoosePhraseChoicesBinding.inflate(LayoutInflater.from(context), parent, false)
            return ChoosePhraseViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChoosePhraseViewHolder, position: Int) {
            mcAnswers?.get(position)?.let { holder.setMcChoices(it) }
        }

        override fun getItemCount(): Int {
            return mcAnswers?.size ?: 0
        }
    }

    /**
     * Marks selected options 1 if correct and 2 otherwise. Unselected options keep whatever mark
     * they had, and the rebind lets each row derive its state again.
     */
    fun validateAnswers(isLastAttempt: Boolean) {
        lastAttempt = isLastAttempt
        contents?.forEach {
            it?.answerOptions?.forEach {
                if (it?.isCorrect == true && it.isUserSelected == true) {
                    it?.correctAnswerType = 1
                } else {
                    if (it?.isUserSelected == true) {
                        it.correctAnswerType = 2
                    }
                }
            }
        }
        choosePhraseAdapter?.notifyDataSetChanged()
    }

    /**
     * Restores marks from the stored userAnswerState strings: "true" gives 1, "false" gives 2, and
     * anything else, null included, gives 0.
     */
    fun fetchUserAnswers(isLastAttempt: Boolean) {
        lastAttempt = isLastAttempt
        contents?.forEach {
            it?.answerOptions?.forEach { item ->
                if (item.userAnswerState.equals("true")) {
                    item.correctAnswerType = 1
                } else if (item.userAnswerState.equals("false")) {
                    item.correctAnswerType = 2
                } else
                    item.correctAnswerType = 0
            }
        }
        choosePhraseAdapter?.notifyDataSetChanged()
    }
}
