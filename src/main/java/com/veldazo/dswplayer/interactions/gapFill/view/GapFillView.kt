/*
 * Shows a paragraph in which each gap is filled by picking an option from a bottom sheet, and
 * redraws every gap as an example, a solution, a revealed result or the learner's own choice. The
 * parent paragraph view creates and binds the gap items through the two overrides. Binding stores
 * each holder by word index, posts a layout tweak and then picks the display mode. Picking an
 * option writes editTextString, isCorrect and userAnswerState into the GapFillWord and asks the
 * view model whether every gap is filled. showAnswer and showSolutionAnswer set a mode flag, then
 * post notifyNonCustomItems so the items are bound again in the new mode.
 */
package com.veldazo.dswplayer.interactions.gapFill.view

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomMediaPlayer
import com.veldazo.dswplayer.customViews.customMedia.ExtendableGenericViewParagraph
import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView
import com.veldazo.dswplayer.databinding.GapFillAnswerSheetBinding
import com.veldazo.dswplayer.databinding.ItemGapFillEachAnswerBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.gapFill.model.AnswerOptionsItem
import com.veldazo.dswplayer.interactions.gapFill.model.GapFillWord
import com.veldazo.dswplayer.interactions.gapFill.viewModel.GapFillViewModel

/**
 * viewModel should be assigned before items are bound; while it is null, the attemptCount and
 * isSolutionClicked checks in binding are skipped.
 */
class GapFillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ExtendableGenericViewParagraph(context, attrs, defStyle) {

    private val tag = GapFillView::class.java.simpleName
    private var listener: GapFillCallBacks? = null
    private var index: Int = 0
    /**
     * Blocks a second sheet from a quick double tap: a tap sets it to true and showAnswersSheet
     * clears it at once.
     */
    var isClicked: Boolean = false
    /**
     * Set only by the runnable in showAnswer; from then on binding uses revealAnswer unless the
     * solution is being shown.
     */
    var isAnswerRevealed: Boolean = false
    private var lsInput: TextView? = null
    /**
     * The no-argument Handler posts to the looper of the thread that builds the view, so posted
     * runnables run after the current bind or call returns.
     */
    val viewHandler = Handler()
    /**
     * Holds only the most recently posted runnable, because each post replaces it.
     */
    var viewRunnable: Runnable? = null
    var viewModel: GapFillViewModel? = null
    /**
     * Keyed by GapFillWord.index; when a recycled holder is bound to another word, a new key is
     * added and the old key still points to the same holder.
     */
    var answerViewHolder = HashMap<Int, AnswerViewHolder>()
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * A single dialog serves all gaps; each showAnswersSheet call replaces its content and its
     * dismiss listener.
     */
    private val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)

    override fun onCreateViewHolderCustomView(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_gap_fill_answer_dsw, parent, false)
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        wordItem: CustomParagraphView.Word?
    ) {
        // Holders of any other type fail the safe cast and are left as they are.
        val viewHolder = holder as? AnswerViewHolder
        viewHolder?.run {
            (wordItem as? GapFillWord)?.let { gapFillWord ->
                word = gapFillWord
                // The description goes on whichever view shows the item, the text for the example
                // and the input otherwise; index 3 gives "question3".
                if (gapFillWord.isFirstItemAsExample) {
                    correctTextView.contentDescription = "question${gapFillWord.index}"
                } else {
                    answerInput.contentDescription = "question${gapFillWord.index}"
                }
                answerViewHolder[gapFillWord.index] = this
                // The holder has no width of its own, so `width` here is this paragraph view's
                // width. With extendedGapLength the gap is stretched to that width; otherwise both
                // views are held to one line and the input ends in an ellipsis.
                viewRunnable = Runnable {
                    if (viewModel?.extendedGapLength == true) {
                        answerInput.width = width
                    } else {
                        answerInput.isSingleLine = true
                        answerInput.setLines(1)
                        answerInput.maxLines = 1
                        answerInput.ellipsize = TextUtils.TruncateAt.END
                        correctTextView.isSingleLine = true
                    }
                }
                viewHandler.postDelayed(viewRunnable!!, 0)
                viewModel?.run {
                    // The holder's init already attached click listeners, which make the views
                    // clickable, so setting isClickable false afterwards turns off taps while
                    // attemptCount is 0.
                    if (attemptCount == 0) {
                        answerInput.isClickable = false
                        correctTextView.isClickable = false
                        answerInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
                // Only a flagged word at index 0 is drawn as the example. For the other words, the
                // solution mode outranks the revealed mode, which outranks the learner's answers.
                if (gapFillWord.isFirstItemAsExample && gapFillWord.index == 0) {
                    firstItemAsExample()
                } else {
                    when {
                        viewModel?.isSolutionClicked == true -> showSolutionAnswers()
                        isAnswerRevealed -> revealAnswer()
                        else -> loadUserAnswers()
                    }
                }
            }
        }
    }

    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var word: GapFillWord? = null
        private val inputContainer: ConstraintLayout = itemView.findViewById(R.id.inputContainer)
        val correctTextView: TextView = itemView.findViewById(R.id.correctTextView)
        val answerInput: TextView = itemView.findViewById(R.id.answerInput)
        var context: Context = itemView.context
        val customMediaPlayer = CustomMediaPlayer()

        init {
            // Padding in pixels between the text and the end icon.
            correctTextView.compoundDrawablePadding = 24
            // A tap marks the gap as in focus with an up arrow, refreshes the check-answers state
            // and opens the option sheet for this holder's word.
            answerInput.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    showCheckAnswersButton()
                    lsInput = answerInput
                    answerInput.setBackgroundResource(R.drawable.bg_gap_fill_in_focus)
                    answerInput.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_arrow_up_fill,
                        0
                    )
                    val isLastItem = index
                    word?.let { showAnswersSheet(it) }
                }
            }
            correctTextView.setOnClickListener {
                // The condition is false only when the word is set, is not the example and is not
                // correct, and the view model exists with the solution hidden. In that case a
                // wrong answer shown as text is turned back into the editable input. Otherwise
                // only the solution icon is put back for multi-answer words.
                if (word?.isFirstItemAsExample != false || word?.isCorrect != false || viewModel?.isSolutionClicked != false) {
                    if (word?.isMultipleAnswer == true) {
                        correctTextView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.bg_mc_choose_phrase_solution,
                            0
                        )
                    }
                } else {
                    answerInput.text = word?.editTextString.toString()
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setBackgroundResource(R.drawable.bg_mc_choose_phrase_solution)
                }
            }
        }

        /**
         * A new binding and adapter are built on every open, so the sheet always lists the options
         * of the word that was tapped.
         */
        private fun showAnswersSheet(word: GapFillWord) {
            isClicked = false
            val binding = GapFillAnswerSheetBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(binding.root)
            binding.answerList.layoutManager = LinearLayoutManager(context)
            val adapter = GapFillAnswersAdapter(
                context,
                object : OptionClicked {
                    override fun answerOptionClick(item: AnswerOptionsItem, position: Int) {
                        // If the option is null, its toString() gives the text "null", which
                        // loadUserAnswers treats like an empty answer.
                        word.editTextString = item.option.toString()
                        word.isCorrect = item.isCorrect
                        answerInput.visibility = View.VISIBLE
                        answerInput.text = word.editTextString
                        // "updated" marks a choice that has not been checked yet; loadUserAnswers
                        // shows it in the plain input.
                        word.userAnswerState = "updated"
                        showCheckAnswersButton()
                    }
                }
            )
            // If the word has no options, the adapter keeps its empty list.
            word.answer?.let { adapter.getAnswersList(it) }
            binding.answerList.adapter = adapter
            // This also runs after an option is picked, because the option click dismisses the
            // dialog, so the gap always goes back to the normal background and the down arrow.
            dialog.setOnDismissListener { di ->
                di.dismiss()
                answerInput.setBackgroundResource(R.drawable.bg_gap_fill_input_normal)
                answerInput.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down_fill,
                    0
                )
            }
            dialog.show()
        }

        /**
         * A non-empty answer on a non-example word is shown as correct text in the correct style
         * with state "true", or in the input with the incorrect style and state "false". An empty
         * answer gets state "false" and a red, empty input. A null word or null answer changes
         * nothing.
         */
        fun revealAnswer() {
            when {
                word?.editTextString?.isNotEmpty() == true -> {
                    if (word?.isFirstItemAsExample == false) {
                        correctTextView.text = word?.editTextString
                        if (word?.isCorrect == true) {
                            word?.userAnswerState = "true"
                            inputContainer.visibility = View.GONE
                            correctTextView.visibility = View.VISIBLE
                            correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                        } else {
                            word?.userAnswerState = "false"
                            answerInput.text = word?.editTextString
                            inputContainer.visibility = View.VISIBLE
                            correctTextView.visibility = View.GONE
                            answerInput.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                        }
                    }
                }
                word?.editTextString?.isEmpty() == true -> {
                    word?.userAnswerState = "false"
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                }
            }
        }

        /**
         * Puts the correct option in the text and stores it in the word, marked correct, so this
         * gap counts as both answered and correct. If several options are correct, the last one
         * wins.
         */
        fun firstItemAsExample() {
            inputContainer.visibility = View.GONE
            correctTextView.visibility = View.VISIBLE
            var editTextString = ""
            word?.answer?.forEach { item ->
                if (item.isCorrect == true) {
                    correctTextView.text = item.option
                    editTextString = item.option.toString()
                }
            }
            word?.editTextString = editTextString
            word?.isCorrect = true
            correctTextView.setBackgroundResource(R.drawable.bg_paragraph_normal_dsw)
        }

        /**
         * Example words are skipped. For the others, the raw correct option goes into the text,
         * and the split below may replace it.
         */
        fun showSolutionAnswers() {
            word?.run {
                if (!isFirstItemAsExample) {
                    inputContainer.visibility = View.GONE
                    correctTextView.visibility = View.VISIBLE
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_solution)
                    var optionString = ""
                    answer?.forEach { it ->
                        if (it.isCorrect == true) {
                            correctTextView.text = it.option
                            optionString = it.option.toString()
                        }
                    }
                    // Several accepted answers are separated by "^^"; the first non-empty one is shown
                    val optionList = HelperFunctions.replaceHtmlTags(optionString).split("^^")
                    // "a^^b" splits into ["a","b"], shows "a" and sets isMultipleAnswer, which the
                    // text's click listener checks later. "^^b" skips the empty first part and
                    // shows "b". A single answer keeps the raw option set in the loop above.
                    if (optionList.size > 1) {
                        for (option in optionList) {
                            if (option.isEmpty()) {
                                continue
                            }
                            correctTextView.isClickable = true
                            isMultipleAnswer = true
                            correctTextView.text = option
                            correctTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.bg_mc_choose_phrase_solution,
                                0
                            )
                            break
                        }
                    }
                }
            }
        }

        fun loadUserAnswers() {
            // The literal "null" is excluded along with empty answers. A filled answer is shown as
            // correct text for "true", in the red input for "false" or "edit", and in the plain
            // input for any other state.
            if (word?.editTextString?.isNotEmpty() == true && word?.isFirstItemAsExample == false && word?.editTextString != "null") {
                if (word?.userAnswerState == "true") {
                    inputContainer.visibility = View.GONE
                    correctTextView.visibility = View.VISIBLE
                    correctTextView.text = word?.editTextString
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                } else if (word?.userAnswerState == "false" || word?.userAnswerState == "edit") {
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.text = word?.editTextString
                    answerInput.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                } else {
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.text = word?.editTextString
                }
            } else {
                // With no usable answer, only the "false", "edit" and "updated" states change the
                // view, and only "false" and "edit" get the incorrect background.
                if (word?.userAnswerState == "false" || word?.userAnswerState == "edit") {
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                } else if (word?.userAnswerState == "updated") {
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                }
            }
        }
    }

    inner class GapFillAnswersAdapter(
        val context: Context,
        val listener: OptionClicked
    ) : RecyclerView.Adapter<GapFillAnswersAdapter.ViewHolder>() {
        var answersList = ArrayList<AnswerOptionsItem>()
        /**
         * Counts wrong options as they are bound and is never reset, so the descriptions read
         * wrongAnswer0, wrongAnswer1 and so on across rebinds. Each newly opened sheet has a new
         * adapter, so the count starts again at 0.
         */
        var wrongAnswer = 0

        fun getAnswersList(answers: ArrayList<AnswerOptionsItem>) {
            // The word's own list is kept by reference, so the isUserSelected flags set here are
            // still there, with the choice in bold, the next time the sheet opens.
            this.answersList = answers
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemGapFillEachAnswerBinding.inflate(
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
            holder.setDataToView(answersList[position])
        }

        override fun getItemCount(): Int {
            return answersList.size
        }

        inner class ViewHolder(binding: ItemGapFillEachAnswerBinding) : RecyclerView.ViewHolder(
            binding.root
        ) {
            var option: TextView = binding.answerOption
            var answerOptionLayout: ConstraintLayout = binding.answerOptionLayout

            init {
                // The order matters: clear every flag, mark the tapped option, update the word
                // through the listener, close the sheet, then rebind so only the chosen option is
                // bold.
                answerOptionLayout.setOnClickListener {
                    answersList.forEach {
                        it.isUserSelected = false
                    }
                    answersList[adapterPosition].isUserSelected = true
                    listener.answerOptionClick(answersList[adapterPosition], adapterPosition)
                    dialog.dismiss()
                    notifyDataSetChanged()
                }
            }

            fun setDataToView(item: AnswerOptionsItem) {
                if (item.isCorrect == true) {
                    option.contentDescription = "correctAnswer"
                } else {
                    option.contentDescription = "wrongAnswer$wrongAnswer"
                    wrongAnswer++
                }
                if (item.isUserSelected == true) {
                    option.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    option.setTypeface(Typeface.DEFAULT)
                }
                option.text = item.option
            }
        }
    }

    fun setCallbackListeners(listener: GapFillCallBacks) {
        this.listener = listener
    }

    interface OptionClicked {
        fun answerOptionClick(item: AnswerOptionsItem, position: Int)
    }

    interface GapFillCallBacks {
        fun isAllAnswersCorrect(value: Boolean)
    }

    fun checkAllAnswersCorrect() {
        // An empty answer list gives 0 == 0 and reports true; a null list compares null with 0 and
        // reports nothing. Callers are told only when every answer is correct.
        val isCorrect = viewModel?.answerList?.filter { it.isCorrect == true }?.size ?: 0

        if (viewModel?.answerList?.size == isCorrect) {
            listener?.isAllAnswersCorrect(true)
        }
    }

    /**
     * The states are set at once, so they are ready before the posted rebind uses revealAnswer.
     */
    fun showAnswer() {
        setUserState()
        viewRunnable = Runnable {
            isAnswerRevealed = true
            notifyNonCustomItems()
        }
        viewHandler.postDelayed(viewRunnable!!, 0)
    }

    fun showSolutionAnswer(isShow: Boolean) {
        viewModel?.isSolutionClicked = isShow
        viewRunnable = Runnable {
            notifyNonCustomItems()
        }
        // The 10 ms delay lets the new isSolutionClicked value be in place before the items are
        // bound again.
        viewHandler.postDelayed(viewRunnable!!, 10)
    }

    fun showCheckAnswersButton() {
        viewModel?.answeredAllQuestions(isAnsweredAll())
    }

    /**
     * True when no word has an empty editTextString; a null answer list also gives true.
     */
    private fun isAnsweredAll(): Boolean {
        return (viewModel?.answerList?.filter {
            it.editTextString.isEmpty()
        }?.size ?: 0) == 0
    }

    /**
     * A word counts as "true" only when it is filled and correct; every other word, including an
     * empty one, becomes "false".
     */
    private fun setUserState() {
        viewModel?.answerList?.forEach { gapFillWord ->
            if (gapFillWord.editTextString.isNotEmpty() && gapFillWord.isCorrect == true) {
                gapFillWord.userAnswerState = "true"
            } else {
                gapFillWord.userAnswerState = "false"
            }
        }
    }
}
