/*
 * Renders the blank slots of a place-the-word-in-a-sentence paragraph and drives answering them
 * through a shared PlaceWordViewModel. Each slot is bound by onBindViewHolderCustomView, which
 * picks one OptionViewHolder display state from this view's flags and the view model's positions.
 * Clicks and long clicks change those positions and then call notifyNonCustomItems. Instant types
 * judge the answer at once, show an icon, and after 1500 ms either reveal the text or reset for a
 * retry; delayed types only place the word and judge it when revealAnswer is called. An answer
 * counts as correct only when option 0 lands in slot 0, and the host hears about bottom-sheet and
 * button changes through Callback.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.customMedia.ExtendableGenericViewParagraph
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordModel
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.viewModel.PlaceWordViewModel
import com.veldazo.sdk.utils.HelperFunctions

class PlaceWordCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ExtendableGenericViewParagraph(context, attrs, defStyle), View.OnClickListener, View.OnLongClickListener {

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * One player per view, reused for every correct or incorrect sound that playDingAudio plays.
     */
    val customMediaPlayer = CustomMediaPlayer()

    /**
     * Holds the latest delayed reveal step posted by onClickInstant or revealAnswer; each call
     * replaces it.
     */
    var runnable: Runnable? = null
    /**
     * Controls whether each slot's fullLayout is visible; the setter calls notifyNonCustomItems at
     * once, so assigning it needs no separate notify.
     */
    var showOption = false
        set(value) {
            field = value
            notifyNonCustomItems()
        }
    /**
     * Set by onLongClick on the filled slot; while true, onClick skips its blocking check,
     * onClickDelay moves the placed word instead of placing a new one, and optionText draws the
     * highlighted style.
     */
    var isLongPressed = false
    /**
     * Once true, every bind goes to onBindTextReveal, which shows only the filled slot.
     */
    var isTextReveal = false
    /**
     * True only between judging an answer and the 1500 ms text reveal; for the filled slot it
     * outranks text reveal.
     */
    private var isIconReveal = false

    var viewModel: PlaceWordViewModel? = null
    var placeWordCallback: Callback? = null

    /**
     * Each slot gets a fresh item_custom_view_place_word row wrapped in OptionViewHolder.
     */
    override fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(layoutInflater.inflate(R.layout.item_custom_view_place_word, parent, false))
    }

    override fun onBindViewHolderCustomView(holder: RecyclerView.ViewHolder, position: Int, word: CustomParagraphView.Word?) {
        // Words of any other type are left unbound.
        val typeOptions: PlaceWordModel.PlaceWordCustomWords = word as? PlaceWordModel.PlaceWordCustomWords ?: return
        (holder as? OptionViewHolder)?.let {
            it.fullLayout.visibility = if (showOption) View.VISIBLE else View.GONE
            // The slot index stored in the tag is what onClick and onLongClick read back to know
            // which slot was touched.
            it.itemView.tag = typeOptions.index
            it.itemView.contentDescription = typeOptions.desc
            it.itemView.setOnClickListener(this)
            // Only the two delayed types allow long-press re-placement; with a null view model the
            // elvis default is DELAYED, so the second check is false and no long-click listener is
            // set.
            if (viewModel?.interactionType == PlaceWordViewModel.Type.DELAYED) {
                it.itemView.setOnLongClickListener(this)
            } else if (viewModel?.interactionType ?: PlaceWordViewModel.Type.DELAYED == PlaceWordViewModel.Type.DELAYED_NO_REVEAL) {
                it.itemView.setOnLongClickListener(this)
            }
            // State priority: icon reveal for the filled slot, then text reveal for all slots,
            // then the placed word in the filled slot, else the empty option icon.
            if (viewModel != null && viewModel?.answerSelectedPosition == typeOptions.index && isIconReveal) {
                onBindIconReveal(it)
            } else if (isTextReveal) {
                onBindTextReveal(typeOptions, it)
            } else {
                if (viewModel != null && viewModel?.answerSelectedPosition == typeOptions.index) {
                    onBindOptionSelected(it)
                } else it.showOption()
            }
        }

    }

    private fun onBindOptionSelected(holder: OptionViewHolder) {
        // Shows the word of the option placed by onClickDelay, which moved it into
        // optionDisablePosition; the stored text is Base64 and is decoded first, with position 0
        // and an empty string as fallbacks.
        holder.optionText(HelperFunctions.decodeBase64(viewModel?.getAnswer(viewModel?.optionDisablePosition ?: 0)?.text ?: ""))
    }


    private fun onBindIconReveal(holder: OptionViewHolder) {
        // DELAYED judges by optionDisablePosition, because the selection was cleared when the word
        // was placed, and shows the word with the icon; other types judge by
        // optionSelectedPosition and show the icon alone. E.g. option 0 in slot 0 gives the
        // correct icon, option 2 in slot 0 the wrong one.
        if (viewModel?.interactionType == PlaceWordViewModel.Type.DELAYED) {
            if (viewModel != null && viewModel?.optionDisablePosition == 0 && viewModel != null && viewModel?.answerSelectedPosition == 0) {
                holder.correctAnswerTextIcon(
                    HelperFunctions.decodeBase64(
                        viewModel?.getAnswer(viewModel?.optionDisablePosition ?: 0)?.text ?: ""
                    )
                )
            } else holder.wrongAnswerTextIcon(
                HelperFunctions.decodeBase64(
                    viewModel?.getAnswer(viewModel?.optionDisablePosition ?: 0)?.text ?: ""
                )
            )
        } else {
            if (viewModel != null && viewModel?.optionSelectedPosition == 0 && viewModel != null && viewModel?.answerSelectedPosition == 0) {
                holder.correctAnswerIcon()
            } else holder.wrongAnswerIcon()
        }
    }

    /**
     * Shows the placed word as correct or wrong only in the filled slot and hides every other
     * slot's layout, overriding the visibility set from showOption. DELAYED reads the word at
     * optionDisablePosition, while other types call getAnswer with no position.
     */
    private fun onBindTextReveal(typeOptions: PlaceWordModel.PlaceWordCustomWords, holder: OptionViewHolder) {
        if (viewModel != null && viewModel?.answerSelectedPosition == typeOptions.index) {
            if (viewModel?.interactionType == PlaceWordViewModel.Type.DELAYED) {
                if (viewModel != null && viewModel?.optionDisablePosition == 0 && viewModel != null && viewModel?.answerSelectedPosition == 0) {
                    holder.correctAnswerText(HelperFunctions.decodeBase64(viewModel?.getAnswer(viewModel?.optionDisablePosition ?: 0)?.text ?: ""))
                } else holder.wrongAnswerText(HelperFunctions.decodeBase64(viewModel?.getAnswer(viewModel?.optionDisablePosition ?: 0)?.text ?: ""))
            } else {
                if (viewModel != null && viewModel?.optionSelectedPosition == 0 && viewModel != null && viewModel?.answerSelectedPosition == 0) {
                    holder.correctAnswerText(HelperFunctions.decodeBase64(viewModel?.getAnswer()?.text ?: ""))
                } else holder.wrongAnswerText(HelperFunctions.decodeBase64(viewModel?.getAnswer()?.text ?: ""))
            }
        } else holder.fullLayout.visibility = View.GONE
    }

    /**
     * Returns when clicks are disabled, the view model is null, or no option is selected. E.g.
     * isDisableClickAction false with optionSelectedPosition 2 goes on; with -1 it returns.
     */
    override fun onClick(v: View?) {
        // A long-pressed option may be re-placed even when clicks are otherwise blocked
        if ((viewModel?.isDisableClickAction != false || viewModel?.optionSelectedPosition == -1) && !isLongPressed) return
        // Only Int tags, which binding sets to slot indices, are handled; INSTANT and
        // INSTANT_RETRY judge at once, while DELAYED, DELAYED_NO_REVEAL and a null type only place
        // the word.
        val index = v?.tag
        if (index is Int) {
            when (viewModel?.interactionType) {
                PlaceWordViewModel.Type.INSTANT, PlaceWordViewModel.Type.INSTANT_RETRY -> onClickInstant(index)
                else -> onClickDelay(index)
            }
        }
    }

    /**
     * After a long press, the word already placed moves to the tapped slot and
     * optionDisablePosition is kept; otherwise the selected option is placed and the selection
     * cleared.
     */
    private fun onClickDelay(index: Int) {
        if (isLongPressed) {
            viewModel?.answerSelectedPosition = index
            notifyNonCustomItems()
            // Reset so the next tap takes the normal placing path again.
            isLongPressed = false
        } else {
            viewModel?.answerSelectedPosition = index
            // The chosen option moves into optionDisablePosition, which later binds and
            // revealAnswer read to know which word sits in the slot; it becomes -1 when nothing
            // was selected.
            viewModel?.optionDisablePosition = if (viewModel != null) viewModel?.optionSelectedPosition ?: -1 else -1
            viewModel?.optionSelectedPosition = -1
            // DELAYED asks the host for a check step; DELAYED_NO_REVEAL or a null type goes
            // straight to next.
            if (viewModel?.interactionType == PlaceWordViewModel.Type.DELAYED) placeWordCallback?.showCheck()
            else {
                placeWordCallback?.showNext()
            }
            // With an empty distractor list the bottom sheet is hidden; resetBottomSheet is still
            // called after the rebind.
            if (viewModel?.content?.distractor?.size == 0) placeWordCallback?.hideBottomSheet()
            notifyNonCustomItems()
            placeWordCallback?.resetBottomSheet()
        }
    }

    private fun onClickInstant(index: Int) {
        // Clicks are blocked first so no second tap can land while the result is shown.
        viewModel?.isDisableClickAction = true
        viewModel?.answerSelectedPosition = index
        // Correct only when option 0 is placed into slot 0; e.g. option 0 into slot 1 is wrong.
        val isAnswer = viewModel != null && viewModel?.optionSelectedPosition == 0 && index == 0
        viewModel?.content?.setAnswer(isAnswer)
        playDingAudio(isAnswer)
        isIconReveal = true
        notifyNonCustomItems()
        // After 1500 ms a wrong answer shows feedback; INSTANT or any correct answer ends in text
        // reveal and next, while a wrong INSTANT_RETRY clears the slot and selection and
        // re-enables clicks for another try.
        runnable = Runnable {
            if (!isAnswer) {
                viewModel?.showFeedback()
            }
            if (viewModel?.interactionType == PlaceWordViewModel.Type.INSTANT || isAnswer) {
                isIconReveal = false
                isTextReveal = true
                notifyNonCustomItems()
                placeWordCallback?.hideBottomSheet()
                placeWordCallback?.showNext()
            } else {
                viewModel?.isDisableClickAction = false
                viewModel?.answerSelectedPosition = -1
                viewModel?.optionSelectedPosition = -1
                // The setter already calls notifyNonCustomItems; the next line calls it again once
                // every field is reset.
                showOption = false
                notifyNonCustomItems()
                placeWordCallback?.resetBottomSheet()
            }
        }
        handler.postDelayed(runnable!!, 1500L)
    }

    /**
     * Judges a delayed answer from optionDisablePosition, since onClickDelay cleared the
     * selection. Clicks stay disabled afterwards, and after the 1500 ms icon phase every slot
     * switches to text reveal, with feedback first for a wrong answer.
     */
    fun revealAnswer() {
        viewModel?.isDisableClickAction = true
        val isAnswer = viewModel != null && viewModel?.optionDisablePosition == 0 && viewModel != null && viewModel?.answerSelectedPosition == 0
        viewModel?.content?.setAnswer(isAnswer)
        playDingAudio(isAnswer)
        isIconReveal = true
        notifyNonCustomItems()
        runnable = Runnable {
            isIconReveal = false
            isTextReveal = true
            notifyNonCustomItems()
            if (!isAnswer) {
                viewModel?.showFeedback()
            }
            placeWordCallback?.showNext()
            placeWordCallback?.hideBottomSheet()
        }
        handler.postDelayed(runnable!!, 1500L)
    }

    /**
     * Plays the correct or incorrect raw sound through the shared player; nothing follows its
     * completion.
     */
    fun playDingAudio(isAnswer: Boolean) {
        customMediaPlayer.playAudioInRawFolder(
            context,
            if (isAnswer) R.raw.correct_feedback else R.raw.incorrect_feedback,
            object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {}
            })
    }

    /**
     * Only the filled slot accepts a long press, and only while clicks are enabled; it then arms
     * isLongPressed so the next tap moves the word. Any other case returns false and leaves the
     * event unconsumed.
     */
    override fun onLongClick(v: View?): Boolean {
        if (viewModel?.isDisableClickAction == false && viewModel?.answerSelectedPosition != -1) {
            val index = v?.tag
            if (index is Int && viewModel != null && viewModel?.answerSelectedPosition == index) {
                isLongPressed = true
                notifyNonCustomItems()
                return true
            }
        }
        return false
    }


    //-------------------------------------------------ViewHolder----------------------------------------------------------

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val optionImageView: ImageView = itemView.findViewById(R.id.optionImageView)
        private val correctImageView: ImageView = itemView.findViewById(R.id.correctImageView)
        private val wrongImageView: ImageView = itemView.findViewById(R.id.wrongImageView)
        private val correctTextView: TextView = itemView.findViewById(R.id.correctTextView)
        private val wrongTextView: TextView = itemView.findViewById(R.id.wrongTextView)
        private val optionTextView: TextView = itemView.findViewById(R.id.optionTextView)
        /**
         * Public so onBindViewHolderCustomView and onBindTextReveal can set the whole slot's
         * visibility.
         */
        val fullLayout: LinearLayout = itemView.findViewById(R.id.fullLayout)
        private val correctFrameLayout: FrameLayout = itemView.findViewById(R.id.correctFrameLayout)
        private val correctFrameLayoutTextView: TextView = itemView.findViewById(R.id.correctFrameLayoutTextView)
        private val wrongFrameLayout: FrameLayout = itemView.findViewById(R.id.wrongFrameLayout)
        private val wrongFrameLayoutTextView: TextView = itemView.findViewById(R.id.wrongFrameLayoutTextView)


        /**
         * Changes only these two views; the rest keep whatever the previous bind left.
         */
        fun correctAnswerIcon() {
            optionImageView.visibility = View.GONE
            correctImageView.visibility = View.VISIBLE
        }

        /**
         * Hides every other state and shows the word inside the correct frame, rendered as HTML.
         */
        fun correctAnswerTextIcon(title: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.VISIBLE
            correctFrameLayoutTextView.text = HelperFunctions.setHtml(title)
        }

        fun wrongAnswerIcon() {
            optionImageView.visibility = View.GONE
            wrongImageView.visibility = View.VISIBLE
        }

        fun wrongAnswerTextIcon(title: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.VISIBLE
            wrongFrameLayoutTextView.text = HelperFunctions.setHtml(title)
        }

        /**
         * Text reveal style for a correct answer; unlike correctAnswerTextIcon it uses the plain
         * text view without the frame.
         */
        fun correctAnswerText(title: String) {
            wrongFrameLayout.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.VISIBLE
            correctTextView.text = HelperFunctions.setHtml(title)
        }

        fun wrongAnswerText(title: String) {
            wrongFrameLayout.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.VISIBLE
            wrongTextView.text = HelperFunctions.setHtml(title)
        }

        /**
         * Default empty slot: only the option icon stays visible.
         */
        fun showOption() {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionTextView.visibility = View.GONE
            optionImageView.visibility = View.VISIBLE
        }

        fun optionText(title: String) {
            correctImageView.visibility = View.GONE
            correctTextView.visibility = View.GONE
            correctFrameLayout.visibility = View.GONE
            wrongImageView.visibility = View.GONE
            wrongTextView.visibility = View.GONE
            wrongFrameLayout.visibility = View.GONE
            optionImageView.visibility = View.GONE
            optionTextView.visibility = View.VISIBLE
            // Reads the outer view's isLongPressed, so a slot armed by onLongClick draws in the
            // selected colours.
            if (isLongPressed) {
                optionTextView.setBackgroundResource(R.drawable.bg_paragraph_selected)
                optionTextView.setTextColor(context.getColor(R.color.white_iap))
            } else {
                optionTextView.setBackgroundResource(R.drawable.bg_paragraph_normal)
                optionTextView.setTextColor(context.getColor(R.color.content_iap))
            }
            optionTextView.text = HelperFunctions.setHtml(title)
        }
    }

    /**
     * Implemented by the host; onClickDelay calls showCheck or showNext and then resetBottomSheet,
     * while the reveals call showNext and hideBottomSheet.
     */
    interface Callback {
        fun resetBottomSheet()
        fun showCheck()
        fun showNext()
        fun hideBottomSheet()
    }
}
