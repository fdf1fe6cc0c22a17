/*
 * Renders a fill-in-the-blank question as a paragraph whose blanks are RecyclerView items, and
 * lets the user type each answer in a full-screen dialog. Binding stores each AnswerViewHolder
 * under its word's index. Tapping a holder's overlay opens the dialog, whose text watcher copies
 * every keystroke into that holder's input, its overlay and the word's editTextString. After each
 * edit or IME Done, isAnsweredAll tells the view model whether every blank is filled. showAnswer
 * marks each holder right or wrong, then after 1.5 seconds sets isAnswerRevealed so later bindings
 * show the final text. Attach and detach cancel and restart that delay.
 */
package com.veldazo.sdk.interaction.fillIn.view.customView

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.FillInEditText
import com.veldazo.sdk.customView.customMedia.ExtendableGenericViewParagraph
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.fillIn.model.FillInModel
import com.veldazo.sdk.interaction.fillIn.viewModel.FillInViewModel
import com.veldazo.sdk.utils.HelperFunctions

class FillInCustomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ExtendableGenericViewParagraph(context, attrs, defStyle) {

    /**
     * Tag used for debugging needs
     */
    private val tag = FillInCustomView::class.java.simpleName

    /**
     * ViewModel of the FillIn Question
     */
    var viewModel: FillInViewModel? = null

    /**
     * Flag set to true once the user's answers have been shown
     */
    var isDisable = false
    var selectedPosition = -1

    private var index: Int = 0



    // used to reveal answer after 1.5 seconds
    val viewHandler = Handler()

    /**
     * Switches binding from the editable split text to the final answer text. Only the delayed
     * runnable in showAnswer sets it, and onAttachedToWindow checks it so a finished reveal is not
     * posted again.
     */
    var isAnswerRevealed = false

    /**
     * Kept so detach can cancel the pending reveal and attach can post it again. It is not cleared
     * after running; isAnswerRevealed is what stops a repost.
     */
    var viewRunnable: Runnable? = null

    /**
     * Keyed by word index, so binding the same word again replaces the older holder. showAnswer
     * and removeAndClearFocus reach every blank through this map.
     */
    var answerViewHolder = hashMapOf<Int, AnswerViewHolder>()

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var answerInputET: FillInEditText? = null

    /**
     * One dialog serves every blank. Each opening inflates and sets a new content view, so the
     * previous field and its watcher go with the old view.
     */
    private val dialog = Dialog(context, R.style.full_screen_dialog)
    private var isFeedbackShow = false

    /**
     * Point at the holder whose overlay was tapped last. The dialog's watcher writes into these,
     * so the tap handler sets them before showFullScreenDialog runs.
     */
    var lsInput: TextInputEditText? = null

    var lsDummyInput: TextView? = null

    /**
     * Blocks a second dialog from another tap. Every close path resets it: back image, tap on the
     * dialog root, IME Done and the dismiss listener.
     */
    var isClicked = false

    override fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_fill_in_answer,
            parent, false
        )
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: CustomParagraphView.Word?
    ) {
        (holder as? AnswerViewHolder)?.let { answerHolder ->
            (item as? FillInModel.FillInWord)?.let { word ->
                answerHolder.word = word
                // The dialog copies this description from lsInput onto its own field. Input,
                // overlay and dialog field therefore share one label, e.g. typeIn3 for index 3.
                answerHolder.answerInput.contentDescription = "typeIn${word.index}"
                answerHolder.dummyView.contentDescription = "typeIn${word.index}"
                // Holders bound after the reveal go straight to the final state; earlier ones show
                // the text split around their blank.
                if (isAnswerRevealed) {
                    answerViewHolder[word.index] = answerHolder

                    answerHolder.revealAnswer()

                } else {
                    answerHolder.beforeAfterText()
                    answerViewHolder[word.index] = answerHolder

                }
            }
        }
    }

    /**
     * Reveals the user's answer, showing green or red icons according to the correctness of the answers.
     */
    fun showAnswer() {
        isDisable = true
        viewModel?.validateAnswers()

        for (key in answerViewHolder.values) {
            key.showAnswer()
        }

        // isAnswerRevealed is set before notifyNonCustomItems, so any holder bound from that call
        // takes the revealAnswer path.
        viewRunnable = Runnable {
            viewModel?.showFeedback()
            viewModel?.revealAnswer()
            isAnswerRevealed = true
            notifyNonCustomItems()
            viewModel?.showNextButton()
        }
        // The 1500 ms pause leaves the right or wrong icons on screen before the final reveal
        // replaces them.
        viewHandler.postDelayed(viewRunnable!!, 1500)

    }
    fun showCheckButton(){

        viewModel?.answeredAllQuestions(isAnsweredAll())

    }
    fun hideButtons(){
        viewModel?.answeredAllQuestions(isAnsweredAll())
    }
    /**
     * Returns false at the first answer with an empty editTextString, and true otherwise,
     * including when viewModel is null or answerList is empty.
     */
    fun isAnsweredAll():Boolean{
        viewModel?.answerList?.forEach {
            if(it.editTextString.isEmpty()){
                return false
            }
        }
        return true
    }

    /**
     * Before the reveal the overlay is shown again so the next tap opens the dialog; after it the
     * overlay is hidden. The all-answered check runs once per holder, so the same state can be
     * reported several times.
     */
    fun removeAndClearFocus() {
        for (holder in answerViewHolder.values) {
            if (!isAnswerRevealed) {
                holder.dummyView.visibility = View.VISIBLE
                if (isAnsweredAll()) {
                    showCheckButton()
                }
            } else {
                holder.dummyView.visibility = View.GONE
            }
        }
    }


    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var word: FillInModel.FillInWord? = null
        private val correctFrameLayout: FrameLayout = itemView.findViewById(R.id.correctFrameLayout)
        private val wrongFrameLayout: FrameLayout = itemView.findViewById(R.id.wrongFrameLayout)
        private val inputContainer: ConstraintLayout = itemView.findViewById(R.id.inputContainer)
        val answerInput: TextInputEditText = itemView.findViewById(R.id.answerInput)
        private val wrongTextView: TextView = itemView.findViewById(R.id.wrongTextView)
        private val correctTextView: TextView = itemView.findViewById(R.id.correctTextView)
        private val afterTextView: TextView = itemView.findViewById(R.id.afterTextView)
        private val beforeTextView: TextView = itemView.findViewById(R.id.beforeTextView)
        val dummyView: TextView = itemView.findViewById(R.id.dummyView)

        var context = itemView.context

        val customMediaPlayer = CustomMediaPlayer()

        init {
            dummyView.setOnClickListener {
                if(!isClicked){
                    isClicked = true
                    viewModel?.answeredAllQuestions(false)
                    lsInput = answerInput
                    lsDummyInput = dummyView

                    // Highlights the chosen blank; every close path restores fill_in_input_style.
                    answerInput.setBackgroundResource(R.drawable.fill_in_input_style_selected)

                    showFullScreenDialog(word)
                }

            }
        }

        /**
         * Splits the word's text around its answer placeholder and shows the parts before and after the input.
         */

        fun beforeAfterText() {
            val Text = word?.text
            // The placeholder number is the word's own answer index, so a holder bound again
            // (after check) splits its text as it did the first time.
            val newText =  Text?.split("[CIT_answer]answers["+word?.index+"][/CIT_answer]")
            // For the text "Go [CIT_answer]answers[2][/CIT_answer] now" with index 2, part 0 is
            // "Go " and part 1 is " now", each passed through HelperFunctions.setHtml. A null text
            // hides both labels instead.
            if(Text!=null){
                beforeTextView.text = HelperFunctions.setHtml(newText!![0])
                afterTextView.text = HelperFunctions.setHtml(newText!![1])
            }
            else{
                beforeTextView.visibility = View.GONE
                afterTextView.visibility = View.GONE
            }
            index++
        }

        /**
         * Final state after the delay: the input, overlay and split text are hidden, and the
         * user's own text appears in the correct or wrong label. The icon frame shown by
         * showAnswer is hidden again. A null word counts as wrong.
         */
        fun revealAnswer() {
            answerInput.visibility = View.GONE
            dummyView.visibility = View.GONE
            beforeTextView.visibility = View.GONE
            afterTextView.visibility = View.GONE
            val correct = word?.isCorrect ?: false
            if (correct) {
                correctTextView.text = word?.editTextString
                correctTextView.visibility = View.VISIBLE
                correctFrameLayout.visibility = View.GONE
            } else {
                wrongTextView.text = word?.editTextString
                wrongTextView.visibility = View.VISIBLE
                wrongFrameLayout.visibility = View.GONE
            }
        }

        /**
         * First stage of checking. INVISIBLE keeps the input's layout space while hiding it, then
         * the right or wrong frame appears. A null word counts as wrong.
         */
        fun showAnswer() {
            inputContainer.visibility = View.INVISIBLE
            if (word?.isCorrect == true) {

                correctFrameLayout.visibility = View.VISIBLE
            } else {
                wrongFrameLayout.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Seeds the new field with the tapped holder's text and label, then wires the mirroring
     * watcher and every close path.
     */
    private fun showFullScreenDialog(word: FillInModel.FillInWord?) {
        var inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = inflater.inflate(R.layout.dialog_fill_in_input, null, false)
        // Outside taps do not cancel the dialog, but back does. A tap on rootDialog is handled
        // below as a close.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.setCancelable(true)

        val layout = view.findViewById<RelativeLayout>(R.id.rootDialog)
        answerInputET = view.findViewById(R.id.answerInput)
        val backImage: ImageView = view.findViewById(R.id.backImage)
        answerInputET?.setText(lsInput?.text)
        answerInputET?.setContentDescription(lsInput?.getContentDescription())
        answerInputET?.requestFocus()
        answerInputET?.addTextChangedListener(object : TextWatcher {
            // onTextChanged has already stored the new text in word.editTextString. An empty value
            // here means the blank was just cleared, so both button flags are reset and the view
            // model is told not every blank is answered.
            override fun afterTextChanged(p0: Editable?) {
                val text = word?.editTextString
                if(word != null){
                    if(text != null && text.isEmpty()){
                        viewModel?.showNextButton = false
                        viewModel?.showCheckButton = false
                        viewModel?.answeredAllQuestions(false)
                        hideButtons()
                    }
                    else{
                        viewModel?.answeredAllQuestions(isAnsweredAll())

                    }
                }
                else{
                    viewModel?.answeredAllQuestions(isAnsweredAll())

                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.i(tag,"text changed")
            }

            // Every keystroke is mirrored into the holder's input, its overlay and the word, so
            // closing the dialog needs no extra save step. A null sequence is stored as empty.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                answerInputET?.requestFocus()
                lsInput?.setText((p0 ?: "").toString())
                lsDummyInput?.setText((p0 ?: "").toString())
                word?.editTextString = (p0 ?: "").toString()
            }

        })
        backImage.setOnClickListener {
            lsInput?.setBackgroundResource(R.drawable.fill_in_input_style)

            isClicked = false
            dialog.dismiss()

        }
        layout.setOnClickListener {
            lsInput?.setBackgroundResource(R.drawable.fill_in_input_style)

            isClicked = false
            dialog.dismiss()
        }
        answerInputET?.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
            viewModel?.hideButtons()
           return@OnEditorActionListener when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    lsInput?.setBackgroundResource(R.drawable.fill_in_input_style)

                    isClicked = false

                    dialog.dismiss()
                    if(isAnsweredAll()){
                        // hideButtons above hid Check: it is armed again to show.
                        viewModel?.showCheckButton = false
                        showCheckButton()
                    }
                    else{
                        hideButtons()
                    }
                    true

                }
                else -> {
                    false
                }
            }
        }

        )
        // Covers dismissals that skip the click handlers, such as the back key, so the highlight
        // and the tap guard are still reset.
        dialog.setOnDismissListener {
            isClicked = false
            lsInput?.setBackgroundResource(R.drawable.fill_in_input_style)

        }
        dialog.show()

    }
    fun onResume() {

        // With the dialog still open on resume, focus is taken off this view and put back on the
        // dialog field, then the keyboard is shown through HelperFunctions.
        if (dialog.isShowing) {
            if(answerInputET!=null){
                clearFocus()
                answerInputET?.requestFocus()
                HelperFunctions.showKeyboard(context, answerInputET)

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A pending reveal is removed and posted again with the full 1500 ms, so a detach during
        // the wait restarts the delay rather than resuming it.
        if (!isAnswerRevealed) {
            viewRunnable?.let {
                viewHandler.removeCallbacks(it)
                viewHandler.postDelayed(it, 1500)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps the reveal from running while the view is detached;
        // onAttachedToWindow posts it again.
        viewRunnable?.let { viewHandler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }
}
