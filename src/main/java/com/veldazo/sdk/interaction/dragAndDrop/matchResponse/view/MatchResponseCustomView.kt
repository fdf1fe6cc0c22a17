/*
 * Renders the answer slots of a match-response interaction in a RecyclerView and turns taps and
 * long presses into calls on a shared MatchResponseViewModel. onBindViewHolder and
 * notifyNonCustomItems both route through bindView, which reads the view model's flags
 * (interaction type, result, reveal, long press, selected positions) to pick one display mode of
 * the holder. Each slot's position is kept in its TextView tag so the click handlers can look up
 * viewModel.answers. Until viewModel is set, binding does nothing, taps are ignored and long
 * presses return false.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.common.ExtendableGenericView
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseModel
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.viewModel.MatchResponseViewModel
import com.veldazo.sdk.utils.HelperFunctions

class MatchResponseCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ExtendableGenericView(context, attrs, defStyle), View.OnClickListener, View.OnLongClickListener {
    companion object{
        /**
         * View type that marks rows this class binds itself rather than leaving to the base view.
         */
        const val ANSWER = 12
    }

    var viewModel: MatchResponseViewModel? = null

    /**
     * Both isNonCustomView overloads route ANSWER rows and their holders to the overrides in this
     * class.
     */
    override fun isNonCustomView(holder: RecyclerView.ViewHolder) = holder is CustomViewHolder

    override fun isNonCustomView(viewType: Int) = viewType == ANSWER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(inflater.inflate(R.layout.item_match_response_custom_view, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewModel?.let { viewModel ->
            val data = dataArray[position]
            (data.otherData as? MatchResponseModel.Answer)?.let { answer ->
                if (holder is CustomViewHolder) {
                    bindView(holder, answer, viewModel)
                }
            }
        }
    }

    private fun bindView(holder: CustomViewHolder, data: MatchResponseModel.Answer, viewModel: MatchResponseViewModel) {
        // The position stored here is read back as an Int by onClick and onLongClick; any other
        // tag type makes them ignore the event.
        holder.textView.tag = data.position
        holder.textView.contentDescription = "option${data.position}"
        holder.textView.setOnClickListener(this)
        // Long press is only wired for non-INSTANT modes, where it starts swapping a placed
        // answer.
        if (viewModel.interactionType != MatchResponseViewModel.Type.INSTANT) {
            holder.textView.setOnLongClickListener(this)
        }
        if (viewModel.interactionType == MatchResponseViewModel.Type.INSTANT) {
            // In INSTANT mode an answered slot shows its text in the reveal layout, always with
            // the right icon.
            if (data.isAnswered == true) {
                holder.showRelieve(data.text, true)
            } else {
                // The result compares the two selections, e.g. question 2 against option 2 shows
                // the right icon, against option 3 the wrong one; no text is shown.
                if (viewModel.isShowResult && viewModel.questionSelectedPosition == data.position) {
                    holder.showResult(
                        "", viewModel.questionSelectedPosition == viewModel.optionSelectedPosition
                    )
                } else if (viewModel.questionSelectedPosition != -1 && viewModel.questionSelectedPosition == data.position) {
                    holder.setOptionSelected(viewModel.getSelectedText(data.position))
                } else {
                    holder.setOptionText("")
                }
            }
        } else {
            // Precedence is long press, then result, then reveal, then normal, so a pending long
            // press hides results until it is resolved.
            if (viewModel.isLongPressed) {
                holder.longPress(viewModel.getSelectedText(data.position), viewModel.longPressedPosition == data.position)
            } else if (viewModel.isShowResult) {
                // Correct means the slot's own position equals its selectedPosition: a slot at 1
                // with selectedPosition 1 gets the right icon, with 2 the wrong one.
                holder.showResult(viewModel.getSelectedText(data.position), data.position == data.selectedPosition)
            } else if (viewModel.isShowReveal) {
                holder.showRelieve(viewModel.getSelectedText(data.position), data.position == data.selectedPosition)
            } else {
                if (viewModel.questionSelectedPosition != -1 && viewModel.questionSelectedPosition == data.position) {
                    holder.setOptionSelected(viewModel.getSelectedText(data.position))
                } else {
                    holder.setOptionText(viewModel.getSelectedText(data.position))
                }
            }
        }
    }

    override fun onClick(p0: View?) {
        viewModel?.let { viewModel ->
            if (viewModel.isDisable) return
            // Views without an Int tag yield null, so the click is dropped.
            val position = p0?.tag as? Int
            position?.let {
                // Indexes answers by the tag, so answers must stay aligned with the bound
                // positions.
                val answer = viewModel.answers[it]
                if (viewModel.interactionType == MatchResponseViewModel.Type.INSTANT) {
                    // INSTANT taps are ignored once that slot has been answered.
                    if (answer.isAnswered != true) {
                        viewModel.questionSelected(it)
                    }
                } else if (viewModel.isLongPressed) {
                    viewModel.onClickLongPress(it)
                } else if (!viewModel.checkAllAnswered()) {
                    viewModel.questionSelected(it)
                }
            }
        }
    }

    override fun onLongClick(p0: View?): Boolean {
        viewModel?.let { viewModel ->
            if (viewModel.isDisable) return false
            val position = p0?.tag as? Int
            position?.let {
                val answer = viewModel.answers[it]
                if (viewModel.interactionType != MatchResponseViewModel.Type.INSTANT){
                    // Only a slot that already holds an answer (selectedPosition not -1) can be
                    // long-pressed; all tracked rows are then rebound so every slot switches to
                    // long-press styling, and returning true consumes the gesture.
                    if(answer.selectedPosition != -1) {
                        viewModel.isLongPressed = true
                        viewModel.longPressedPosition = it
                        notifyNonCustomItems()
                        return true
                    }
                }
            }
        }
        return false
    }

    // Rebinds every answer holder currently tracked with the latest view model state
    override fun notifyNonCustomItems() {
        // Only holders the base class currently tracks are rebound; rows off screen pick up the
        // state in their next onBindViewHolder.
        for ((position, holder) in nonCustomView) {
            if (holder is CustomViewHolder) {
                val viewModel = viewModel ?: continue
                val answer = dataArray[position].otherData as? MatchResponseModel.Answer ?: continue
                bindView(holder, answer, viewModel)
            }
        }
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.text)
        private val resultLayout: FrameLayout = itemView.findViewById(R.id.resultLayout)
        private val resultImageView: ImageView = itemView.findViewById(R.id.resultImageView)
        private val resultTextView: TextView = itemView.findViewById(R.id.resultTextView)
        private val revealLayout: LinearLayout = itemView.findViewById(R.id.revealLayout)
        private val revealImageView: ImageView = itemView.findViewById(R.id.revealImageView)
        private val revealTextView: TextView = itemView.findViewById(R.id.revealTextView)

        /**
         * Shared base for the plain modes: hides both overlay layouts and shows the text,
         * Base64-decoded and then parsed as HTML.
         */
        private fun setOption(text: String) {
            resultLayout.visibility = GONE
            revealLayout.visibility = GONE
            textView.visibility = VISIBLE
            textView.text = HelperFunctions.setHtml(HelperFunctions.decodeBase64(text))
        }

        fun setOptionSelected(text: String) {
            setOption(text)
            textView.setTextColor(context.getColor(R.color.content_iap))
            textView.setBackgroundResource(R.drawable.bg_border_line)
        }

        fun setOptionText(text: String) {
            setOption(text)
            textView.setTextColor(context.getColor(R.color.content_iap))
            // Blank text means an empty slot, drawn with a dotted border instead of the normal
            // paragraph background.
            textView.setBackgroundResource(if (text.isBlank()) R.drawable.bg_dot_border else R.drawable.bg_paragraph_normal)
        }

        /**
         * Shows the result overlay with the text, plus an icon and background both picked from
         * isCorrect.
         */
        fun showResult(text: String, isCorrect: Boolean) {
            textView.visibility = GONE
            revealLayout.visibility = GONE
            resultLayout.visibility = VISIBLE

            resultTextView.text = HelperFunctions.setHtml(HelperFunctions.decodeBase64(text))
            resultImageView.setImageResource(if (isCorrect) R.drawable.ic_right else R.drawable.ic_wrong)
            resultLayout.setBackgroundResource(if (isCorrect) R.drawable.bg_option_right else R.drawable.bg_option_wrong)
        }

        /**
         * Unlike showResult, this sets only the icon and text, leaving the reveal layout's
         * background unchanged.
         */
        fun showRelieve(text: String, isCorrect: Boolean) {
            textView.visibility = GONE
            resultLayout.visibility = GONE
            revealLayout.visibility = VISIBLE

            revealTextView.text = HelperFunctions.setHtml(HelperFunctions.decodeBase64(text))
            revealImageView.setImageResource(if (isCorrect) R.drawable.ic_right else R.drawable.ic_wrong)
        }

        fun longPress(text: String, isSameLongPressed: Boolean) {
            setOption(text)

            // The slot being held gets the selected background with white text; every other slot
            // gets the long-select style, marking it as a swap target.
            textView.setBackgroundResource(if (isSameLongPressed) R.drawable.bg_paragraph_selected else R.drawable.bg_pool_into_gaps_long_select)
            textView.setTextColor(context.getColor(if (isSameLongPressed) R.color.white_iap else R.color.ordering_long_press_text_color_iap))
        }
    }
}
