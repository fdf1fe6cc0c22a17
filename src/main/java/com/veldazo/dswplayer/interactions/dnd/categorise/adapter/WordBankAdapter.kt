/*
 * Backs the list of answer words that a categorise exercise offers in its word bank. Each row is
 * bound from an AnswerReference: its state sets the row's style and visibility, and a count badge
 * appears when more than one copy remains. Tapping a row changes the states of all rows, reports
 * the chosen word to WordBankAdapterCallback, and switches drag mode on the CategoriseAdapter.
 * Public methods update wordBankList and the parallel answerRef list when words are placed into or
 * removed from categories, then refresh the rows. Both lists are edited in place and shared with
 * callers.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.interactions.dnd.categorise.WordBankAdapterCallback
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordState
import com.veldazo.dswplayer.lesson.model.AnswerRef

/**
 * wordBankList holds one AnswerReference per distinct row, and answerRef keeps per-word counts and
 * isUsed flags in step with it; categoriseAdapter may be null, so every call to it is skipped in
 * that case.
 */
class WordBankAdapter(
    private val wordBankList: ArrayList<AnswerReference>,
    private val categoriseAdapter: CategoriseAdapter?,
    private val wordBankCallback: WordBankAdapterCallback,
    private var isFromPoolIntoGaps: Boolean,
    private var answerRef: ArrayList<AnswerRef>
) : RecyclerView.Adapter<WordBankAdapter.WordBankViewHolder>() {

    /**
     * Looks up the word label and the count badge once per inflated row so rebinding does not
     * search the view tree again.
     */
    class WordBankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var wordTextView: TextView = itemView.findViewById(R.id.wordTextView)
        var wordCountTextView: TextView = itemView.findViewById(R.id.wordCountTextView)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordBankViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dnd_word_recyclerview, parent, false)
        return WordBankViewHolder(itemView)
    }

    /**
     * The badge is set up first, then state styling, then example handling, so an example's grey
     * look overrides any colour chosen by state.
     */
    override fun onBindViewHolder(holder: WordBankViewHolder, position: Int) {
        val word = wordBankList[position].answer
        val wordState = wordBankList[position].wordstate
        // With zero or one copy there is no badge, so the label gets equal padding of 12 on both
        // sides.
        if (wordBankList[position].count == 0 || wordBankList[position].count == 1) {
            holder.wordCountTextView.visibility = View.GONE
            holder.wordTextView.setPadding(convertPXToDP(12, holder.itemView.context), 0, convertPXToDP(12, holder.itemView.context), 0)
        } else {
            // Only non-HIDDEN rows show the badge; the label's right padding grows to 44 to leave
            // room for the number.
            if (wordBankList[position].wordstate != WordState.HIDDEN) {
                holder.wordCountTextView.visibility = View.VISIBLE
                holder.wordTextView.setPadding(convertPXToDP(12, holder.itemView.context), 0, convertPXToDP(44, holder.itemView.context), 0)
                holder.wordCountTextView.text = wordBankList[position].count.toString()
            }
        }

        when (wordState) {
            WordState.NORMAL -> {
                holder.wordTextView.setTextColor(Color.BLACK)
                holder.wordTextView.visibility = View.VISIBLE
                holder.wordTextView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.convo_background)
            }
            WordState.HIDDEN -> {
                holder.wordTextView.visibility = View.GONE
                holder.wordTextView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.convo_background)
            }
            WordState.PRESSED -> {
                holder.wordTextView.setTextColor(Color.BLACK)
                holder.wordTextView.visibility = View.VISIBLE
                holder.wordTextView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.ordering_paragraph_selected_conversation)
            }
            WordState.DISABLED -> {
                holder.wordTextView.setTextColor(Color.parseColor("#707070"))
                holder.wordTextView.visibility = View.VISIBLE
                holder.wordTextView.setBackgroundResource(R.drawable.bg_disabled_text)
            }
            else -> {}
        }

        // Words wrapped in <s> tags are examples: shown greyed out and not clickable
        if (word?.contains("<s>") == true) {
            holder.wordTextView.setTextColor(Color.parseColor("#707070"))
            holder.wordTextView.setBackgroundResource(R.drawable.bg_word_example)
            // Removes the tags so only the word itself is displayed and read by accessibility
            // services.
            val data = word.replace("<s>", "").replace("</s>", "")
            holder.wordTextView.text = data
            holder.wordTextView.contentDescription = data
            // Recycled holders may still carry a listener from an earlier row, so example rows
            // clear it explicitly.
            holder.wordTextView.setOnClickListener(null)
        } else {
            holder.wordTextView.text = word
            holder.wordTextView.contentDescription = word
            // The lambda captures the position this row was bound at.
            holder.wordTextView.setOnClickListener {
                wordIsClicked(position)
                // wordIsClicked changes every entry but only notifies the tapped row, so the full
                // refresh after clearing the container's selection redraws the rest.
                categoriseAdapter?.tappedWordContainerPosition = -1
                categoriseAdapter?.removePressedStateFromTheSelectedWordInContainers(false)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Scales a value by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 12 at density 2.0 gives 24 and 44 at 1.5 gives 66.
     */
    private fun convertPXToDP(paddingInDP: Int, itemViewContext: Context): Int {
        return (paddingInDP * itemViewContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun getItemCount() = wordBankList.size

    /**
     * Walks every entry in order and writes back a new AnswerReference, so tapping one row also
     * resets the states of all the others.
     */
    private fun wordIsClicked(position: Int) {
        var i = 0
        // The destructuring order follows the component order of AnswerReference.
        for ((answer, state, count, actualCount, usedCount) in wordBankList) {
            var wordState = state

            // A HIDDEN or DISABLED row that is tapped still saves its answer. In pool-into-gaps
            // mode, a tapped DISABLED row becomes PRESSED; otherwise these rows keep their state.
            if (wordState == WordState.HIDDEN || wordState == WordState.DISABLED) {
                if (i == position) {
                    answer?.let { wordBankCallback.saveSelectedWord(it) }
                }
                wordState = if (state == WordState.DISABLED && isFromPoolIntoGaps) {
                    if (i == position)
                        WordState.PRESSED
                    else
                        WordState.DISABLED
                } else {
                    if (state != WordState.DISABLED)
                        WordState.HIDDEN
                    else
                        WordState.DISABLED
                }
            } else {
                // Tapping a PRESSED row deselects it and turns drag mode off; tapping any other
                // visible row selects it and turns drag mode on.
                if (i == position) {
                    if (state == WordState.PRESSED) {
                        wordBankCallback.clearSelectedWord()
                        categoriseAdapter?.isWordSelectedFromWordBank = false
                        categoriseAdapter?.setDragMode(false)
                        wordState = WordState.NORMAL
                    } else {
                        answer?.let { wordBankCallback.saveSelectedWord(it) }
                        categoriseAdapter?.isWordSelectedFromWordBank = true
                        categoriseAdapter?.setDragMode(true)
                        wordState = WordState.PRESSED
                    }
                } else {
                    // Other visible rows become NORMAL if unused and DISABLED otherwise, which
                    // drops any earlier PRESSED selection; for example, with usedCount 0, 2, 0 the
                    // first and third rows become NORMAL and the second DISABLED.
                    wordState = if (usedCount == 0) WordState.NORMAL else WordState.DISABLED
                }
            }
            wordBankList[i] =
                AnswerReference(answer, wordState, count, actualCount, usedCount)
            i++
        }
        notifyItemChanged(position)
    }

    /**
     * show returns one copy of the word to the bank and !show takes one out; every entry matching
     * the word is handled.
     */
    fun showOrHideWordInWordBank(word: String, show: Boolean) {
        var positionToNotify = -1
        for ((i, answerReference) in wordBankList.withIndex()) {
            if (answerReference.answer == word) {
                if (show) {
                    // A visible row gains a copy, so count 2 becomes 3; the prefix increment also
                    // writes the new count to the old object.
                    if (answerReference.count >= 1 && answerReference.wordstate == WordState.NORMAL) {
                        wordBankList[i] = AnswerReference(
                            answerReference.answer, WordState.NORMAL, ++answerReference.count, answerReference.actualCount, answerReference.usedCount
                        )
                    } else if (answerReference.count == 1 && answerReference.wordstate == WordState.HIDDEN) {
                        // The last copy, which was hidden, becomes visible again with its count of
                        // 1 kept.
                        wordBankList[i] = AnswerReference(
                            answerReference.answer, WordState.NORMAL, answerReference.count, answerReference.actualCount, answerReference.usedCount
                        )
                    } else {
                        wordBankList[i] = AnswerReference(
                            answerReference.answer, WordState.NORMAL, answerReference.actualCount, answerReference.usedCount
                        )
                    }
                    positionToNotify = i
                    // Each matching answerRef count must be non-null or the !! operator throws.
                    // isUsed only flips from true to false once count falls below the word's
                    // actualCount; for example, with actualCount 3, a count of 2 gives false.
                    for (item in answerRef) {
                        if (item.word == word) {
                            item.count = item.count!! + 1
                            val count = item.count
                            if (item.isUsed == true) {
                                item.isUsed = count!! < getWordActualCount(word)
                            }
                        }
                    }
                } else if (!show) {
                    val tempWordState: WordState
                    // Taking the last copy hides the row but keeps count 1, so showing it again
                    // hits the HIDDEN branch above.
                    if (answerReference.count == 1) {
                        tempWordState = WordState.HIDDEN
                        wordBankList[i] = AnswerReference(
                            answerReference.answer, tempWordState, answerReference.count, answerReference.actualCount, answerReference.usedCount
                        )
                    } else {
                        tempWordState = WordState.NORMAL
                        wordBankList[i] = AnswerReference(
                            answerReference.answer, tempWordState, --answerReference.count, answerReference.actualCount, answerReference.usedCount
                        )
                    }
                    positionToNotify = i
                    for (item in answerRef) {
                        if (item.word == word) {
                            item.count = item.count!! - 1
                            item.count
                            // Any removal marks the matching answerRef entries as used, whatever
                            // their count.
                            item.isUsed = true
                        }
                    }
                }
            }
        }
        // Only the last matching row is notified; if nothing matched, the whole list is refreshed.
        if (positionToNotify > -1)
            notifyItemChanged(positionToNotify)
        else
            notifyDataSetChanged()
    }

    /**
     * Returns the actualCount of the last matching entry, or 0 when the word is absent.
     */
    private fun getWordActualCount(word: String): Int {
        var actualCount = 0
        for (answerReference in wordBankList) {
            if (answerReference.answer == word) {
                actualCount = answerReference.actualCount
            }
        }
        return actualCount
    }

    /**
     * Returns the live list held by this adapter, so changes made through it are seen here and the
     * reverse.
     */
    fun getAnswerRefFromWordBank(): ArrayList<AnswerRef> {
        return answerRef
    }

    /**
     * Turns any PRESSED row back to NORMAL, skipping hidden rows, and redraws only if something
     * changed.
     */
    fun removeThePressedStateFromWordBank() {
        var change = false
        for ((i, answerReference) in wordBankList.withIndex()) {
            if (answerReference.wordstate == WordState.HIDDEN) {
                continue
            }
            if (answerReference.wordstate == WordState.PRESSED) {
                wordBankList[i] = AnswerReference(
                    answerReference.answer, WordState.NORMAL, answerReference.count, answerReference.actualCount, answerReference.usedCount
                )
                change = true
            }
        }
        if (change)
            notifyDataSetChanged()
    }

    /**
     * Edits the matching entries in place. Clearing a word raises count up to actualCount and
     * lowers usedCount down to 0; entering a word does the reverse, with count never going below
     * 0.
     */
    fun onUserClearedOrEnteredTheWord(word: String, isCleared: Boolean) {
        for (answerReference in wordBankList) {
            if (word == answerReference.answer) {
                if (isCleared) {
                    if (answerReference.count < answerReference.actualCount)
                        answerReference.count += 1

                    if (answerReference.usedCount > 0)
                        answerReference.usedCount -= 1

                    // A cleared word is NORMAL only when fully restored; for example, with
                    // actualCount 2, count 1 and usedCount 1, clearing gives count 2 and usedCount
                    // 0, so the row is NORMAL.
                    if (answerReference.count >= answerReference.actualCount && answerReference.usedCount <= 0)
                        answerReference.wordstate = WordState.NORMAL
                    else
                        answerReference.wordstate = WordState.DISABLED
                } else if (!isCleared) {
                    answerReference.usedCount += 1
                    if (answerReference.count > 0)
                        answerReference.count -= 1

                    // Entering with actualCount 2 and count 2 leaves count 1, so the row stays
                    // NORMAL. A second entry leaves count 0, so the row becomes DISABLED.
                    if (answerReference.count < answerReference.actualCount) {
                        if (answerReference.count == 1)
                            answerReference.wordstate = WordState.NORMAL
                        else
                            answerReference.wordstate = WordState.DISABLED
                    } else {
                        answerReference.wordstate = WordState.NORMAL
                    }
                }
                // The answerRef count moves in the same direction, and isUsed becomes true once
                // usedCount reaches actualCount.
                for (item in answerRef) {
                    if (item.word == word) {
                        if (isCleared)
                            item.count = item.count!! + 1
                        else
                            item.count = item.count!! - 1

                        item.count
                        item.isUsed = answerReference.usedCount >= answerReference.actualCount
                    }
                }
            }
        }
        // Several fields of possibly several rows change, so the whole list is redrawn.
        notifyDataSetChanged()
    }

}
