/*
 * Renders a paragraph whose gaps are filled from a word bank: the user picks a word (stored in
 * selectedWord), then taps a gap to place it. Per-gap state lives in the PoolIntoGapsWord objects
 * of viewModel.answerList. Holders change those objects and call notifyNonCustomItems, and
 * onBindViewHolderCustomView then picks the look for each gap from its flags. Listeners hears
 * every word entered or cleared, and showCheckAnswersButton tells the view model on every styling
 * pass whether all gaps hold an answer. showAnswer and showSolutionAnswer switch every gap into
 * reveal or solution mode.
 */
package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.customMedia.ExtendableGenericViewParagraph
import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.model.PoolIntoGapsWord
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.viewModel.DnDPoolIntoGapsViewModel

class DnDPoolIntoGapsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExtendableGenericViewParagraph(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    var viewModel: DnDPoolIntoGapsViewModel? = null
    var listener: Listeners? = null
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view;
     * showSolutionAnswer uses it to delay a rebind.
     */
    val viewHandler = Handler()
    var viewRunnable: Runnable? = null
    /**
     * Keyed by word index and written on every bind, so it holds the holder last bound to each
     * gap; a recycled holder can stay listed under an older index as well.
     */
    var answerViewHolder: HashMap<Int, AnswerViewHolder> = HashMap()

    /**
     * The word picked from the bank and not yet placed; an empty string means nothing is waiting.
     * It is shared by all holders and is emptied after a placement, a clear or showAnswer.
     */
    var selectedWord = ""
    fun setCallbackListeners(listener: Listeners) {
        this.listener = listener
    }

    /**
     * Set to the adapter position of a gap whose displayed answer was tapped away.
     */
    var removedPosition = -1
    interface Listeners {
        fun onUserClearedOrEnteredTheWord(word: String, isCleared: Boolean)
        fun isAllAnswersCorrect(value: Boolean)
    }

    /**
     * Reports only the all-correct case and never reports false. With 3 answers of which 2 are
     * correct, 3 != 2 and nothing is sent. A null list compares null with 0 and sends nothing,
     * while an empty list reports true.
     */
    fun checkAllAnswersCorrect() {
        var answerCount = 0
        val answerList = viewModel?.answerList
        if (answerList != null) {
            for (i in answerList) {
                if (i.isCorrect) {
                    answerCount++
                }
            }
        }

        if (viewModel?.answerList?.size == answerCount) {
            listener?.isAllAnswersCorrect(true)
        }
    }

    override fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_pool_into_gaps_answer, parent, false)
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        wordIndex: CustomParagraphView.Word?,
    ) {
        // Holders or words of any other type are skipped without binding.
        val h = holder as? AnswerViewHolder ?: return
        val word: PoolIntoGapsWord = (wordIndex as? PoolIntoGapsWord) ?: return
        h.word = word

        // isFirstItemAsExample is force-unwrapped, so a null flag throws here. The label goes on
        // whichever view the gap will show, e.g. "question2" for index 2.
        if (word.isFirstItemAsExample!!) {
            h.correctTextView.contentDescription = "question" + word.index
        } else {
            h.answerInput.contentDescription = "question" + word.index
        }

        answerViewHolder[word.index] = h

        // Before any attempt, taps on both views are ignored because they are not clickable; this
        // bind never turns clicking back on for later counts.
        if (viewModel?.attemptCount == 0) {
            h.answerInput.isClickable = false
            h.correctTextView.isClickable = false
        }
        // Only a flagged gap at index 0 gets the example look. A flagged gap at another index gets
        // neither solution, reveal nor input styling unless one of those modes is on.
        if (word.isFirstItemAsExample!! && word.index == 0) {
            h.firstItemAsExample()
        } else {
            // Solution mode takes precedence over the per-word reveal flag.
            if (viewModel?.isSolutionClicked == true) {
                h.showSolutionAnswers()
            } else if(word.isRevealAnswer) {
                h.revealAnswer()
            }
        }
        // Revealed, example and solution gaps keep the look set above; updateInputUI would reset
        // them to the plain input.
        if(!word.isRevealAnswer && viewModel?.isSolutionClicked != true) {
            if (!word.isFirstItemAsExample!!) {
                h.updateInputUI()
            }
        }
    }

    /**
     * The rebind lets empty gaps switch to the background that shows a word is waiting.
     */
    fun getSelectedWordFormWordBank(word: String) {
        selectedWord = word
        notifyNonCustomItems()
    }

    fun showCheckAnswersButton(){
        viewModel?.answeredAllQuestions(isAnsweredAll())

    }

    /**
     * A null or empty list counts as fully answered; for answers ["a", "", "b"] the second entry
     * returns false.
     */
    private fun isAnsweredAll():Boolean{
        val answerList = viewModel?.answerList
        if(answerList == null)
            return true
        for(word in answerList)
        {
            if(word.selectedAnswer.isEmpty())
                return false
        }

        return true


    }

    /**
     * Holds one gap's views and reads and writes both its word object and the outer selectedWord,
     * so taps here change state seen by every other gap.
     */
    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerInput = itemView.findViewById<TextView>(R.id.answerInput)
        private val inputContainer = itemView.findViewById<ConstraintLayout>(R.id.inputContainer)
        val correctTextView = itemView.findViewById<TextView>(R.id.correctTextView)
        var word: PoolIntoGapsWord? =
            null

        /**
         * Marks the example gap correct and fills selectedAnswer so isAnsweredAll counts it as
         * answered. For an answer "cat^^kitten", only "cat" is shown and stored.
         */
        fun firstItemAsExample() {

            word?.isCorrect = true
            correctTextView.visibility = View.VISIBLE
            answerInput.visibility = View.GONE
            correctTextView.setBackgroundResource(R.drawable.bg_paragraph_normal_dsw)
            correctTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // "^^" separates alternative accepted answers, split after HTML tags are stripped.
            val multipleAnswersArray: List<String>? =
                word?.answer?.let { HelperFunctions.replaceHtmlTags(it).split("^^") }

            if (multipleAnswersArray != null && multipleAnswersArray.size > 1) {
                word?.isMultipleAnswer = true
                correctTextView.text = multipleAnswersArray.first()
                word?.selectedAnswer=multipleAnswersArray.first()
            } else {
                correctTextView.text = word?.answer
                // A null answer becomes the text "null" through toString.
                word?.selectedAnswer=word?.answer.toString()
            }

        }

        /**
         * The plain input has three looks: filled (selected background and close icon), empty
         * while a bank word waits (unselected background), and empty with nothing waiting (normal
         * background). Both branches re-report completeness.
         */
        fun updateInputUI() {
            inputContainer.visibility = View.VISIBLE
            answerInput.visibility = View.VISIBLE
            correctTextView.visibility = View.GONE
            answerInput.setTextColor(context.getColor(R.color.activity_text))

             // Throws if the word or its selectedAnswer is null.
             if (word?.selectedAnswer?.isNotEmpty()!!) {
                 answerInput.text = word?.selectedAnswer
                 showCheckAnswersButton()
                 answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_selected_dsw)
                 answerInput.setCompoundDrawablesWithIntrinsicBounds(
                     0,
                     0,
                     R.drawable.ic_blue_close_button, 0
                 )
             }
            else {
                 answerInput.text = ""
                 showCheckAnswersButton()
                 if(selectedWord.isNotEmpty()){
                     answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected_dsw)
                     answerInput.setCompoundDrawablesWithIntrinsicBounds(
                         0,
                         0,
                         0, 0
                     )
                 }
                 else{
                     answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_normal_dsw)
                     answerInput.setCompoundDrawablesWithIntrinsicBounds(
                         0,
                         0,
                         0, 0
                     )
                 }

            }

        }

        /**
         * A filled, non-example gap is shown green if correct. If a bank word is waiting, it is
         * shown as a dimmed input so the word can be replaced. Otherwise it is shown as incorrect,
         * with a close icon only once attemptCount is nonzero. The early return at attempt 0 skips
         * only the icon.
         */
        fun revealAnswer() {
            if (word?.selectedAnswer.isNullOrEmpty() == false && word?.isFirstItemAsExample == false) {
                correctTextView.text = word?.selectedAnswer
                inputContainer.visibility = View.GONE
                correctTextView.visibility = View.VISIBLE

                if (word?.isCorrect == true) {
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                    correctTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    showCheckAnswersButton()

                }
                else if(selectedWord.isNotEmpty()) {
                    answerInput.text = word?.selectedAnswer
                    answerInput.setTextColor(context.getColor(R.color.upcoming_page))
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected_dsw)
                    answerInput.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0, 0
                    )
                }
                else{
                    answerInput.text = ""
                    correctTextView.text = word?.selectedAnswer
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                    if (viewModel?.attemptCount == 0) {
                        correctTextView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            0, 0
                        )
                        showCheckAnswersButton()
                        return
                    }
                    correctTextView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_wrong_close_button, 0
                    )
                    showCheckAnswersButton()

                }
            }
            else{
                // Gaps that are empty, or flagged as examples, go here. Branches run in order: a
                // waiting word on an uncleared gap gives a dimmed input, and a cleared gap with
                // nothing waiting gives the normal empty input.
                if(!word!!.isCleared && selectedWord.isNotEmpty()){
                    answerInput.text = word?.selectedAnswer
                    answerInput.setTextColor(context.getColor(R.color.upcoming_page))
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected_dsw)
                    answerInput.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0, 0
                    )
                    return
                }
                else if(word!!.isCleared  && selectedWord.isEmpty()) {
                    answerInput.text=""
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                    answerInput.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0, 0
                    )
                    answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_normal_dsw)

                }
                else if (!word?.selectedAnswer.isNullOrEmpty() == false) {
                    if(selectedWord.isEmpty()) {
                    correctTextView.text = word?.selectedAnswer
                    inputContainer.visibility = View.GONE
                    correctTextView.visibility = View.VISIBLE
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                    correctTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    showCheckAnswersButton()
                        return
                    }
                }
               // A cleared gap with a word waiting gets the unselected background so it reads as a
               // drop target.
               if(word!!.isCleared && selectedWord.isNotEmpty()){
                    inputContainer.visibility = View.VISIBLE
                    correctTextView.visibility = View.GONE
                   answerInput.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected_dsw)
                }

                showCheckAnswersButton()
            }
        }

        /**
         * Shows the stored answer, with tags stripped, in place of the input; example gaps are
         * left untouched. For "^^cat^^kitten" the split gives ["", "cat", "kitten"], so "cat" is
         * shown with the multiple-solution icon.
         */
        fun showSolutionAnswers() {
            if (word?.isFirstItemAsExample == false) {
                inputContainer.visibility = View.GONE
                correctTextView.visibility = View.VISIBLE

                correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_solution)
                correctTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                // Throws if the word has no answer.
                correctTextView.text = HelperFunctions.replaceHtmlTags(word?.answer!!)
                val multipleAnswersArray: List<String>? =
                    word?.answer?.let { HelperFunctions.replaceHtmlTags(it).split("^^") }
                if (multipleAnswersArray != null && multipleAnswersArray.size > 1) {
                    // Show the first non-empty alternative and mark the gap as having several solutions
                    for (value in multipleAnswersArray) {
                        if (value.isEmpty()) continue
                        correctTextView.isClickable = true
                        word?.isMultipleAnswer = true
                        correctTextView.text = HelperFunctions.replaceHtmlTags(value)
                        correctTextView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_multiple_solution,
                            0
                        )
                        break
                    }
                }
            }
        }

        /**
         * isCorrect is reset first so replacing a correct word is re-judged. The match is exact
         * and case-sensitive; tags are stripped from the alternatives only. With answer
         * "cat^^kitten" and selection "kitten", the gap is correct.
         */
        private fun checkWrongAndCorrectAnswer() {
            val multipleAnswersArray: List<String>? =
                word?.answer?.let { HelperFunctions.replaceHtmlTags(it).split("^^") }
            word?.isCorrect = false
            if (multipleAnswersArray != null) {
                // Each non-empty alternative is compared with the selected answer
                for (value in multipleAnswersArray) {
                    if (value.isEmpty()) continue

                    if (value == word?.selectedAnswer) {
                        word?.isCorrect = true
                        break
                    }
                }
            }
        }

        init {
            // The two checks run in sequence. With no bank word waiting, tapping a filled gap
            // clears it and reports the removed word with isCleared true. That branch empties
            // selectedWord, so the second block then does nothing. A waiting word is placed only
            // into an empty gap or one in reveal mode, so a filled gap in normal mode ignores it.
            answerInput.setOnClickListener {
                // Throws if the word or its selectedAnswer is null.
                if(word?.selectedAnswer?.isNotEmpty()!! && selectedWord.isEmpty()){
                   //answer is present but no word is selected from the word bank, so clear the input
                    word!!.isCleared = true
                    word!!.isCorrect=false
                    listener?.onUserClearedOrEnteredTheWord(word!!.selectedAnswer,word!!.isCleared)
                    selectedWord = ""
                    word!!.selectedAnswer=""
                    word!!.userAnswerState ="updated"
                    notifyNonCustomItems()
                }
                if (selectedWord.isNotEmpty()) {

                    if (word!!.isRevealAnswer  ||  word!!.selectedAnswer.isEmpty()) {

                        // The displaced word is reported as cleared before the new one is reported
                        // as entered, so the listener sees the removal first.
                        if(word!!.selectedAnswer.isNotEmpty()){
                            listener?.onUserClearedOrEnteredTheWord(word!!.selectedAnswer,true) //clear list of added value
                        }

                        word!!.selectedAnswer = selectedWord

                        word!!.isCleared = false


                        // Dropping the reveal flag returns the gap to the plain input look on
                        // rebind.
                        word!!.isRevealAnswer = false
                        listener?.onUserClearedOrEnteredTheWord(selectedWord,word!!.isCleared)
                        selectedWord = ""
                        // Must follow the assignment above, since it compares against
                        // selectedAnswer.
                        checkWrongAndCorrectAnswer()
                        notifyNonCustomItems()
                    }
                }

            }
            // Clears a displayed answer only when it is filled and not correct, so correct answers
            // and example gaps stay. isRevealAnswer is left set, so the rebind styles the empty
            // gap through revealAnswer.
            correctTextView.setOnClickListener {
                if(word?.selectedAnswer?.isNotEmpty()!!){
                    if (!word!!.isCorrect ) {
                        listener?.onUserClearedOrEnteredTheWord(word!!.selectedAnswer,true)
                        word!!.isCleared = true
                        selectedWord = ""
                        word!!.selectedAnswer=""
                        removedPosition = adapterPosition
                        notifyNonCustomItems()
                    }


                }


            }
        }
    }

    /**
     * Puts every gap into reveal mode. Emptying selectedWord makes filled wrong gaps render as
     * incorrect instead of as replaceable inputs.
     */
    fun showAnswer(){
        viewModel?.answerList?.forEach { wordObject ->
            wordObject.isRevealAnswer = true
            wordObject.isCleared=false
        }
        selectedWord =""
        notifyNonCustomItems()
    }

    /**
     * The flag is set at once, but the rebind runs 10 ms later on the handler. Each call posts a
     * new runnable without removing any earlier one, so two quick calls cause two rebinds.
     */
    fun showSolutionAnswer(isShow: Boolean) {
        viewModel?.isSolutionClicked=isShow
         viewRunnable = Runnable {
             notifyNonCustomItems() }
         viewHandler.postDelayed(viewRunnable!!, 10)
    }
}
