/*
 * Renders a gap-fill paragraph in which each gap word becomes an inflated answer row whose
 * tappable spinner opens a list popup of answer options. A pick goes through the holder's
 * updateUIClicked, which branches on the view model's interaction type: instant modes mark the row
 * right or wrong, play a sound and post a 1500 ms runnable that reveals the answer, while delayed
 * modes only restyle the spinner and show a check or next button. The outer view, its holders and
 * the adapter share mutable state: isDisable, selectedPosition, isAnswerRevealed, popupWindow and
 * answerViewHolder. Before rotation, orientationChange must be called to dismiss the open popup
 * and raise isShowingPopUp, which a holder's global layout listener then consumes to reopen it.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.view

import android.content.Context
import android.database.DataSetObserver
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.customMedia.ExtendableGenericViewParagraph
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillModel
import com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel.GapFillViewModel
import com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel.GapFillViewModel.InteractionType
import com.veldazo.sdk.utils.HelperFunctions

class GapFillCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExtendableGenericViewParagraph(context, attrs, defStyle) {
    /**
     * Last holder bound while unrevealed, or the first word's holder once revealed; the outer
     * onClickInstant, feedbackClosed and the relayout listener all act on this one holder.
     */
    private var answerViewHolder: AnswerViewHolder? = null
    private val layoutInflater  = LayoutInflater.from(context)
    /**
     * Blocks spinner taps; set on every pick and by the outer onClickInstant, cleared again only
     * by the delayed path and by a wrong answer in retry mode.
     */
    var isDisable = false
    /**
     * Raised by orientationChange and cleared by the first global layout pass that reopens the
     * popup.
     */
    private var isShowingPopUp = false
    /**
     * Lets feedbackClosed reopen the drop-down only the first time feedback closes.
     */
    private var isFeedbackShow = false
    /**
     * Switches binding to answerRelieve and the adapter rows to reveal icons, and makes isEnabled
     * refuse every row.
     */
    var isAnswerRevealed = false
    var popupWindow: ListPopupWindow? = null
    var viewModel: GapFillViewModel? = null
    var viewRunnable: Runnable? = null
    /**
     * Starts at -1 until a row is picked; one value is shared by all holders and by updateScore.
     */
    var selectedPosition = -1
    /**
     * Runs the delayed reveal runnables on the thread that created this view.
     */
    val viewHandler = Handler()
    override fun onCreateViewHolderCustomView(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches the row itself.
        val answerView: View = layoutInflater.inflate(R.layout.item_gap_fill_answer, parent, false)
        return AnswerViewHolder(answerView)
    }

    /**
     * Binds only GapFillWord items into AnswerViewHolder; other holders or words are left as they
     * are, and a fresh drop-down adapter is built on each bind.
     */
    override fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: CustomParagraphView.Word?
    ) {

        (holder as? AnswerViewHolder)?.apply answer@{
            (item as? GapFillModel.GapFillWord)?.apply {
                this@answer.objects = list
                this@answer.word = item
                this@answer.adapter = GapFillDropDownAdapter(this@GapFillCustomView.context, list!!)
                if (this@GapFillCustomView.isAnswerRevealed) {
                    onBindViewRevealAnswer(item, this@answer, this@answer)
                } else {
                    this@GapFillCustomView.answerViewHolder = this@answer
                    this@answer.beforeAfterText()
                }
            }
        }
    }


    /**
     * Both holder arguments receive the same instance from onBindViewHolderCustomView.
     */
    private fun onBindViewRevealAnswer(
        item: GapFillModel.GapFillWord,
        viewholder: AnswerViewHolder,
        holder: AnswerViewHolder
    ) {
        var show = false
        // Only the first gap word can become answerViewHolder or reopen the popup here, so one
        // popup opens per reveal.
        if (item.isFirst) {
            this@GapFillCustomView.answerViewHolder = viewholder
            if (viewModel?.interactionType == InteractionType.DELAYED) {
                // Under DELAYED, the popup is reopened when feedback is not set to show for the
                // pick, e.g. isFeedbackShow returning false gives show = true.
                show = !(viewModel?.isFeedbackShow(selectedPosition) ?: false)
            }
        }
        holder.answerRelieve()
        if (show) {
            // The spinner was just set GONE by answerRelieve, so the popup is anchored on the
            // whole row instead.
            holder.showDropDown(holder.itemView)
        }
    }

    /**
     * Keeps one gap's widgets, its options and word, and the last popup anchor; it also handles
     * the pick for each interaction type.
     */
    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val correctFrameLayout = itemView.findViewById<FrameLayout>(R.id.correctFrameLayout)
        private val wrongFrameLayout = itemView.findViewById<FrameLayout>(R.id.wrongFrameLayout)
        private val spinner = itemView.findViewById<ConstraintLayout>(R.id.spinner)
        private val spinnerTextView = itemView.findViewById<TextView>(R.id.spinnerTextView)
        private val wrongTextView = itemView.findViewById<TextView>(R.id.wrongTextView)
        private val correctTextView = itemView.findViewById<TextView>(R.id.correctTextView)
        private val afterTextView = itemView.findViewById<TextView>(R.id.afterTextView)
        private val beforeTextView = itemView.findViewById<TextView>(R.id.beforeTextView)
        private val downArrow = itemView.findViewById<ImageView>(R.id.downArrow)
        var context: Context = itemView.context
        var adapter: GapFillDropDownAdapter? = null
        var objects: java.util.ArrayList<MCOptionsView.AnswerOptions>? = null
        var word: GapFillModel.GapFillWord? = null
        /**
         * Last anchor given to showDropDown, reused to reopen the popup after rotation when the
         * answer is not revealed.
         */
        var dropDownHolderView: View? = null
        val customMediaPlayer = CustomMediaPlayer()

        init {
            spinner.setOnClickListener {
                if (!this@GapFillCustomView.isDisable) {
                    showDropDown()
                }
            }
            // Re-open the popup that was dismissed on orientation change once the layout is done
            itemView.viewTreeObserver.addOnGlobalLayoutListener {
                // The listener fires on every layout pass of every holder, so the flag is cleared
                // first and the popup reopens once; when unrevealed and this holder never opened a
                // popup, nothing is shown.
                if (this@GapFillCustomView.isShowingPopUp) {
                    this@GapFillCustomView.isShowingPopUp = false
                    if (this@GapFillCustomView.isAnswerRevealed) {
                        answerViewHolder?.itemView?.let { showDropDown(it) }
                    } else {
                        dropDownHolderView?.let { showDropDown(it) }
                    }
                }
            }
        }

        /**
         * Hides the spinner and both feedback frames, then shows the word's text in the correct or
         * the wrong text view, depending on the selected option.
         */
        fun answerRelieve() {
            correctFrameLayout.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            spinner.visibility = View.GONE
            // False when the options list or the selected entry is null.
            var isCorrect =
                this@AnswerViewHolder.objects?.get(this@GapFillCustomView.selectedPosition)
                    ?.isCorrect == true
            if (isCorrect) {
                correctTextView.text = word?.text
                correctTextView.visibility = View.VISIBLE
            } else {
                wrongTextView.text = word?.text
                wrongTextView.visibility = View.VISIBLE
            }
        }

        fun beforeAfterText() {
            // Splits on the gap marker, e.g. "The cat [answer]0[/answer] the mat" gives "The cat "
            // and " the mat"; the text is expected to contain the marker so a second part exists.
            word?.text?.split("[answer]0[/answer]")?.let {
                beforeTextView.text = it[0]
                afterTextView.text = it[1]

            } ?: kotlin.run {
                beforeTextView.visibility = View.GONE
                afterTextView.visibility = View.GONE
            }
        }

        /**
         * Builds a new popup on each call, so rows are inflated afresh and reflect the current
         * selection and reveal state.
         */
        fun showDropDown(view: View = spinner) {
            this.dropDownHolderView = view
            val popupWindow = ListPopupWindow(context)
            popupWindow.setAdapter(adapter)
            popupWindow.anchorView = view
            // The pick disables further taps, closes the popup and stores the position before the
            // type-specific handling reads it.
            popupWindow.setOnItemClickListener { parent, view, position, id ->
                this@GapFillCustomView.isDisable = true
                popupWindow.dismiss()
                this@GapFillCustomView.selectedPosition = position
                updateUIClicked()
            }
            // Widest row or the spinner, whichever is wider, then capped at portrait width, e.g.
            // rows 180 and spinner 240 give 240, while rows 1500 against a 1080 cap give 1080.
            val width = Math.max(adapter?.measureContentWidth() ?: 0, spinner.width)
            val maxWidth = HelperFunctions.getWidthPortrait(this.context)
            popupWindow.setContentWidth(Math.min(width, maxWidth))
            // A modal popup takes focus, so the content behind it does not get the taps.
            popupWindow.isModal = true
            popupWindow.show()
            // The list view exists only after show(), so direction, alignment and single choice
            // are applied here.
            popupWindow.listView?.run {
                contentDescription = "listview"
                choiceMode = ListView.CHOICE_MODE_SINGLE
                textDirection = this@GapFillCustomView.textDirection
                textAlignment = this@GapFillCustomView.textAlignment
            }

            // Kept on the outer view so orientationChange can test and dismiss it.
            this@GapFillCustomView.popupWindow = popupWindow
        }

        /**
         * With no view model or an unlisted type nothing happens, and isDisable stays true from
         * the click.
         */
        private fun updateUIClicked() {
            when (viewModel?.interactionType) {
                InteractionType.INSTANT -> onClickInstant()
                InteractionType.INSTANT_RETRY -> onClickInstantRetry()
                InteractionType.DELAYED, InteractionType.DELAYED_NO_FEEDBACK -> onClickDelayed()
                else -> {}
            }

        }


        fun onClickInstant() {
            // INVISIBLE keeps the spinner's space, so the feedback frame takes its place without
            // shifting the text.
            spinner.visibility = View.INVISIBLE
            val isCorrect =
                objects?.get(this@GapFillCustomView.selectedPosition)?.isCorrect == true
            playDingAudio(isCorrect)
            if (isCorrect == true) {
                correctFrameLayout.visibility = View.VISIBLE
            } else {
                wrongFrameLayout.visibility = View.VISIBLE
            }

            this@GapFillCustomView.viewModel?.content?.setAnswerCorrect(isCorrect)
            // Runs 1500 ms after the pick: it shows feedback, reveals the answer, sets
            // isAnswerRevealed before notifyNonCustomItems and shows the next button.
            this@GapFillCustomView.viewRunnable = Runnable {
                viewModel?.showFeedback(this@GapFillCustomView.selectedPosition)
                viewModel?.instantRelieveAnswer(this@GapFillCustomView.selectedPosition)
                this@GapFillCustomView.isAnswerRevealed = true
                this@GapFillCustomView.notifyNonCustomItems()
                viewModel?.showNextButton()
            }

            viewHandler.postDelayed(this@GapFillCustomView.viewRunnable!!, 1500)
        }

        /**
         * Nothing is graded yet; the spinner shows the picked option in selected styling and taps
         * are re-enabled so the pick can be changed before checking.
         */
        private fun onClickDelayed() {
            downArrow.setImageResource(R.drawable.ic_arrow_drop_down_selected)
            spinner.background = context?.getDrawable(R.drawable.bg_gap_fill_selected)
            spinnerTextView.setTextColor(context?.getColor(R.color.gap_fill_selected_iap)!!)
            spinnerTextView.text = objects?.get(this@GapFillCustomView.selectedPosition)?.option
            if (viewModel?.interactionType == InteractionType.DELAYED_NO_FEEDBACK) {
                viewModel?.showNextButton()
            } else {
                viewModel?.showCheckButton()
            }
            this@GapFillCustomView.isDisable = false
        }

        /**
         * Like onClickInstant, but a wrong pick is marked selected and, after the delay, the
         * spinner returns so the learner can try again.
         */
        private fun onClickInstantRetry() {
            spinner.visibility = View.INVISIBLE
            val isCorrect =
                objects?.get(this@GapFillCustomView.selectedPosition)?.isCorrect == true
            playDingAudio(isCorrect)
            if (isCorrect == true) {
                correctFrameLayout.visibility = View.VISIBLE
            } else {
                wrongFrameLayout.visibility = View.VISIBLE
            }

            this@GapFillCustomView.viewModel?.content?.setAnswerCorrect(isCorrect)
            // isSelected disables this row via isEnabled and makes getViewNormal show its right or
            // wrong icon in the reopened list.
            objects?.get(this@GapFillCustomView.selectedPosition)?.isSelected = true
            this@GapFillCustomView.viewRunnable = Runnable {

                viewModel?.apply {
                    // Feedback is shown only for options the view model reports as having
                    // feedback.
                    if (isFeedbackShow(this@GapFillCustomView.selectedPosition)) {
                        viewModel?.showFeedback(this@GapFillCustomView.selectedPosition)
                    }
                }

                if (isCorrect) {
                    this@GapFillCustomView.viewModel?.instantRelieveAnswer(this@GapFillCustomView.selectedPosition)
                    this@GapFillCustomView.isAnswerRevealed = true
                    this@GapFillCustomView.notifyNonCustomItems()
                    viewModel?.showNextButton()
                } else {
                    // Wrong pick: restore the spinner, hide both frames and re-enable taps for
                    // another attempt.
                    spinner.visibility = View.VISIBLE
                    correctFrameLayout.visibility = View.GONE
                    wrongFrameLayout.visibility = View.GONE

                    this@GapFillCustomView.isDisable = false
                }
            }

            viewHandler.postDelayed(this@GapFillCustomView.viewRunnable!!, 1500)
        }

        /**
         * Plays the right or wrong sound from raw resources; completion is ignored.
         */
        private fun playDingAudio(isCorrect: Boolean) {
            customMediaPlayer.playAudioInRawFolder(
                context,
                if (isCorrect) {
                    R.raw.correct_feedback
                } else {
                    R.raw.incorrect_feedback
                }, object : CustomMediaPlayer.OnPlayerListener {
                    override fun onPlayerCompleted() {

                    }
                })
        }
    }

    /**
     * Feeds the popup's rows straight from the options list; observer registration does nothing,
     * so changes show only when a new popup builds its rows.
     */
    inner class GapFillDropDownAdapter(
        context: Context,
        private var objects: java.util.ArrayList<MCOptionsView.AnswerOptions>
    ) :
        ListAdapter, SpinnerAdapter {
        private val layoutInflater = LayoutInflater.from(context)

        /**
         * Inflates a new row on every call, since convertView is never reused.
         */
        private fun getCustomView(position: Int, parent: ViewGroup?): View {
            val spinnerView: View =
                layoutInflater.inflate(R.layout.item_gap_fill_spinner, parent, false)
            spinnerView.findViewById<TextView>(R.id.text).text = objects[position].option

            if (!this@GapFillCustomView.isAnswerRevealed) {
                getViewNormal(position, spinnerView)
            } else {
                getViewAnswerRelieve(spinnerView, position)
            }
            return spinnerView
        }

        /**
         * Revealed state: every row shows its right or wrong icon and the end image.
         */
        private fun getViewAnswerRelieve(
            spinnerView: View,
            position: Int
        ) {
            val correctnessIcon = spinnerView.findViewById<ImageView>(R.id.imageView)
            correctnessIcon.visibility = View.VISIBLE
            correctnessIcon.setImageDrawable(if (objects[position].isCorrect) {
                context?.getDrawable(R.drawable.ic_right)
            } else
                context?.getDrawable(R.drawable.ic_wrong))
            spinnerView.findViewById<ImageView>(R.id.end).visibility = View.VISIBLE
        }

        /**
         * In retry mode already-tried rows show their right or wrong icon while untried ones keep
         * the icon's space; other modes drop the icon entirely.
         */
        private fun getViewNormal(
            position: Int,
            spinnerView: View
        ) {
            val correctnessIcon = spinnerView.findViewById<ImageView>(R.id.imageView)
            if (viewModel?.interactionType == InteractionType.INSTANT_RETRY) {
                if (objects[position].isSelected) {
                    correctnessIcon.visibility = View.VISIBLE
                    correctnessIcon.setImageDrawable(if (objects[position].isCorrect) {
                        context?.getDrawable(R.drawable.ic_right)
                    } else
                        context?.getDrawable(R.drawable.ic_wrong))
                } else {
                    correctnessIcon.visibility = View.INVISIBLE
                }
                spinnerView.findViewById<ImageView>(R.id.end).visibility =
                    View.VISIBLE
            } else {
                correctnessIcon.visibility = View.GONE

            }
        }

        /**
         * Once revealed every row is disabled; before that only rows already tried in retry mode
         * are.
         */
        override fun isEnabled(position: Int): Boolean {
            return !this@GapFillCustomView.isAnswerRevealed && !objects[position].isSelected
        }


        override fun getCount() = objects.size


        override fun registerDataSetObserver(observer: DataSetObserver?) {}

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {}

        override fun getItemViewType(position: Int) = 1

        override fun getViewTypeCount() = 1

        override fun isEmpty() = objects.size == 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            getCustomView(position, parent)

        /**
         * Returns the option text, or an empty string when the option is null.
         */
        override fun getItem(position: Int) = objects[position].option ?: ""

        override fun areAllItemsEnabled() = false

        /**
         * Ids are positions; this adapter never reorders its list.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun hasStableIds() = true

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            return getCustomView(position, parent)
        }

        /**
         * Measures every row with unconstrained specs and returns the widest; an empty list gives
         * 0.
         */
        fun measureContentWidth(): Int {
            var maxWidth = 0
            var itemType = 0
            val widthMeasureSpec: Int =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec: Int =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val count = count
            for (i in 0 until count) {
                val positionType = getItemViewType(i)
                if (positionType != itemType) {
                    itemType = positionType
                }
                // Inflated without a parent because there is no list view yet, only a measurement
                // is needed.
                val view = getCustomView(i, null)
                view.measure(widthMeasureSpec, heightMeasureSpec)
                val itemWidth = view.measuredWidth
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth
                }
            }
            return maxWidth
        }


    }

    /**
     * Dismisses a showing popup and raises the flag so the next layout pass reopens it.
     */
    fun orientationChange() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            this.isShowingPopUp = true
            popupWindow?.dismiss()
        }
    }

    /**
     * Reads correctness from the view model's answer word list, not from a holder's options, at
     * the shared selectedPosition.
     */
    fun updateScore() {
        viewModel?.content?.also {
            it.setAnswerCorrect(
                viewModel?.content?.answerWord?.list?.get(selectedPosition)?.isCorrect == true)
        }
    }

    /**
     * Disables taps, then runs the instant flow on answerViewHolder.
     */
    fun onClickInstant() {
        this@GapFillCustomView.isDisable = true
        answerViewHolder?.onClickInstant()
    }

    /**
     * Under DELAYED, the first close of feedback reopens the drop-down anchored on the row; later
     * closes do nothing.
     */
    fun feedbackClosed() {
        if (viewModel?.interactionType == InteractionType.DELAYED && !isFeedbackShow) {
            isFeedbackShow = true
            answerViewHolder?.showDropDown(answerViewHolder!!.itemView)
        }

    }


}
