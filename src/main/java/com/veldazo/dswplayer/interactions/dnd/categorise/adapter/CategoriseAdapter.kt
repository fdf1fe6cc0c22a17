/*
 * Drives a RecyclerView of category containers for a categorise exercise, where each row shows a
 * title and a ChipGroup of word chips. Two lists are read by the same adapter position:
 * categoryList holds the master answers and categoryListForUser holds the words the user has
 * placed. A word is dropped by selecting it in the Wordbank and then tapping a container. Tapping
 * a placed chip presses it and puts every container in drag mode, so the next container tap moves
 * that word there. The flags shared between the click listeners and onBindViewHolder decide how
 * each rebind draws, and every state change ends with a notify call so the rows redraw.
 * validateTheWordsInsideContainers marks words right or wrong, showSolution switches to the master
 * answers, and saveUserAnswerToGlobalUserAnswer turns the user lists into a UserAnswer and a
 * score.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.interactions.dnd.categorise.Wordbank
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerByUser
import com.veldazo.dswplayer.interactions.dnd.categorise.model.CategoryByUser
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordCloudState
import com.veldazo.dswplayer.interactions.dnd.categorise.model.WordState
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.CategoryAnswer
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.UserAnswer

/**
 * categoryListForUser is indexed with positions taken from categoryList, so it needs at least as
 * many entries; its word lists are changed in place by the click handlers and read back at every
 * bind.
 */
class CategoriseAdapter(
    private val categoryList: ArrayList<DSWQuestion>,
    private val categoryListForUser: List<CategoryByUser>,
    private val wordbank: Wordbank
) : RecyclerView.Adapter<CategoriseAdapter.CategoriseViewHolder>() {

    /**
     * When true, rows show the master answers with no container click listener; it is set only
     * through showSolution.
     */
    private var isSolutionClicked = false
    /**
     * True while a word in a container is pressed; bind then draws dotted borders on the other
     * containers, and chip taps are forwarded to their container.
     */
    private var isDragModeForAllContainers = false
    private var isDragModeForOtherContainers = false
    /**
     * Public flag; together with drag mode it makes taps on chips act as taps on their container,
     * and a successful drop clears it.
     */
    var isWordSelectedFromWordBank = false
    /**
     * Recomputed from zero by each saveUserAnswerToGlobalUserAnswer call.
     */
    var score = 0

    // Will help to understand which container has question word
    var tappedWordContainerPosition: Int = -1

    /*
    * Create ViewHolder and inflate the parent bank with number of categories
    * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriseViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val categoryListLayout = LayoutInflater.from(parent.context).inflate(R.layout.category_list, parent, false)
        return CategoriseViewHolder(categoryListLayout)
    }

    /*
    * Bind the data and listener to view holder
    * */
    override fun onBindViewHolder(holder: CategoriseViewHolder, position: Int) {

        // Solution mode builds chips from the master list only, so nothing the user placed is
        // shown.
        if (isSolutionClicked) {

            val questionObject = categoryList[position]
            holder.categoryTitle.text = questionObject.category
            // Holders are recycled, so old chips must be cleared or they would pile up with the
            // new ones.
            holder.categoryChipGroup.removeAllViews()
            // The container is labelled with its position; the close icons use the same prefix, as
            // in container2(word)close.
            holder.categoryChipGroup.contentDescription = "container$position"
            // No user category is passed, so the chip handlers have no user list to update.
            questionObject.answers?.forEach { answer ->
                holder.categoryChipGroup.addView(createChip(
                    holder, position, answer.answer.toString(), answer.wordcloudstate, WordState.NORMAL
                ))
            }
        } else {

            // Each bind re-evaluates whether the check-answer button may be enabled.
            countWordCompareMasterAndUserDropped()

            val userAnswerObject = categoryListForUser[position]

            holder.categoryTitle.text = userAnswerObject.categorytitle
            holder.categoryChipGroup.removeAllViews()
            holder.categoryChipGroup.contentDescription = "container$position"

            userAnswerObject.words?.forEach {
                holder.categoryChipGroup.addView(
                    createChip(holder, position, it.answer.toString(), it.wordcloudstate, it.wordstate, userAnswerObject)
                )
            }

            // A tap on the container drops the word currently selected, whether it came from the
            // word bank or from a pressed chip in another container.
            holder.categoryChipGroup.setOnClickListener {

                // Once no check attempts remain, taps on containers are ignored.
                if (wordbank.checkAnswerAttemptCounter <= 0) return@setOnClickListener

                val selectedWord = wordbank.selectedWord

                if (!selectedWord.isNullOrEmpty()) {

                    // The word is only added when it came from the word bank (-1) or from a
                    // different container; tapping the container that already holds it does
                    // nothing.
                    if (tappedWordContainerPosition == -1 || (tappedWordContainerPosition > -1 && tappedWordContainerPosition != position)) {

                        // The dropped word always starts as NEW_WORD, whatever state it had in its
                        // old container.
                        userAnswerObject.words?.add(AnswerByUser(selectedWord, WordCloudState.NEW_WORD))

                        // Move the question words to new positions - Remove from old position
                        if (tappedWordContainerPosition > -1 && tappedWordContainerPosition != position) {
                            // Moving a word: the source container is found through
                            // tappedWordContainerPosition.
                            val tappedCategoryObject = categoryListForUser[tappedWordContainerPosition]
                            var removePosition = -1

                            // The index is overwritten on each match, so if the word appears twice
                            // the last copy is the one removed.
                            tappedCategoryObject.words?.forEachIndexed { index, answerByUser ->
                                if (answerByUser.answer == selectedWord) {
                                    removePosition = index
                                }
                            }

                            if (removePosition > -1) {
                                tappedCategoryObject.words?.removeAt(removePosition)
                                // Resetting to -1 here lets the block below clear the selection
                                // for moves as well as for word-bank drops.
                                tappedWordContainerPosition = -1
                            }
                        }

                        // Only Once after removing from another container, now clear the bank
                        if (tappedWordContainerPosition == -1) {
                            wordbank.clearSelectedWord()
                            // The word is hidden in the bank so it cannot be placed a second time.
                            wordbank.showOrHideWordsInWordBank(selectedWord, false)
                            countWordCompareMasterAndUserDropped()
                        }

                        setDragMode(false)
                        isDragModeForOtherContainers = false
                        isWordSelectedFromWordBank = false
                        notifyDataSetChanged()
                    }
                }
            }

            // In drag mode every container except the one holding the pressed word gets a dotted
            // border, marking it as a drop target.
            if (isDragModeForAllContainers) {
                holder.categoryChipGroup.setBackgroundResource(
                    if (tappedWordContainerPosition != position) R.drawable.bg_chips_border_dotted
                    else R.drawable.bg_layout_border
                )
            } else {
                holder.categoryChipGroup.setBackgroundResource(R.drawable.bg_layout_border)
            }
        }
    }

    /**
     * The master list sets the row count; the user list is read at the same positions.
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }

    /*
    * Create a chip for a word placed in a container
    * */
    private fun createChip(
        holder: CategoriseViewHolder,
        position: Int,
        word: String,
        wordCloudState: WordCloudState,
        wordState: WordState,
        emptyCategoryList: CategoryByUser? = null
    ): Chip {

        val newChip = Chip(holder.itemView.context)
        // The chip drawable is built from the ChoiceChipStyle style rather than the default chip
        // attributes.
        newChip.setChipDrawable(ChipDrawable.createFromAttributes(holder.itemView.context, null, 0, R.style.ChoiceChipStyle))

        when (wordCloudState) {
            // Example words are fixed; in drag mode a tap on them still counts as a drop onto
            // their container.
            WordCloudState.EXAMPLE_WORD -> {

                newChip.isCheckable = false
                newChip.isCloseIconVisible = false
                newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#e9f4f8"))

                newChip.setOnClickListener {
                    if (isDragModeForAllContainers) {
                        holder.categoryChipGroup.performClick()
                    }
                }
            }
            // Right words are fixed the same way, and still forward taps to their container in
            // drag mode.
            WordCloudState.RIGHT_WORD -> {

                newChip.isCheckable = false
                newChip.isCloseIconVisible = false
                newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#a6e2f2da"))

                newChip.setOnClickListener {
                    if (isDragModeForAllContainers) {
                        holder.categoryChipGroup.performClick()
                    }
                }
            }
            // Final words get no click handler at all, so tapping them does nothing, even in drag
            // mode.
            WordCloudState.FINAL_WORD -> {

                newChip.isCheckable = false
                newChip.isCloseIconVisible = false
                newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#c9eef7"))
                newChip.chipStrokeColor = ColorStateList.valueOf(Color.parseColor("#8bdbef"))
                newChip.chipStrokeWidth = 5f

                newChip.setOnClickListener(null)
            }
            // Only new and wrong words can be pressed, moved or removed.
            WordCloudState.NEW_WORD, WordCloudState.WRONG_WORD -> {

                // Not checkable, so the pressed look comes from wordState rather than from the
                // chip's own checked state.
                newChip.isCheckable = false

                if (wordCloudState == WordCloudState.WRONG_WORD) {

                    // A wrong word is only made closable, with the wrong-style icon, while check
                    // attempts remain.
                    if (wordbank.checkAnswerAttemptCounter != 0) {
                        newChip.chipStrokeColor = ColorStateList.valueOf(Color.parseColor("#f12c3e"))
                        newChip.chipStrokeWidth = 5f
                        newChip.closeIcon = ContextCompat.getDrawable(newChip.context, R.drawable.wordcloud_wrong_close)
                        newChip.closeIconContentDescription = "container$position($word)close"
                        newChip.closeIconTint = ColorStateList.valueOf(Color.parseColor("#f12c3e"))
                        newChip.isCloseIconVisible = true
                    }

                    // A pressed wrong word swaps to the normal close icon and drops its stroke, so
                    // the press is visible.
                    when (wordState) {
                        WordState.NORMAL -> {
                            newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#40fab5bc"))
                            newChip.chipStrokeColor = ColorStateList.valueOf(Color.parseColor("#f12c3e"))
                            newChip.chipStrokeWidth = 5f
                        }
                        WordState.PRESSED -> {
                            newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#8bdbef"))
                            newChip.closeIcon = ContextCompat.getDrawable(newChip.context, R.drawable.wordcloud_close_24)
                            newChip.closeIconContentDescription = "container$position($word)close"
                            newChip.closeIconTint = ColorStateList.valueOf(Color.parseColor("#0082a9"))
                            newChip.chipStrokeWidth = 0f
                        }
                        else -> {}
                    }
                } else {
                    // New words always show the close icon, so they can be sent back to the bank.
                    newChip.isCloseIconVisible = true
                    newChip.closeIcon = ContextCompat.getDrawable(newChip.context, R.drawable.wordcloud_close_24)
                    newChip.closeIconContentDescription = "container$position($word)close"

                    when (wordState) {
                        WordState.NORMAL -> {
                            newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#c9eef7"))
                        }
                        WordState.PRESSED -> {
                            newChip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor("#8bdbef"))
                        }
                        else -> {}
                    }
                    newChip.closeIconTint = ColorStateList.valueOf(Color.parseColor("#0082a9"))
                }

                newChip.setOnClickListener {

                    // With a bank word selected and drag mode on, a chip tap is treated as a tap
                    // on its container, so the word drops there.
                    if (isDragModeForAllContainers && isWordSelectedFromWordBank) {
                        holder.categoryChipGroup.performClick()
                        return@setOnClickListener
                    }

                    // Once no check attempts remain, chips in containers can no longer be pressed.
                    if (wordbank.checkAnswerAttemptCounter <= 0) return@setOnClickListener

                    // Walks every word in this container: the tapped one toggles between PRESSED
                    // and NORMAL, and the others are reset to NORMAL. For example, with [a
                    // PRESSED, b NORMAL], tapping b gives [a NORMAL, b PRESSED], saves b as the
                    // selected word and starts drag mode. The redraw comes from setDragMode's
                    // notifyDataSetChanged, which rebinds on a later layout pass, after this loop
                    // has written the new states.
                    emptyCategoryList?.let {
                        it.words?.forEachIndexed { iterator, answerByUser ->

                            val chiptext = answerByUser.answer
                            val wordCloudState = answerByUser.wordcloudstate
                            val pressState: WordState

                            if (answerByUser.answer == newChip.text.toString()) {

                                if (answerByUser.wordstate == WordState.PRESSED) {
                                    wordbank.clearSelectedWord()
                                    tappedWordContainerPosition = -1
                                    setDragMode(false)
                                    pressState = WordState.NORMAL // Apply normal UI
                                } else {
                                    wordbank.saveSelectedWord(newChip.text.toString())
                                    tappedWordContainerPosition = position
                                    // Pressing clears pressed marks in all containers, so only one
                                    // word is ever pressed.
                                    removePressedStateOfOtherWords()
                                    wordbank.clearSelectedWordFromContainer()
                                    setDragMode(true)
                                    pressState = WordState.PRESSED // Apply pressed UI
                                }

                            } else {
                                // Remove state from other words inside user answer list
                                pressState = WordState.NORMAL
                            }

                            // set swaps in a new object without changing the list's size, so
                            // writing inside forEachIndexed does not disturb the walk.
                            it.words?.set(iterator, AnswerByUser(chiptext, wordCloudState, pressState))
                        }
                    }
                }

                newChip.setOnCloseIconClickListener { it ->

                    if (isDragModeForAllContainers && isWordSelectedFromWordBank) {
                        holder.categoryChipGroup.performClick()
                        return@setOnCloseIconClickListener
                    }

                    // The transition has to start before removeView so that the removal is
                    // animated.
                    TransitionManager.beginDelayedTransition(holder.categoryChipGroup)
                    holder.categoryChipGroup.removeView(newChip)
                    // The removed word becomes available in the word bank again.
                    wordbank.showOrHideWordsInWordBank(newChip.text.toString(), true)

                    var removePosition = -1

                    emptyCategoryList?.let {

                        it.words?.forEachIndexed { index, answerByUser ->

                            if (answerByUser.answer == newChip.text.toString()) {
                                removePosition = index
                                wordbank.clearSelectedWord()
                                setDragMode(false)
                            }
                        }
                    }

                    emptyCategoryList?.words?.removeAt(removePosition)
                    // Only this container is rebound, unless the call below ends drag mode and
                    // rebinds every row.
                    notifyItemChanged(position)

                    // Enable the check answer button if all words have been dropped into containers
                    countWordCompareMasterAndUserDropped()
                    // true makes it end drag mode and rebind everything, but only if some word was
                    // still pressed.
                    removePressedStateFromTheSelectedWordInContainers(true)
                    wordbank.clearSelectedWordFromContainer()
                }
            }
        }

        /*
         * You can change style of chip by setting shape appearance
         * */
        val cornerSize = 10F
        // Rounds the chip's corners on top of the style's shape.
        newChip.shapeAppearanceModel = newChip.shapeAppearanceModel.withCornerSize(cornerSize)

        /*
         * Setting the word as text of chip
         * */
        newChip.text = word

        newChip.textSize = 16f

        // The word doubles as the chip's accessibility label, matching the
        // container$position($word)close labels of the close icons.
        newChip.contentDescription = word

        return newChip
    }

    /**
     * Rebinds every container, since both the borders and the chip tap forwarding depend on this
     * flag.
     */
    fun setDragMode(mode: Boolean) {
        isDragModeForAllContainers = mode
        this.notifyDataSetChanged()
    }

    /**
     * Only changes the data and does not notify; the chip press handler relies on its following
     * setDragMode(true) to redraw.
     */
    fun removePressedStateOfOtherWords() {
        categoryListForUser.forEach { categoryListData ->
            categoryListData.words?.forEachIndexed { index, answerByUser ->
                categoryListData.words[index] = AnswerByUser(answerByUser.answer, answerByUser.wordcloudstate, WordState.NORMAL)
            }
        }
    }

    /**
     * States are always reset, but drag mode ends and the rows redraw only when something was
     * pressed and iconCloseEvent is true.
     */
    fun removePressedStateFromTheSelectedWordInContainers(iconCloseEvent: Boolean) {
        var dataSetNeedsToBeUpdate = false
        categoryListForUser.forEach { categoryListData ->
            categoryListData.words?.forEachIndexed { index, answerByUser ->
                if (answerByUser.wordstate == WordState.PRESSED) {
                    categoryListData.words[index] = AnswerByUser(answerByUser.answer, answerByUser.wordcloudstate, WordState.NORMAL)
                    dataSetNeedsToBeUpdate = true
                }
            }
        }

        if (dataSetNeedsToBeUpdate && iconCloseEvent) {
            isDragModeForAllContainers = false
            notifyDataSetChanged()
        }
    }

    fun validateTheWordsInsideContainers() {

        // 1. Compare the master and user answer list by get category index position which gives user word fetch using user category index position
        // 2. Compare from master and user answer list and set RIGHT_WORD or WRONG_WORD to the Answer by user object wordCloudState property
        // 3. Re-render the chips update by ChipGroup by calling the notifyDataSetChanged()
        val duplicationlist = arrayListOf<String>()
        // The same duplicationlist is used across all categories. With master [cat, dog] and user
        // [cat, cat, fox], the words become RIGHT, WRONG and WRONG. A word that is also a master
        // answer in a later category is marked WRONG there after its first match.
        categoryListForUser.forEachIndexed { categoryPosition, categoryByUser ->
            categoryByUser.words?.forEach { userAnswer ->
                if (userAnswer.wordcloudstate != WordCloudState.EXAMPLE_WORD) {
                    val masterAnswerForUserAnswer =
                        categoryList[categoryPosition].answers?.find { it.answer.equals(userAnswer.answer, ignoreCase = false) }
                    if (masterAnswerForUserAnswer != null) {
                        if (duplicationlist.contains(masterAnswerForUserAnswer.answer)) {
                            userAnswer.wordcloudstate = WordCloudState.WRONG_WORD
                        } else {
                            userAnswer.wordcloudstate = WordCloudState.RIGHT_WORD
                            masterAnswerForUserAnswer.answer?.let { duplicationlist.add(it) }
                        }
                    } else {
                        userAnswer.wordcloudstate = WordCloudState.WRONG_WORD
                    }
                }
            }
        }
        notifyDataSetChanged() // Re-render the chip group inside container
    }

    /**
     * Drag mode is cleared so the borders return to plain; passing false goes back to the user's
     * placements.
     */
    fun showSolution(showSolutionClicked: Boolean) {
        isSolutionClicked = showSolutionClicked
        isDragModeForAllContainers = false
        notifyDataSetChanged()
    }

    /**
     * Returns true only when the number of placed words equals the number of master answers, at
     * least one container exists, and no word is WRONG_WORD. NEW_WORD counts as not wrong, so the
     * result reflects the states last set by validateTheWordsInsideContainers.
     */
    fun validateTheWordsPlacedInsideContainerAreCorrect(): Boolean {

        val containerValidationAnswer = arrayListOf<Boolean>()

        categoryListForUser.forEach { categoryByUser: CategoryByUser ->
            containerValidationAnswer.add(
                (categoryByUser.words?.filter { answerByUser ->
                    answerByUser.wordcloudstate == WordCloudState.WRONG_WORD
                } ?: emptyList()).isEmpty()
            )
        }

        return getWordCountOfMasterCategoryList() == getWordCountDroppedInsideContainer() && containerValidationAnswer.size > 0 && containerValidationAnswer.all { it }
    }

    private fun countWordCompareMasterAndUserDropped() {
        // For example, with master answers of 3 + 2 and 4 words placed, the button is disabled;
        // placing the fifth word enables it. The counts include example words.
        wordbank.enableCheckAnswerButton(getWordCountOfMasterCategoryList() == getWordCountDroppedInsideContainer())
    }

    private fun getWordCountOfMasterCategoryList(): Int {
        var wordCount = 0
        categoryList.forEach { category ->
            wordCount = wordCount.plus(category.answers?.size ?: 0)
        }
        return wordCount
    }

    private fun getWordCountDroppedInsideContainer(): Int {
        var wordCount = 0
        categoryListForUser.forEach { categoryByUser ->
            wordCount = wordCount.plus(categoryByUser.words?.size ?: 0)
        }
        return wordCount
    }

    /**
     * Builds one Answers per user container, in order, with one CategoryAnswer per word. Example
     * and right words both map to "true", but only RIGHT_WORD raises score; new words map to
     * "updated" and final words to an empty status.
     */
    fun saveUserAnswerToGlobalUserAnswer(): UserAnswer {

        val userAnswer = UserAnswer()
        val answers = arrayListOf<Answers>()
        score = 0

        categoryListForUser.forEach { categoryByUser: CategoryByUser ->

            val answer = Answers()
            val categoryAnswers = arrayListOf<CategoryAnswer>()

            categoryByUser.words?.forEach { wordAnswer: AnswerByUser ->
                val userAnswerStatus: String = when (wordAnswer.wordcloudstate) {
                    WordCloudState.FINAL_WORD -> ""
                    WordCloudState.EXAMPLE_WORD -> "true"
                    WordCloudState.NEW_WORD -> "updated"
                    WordCloudState.RIGHT_WORD -> {
                        score++
                        "true"
                    }
                    WordCloudState.WRONG_WORD -> "false"
                }
                categoryAnswers.add(
                    CategoryAnswer(
                        wordAnswer.answer.toString(),
                        userAnswerStatus
                    )
                )
            }

            answer.categoryAnswers = categoryAnswers
            answers.add(answer)
        }

        userAnswer.answers = answers
        return userAnswer
    }

    /**
     * The title and chip group are looked up once per holder and reused on every rebind.
     */
    class CategoriseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var categoryTitle: TextView = itemView.findViewById(R.id.categoryText)
        var categoryChipGroup: ChipGroup = itemView.findViewById(R.id.categoryChipGroup)
    }
}
