/*
 * Shows a paragraph whose fill-in gaps are RecyclerView items, each bound to a FillInWord and
 * shown as an input, a marked result, an example or a solution, depending on the view-model flags
 * and this view's own flags. Tapping a gap opens one shared full-screen dialog. The dialog's edit
 * field copies every keystroke into the tapped gap's views and into its word, and reports to the
 * view model whether all answers are filled. The public show/reset methods change a flag and then
 * rebind the gap items through notifyNonCustomItems, some of them through a delayed post on
 * viewHandler. viewModel should be set before binding, because a null viewModel makes every flag
 * check here read as false.
 */
package com.veldazo.dswplayer.interactions.fillIn.view.customView

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomMediaPlayer
import com.veldazo.sdk.customView.FillInEditText
import com.veldazo.dswplayer.customViews.MultipleAnswersAdapter
import com.veldazo.dswplayer.customViews.WordbankBottomView
import com.veldazo.dswplayer.customViews.customMedia.ExtendableGenericViewParagraph
import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.fillIn.model.FillInWord
import com.veldazo.dswplayer.interactions.fillIn.model.WordBankReference
import com.veldazo.dswplayer.interactions.fillIn.viewModel.FillInViewModel

/**
 * The base paragraph view calls the two ViewHolderCustomView overrides for gap items only; every
 * other method here either changes state that those bindings read or handles input from a bound
 * holder.
 */
class FillInCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExtendableGenericViewParagraph(context, attrs, defStyle) {
    val tag: String = FillInCustomView::class.java.simpleName
    /**
     * Set when a gap opens the dialog and cleared on DONE, on a tap on the dialog root and on
     * dismiss; while it is set, further gap taps do nothing, so only one dialog is open at a time.
     */
    var isClicked = false
    /**
     * Only whether this list is empty is checked here; the words the dialog shows come from
     * viewModel.getWordBankList().
     */
    var wordbankList: ArrayList<WordBankReference>? = null
    /**
     * Points to the input of the gap last tapped; the dialog's watcher and listeners write into
     * whatever this holds, so it must be set before the dialog opens.
     */
    private var lsInput: TextInputEditText? = null
    /**
     * Reassigned each time the dialog is built; onResume uses it to restore focus and the
     * keyboard.
     */
    var answerInputET:FillInEditText? = null
    /**
     * Dummy text view of the gap last tapped; the dialog's watcher mirrors typed text into it.
     */
    private var lsDummyInput: TextView? = null
    private var index = 0
    /**
     * When true and no solution is shown, binding calls revealAnswer instead of loadUserAnswers.
     */
    var isAnswerRevealed = false
    private var checkAnswerButtonClicked = false
    var viewModel: FillInViewModel?=null
    /**
     * A no-argument Handler uses the looper of the thread that builds the view, so posted
     * runnables run on the UI thread after the current pass.
     */
    val viewHandler = Handler()
    /**
     * Holds only the last posted runnable; each bind and each show call replaces it.
     */
    var viewRunnable: Runnable? = null

    /**
     * Keyed by FillInWord.index; each bind stores the holder under the index of the word it now
     * shows.
     */
    var answerViewHolder: HashMap<Int, AnswerViewHolder> = hashMapOf()

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * One dialog is reused for every gap; showFullScreenDialog gives it new content and listeners
     * on each open.
     */
    private val dia = Dialog(context, R.style.full_screen_dialog_dsw)
    override fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_fill_in_answer_dsw, parent, false)
        return AnswerViewHolder(view)
    }

    /**
     * Picks one display method per gap, in this order of precedence: an example word at index 0,
     * then solution mode, then revealed answers, then the user's own answer. For example, index 0
     * flagged as an example with isSolutionClicked true calls firstItemAsExample(true), and a
     * non-example word with neither flag set calls loadUserAnswers.
     */
    override fun onBindViewHolderCustomView(holder: RecyclerView.ViewHolder, position: Int, item: CustomParagraphView.Word?) {
        val vh = (holder as? AnswerViewHolder)
        val answerItem = (item as? FillInWord)
        if (vh != null && answerItem != null) {
            vh.answerInput.contentDescription = "typeIn${answerItem.index}"
            vh.correctTextView.contentDescription = "typeIn${answerItem.index}"
            answerViewHolder[answerItem.index] = vh
            vh.word = answerItem
            // Posted with zero delay so it runs after this bind; an extended gap is then sized to
            // this paragraph view's width and may wrap, otherwise the gap stays on one line.
            viewRunnable = Runnable {
                if (viewModel?.extendedGapLength == true) {
                    vh.answerInput.setSingleLine(false)
                    vh.correctTextView.setSingleLine(false)
                    vh.answerInput.width = width
                    vh.dummyView.width = width
                } else {
                    vh.answerInput.setSingleLine(true)
                    vh.correctTextView.setSingleLine(true)
                }
            }
            viewHandler.postDelayed(viewRunnable!!, 0)
            // With attemptCount at 0 the gap ignores clicks; a null viewModel compares as null,
            // not 0, so clicks stay enabled.
            if (viewModel?.attemptCount == 0) {
                vh.disableClickEvent()
            }

            // Text is set first; the display methods below may hide the input or replace this
            // text.
            vh.answerInput.setText(answerItem.editTextString.toString())
            if (answerItem.isFirstItemAsExample && answerItem.index == 0) {
                vh.firstItemAsExample(viewModel?.isSolutionClicked == true)
            } else {
                if (viewModel?.isSolutionClicked == true) {
                   vh.showSolutionAnswers()
                } else {
                    if (isAnswerRevealed) {
                        vh.revealAnswer()
                    } else {
                        vh.loadUserAnswers()
                    }
                }
            }
        }
    }


    /**
     * validateAnswers runs right away, but the revealed flag and the rebinding come 10 ms later,
     * so the bindings that read isCorrect run after validateAnswers has returned.
     */
    fun showAnswer() {
        checkAnswerButtonClicked = true
        viewModel?.validateAnswers()
        viewRunnable = Runnable {
            isAnswerRevealed= true
            notifyNonCustomItems()
        }
        viewHandler.postDelayed(viewRunnable!!, 10)
    }

    fun isCheckAnswerButtonClicked(): Boolean = checkAnswerButtonClicked

    /**
     * Unlike the show methods, this rebinds at once without a post; with both flags cleared, gaps
     * that are not solutions or examples go through loadUserAnswers again.
     */
    fun resetView() {
        checkAnswerButtonClicked = false
        isAnswerRevealed = false
        notifyNonCustomItems()
    }

    fun updateAttemptCount() {
        notifyNonCustomItems()
    }

    /**
     * The solution flag changes at once, but the gaps are only rebound after 10 ms.
     */
    fun showSolutionAnswer(isShow: Boolean) {
        viewModel?.isSolutionClicked = isShow
        viewRunnable = Runnable {
            notifyNonCustomItems()
        }
        viewHandler.postDelayed(viewRunnable!!, 10)
    }
    /**
     * Each gap has an input container with answerInput, dummyView taking its taps, and
     * correctTextView for shown results.
     */
    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val inputContainer: ConstraintLayout = itemView.findViewById(R.id.inputContainer)
        val answerInput: TextInputEditText = itemView.findViewById(R.id.answerInput)
        val correctTextView: TextView = itemView.findViewById(R.id.correctTextView)
        var word: FillInWord? = null
        val dummyView: TextView = itemView.findViewById(R.id.dummyView)
        var context: Context = itemView.context
        val customMediaPlayer = CustomMediaPlayer()
        init {
            correctTextView.compoundDrawablePadding = 24

            // Makes this holder's input and dummy view the targets of the dialog's writes before
            // opening it; the check-button state is reported first with the answers as they are
            // now.
            dummyView.setOnClickListener {
                if (!isClicked) {
                    isClicked = true
                    showCheckAnswersButton()
                    lsInput = answerInput
                    lsDummyInput = dummyView
                    answerInput.setBackgroundResource(R.drawable.bg_type_in_focused)
                    showFullScreenDialog(word)
                }
            }
            correctTextView.setOnClickListener {
                // A wrong, non-example answer outside solution mode turns back into an editable
                // input holding the typed text; otherwise only multiple-answer words react,
                // opening the alternatives popup with the list icon until it is dismissed.
                if (word?.isFirstItemAsExample != true && word?.isCorrect == false && viewModel?.isSolutionClicked == false) {
                    answerInput.setText(word?.editTextString.toString())
                    inputContainer.visibility = VISIBLE
                    correctTextView.visibility = GONE
                    answerInput.setBackgroundResource(R.drawable.bg_type_in_typed)
                } else {
                    if (word?.isMultipleAnswer == true) {
                        correctTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_multiple_solution_list,0)
                        showAnswersList(correctTextView)
                    }
                }
            }

        }
        fun disableClickEvent() {
            answerInput.isClickable = false
            dummyView.isClickable = false
            correctTextView.isClickable = false
        }
        /**
         * Shown below the result text, 10 px up; it is focusable and closes on an outside touch,
         * and closing it restores the normal multiple-solution icon.
         */
        private fun showAnswersList(page: TextView) {
            val popupWindow = showAlertFilter()
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.setOnDismissListener {
                correctTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multiple_solution, 0)
            }
            // A transparent background, so only the popup layout's own drawing shows.
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.showAsDropDown(page, 0, -10)
        }
        /**
         * Builds a new popup list from the word's answer text on each call; the popup wraps its
         * content.
         */
        private fun showAlertFilter(): PopupWindow {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val customView: View = layoutInflater.inflate(R.layout.popup_layout, null)
            val rv = customView.findViewById<RecyclerView>(R.id.pop_list)
            rv.layoutManager = LinearLayoutManager(context)
            val multipleAnswersAdapter = MultipleAnswersAdapter(context)
            multipleAnswersAdapter.addItems(ArrayList<String>().apply {
                // Alternative answers are separated by "^^"; the user's correct one is shown in bold
                word?.answer?.let { HelperFunctions.replaceHtmlTags(it).split("^^") }?.forEach { s ->
                    if (s.isNotEmpty()) {
                        // Example: answer "cat^^kitten^^" with a correct typed "kitten" gives the
                        // rows "cat" and "<b>kitten</b>"; the empty last piece is dropped.
                        if (word?.isCorrect == true && word?.editTextString == s) {
                            add("<b>$s</b>")
                        } else {
                            add(s)
                        }
                    }
                }

            })
            rv.adapter = multipleAnswersAdapter
            return (PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        }
        /**
         * States: "true" shows a correct result, "false" or "edit" shows an incorrect one, and any
         * other value, such as "updated" set by the dialog, shows the input with a typed
         * background.
         */
        fun loadUserAnswers() {
            // An empty answer or an example item shows the input and only changes its background.
            // The result text view is never shown for these.
            if (word?.editTextString.isNullOrEmpty() || word?.isFirstItemAsExample == true) {
                correctTextView.visibility = GONE
                inputContainer.visibility = VISIBLE
                // Re-enables clicks when attempts remain, undoing disableClickEvent from an
                // earlier bind of this recycled holder.
                answerInput.isClickable = viewModel?.attemptCount != 0
                dummyView.isClickable = viewModel?.attemptCount != 0
                if (word?.userAnswerState == "false" || word?.userAnswerState == "edit") {
                    answerInput.setBackgroundResource(R.drawable.bg_type_in_incorrect)
                }
            } else {
                if (word?.userAnswerState == "true") {
                    inputContainer.visibility = GONE
                    correctTextView.visibility = VISIBLE
                    correctTextView.text = word?.editTextString
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                }else if(word?.userAnswerState == "false" || word?.userAnswerState == "edit") {
                    inputContainer.visibility = GONE
                    correctTextView.visibility = VISIBLE
                    correctTextView.text = word?.editTextString
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                } else {
                    correctTextView.visibility = GONE
                    inputContainer.visibility = VISIBLE
                    answerInput.setText(word?.editTextString)
                    answerInput.setBackgroundResource(R.drawable.bg_type_in_typed)
                }
            }
        }
        /**
         * An empty answer marks the input incorrect, but a null editTextString leaves the input as
         * it is, because isEmpty on null is not true; example words are left unchanged here.
         */
        fun revealAnswer() {
            if (word?.editTextString.isNullOrEmpty() || word?.isFirstItemAsExample == true) {
                if (word?.editTextString?.isEmpty() == true) {
                    answerInput.setBackgroundResource(R.drawable.bg_type_in_incorrect)
                }
            } else {
                inputContainer.visibility = GONE
                correctTextView.visibility = VISIBLE
                correctTextView.text = word?.editTextString
                if (word?.isCorrect == true) {
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_correct_answer)
                } else {
                    correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_incorrect_answer)
                }
            }
        }
        /**
         * Writes the answer into the word and marks it correct, so isAnsweredAll counts the
         * example as answered. With "cat^^kitten" only index 0 is used: the text and
         * editTextString become "cat", and the list icon with clicks is enabled only when showing
         * solutions.
         */
        fun firstItemAsExample(isShowSolution: Boolean) {
            inputContainer.visibility = GONE
            correctTextView.visibility = VISIBLE
            correctTextView.text = word?.answer
            word?.editTextString = word?.answer.toString()
            word?.isCorrect = true
            correctTextView.setBackgroundResource(R.drawable.bg_paragraph_normal_dsw)
            correctTextView.isClickable = false
            val splitKeyword = HelperFunctions.replaceHtmlTags(word?.answer.toString()).split("^^")
            if (splitKeyword.size > 1) {
                splitKeyword.forEachIndexed { index, s ->
                    if (index == 0 ) {
                        word?.isMultipleAnswer = true
                        correctTextView.text = s
                        word?.editTextString = s
                        if (isShowSolution) {
                            correctTextView.isClickable = true
                            correctTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_multiple_solution,0)
                        }
                    }
                }
            } else {
                correctTextView.text = word?.answer
                word?.editTextString = word?.answer.toString()
            }
        }
        /**
         * Returns for example words and also when word is null, since null != false. Otherwise the
         * first non-empty alternative is shown, so "^^dog^^hound" shows "dog"; with a single
         * alternative the raw answer text stays as set above.
         */
        fun showSolutionAnswers() {
            if (word?.isFirstItemAsExample != false) return
            inputContainer.visibility = GONE
            correctTextView.visibility = VISIBLE
            correctTextView.setBackgroundResource(R.drawable.bg_mc_choose_phrase_solution)
            correctTextView.text = word?.answer
            val splitKeyword = HelperFunctions.replaceHtmlTags(word?.answer.toString()).split("^^")
            if (splitKeyword.size > 1) {

                splitKeyword.forEachIndexed { index, s ->
                    if (s.isNotEmpty()) {
                        correctTextView.isClickable = true
                        word?.isMultipleAnswer = true
                        correctTextView.text = s
                        correctTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_multiple_solution,0)
                            return
                    }
                }

            }

        }

    }

    /**
     * Tells the view model whether every answer is filled, which it uses to decide on the
     * check-answers button.
     */
    fun showCheckAnswersButton() {
        viewModel?.answeredAllQuestions(isAnsweredAll())
    }

    /**
     * A null viewModel or answerList gives true; any null or empty editTextString gives false.
     */
    private fun isAnsweredAll(): Boolean {
        viewModel?.answerList?.forEach {
            if (it.editTextString.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }


    /**
     * A new layout is inflated on each open, so listeners attach to the new answerInputET; the
     * word bank appears only when wordbankList is non-empty, otherwise the bottom sheet is hidden.
     */
    private fun showFullScreenDialog(word: FillInWord?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val view = inflater!!.inflate(R.layout.dialog_fill_in_input_dsw, null, false)
        dia.setCanceledOnTouchOutside(false)
        dia.setContentView(view)
        dia.setCancelable(true)
        val rootDialog = view.findViewById<RelativeLayout>(R.id.rootDialog)
        answerInputET = view.findViewById(R.id.answerInput)
        val mBottomSheet = view.findViewById<ConstraintLayout>(R.id.bottom_sheet)
        val wordbankView = view.findViewById<WordbankBottomView>(R.id.recyclerView)
        if (wordbankList?.isNotEmpty() == true) {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            wordbankView.findViewById<WordbankBottomView>(R.id.recyclerView).layoutManager = layoutManager
            viewModel?.getWordBankList()?.also {
                wordbankView.findViewById<WordbankBottomView>(R.id.recyclerView).setData(it)
            }
        } else {
            mBottomSheet.visibility= GONE
        }
        // The dialog starts with the gap's current text.
        answerInputET?.setText(lsInput?.text)
        answerInputET?.requestFocus()
        answerInputET?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(tag, "text changed")
            }

            // Each keystroke is copied into the gap input, the dummy text and the word, so the
            // model stays in step without a separate save step.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                answerInputET?.requestFocus()
                lsInput?.setText((s ?: "").toString())
                lsDummyInput?.text = (s ?: "").toString()
                word?.editTextString = (s ?: "").toString()
            }

            // Each edit sets the state to "updated" and clears isCorrect, so a later
            // loadUserAnswers shows the input rather than a marked result.
            override fun afterTextChanged(s: Editable?) {
                showCheckAnswersButton()
                word?.userAnswerState="updated"
                word?.isCorrect=null
            }
        })

        answerInputET?.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // DONE sets the typed background, but the dismiss listener then sets the background
            // again by text length, so an empty answer ends with the normal background.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                lsInput?.setBackgroundResource(R.drawable.bg_type_in_typed)
                isClicked = false
                dia.dismiss()
                showCheckAnswersButton()
                handled = true
            }
            handled
        }
        // Runs on every way of closing, including back, since the dialog is cancelable; it frees
        // isClicked for the next gap tap.
        dia.setOnDismissListener {
            isClicked = false
            val textLength = lsInput?.text?.length ?: 0
            lsInput?.setBackgroundResource(if (textLength > 0) R.drawable.bg_type_in_typed else R.drawable.bg_type_in_normal)

        }
        // Touches outside the content do not cancel the dialog, so a tap on its root view is how
        // it closes besides DONE and back.
        rootDialog.setOnClickListener {
            lsInput?.setBackgroundResource(R.drawable.bg_type_in_typed)
            isClicked = false
            dia.dismiss()
        }

        dia.show()
    }

    /**
     * Meant for the host's resume; while the dialog is showing, it moves focus from this view to
     * the dialog field and opens the keyboard again.
     */
    fun onResume() {
        if (dia.isShowing && answerInputET != null) {
            clearFocus()
            answerInputET?.requestFocus()
            answerInputET?.let {
                HelperFunctions.showKeyboard(context, it) }
        }
    }
}
