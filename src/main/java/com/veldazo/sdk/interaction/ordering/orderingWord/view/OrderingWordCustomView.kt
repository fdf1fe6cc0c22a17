/*
 * Draws the gaps of a word-ordering paragraph as RecyclerView items and turns taps and long
 * presses on them into changes of the shared OrderingWordViewModel state. Each bind reads that
 * view model to pick one visual state for the gap's holder. Each handler changes the view model
 * first and only then calls notifyNonCustomItems, so the gaps are redrawn from the new state. In
 * INSTANT_RETRY mode a tap checks the pending option at once, plays a sound and resets after 1500
 * ms. In the other modes, options are placed and moved by long press, and they are judged only
 * when revealAnswerDelayed runs; the host learns what to show or hide through Callback.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.customMedia.ExtendableGenericViewParagraph
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordModel.OrderingWordCustomWords
import com.veldazo.sdk.interaction.ordering.orderingWord.viewModel.OrderingWordViewModel
import com.veldazo.sdk.interaction.ordering.orderingWord.viewModel.OrderingWordViewModel.Type
import com.veldazo.sdk.utils.HelperFunctions

/**
 * This view is the one click and long-click listener for every gap, and it tells the gaps apart by
 * the Int index stored in each item view's tag.
 */
@SuppressLint("CustomViewStyleable")
class OrderingWordCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ExtendableGenericViewParagraph(
    context,
    attrs,
    defStyle
), View.OnClickListener, View.OnLongClickListener {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(getContext())
    /**
     * Most handlers return early while this is null, and delayed-mode binding then leaves the
     * holder as it was.
     */
    var viewModel: OrderingWordViewModel? = null
    /**
     * Optional host hooks. Every call uses a safe call, so nothing happens while this is unset.
     */
    var orderingWordCallback: Callback? = null
    /**
     * One player is reused for every feedback sound that this view plays.
     */
    var customMediaPlayer = CustomMediaPlayer()

    companion object {
        const val ORDERING_WORD = 2
    }

    override fun onCreateViewHolderCustomView(
        parent: ViewGroup, viewType: Int
    ): OptionViewHolder {
        // The view is inflated with attachToRoot false, because RecyclerView attaches item views
        // itself.
        val view = layoutInflater.inflate(
            R.layout.item_custom_view_place_word,
            parent,
            false
        )
        return OptionViewHolder(view)
    }

    override fun onBindViewHolderCustomView(
        holder: RecyclerView.ViewHolder,
        position: Int,
        get: CustomParagraphView.Word?
    ) {
        // Words of any other type, and holders that are not OptionViewHolder, are left untouched.
        val orderingWordCustomWords = get as? OrderingWordCustomWords ?: return

        val optionViewHolder = holder as? OptionViewHolder ?: return
        // The tag is read back as an Int by onClick and onLongClick; gap index 3 gets the tag 3
        // and the contentDescription "answer3".
        optionViewHolder.itemView.tag = orderingWordCustomWords.index
        optionViewHolder.itemView.contentDescription =
            "answer${orderingWordCustomWords.index}"
        optionViewHolder.itemView.setOnClickListener(this)
        // The long-press listener is attached only outside INSTANT_RETRY, so moving a placed word
        // can only happen in the delayed modes.
        if (viewModel?.interactionType != Type.INSTANT_RETRY) {
            optionViewHolder.itemView.setOnLongClickListener(this)
            onBindViewDelayed(orderingWordCustomWords, optionViewHolder)
        } else {
            onBindViewInstant(orderingWordCustomWords, optionViewHolder)
        }
    }

    /**
     * The branches are tried in order. The long-pressed gap wins over a reveal, the revealed text
     * wins over the reveal icon, and a filled gap wins over the two empty looks. content.answers
     * is indexed both by gap index and by option index: an entry's selectedPosition is the option
     * placed in that gap, and isSelected marks that option as used.
     */
    private fun onBindViewDelayed(
        orderingWordCustomWords: OrderingWordCustomWords,
        optionViewHolder: OptionViewHolder
    ) {
        val viewModel = viewModel ?: return
        when {
            viewModel.longPressedPosition == orderingWordCustomWords.index -> {
                optionViewHolder.optionTextLongPress(
                    viewModel.content.answers[
                        orderingWordCustomWords.selectedPosition
                    ].text
                )
            }

            // revealAnswerDelayed shows the icon form first and switches to this text form after
            // 1500 ms. It never sets both flags true at once.
            viewModel.revealAnswerText -> {
                if (viewModel.checkCorrectAnswer(
                        orderingWordCustomWords.index,
                        orderingWordCustomWords.selectedPosition
                    )
                ) {
                    optionViewHolder.correctAnswerText(
                        viewModel.content.answers[
                            orderingWordCustomWords.selectedPosition
                        ].text
                    )
                } else {
                    optionViewHolder.wrongAnswerText(
                        viewModel.content.answers[
                            orderingWordCustomWords.selectedPosition
                        ].text
                    )
                }
            }

            viewModel.revealAnswerIcon -> {
                if (viewModel.checkCorrectAnswer(
                        orderingWordCustomWords.index,
                        orderingWordCustomWords.selectedPosition
                    )
                ) {
                    optionViewHolder.correctAnswerTextIcon(
                        viewModel.content.answers[
                            orderingWordCustomWords.selectedPosition
                        ].text
                    )
                } else {
                    optionViewHolder.wrongAnswerTextIcon(
                        viewModel.content.answers[
                            orderingWordCustomWords.selectedPosition
                        ].text
                    )
                }
            }

            // A gap that already holds an option shows that option's text. optionText changes the
            // background while some other gap is long-pressed.
            orderingWordCustomWords.selectedPosition != -1 -> {
                optionViewHolder.optionText(
                    viewModel.content.answers[
                        orderingWordCustomWords.selectedPosition
                    ].text
                )
            }

            // An empty gap uses showOption while an option is waiting to be placed, and uses
            // showOptionSelected otherwise.
            viewModel.optionSelectedPosition != -1 -> {
                optionViewHolder.showOption()
            }

            else -> {
                optionViewHolder.showOptionSelected()
            }
        }
    }

    /**
     * A gap already answered correctly shows the text of its own entry, answers[index], and not
     * the text of a selectedPosition. The gap just tapped, answerSelectedPosition, shows the
     * result icon during the 1500 ms window. If the view model is missing, the text falls back to
     * an empty string.
     */
    private fun onBindViewInstant(
        orderingWordCustomWords: OrderingWordCustomWords,
        optionViewHolder: OptionViewHolder
    ) {
        if (orderingWordCustomWords.isAnswered) {
            optionViewHolder.correctAnswerText(
                viewModel?.content?.answers?.get(
                    orderingWordCustomWords.index
                )?.text ?: ""
            )
        } else if (orderingWordCustomWords.index == viewModel?.answerSelectedPosition) {
            val checkCorrectAnswer = viewModel?.checkCorrectAnswer(
                viewModel?.answerSelectedPosition ?: 0,
                viewModel?.optionSelectedPosition ?: 0
            )
            // A null result, which comes from a null view model, is drawn as the wrong icon.
            if (checkCorrectAnswer == true) {
                optionViewHolder.correctAnswerIcon()
            } else {
                optionViewHolder.wrongAnswerIcon()
            }
        } else {
            if (viewModel?.optionSelectedPosition == -1) {
                optionViewHolder.showOptionSelected()
            } else {
                optionViewHolder.showOption()
            }
        }
    }

    /**
     * Implemented by the host. These calls only report when the bottom sheet, Check and Next
     * should change, and the handlers decide when to make them.
     */
    interface Callback {
        fun resetBottomSheet()
        fun showBottomSheet()
        fun hideBottomSheet()
        fun showNext()
        fun hideNext()
        fun showCheck()
        fun hideCheck()
    }

    /**
     * The method is synchronized on this view. Taps are ignored while isDisableClickAction is set,
     * which covers the 1500 ms windows and the time after a delayed reveal, and also when the tag
     * is not an Int.
     */
    @Synchronized
    override fun onClick(v: View?) {
        if (viewModel?.isDisableClickAction == true) return
        val integer = v?.tag as? Int
        if (integer != null) {
            if (viewModel?.interactionType == Type.INSTANT_RETRY) {
                onClickInstant(integer)
            } else {
                onClickDelayed(integer)
            }
        }
    }

    /**
     * A tap during a long press moves the pressed gap's option, and a tap with a pending option
     * places that option. A tap with neither does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onClickDelayed(integer: Int) {
        val viewModel = viewModel ?: return
        val orderingWordCustomWords = viewModel.content.answers[integer]
        if (viewModel.isLongPressed) {
            onClickDelayedLongPress(orderingWordCustomWords, viewModel)
        } else if (viewModel.optionSelectedPosition != -1) {
            onClickDelayOption(orderingWordCustomWords, viewModel)
        }
    }

    /**
     * For example, if gap 2 holds option 5 and option 1 is pending, option 5 is marked unused, gap
     * 2 gets option 1, option 1 is marked used and the pending value goes back to -1. A placement
     * never empties a gap, so there is no branch that hides Check or Next.
     */
    private fun onClickDelayOption(
        orderingWordCustomWords: OrderingWordCustomWords,
        viewModel: OrderingWordViewModel
    ) {
        if (orderingWordCustomWords.selectedPosition != -1) {
            viewModel.content.answers[orderingWordCustomWords.selectedPosition].isSelected = false
        }
        orderingWordCustomWords.selectedPosition = viewModel.optionSelectedPosition
        viewModel.content.answers[viewModel.optionSelectedPosition].isSelected = true
        viewModel.optionSelectedPosition = -1
        notifyNonCustomItems()
        orderingWordCallback?.resetBottomSheet()
        if (viewModel.isAllOptionSelected()) {
            showCheckNext()
            orderingWordCallback?.hideBottomSheet()
        }
    }

    /**
     * DELAYED_NO_REVEAL has no answer check, so a finished ordering offers Next straight away and
     * not Check.
     */
    private fun showCheckNext() {
        if (viewModel?.interactionType == Type.DELAYED_NO_REVEAL) {
            orderingWordCallback?.showNext()
        } else {
            orderingWordCallback?.showCheck()
        }
    }

    private fun hideCheckNext() {
        if (viewModel?.interactionType == Type.DELAYED_NO_REVEAL) {
            orderingWordCallback?.hideNext()
        } else {
            orderingWordCallback?.hideCheck()
        }
    }

    /**
     * Suppose gap 0 is long-pressed with option 4, and gap 2, holding option 7, is tapped. Option
     * 7 is marked unused, gap 2 gets option 4, and gap 0 becomes empty. Option 7 goes back to the
     * pool and does not swap into gap 0.
     */
    private fun onClickDelayedLongPress(
        orderingWordCustomWords: OrderingWordCustomWords,
        viewModel: OrderingWordViewModel
    ) {
        if (orderingWordCustomWords.selectedPosition != -1) {
            viewModel.content.answers[orderingWordCustomWords.selectedPosition].isSelected = false
        }
        // Move the long-pressed word's option to the tapped slot
        orderingWordCustomWords.selectedPosition =
            viewModel.content.answers[viewModel.longPressedPosition].selectedPosition
        // If the tapped gap is the long-pressed gap itself, this line clears the value just
        // copied. The gap then ends up empty and its option is back in the pool.
        viewModel.content.answers[viewModel.longPressedPosition].selectedPosition = -1

        // The guard skips the same-gap case, where the copied value is now -1.
        if (orderingWordCustomWords.selectedPosition != -1) {
            viewModel.content.answers[orderingWordCustomWords.selectedPosition].isSelected = true
        }

        // All long-press state is cleared, so the next tap is treated as a normal placement.
        viewModel.optionSelectedPosition = -1
        viewModel.isLongPressed = false
        viewModel.longPressedPosition = -1
        notifyNonCustomItems()
        orderingWordCallback?.resetBottomSheet()
        // A move can empty a gap, so both outcomes must be handled: either Check or Next appears,
        // or the sheet comes back.
        if (viewModel.isAllOptionSelected()) {
            showCheckNext()
            orderingWordCallback?.hideBottomSheet()
        } else {
            hideCheckNext()
            orderingWordCallback?.showBottomSheet()
        }
    }


    /**
     * Nothing happens unless an option is pending. Clicks are blocked until the delayed reset
     * runs. answerSelectedPosition is set before notifyNonCustomItems, so onBindViewInstant draws
     * the result icon on the tapped gap.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onClickInstant(integer: Int) {
        val viewModel = viewModel ?: return
        if (viewModel.optionSelectedPosition == -1) return
        viewModel.isDisableClickAction = true
        viewModel.answerSelectedPosition = integer
        val checkCorrectAnswer = viewModel.checkCorrectAnswer(
            integer, viewModel.optionSelectedPosition
        )
        notifyNonCustomItems()
        // Feedback runs only for a wrong answer, but the sound plays in both cases.
        if (!checkCorrectAnswer) {
            viewModel.showFeedback()
        }
        playDingAudio(isCorrect = checkCorrectAnswer)
        // Show the result icon briefly, then reset the selection
        handler.postDelayed({
            // On a correct answer, the tapped gap's own entry is marked answered and used. On a
            // wrong answer, setAnswer(false) is called on the content and the gap stays open for
            // another try.
            if (checkCorrectAnswer) {
                val answer = viewModel.content.answers[integer]
                answer.isAnswered = true
                answer.isSelected = true
            } else {
                viewModel.content.setAnswer(false)
            }
            // These resets re-enable taps and make the next tap require a new pending option.
            viewModel.optionSelectedPosition = -1
            viewModel.answerSelectedPosition = -1
            viewModel.isDisableClickAction = false
            notifyNonCustomItems()
            orderingWordCallback?.resetBottomSheet()
            // In instant mode only Next is offered once every option is used; Check is never shown
            // here.
            if (viewModel.isAllOptionSelected()) {
                orderingWordCallback?.showNext()
                orderingWordCallback?.hideBottomSheet()
            }
        }, 1500)
    }

    /**
     * This is public and plays a correct or incorrect raw sound. The completion listener does
     * nothing, so playback has no follow-up step.
     */
    fun playDingAudio(isCorrect: Boolean) {
        customMediaPlayer.playAudioInRawFolder(context, if (isCorrect) {
            R.raw.correct_feedback
        } else {
            R.raw.incorrect_feedback
        }, object : CustomMediaPlayer.OnPlayerListener {
            override fun onPlayerCompleted() {

            }
        })
    }


    /**
     * Run when the host asks for a check in the delayed modes. Any long press is cancelled first,
     * and clicks are disabled and never re-enabled here, so the gaps stay locked after the reveal.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun revealAnswerDelayed() {
        val viewModel = viewModel ?: return
        viewModel.isLongPressed = false
        viewModel.longPressedPosition = -1
        viewModel.isDisableClickAction = true
        viewModel.revealAnswerIcon = true
        viewModel.revealAnswerText = false
        notifyNonCustomItems()
        // Feedback and setAnswer(false) run at most once per call, before the delay, and only when
        // some gap is wrong.
        if (viewModel.isAnyAnswerWrong()) {
            viewModel.showFeedback()
            viewModel.content.setAnswer(false)
        }
        // Switch from result icons to result texts after a short delay
        handler.postDelayed({
            // After 1500 ms the icon phase ends and the text phase begins. Next is offered only
            // once the texts are showing.
            viewModel.revealAnswerIcon = false
            viewModel.revealAnswerText = true
            notifyNonCustomItems()
            orderingWordCallback?.showNext()
        }, 1500)
    }

    /**
     * A view without an Int tag is not consumed. True is returned even when onLongPress ignores
     * the press.
     */
    override fun onLongClick(v: View?): Boolean {
        val integer = v?.tag as? Int

        if (integer != null) {
            onLongPress(integer)
            // The long click is consumed so no click follows on the same slot.
            return true
        }
        return false
    }

    /**
     * A long press starts only when clicks are enabled, no other long press is active and the gap
     * holds an option. A second long press while one is active is ignored until a tap resolves it.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onLongPress(integer: Int) {
        val viewModel = viewModel ?: return
        if (viewModel.isDisableClickAction) return
        if (!viewModel.isLongPressed) {
            if (viewModel.content.answers[integer].selectedPosition != -1) {
                // Clearing the pending option sends the next tap down the move path, and empty
                // gaps are drawn in their long-press look.
                viewModel.optionSelectedPosition = -1
                viewModel.isLongPressed = true
                viewModel.longPressedPosition = integer
                notifyNonCustomItems()
            }
        }
    }


    /**
     * Inner class so that it can read the outer viewModel. Each display method hides seven of the
     * eight switchable views and shows exactly one, so a recycled holder never keeps a view from
     * its previous state.
     */
    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val optionImageView: ImageView =
            itemView.findViewById(R.id.optionImageView) as ImageView
        private val correctImageView: ImageView =
            itemView.findViewById(R.id.correctImageView) as ImageView
        private val wrongImageView: ImageView =
            itemView.findViewById(R.id.wrongImageView) as ImageView
        private val correctTextView: TextView =
            itemView.findViewById(R.id.correctTextView) as TextView
        private val wrongTextView: TextView =
            itemView.findViewById(R.id.wrongTextView) as TextView
        private val optionTextView: TextView =
            itemView.findViewById(R.id.optionTextView) as TextView
        private val correctFrameLayout: FrameLayout =
            itemView.findViewById(R.id.correctFrameLayout) as FrameLayout
        private val correctFrameLayoutTextView: TextView =
            itemView.findViewById(R.id.correctFrameLayoutTextView) as TextView
        private val wrongFrameLayout: FrameLayout =
            itemView.findViewById(R.id.wrongFrameLayout) as FrameLayout
        private val wrongFrameLayoutTextView: TextView =
            itemView.findViewById(R.id.wrongFrameLayoutTextView) as TextView

        fun correctAnswerIcon() {
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            correctImageView.visibility = View.VISIBLE
        }

        fun correctAnswerTextIcon(text: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.VISIBLE
            // The frame text is the icon-phase label, and the correct or wrong image views stay
            // hidden here.
            correctFrameLayoutTextView.text = HelperFunctions.setHtml(text)
        }

        fun wrongAnswerIcon() {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            wrongImageView.visibility = View.VISIBLE
        }

        fun wrongAnswerTextIcon(text: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.VISIBLE
            wrongFrameLayoutTextView.text = HelperFunctions.setHtml(text)
        }

        fun correctAnswerText(text: String) {
            correctImageView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            correctTextView.visibility = View.VISIBLE
            correctTextView.text = HelperFunctions.setHtml(text)
        }

        fun wrongAnswerText(text: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            wrongTextView.visibility = View.VISIBLE
            wrongTextView.text = HelperFunctions.setHtml(text)
        }

        fun showOption() {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionTextView.visibility = View.GONE
            optionImageView.visibility = View.VISIBLE
            optionImageView.setImageResource(R.drawable.bg_pool_into_gaps_unselected)
        }

        fun showOptionSelected() {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionTextView.visibility = View.GONE
            optionImageView.visibility = View.VISIBLE
            // During a long press, empty gaps get the unselected drawable, because the long press
            // has cleared the pending option.
            if (viewModel?.isLongPressed == true) {
                optionImageView.setImageResource(R.drawable.bg_pool_into_gaps_unselected)
            } else {
                optionImageView.setImageResource(R.drawable.bg_pool_into_gaps_selected)
            }
        }

        fun optionText(text: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.VISIBLE
            // The long-press background marks the other filled gaps as possible targets. The
            // pressed gap itself is drawn by optionTextLongPress.
            if (viewModel?.isLongPressed == true) {
                optionTextView.setBackgroundResource(R.drawable.bg_pool_into_gaps_long_select)
                optionTextView.setTextColor(context.getColor(R.color.ordering_long_press_text_color_iap))
            } else {
                optionTextView.setBackgroundResource(R.drawable.bg_paragraph_normal)
                optionTextView.setTextColor(context.getColor(R.color.content_iap))
            }
            optionTextView.text = HelperFunctions.setHtml(text)
        }

        /**
         * Used only for the gap at longPressedPosition, and it uses fixed colours whatever the
         * other state is.
         */
        fun optionTextLongPress(text: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.VISIBLE
            optionTextView.setBackgroundResource(R.drawable.bg_paragraph_selected)
            optionTextView.setTextColor(context.getColor(R.color.white_iap))
            optionTextView.text = HelperFunctions.setHtml(text)
        }

    }
}
