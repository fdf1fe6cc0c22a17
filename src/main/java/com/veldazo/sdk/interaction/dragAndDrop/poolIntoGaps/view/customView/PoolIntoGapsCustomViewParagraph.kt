/*
 * Renders one paragraph of a pool-into-gaps exercise as a RecyclerView of chip-laid-out items,
 * where each item is either a plain text word or a gap. setData stores the words, the shared
 * PoolIntoGapsData and the callback, then triggers a rebind. During binding, poolData's mode and
 * flags decide whether a gap shows an empty slot, a placed answer, or correct/wrong feedback. Each
 * gap view carries its gap index in its tag, and onClick and onLongClick use that index to update
 * poolData and notify the callback. A long press puts poolData into a move mode, and the next tap
 * on a gap moves the held answer there.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsModel
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsData
import com.veldazo.sdk.utils.HelperFunctions

class PoolIntoGapsCustomViewParagraph @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), View.OnClickListener, View.OnLongClickListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than TEXT inflates the options layout.
     */
    companion object {
        const val TEXT = 0
        const val OPTION = 1
    }

    /**
     * Words of this paragraph in display order, read by adapter position; while null the adapter
     * reports zero items.
     */
    var dataArray: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>? = null
    private var answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>? = null
    var type: Type? = null
    /**
     * Stays RecyclerView.NO_POSITION until setData supplies the caller's index.
     */
    var position = RecyclerView.NO_POSITION
    private var callbackPoolIntoGaps: PoolIntoGapsCustomView.Callback? = null
    var poolData: PoolIntoGapsData? = null
    /**
     * Maps a gap's model.index to its adapter position; it is filled only as gaps are bound, and a
     * later bind of the same index overwrites the entry.
     */
    var optionPositionMap: HashMap<Int, Int> = HashMap()

    /**
     * Layout direction is forced to LTR so the chips always flow left to right. ChipsLayoutManager
     * wraps items onto new lines like words in a paragraph. The adapter is created once here, and
     * setData only notifies it.
     */
    init {
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR)
        this.layoutManager = ChipsLayoutManager.newBuilder(context).build()
        this.adapter = CustomAdapter(context)
    }

    /**
     * Every field is assigned before notifyDataSetChanged because binding reads them all. A null
     * callback still lets taps change poolData, but nothing outside this view is told.
     */
    fun setData(
        data: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>,
        answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>,
        type: Type,
        callbackPoolIntoGaps: PoolIntoGapsCustomView.Callback?,
        position: Int,
        poolData: PoolIntoGapsData
    ) {
        this.position = position
        this.poolData = poolData
        this.dataArray = data
        this.answerList = answerList
        this.type = type
        this.callbackPoolIntoGaps = callbackPoolIntoGaps
        adapter?.notifyDataSetChanged()
    }

    enum class ShowView {
        OPTION_IMAGE, CORRECT_IMAGE, WRONG_IMAGE, CORRECT_TEXT, WRONG_TEXT, OPTION_TEXT, CORRECT_TEXT_ICON, WRONG_TEXT_ICON
    }

    enum class Type {
        DELAYED,
        INSTANT,
        NO_FEEDBACK
    }

    /**
     * Declared inner so it can read the outer view's dataArray and poolData and use the outer view
     * as the click and long-click listener.
     */
    inner class CustomAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TEXT -> {
                    val v = inflater.inflate(R.layout.item_pool_into_gaps_text, parent, false)
                    TextViewHolder(v)
                }
                else -> {
                    val v = inflater.inflate(R.layout.item_pool_into_gaps_options, parent, false)
                    OptionViewHolder(v)
                }
            }
        }

        /**
         * A TEXT word maps to TEXT and any other word type maps to OPTION; when dataArray is null
         * the result falls back to TEXT.
         */
        override fun getItemViewType(position: Int) =
            dataArray?.get(position)?.let {
                when (it.type) {
                    PoolIntoGapsModel.PoolIntoGapsWordType.TEXT -> TEXT
                    else -> OPTION
                }
            } ?: TEXT

        override fun getItemCount() = dataArray?.size ?: 0

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TextViewHolder -> {
                    // Tags are stripped by the regex before setHtml, so "<b>cat</b>" is shown as
                    // "cat"; a null word or text becomes an empty string.
                    holder.text.text = HelperFunctions.setHtml(dataArray?.get(position)?.text?.replace("<[^>]*>".toRegex(), "").orEmpty())
                }
                is OptionViewHolder -> {
                    dataArray?.get(position)?.let { model ->
                        holder.itemView.contentDescription = "answer${model.index}"
                        optionPositionMap[model.index] = position
                        // The before/after fragments are set first; the instant or delayed branch
                        // then chooses which central view is visible. The branch follows
                        // poolData.recyclerViewType, and a null poolData takes the delayed path.
                        validateRecyclerViewType(poolData, holder, model)
                        if (poolData?.recyclerViewType == Type.INSTANT) {
                            onBindViewInstant(model, holder)
                        } else {
                            onBindViewDelayed(model, holder)
                        }
                    }
                }
            }
        }

        /**
         * In instant mode an unanswered gap shows its surrounding fragments, and an answered gap
         * hides them because CORRECT_TEXT shows the whole splitString. In delayed mode with
         * feedback text the fragments are always hidden. Otherwise they are shown.
         */
        private fun validateRecyclerViewType(poolData: PoolIntoGapsData?, holder: OptionViewHolder, model: PoolIntoGapsModel.PoolIntoGapsWord) {
            if (poolData?.recyclerViewType == Type.INSTANT) {
                if (model.isAnswered == null) holder.setFrontBack(model)
                else {
                    holder.beforeTextView.visibility = GONE
                    holder.afterTextView.visibility = GONE
                }
            } else if (poolData?.isDelayShowFeedbackText == true) {
                holder.beforeTextView.visibility = GONE
                holder.afterTextView.visibility = GONE
            } else holder.setFrontBack(model)
        }

        /**
         * A selectedPosition of -1 means no answer sits in the gap. For a filled gap, icon
         * feedback takes priority over text feedback, which takes priority over plain display.
         */
        private fun onBindViewDelayed(model: PoolIntoGapsModel.PoolIntoGapsWord, holder: OptionViewHolder) {
            if (model.selectedPosition == -1) {
                itemNormal(holder, model)
            } else {
                if (poolData?.isDelayShowFeedbackIcon == true) {
                    itemDelayedIcon(model, holder)
                } else if (poolData?.isDelayShowFeedbackText == true) {
                    itemDelayedText(model, holder)
                } else itemDelayedSelected(holder, model)
            }
        }

        /**
         * Shows the placed answer, taken from poolData.answerList at selectedPosition,
         * Base64-decoded and then passed to setHtml. The tag and both listeners are set so the
         * placed answer can be tapped or held to move it.
         */
        private fun itemDelayedSelected(holder: OptionViewHolder, model: PoolIntoGapsModel.PoolIntoGapsWord) {
            holder.show(ShowView.OPTION_TEXT)
            holder.optionTextView.text = HelperFunctions.setHtml(
                HelperFunctions.decodeBase64(poolData?.answerList?.get(model.selectedPosition)?.text.orEmpty())
            )
            if (poolData?.isLongPress == true) {
                itemLongPress(model, holder)
            } else {
                holder.optionTextView.setBackgroundResource(R.drawable.bg_paragraph_normal)
                holder.optionTextView.setTextColor(context.getColor(R.color.content_iap))
            }
            holder.optionTextView.tag = model.index
            holder.optionTextView.setOnClickListener(this@PoolIntoGapsCustomViewParagraph)
            holder.optionTextView.setOnLongClickListener(this@PoolIntoGapsCustomViewParagraph)
        }

        /**
         * In move mode the held gap (positionLongPressed) gets the selected background and white
         * text, and every other filled gap gets the long-select background.
         */
        private fun itemLongPress(model: PoolIntoGapsModel.PoolIntoGapsWord, holder: OptionViewHolder) {
            if (poolData?.positionLongPressed != model.index) {
                holder.optionTextView.setBackgroundResource(R.drawable.bg_pool_into_gaps_long_select)
                holder.optionTextView.setTextColor(Color.parseColor("#331A1A1A"))
            } else {
                holder.optionTextView.setBackgroundResource(R.drawable.bg_option_selected)
                holder.optionTextView.setTextColor(context.getColor(R.color.white_iap))
            }
        }

        /**
         * The gap counts as correct when model.text equals the placed answer's text, compared
         * before decoding. Either branch swaps this gap's marker in splitString for an answer: the
         * expected one when correct, the placed one when wrong. For example, with index 2, "The
         * [CIT_answer]answers[2][/CIT_answer] sat" gets that decoded answer in place of the
         * marker.
         */
        private fun itemDelayedText(model: PoolIntoGapsModel.PoolIntoGapsWord, holder: OptionViewHolder) {
            if (model.text == poolData?.answerList?.get(model.selectedPosition)?.text) {
                holder.show(ShowView.CORRECT_TEXT)
                holder.correctTextView.text = model.splitString.replace(
                    "[CIT_answer]answers[${model.index}][/CIT_answer]",
                    HelperFunctions.setHtml(HelperFunctions.decodeBase64(model.text)),
                    false
                )
            } else {
                holder.show(ShowView.WRONG_TEXT)
                holder.wrongTextView.text = model.splitString.replace(
                    "[CIT_answer]answers[${model.index}][/CIT_answer]",
                    HelperFunctions.setHtml(
                        HelperFunctions.decodeBase64(poolData?.answerList?.get(model.selectedPosition)?.text.orEmpty())
                    ),
                    false
                )
            }
        }

        /**
         * Uses the same correctness test as itemDelayedText, but hands the decoded text to show so
         * it appears inside the icon frame.
         */
        private fun itemDelayedIcon(model: PoolIntoGapsModel.PoolIntoGapsWord, holder: OptionViewHolder) {
            if (model.text == poolData?.answerList?.get(model.selectedPosition)?.text) {
                holder.show(ShowView.CORRECT_TEXT_ICON, HelperFunctions.decodeBase64(model.text))
            } else {
                holder.show(ShowView.WRONG_TEXT_ICON, HelperFunctions.decodeBase64(poolData?.answerList?.get(model.selectedPosition)?.text.orEmpty()))
            }
        }

        /**
         * An empty gap gets only a click listener, so it can receive an answer but cannot be
         * long-pressed.
         */
        private fun itemNormal(holder: OptionViewHolder, model: PoolIntoGapsModel.PoolIntoGapsWord) {
            holder.show(ShowView.OPTION_IMAGE)
            holder.optionImageView.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected)
            holder.optionImageView.tag = model.index
            holder.optionImageView.setOnClickListener(this@PoolIntoGapsCustomViewParagraph)
        }

        /**
         * An answered gap shows its full sentence with the correct answer. An unanswered gap that
         * is the current positionQuestionSelected shows a correct or wrong image from
         * checkCorrectAnswer, with -1 passed for unset positions. Any other unanswered gap shows
         * the empty slot.
         */
        private fun onBindViewInstant(model: PoolIntoGapsModel.PoolIntoGapsWord, holder: OptionViewHolder) {
            if (model.isAnswered != null) {
                holder.show(ShowView.CORRECT_TEXT)
                holder.correctTextView.text = model.splitString.replace(
                    "[CIT_answer]answers[${model.index}][/CIT_answer]",
                    HelperFunctions.setHtml(HelperFunctions.decodeBase64(model.text)),
                    false
                )
            } else {
                if (model.index == poolData?.positionQuestionSelected) {
                    if (poolData?.checkCorrectAnswer(poolData?.positionOptionSelected ?: -1, poolData?.positionQuestionSelected ?: -1) == true) {
                        holder.show(ShowView.CORRECT_IMAGE)
                    } else {
                        holder.show(ShowView.WRONG_IMAGE)
                    }
                } else {
                    holder.show(ShowView.OPTION_IMAGE)
                    holder.optionImageView.setBackgroundResource(R.drawable.bg_pool_into_gaps_unselected)
                }
            }
            // The tag and listener are set in every branch, including those where the image is
            // hidden.
            holder.optionImageView.tag = model.index
            holder.optionImageView.setOnClickListener(this@PoolIntoGapsCustomViewParagraph)
        }

        /**
         * Holds all the alternative views for one gap; show decides which of them is visible.
         */
        inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val optionImageView: ImageView = itemView.findViewById(R.id.optionImageView)
            private val correctImageView: ImageView = itemView.findViewById(R.id.correctImageView)
            private val wrongImageView: ImageView = itemView.findViewById(R.id.wrongImageView)
            val correctTextView: TextView = itemView.findViewById(R.id.correctTextView)
            val wrongTextView: TextView = itemView.findViewById(R.id.wrongTextView)
            val beforeTextView: TextView = itemView.findViewById(R.id.beforeTextView)
            val afterTextView: TextView = itemView.findViewById(R.id.afterTextView)
            val optionTextView: TextView = itemView.findViewById(R.id.optionTextView)
            private val correctFrameLayout: FrameLayout = itemView.findViewById(R.id.correctFrameLayout)
            private val correctFrameLayoutTextView: TextView = itemView.findViewById(R.id.correctFrameLayoutTextView)
            private val wrongFrameLayout: FrameLayout = itemView.findViewById(R.id.wrongFrameLayout)
            private val wrongFrameLayoutTextView: TextView = itemView.findViewById(R.id.wrongFrameLayoutTextView)

            /**
             * Each view is visible only for its own ShowView value. The text argument is written
             * only for the two icon variants, and the other variants ignore its default empty
             * string.
             */
            fun show(showView: ShowView, text: String = "") {
                optionImageView.visibility = if (showView == ShowView.OPTION_IMAGE) View.VISIBLE else View.GONE
                correctImageView.visibility = if (showView == ShowView.CORRECT_IMAGE) View.VISIBLE else View.GONE
                wrongImageView.visibility = if (showView == ShowView.WRONG_IMAGE) View.VISIBLE else View.GONE
                correctTextView.visibility = if (showView == ShowView.CORRECT_TEXT) View.VISIBLE else View.GONE
                wrongTextView.visibility = if (showView == ShowView.WRONG_TEXT) View.VISIBLE else View.GONE
                optionTextView.visibility = if (showView == ShowView.OPTION_TEXT) View.VISIBLE else View.GONE
                if (showView == ShowView.CORRECT_TEXT_ICON) correctFrameLayoutTextView.text = HelperFunctions.setHtml(text)
                correctFrameLayout.visibility = if (showView == ShowView.CORRECT_TEXT_ICON) View.VISIBLE else View.GONE
                if (showView == ShowView.WRONG_TEXT_ICON) wrongFrameLayoutTextView.text = HelperFunctions.setHtml(text)
                wrongFrameLayout.visibility = if (showView == ShowView.WRONG_TEXT_ICON) View.VISIBLE else View.GONE
            }

            /**
             * Expects splitString to contain this gap's marker so the split yields at least two
             * parts. For "I [CIT_answer]answers[0][/CIT_answer] home" the parts are "I " before
             * and " home" after. Only the first two parts are used.
             */
            fun setFrontBack(model: PoolIntoGapsModel.PoolIntoGapsWord) {
                val listString: List<String> = model.splitString.split("[CIT_answer]answers[${model.index}][/CIT_answer]")
                if (listString[0].isNotEmpty()) {
                    beforeTextView.visibility = VISIBLE
                    beforeTextView.text = HelperFunctions.setHtml(listString[0])
                } else beforeTextView.visibility = GONE
                if (listString[1].isNotEmpty()) {
                    afterTextView.visibility = VISIBLE
                    afterTextView.text = HelperFunctions.setHtml(listString[1])
                } else afterTextView.visibility = GONE
            }
        }

        inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.text)
        }
    }

    /**
     * Reacts only to a gap's image or text. While every option is already placed (or the flag is
     * null), it ignores the tap unless move mode is on. isDisable acts as a lock: it is set before
     * any work, and a null poolData does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Synchronized
    override fun onClick(v: View?) {
        if (v?.id == R.id.optionImageView || v?.id == R.id.optionTextView) {
            if (poolData?.isAllOptionSelected != false && poolData?.isLongPress != true) return
            if (poolData?.isDisable == false) {
                poolData?.isDisable = true
                if (poolData?.isLongPress == false) {
                    // The selected background is applied straight to the tapped view, and the gap
                    // index from the tag (0 if missing) goes to the callback; a later rebind
                    // replaces the background.
                    v.setBackgroundResource(R.drawable.bg_pool_into_gaps_selected)
                    callbackPoolIntoGaps?.customViewPositionClicked(v.tag as? Int ?: 0)
                } else {
                    onClickLongPressed(v.tag as? Int)
                }
            }
        }
    }

    /**
     * Tapping a gap other than the held one moves the answer; tapping the held gap again only
     * cancels. Either way move mode ends, the pool and all answers are refreshed, and the
     * isDisable lock is released last.
     */
    private fun onClickLongPressed(position: Int?) {
        if (poolData?.positionLongPressed != position) {
            changePositionLongPress(position ?: 0)
        }
        poolData?.isLongPress = false
        poolData?.positionLongPressed = -1
        callbackPoolIntoGaps?.notifyPool()
        callbackPoolIntoGaps?.checkAllAnswer()
        poolData?.isDisable = false
    }

    // Moves the long-pressed gap's answer to the given gap, releasing the option previously placed there
    private fun changePositionLongPress(position: Int) {
        // answerList is read by gap index here. If the target gap already holds an option, the
        // answerList entry at that option's selectedPosition is marked unselected. The target then
        // takes the held gap's selectedPosition, and the held gap is reset to -1. For example, if
        // held gap 1 holds 4 and target gap 3 holds 2, entry 2 is unselected, gap 3 becomes 4 and
        // gap 1 becomes -1.
        poolData?.answerList?.get(poolData!!.positionLongPressed)?.let { longPressedWord ->
            if (poolData?.answerList?.get(position)?.selectedPosition != -1) {
                poolData?.answerList?.get(poolData?.answerList?.get(position)?.selectedPosition ?: 0)?.isSelected = false
            }
            poolData?.answerList?.get(position)?.selectedPosition = longPressedWord.selectedPosition
            longPressedWord.selectedPosition = -1
        }
    }

    /**
     * Starts move mode only when the lock is free (isDisable is false) and move mode is not
     * already on; a null poolData refuses. The held gap index comes from the tag, or -1 if there
     * is none. Returning true consumes the event so the click listener does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        if (poolData?.isDisable != false || poolData?.isLongPress != false) return false
        poolData?.isLongPress = true
        poolData?.positionLongPressed = v?.tag as? Int ?: -1
        callbackPoolIntoGaps?.notifyPool()
        return true
    }
}
