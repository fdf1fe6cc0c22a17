/*
 * Shows a list of paragraphs in a RecyclerView where the learner reorders the movable ones by
 * picking one paragraph and then a target slot. getItemViewType works out one of four layouts for
 * each row from the paragraph's isAnswer, isAnswered and isCorrect flags and the adapter's reveal
 * state, and onBindViewHolder styles the row to match. Clicks on movable rows go through the view
 * holder. In instant mode it grades each move at once; in delayed and do-over modes it only swaps
 * and leaves grading to validateAnswers and revealAnswers. The holder and the adapter share the
 * selection fields and the revealAnswer list, and they report progress and scores through
 * Callback.
 */
package com.veldazo.sdk.interaction.ordering.paragraph.view.adapter

import android.content.Context
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.swap
import kotlin.math.roundToInt

/**
 * The adapter reorders the given data array in place through swap, so the caller's array reflects
 * the learner's current order.
 */
class OrderParagraphAdapter(val context: Context, val data: Array<OrderingParagraphModel.Paragraph>,
                            private val accessibilityArray: SparseArray<Int>,
                            private val paginatedFeedback: Boolean?
                               ):
  RecyclerView.Adapter<OrderParagraphAdapter.CustomViewHolder>() {

  private var customMediaPlayer = CustomMediaPlayer()
  val inflate = LayoutInflater.from(context)
  /**
   * The adapter's grading mode is taken from the first paragraph, so data must not be empty;
   * performDoOverFlow later switches it to INSTANT.
   */
  var type = data[0].type
  /**
   * Once this is set, a movable paragraph that is answered but wrong goes back to the movable
   * layout instead of the answered one.
   */
  var isDoOverFlow = false

  /**
   * A value of -1 means no slot is picked. fromSelectedPosition is the first pick and
   * toSelectedPosition is the target of the second.
   */
  var fromSelectedPosition: Int = -1
  var toSelectedPosition: Int = -1
  var isSelected = false
  var callback: Callback? = null

  /**
   * Set at the end of revealAnswers. Until then, graded DO_OVER and DELAYED paragraphs keep the
   * reveal layout.
   */
  var answeredAll = false

  var longClickDisable = false
  var clickEnable = false

  /**
   * Holds the positions that are forced into the REVEAL_ANSWER layout while an instant-mode result
   * is shown. It is cleared when the delayed follow-up runs.
   */
  var revealAnswer = arrayListOf<Int>()

  companion object {
    const val ANSWER = 1
    const val QUESTION = 2
    const val ANSWERED = 3
    const val REVEAL_ANSWER = 4
    const val NON_REVEAL = 5

    const val TAG = "OrderParagraphAdapter"
  }

  override fun getItemCount(): Int {
    return data.size
  }

  /**
   * The checks run in order and the first match wins. A graded paragraph in a pending reveal beats
   * the answer state, and a paragraph that is not a movable answer is always QUESTION. For
   * example, an answer paragraph with isAnswered true and isCorrect false gives ANSWERED normally,
   * but gives ANSWER during the do-over flow.
   */
  override fun getItemViewType(position: Int): Int {
    // REVEAL ANSWER CONDITION
    return when {
      data[position].isCorrect != null
          && ((data[position].type == OrderingParagraphModel.Type.DO_OVER ||
          data[position].type == OrderingParagraphModel.Type.DELAYED) && !answeredAll) -> {
        REVEAL_ANSWER
      }
      data[position].isCorrect != null
          && (revealAnswer.contains(position)) -> {
        REVEAL_ANSWER
      }
      data[position].isAnswer -> {
        // AFTER ANSWER ITEM CONDITION
        if (data[position].isAnswered && (!isDoOverFlow || data[position].isCorrect != false)) {
          ANSWERED
        } else {
          // BEFORE ANSWER ITEM CONDITION
          ANSWER
        }
      }
      else -> {
        QUESTION
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
    return when (viewType) {
      ANSWER -> CustomViewHolder(
          inflate.inflate(R.layout.item_ordering_paragraph_movable, parent, false),
          ANSWER)
      QUESTION -> CustomViewHolder(
          inflate.inflate(R.layout.item_ordering_paragraph_non_movable, parent, false),
          QUESTION)
      REVEAL_ANSWER -> CustomViewHolder(
          inflate.inflate(R.layout.item_ordering_paragraph_relieve, parent, false),
          REVEAL_ANSWER)
      else -> CustomViewHolder(
          inflate.inflate(R.layout.item_ordering_paragraph_answered, parent, false),
          ANSWERED)
    }
  }

  override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
    // The view type is worked out again from the current data instead of being read from the
    // holder, so rebinding after a flag change follows the newest state.
    when (getItemViewType(position)) {
      ANSWER -> {
        beforeAnswerHolder(holder)
      }

      ANSWERED -> {
        afterAnsweredHolder(holder)
      }

      QUESTION -> {
        holder.textView?.text = HelperFunctions.setHtml(data[position].text)
        holder.itemView.contentDescription = "swipe"
      }

      REVEAL_ANSWER -> {
        if (data[position].isCorrect != null) {
          holder.textView?.text = HelperFunctions.setHtml(data[position].text)
          if (data[position].isCorrect == true)
            holder.correct()
          else
            holder.wrong()
        }
      }
    }
  }

  /**
   * The text view's tag stores the row position, and the holder's click handlers read it to learn
   * which slot was picked.
   */
  private fun beforeAnswerHolder(holder: CustomViewHolder) {
    holder.textView?.text = HelperFunctions.setHtml(data[holder.position].text)
    holder.itemView.contentDescription = "row" + accessibilityArray.get(holder.position)

    holder.textView?.tag = holder.position

    // While a pick is pending, the picked row is highlighted and every other movable row is styled
    // as a possible target.
    if (isSelected) {
      if (holder.position == fromSelectedPosition) {
        holder.select()
      } else {
        holder.toSelect()
      }
    } else {
      holder.normal()
    }
  }

  private fun afterAnsweredHolder(holder: CustomViewHolder) {
    // A null isCorrect is shown with the wrong icon, just like false.
    if (data[holder.position].isCorrect != null) {
      if (data[holder.position].isCorrect == true)
        holder.imageStatus?.setImageResource(R.drawable.ic_right)
      else
        holder.imageStatus?.setImageResource(R.drawable.ic_wrong)
    } else {
      holder.imageStatus?.setImageResource(R.drawable.ic_wrong)
    }
    holder.textView?.text = HelperFunctions.setHtml(data[holder.position].text)
    holder.itemView.contentDescription = "row_selected_" + accessibilityArray.get(holder.position)
  }

  inner class CustomViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView),
      View.OnClickListener, View.OnLongClickListener {
    var textView: TextView? = null
    private var layout: FrameLayout? = null
    var imageStatus: ImageView? = null
    private var imageView: ImageView? = null

    /**
     * Only movable (ANSWER) rows get click listeners. The other layouts only look up the views
     * that their styling methods touch.
     */
    init {
      textView = itemView.findViewById(R.id.text)
      when (type) {
        ANSWER -> {
          textView?.setOnClickListener(this@CustomViewHolder)
          textView?.setOnLongClickListener(this@CustomViewHolder)
        }
        ANSWERED -> {
          imageStatus = itemView.findViewById(R.id.imageStatus)
        }
        REVEAL_ANSWER -> {
          layout = itemView.findViewById(R.id.resultLayout)
          imageView = itemView.findViewById(R.id.resultImageView)
        }
        QUESTION -> {
        }
      }
    }

    fun normal() {
      textView?.setTextColor(context.getColor(R.color.content_iap))
      textView?.background = context.getDrawable(R.drawable.bg_paragraph_normal)
      textView?.foreground = context.getDrawable(R.drawable.ripple_white)
    }

    fun select() {
      textView?.setTextColor(context.getColor(R.color.white_iap))
      textView?.background = context.getDrawable(R.drawable.bg_paragraph_selected)
      textView?.foreground = context.getDrawable(R.drawable.ripple_white)
    }

    fun toSelect() {
      textView?.setTextColor(context.getColor(R.color.ordering_paragraph_to_selected_text_iap))
      textView?.background = context.getDrawable(R.drawable.bg_paragraph_to_selected)
      textView?.foreground = context.getDrawable(R.drawable.ripple_white)
    }

    fun correct() {
      layout?.background = context.getDrawable(R.drawable.bg_option_right)
      imageView?.setImageResource(R.drawable.ic_right)
    }

    fun wrong() {
      layout?.background = context.getDrawable(R.drawable.bg_option_wrong)
      imageView?.setImageResource(R.drawable.ic_wrong)
    }

    /**
     * Inside these handlers, type is the adapter's grading mode, not the view-type argument of the
     * constructor. Taps are ignored while clickEnable is false, which it is until a first pick has
     * been made.
     */
    override fun onClick(view: View?) {
      if (clickEnable) {
        if (type == OrderingParagraphModel.Type.DO_OVER || type == OrderingParagraphModel.Type.DELAYED) {
          doDelayedOperation(view?.tag as? Int)
        } else {
          doInstantOperation(view?.tag as? Int)
        }
      }
    }

    override fun onLongClick(view: View?): Boolean {
      if (!longClickDisable) {
        if (type == OrderingParagraphModel.Type.DO_OVER || type == OrderingParagraphModel.Type.DELAYED) {
          doDelayedOperation(view?.tag as? Int)
        } else {
          doInstantOperation(view?.tag as? Int)
        }
      }
      return true
    }

    /**
     * The first pick records the slot. The second pick swaps the two paragraphs without grading
     * them. Picking the same slot twice makes the swap a no-op, so only the selection is cleared.
     */
    private fun doDelayedOperation(pos: Int?) {
      if (pos != null) {
        if (isSelected) {
          isSelected = false
          clickEnable = false
          toSelectedPosition = pos
          swap(data, fromSelectedPosition, toSelectedPosition)
          notifyDataSetChanged()
          // A real move either offers submission, for do-over or paginated feedback, or reports
          // completion straight away.
          if (fromSelectedPosition != toSelectedPosition) {
            // Replacement / Submit Condition
            if (type == OrderingParagraphModel.Type.DO_OVER || paginatedFeedback == true) {
              callback?.showSubmitButton()
            } else {
              // Check whether all viewType are answered
              callback?.selectedCompleted()
            }
          }
          toSelectedPosition = -1
          fromSelectedPosition = -1
        } else {
          isSelected = true
          clickEnable = true
          fromSelectedPosition = pos
          notifyDataSetChanged()
        }
      }
    }

    /**
     * Grading compares each paragraph's index, its correct slot, with the slots involved. For
     * example, if slot 2 holds the paragraph with index 4 and slot 4 holds the paragraph with
     * index 2, picking 2 and then 4 puts both paragraphs right.
     */
    private fun doInstantOperation(pos: Int?) {
      if (pos != null) {
        if (isSelected) {
          isSelected = false
          clickEnable = false
          // Picking the same slot again cancels the selection and grades nothing.
          if (fromSelectedPosition == pos) {
            fromSelectedPosition = -1
            toSelectedPosition = -1
            notifyDataSetChanged()
          } else when {
            pos == data[fromSelectedPosition].index && fromSelectedPosition == data[pos].index -> {
              // Swapped Answers Condition
              swappedAnswersRight(pos)
            }
            // Only the moved paragraph lands in its correct slot.
            pos == data[fromSelectedPosition].index -> {
              // Dropped Answers (Correct) Condition
              droppedAnswerRight(pos)
            }
            else -> {
              // Wrong Answer Selection Condition
              wrongAnswerSelection(pos)
            }
          }
        } else {
          isSelected = true
          clickEnable = true
          fromSelectedPosition = pos
          notifyDataSetChanged()
        }
      }
    }

    /**
     * Scores are set only while still null, so in instant mode a paragraph's first result counts.
     * Both positions go into revealAnswer so that they show the reveal layout for two seconds.
     */
    private fun swappedAnswersRight(clickedPosition: Int) {
      playDingAudio(true)
      longClickDisable = true
      toSelectedPosition = clickedPosition
      data[fromSelectedPosition].isCorrect = true
      data[clickedPosition].isCorrect = true
      if (type == OrderingParagraphModel.Type.INSTANT) {
        if (data[clickedPosition].score == null) {
          data[clickedPosition].score = 1
        }
        if (data[fromSelectedPosition].score == null) {
          data[fromSelectedPosition].score = 1
        }
      }
      revealAnswer.add(toSelectedPosition)
      revealAnswer.add(fromSelectedPosition)

      swap(data, fromSelectedPosition, toSelectedPosition)
      notifyDataSetChanged()

      val handler = Handler()
      // Input stays off until this runs, because clickEnable is false and longClickDisable is
      // true. That keeps the selection fields stable. Marking the rows answered moves them to the
      // ANSWERED layout.
      handler.postDelayed({
        data[toSelectedPosition].isAnswered = true
        data[fromSelectedPosition].isAnswered = true
        notifyItemChanged(toSelectedPosition)
        notifyItemChanged(fromSelectedPosition)
        toSelectedPosition = -1
        fromSelectedPosition = -1
        revealAnswer.clear()
        longClickDisable = false

        checkSelectionCompleted()
      }, 2000)
    }

    /**
     * The swap happens first. The paragraph displaced to fromSelectedPosition has its verdict
     * cleared, and the moved paragraph at the target is marked right.
     */
    private fun droppedAnswerRight(clickedPosition: Int) {
      playDingAudio(true)
      longClickDisable = true
      toSelectedPosition = clickedPosition

      swap(data, fromSelectedPosition, toSelectedPosition)
      revealAnswer.add(toSelectedPosition)

      data[fromSelectedPosition].isCorrect = null
      data[toSelectedPosition].isCorrect = true

      if (type == OrderingParagraphModel.Type.INSTANT) {
        if (data[toSelectedPosition].score == null) {
          data[toSelectedPosition].score = 1
        }
      }
      notifyDataSetChanged()

      val handler = Handler()
      handler.postDelayed({
        data[toSelectedPosition].isAnswered = true
        notifyItemChanged(toSelectedPosition)
        toSelectedPosition = -1
        fromSelectedPosition = -1
        revealAnswer.clear()
        longClickDisable = false

        checkSelectionCompleted()
      }, 1000)
    }

    /**
     * Nothing is swapped. Only the clicked target is marked wrong and scored 0 if unscored, and it
     * is shown in the reveal layout for one second.
     */
    private fun wrongAnswerSelection(clickedPosition: Int) {
      playDingAudio(false)
      longClickDisable = true
      toSelectedPosition = clickedPosition

      data[clickedPosition].isCorrect = false
      if ((type == OrderingParagraphModel.Type.INSTANT)) {
        if (data[clickedPosition].score == null) {
          data[clickedPosition].score = 0
        }
      }

      revealAnswer.add(toSelectedPosition)

      notifyDataSetChanged()

      val handler = Handler()
      handler.postDelayed({
        // The position is copied before the fields are reset to -1, so the right row is refreshed.
        val changedPosition = toSelectedPosition
        toSelectedPosition = -1
        fromSelectedPosition = -1
        revealAnswer.clear()

        notifyItemChanged(changedPosition)
        longClickDisable = false

        callback?.wronglyAnswered()
      }, 1000)
    }
  }

  /**
   * The completion listener is empty, so playback runs without waiting for it.
   */
  private fun playDingAudio(isCorrect: Boolean) {
    customMediaPlayer.playAudioInRawFolder(context, if (isCorrect) R.raw.correct_feedback else R.raw.incorrect_feedback, object : CustomMediaPlayer.OnPlayerListener {
      override fun onPlayerCompleted() {
      }
    })
  }

  /**
   * Reports completion only when every movable paragraph is answered. If there are no movable
   * paragraphs at all, it reports completion at once.
   */
  private fun checkSelectionCompleted() {
    for (paragraph in data) {
      if (paragraph.isAnswer && !paragraph.isAnswered) {
        return
      }
    }
    callback?.selectedCompleted()
  }

  /**
   * Grades first so the reveal layouts appear. After one second it clears the selection and sets
   * answeredAll, so DO_OVER and DELAYED rows move to their answered layouts. getFinalScore is then
   * checked to decide whether feedback is needed.
   */
  fun revealAnswers() {
    validateAnswers()
    notifyDataSetChanged()
    Handler().postDelayed({
      toSelectedPosition = -1
      fromSelectedPosition = -1
      isSelected = false
      clickEnable = false
      revealAnswer.clear()
      answeredAll = true
      notifyDataSetChanged()
      checkSelectionCompleted()

      if (getFinalScore().toInt() < 100) {
        callback?.showDelayedFeedback()
      }
    }, 1000)
  }

  fun validateAnswers() {
    // Instant mode sums the per-move scores. Every movable paragraph adds to the total, a score of
    // 1 adds a point, and anything else, including null, takes one away but never below zero. For
    // example, scores 1, 0, 1 give a correct count of 1 and "33", because integer division
    // truncates 100/3.
    if (type == OrderingParagraphModel.Type.INSTANT && !isDoOverFlow) {
      var correct = 0
      var incorrect = 0
      for (paragraph in data) {
        if (paragraph.isAnswer) {
          incorrect++
          if (paragraph.score == 1) {
            correct++
          } else {
            if (correct > 0)
              correct--
          }
        }
      }

      callback?.updateInstantScore(correct)
      callback?.calculatedScore("${(correct * 100) / incorrect}")
    } else {
      // Otherwise grading is by final position. The paragraph is right when its index equals its
      // position in data, and question paragraphs count toward that position too.
      var index = 0
      for (paragraph in data) {
        if (paragraph.isAnswer) {
          paragraph.isCorrect = paragraph.index == index
          paragraph.isAnswered = true
        }
        index++
      }
      callback?.calculatedScore(getFinalScore())
    }
  }

  /**
   * Gives the percentage of movable paragraphs marked correct, rounded to the nearest whole
   * number. For example, 2 of 3 gives 66.67, which becomes "67".
   */
  private fun getFinalScore(): String {
    var correct = 0
    var incorrect = 0
    for (paragraph in data) {
      if (paragraph.isAnswer) {
        incorrect++
        if (paragraph.isCorrect != null && paragraph.isCorrect as Boolean) {
          correct++
        }
      }
    }
    return ((correct * 100.0f) / incorrect).roundToInt().toString()
  }

  /**
   * Only wrong paragraphs become unanswered, so they return to the movable layout while right ones
   * stay fixed. Picks after this use the instant path.
   */
  fun performDoOverFlow() {
    isDoOverFlow = true
    for (paragraph in data) {
      if (paragraph.isAnswer) {
        if (paragraph.isCorrect == false) {
          paragraph.isAnswered = false
        }
      }
    }
    type = OrderingParagraphModel.Type.INSTANT
    notifyDataSetChanged()
  }

  /**
   * These are the events that the holder and the grading methods send out. calculatedScore takes a
   * whole-number percentage as text.
   */
  interface Callback {
    fun wronglyAnswered()
    fun selectedCompleted()
    fun updateInstantScore(totalCorrectAnswer: Int)
    fun calculatedScore(finalScore: String)
    fun showDelayedFeedback()
    fun showSubmitButton()
  }
}
