/*
 * Drives a sentence-matching exercise in a RecyclerView, where each row pairs a left (question)
 * sentence with a right sentence the learner can swap in from another row. A tap on a question
 * layout records it as the pending selection. A tap on an answer layout then swaps right sentences
 * between the two rows, marks the selected row matched and reorders the list so that rows not in
 * the unMatched state sit at the top. validateAnswers turns matched rows into graded answer rows,
 * saveUserAnswer serialises the list into a UserAnswer, and callbacks tell the host when Check
 * Answer or Next may be enabled. Every change rebinds all rows with notifyDataSetChanged, and
 * binding chooses backgrounds, click listeners and contentDescription locators from each row's
 * state, the pending selection and the solution flag.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchCellState
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchSentenceModel
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchSentencesCallback
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.Segment
import com.veldazo.dswplayer.lesson.model.UserAnswer

/**
 * The backing list is public and mutated in place: row states, isCorrect, rightSentence and row
 * order all change here, and callers holding the list see those changes.
 */
class MatchingSentencesAdapter(
    val matchingSentencesList: ArrayList<MatchSentenceModel>,
    private val callbacks: MatchSentencesCallback
) : RecyclerView.Adapter<MatchingSentencesAdapter.MatchingSentencesViewHolder>() {
    /**
     * Looks up the row's views once when the row is inflated, and reuses them on every bind.
     */
    class MatchingSentencesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var matchingSentenceLayout: LinearLayout =
            itemView.findViewById(R.id.matchingSentenceLayout)
        var questionText: TextView =
            itemView.findViewById(R.id.questionTextView)
        var answerText: TextView =
            itemView.findViewById(R.id.answerTextView)
        var questionCurve: View = itemView.findViewById(R.id.questionCurveView)
        var answerCurve: View = itemView.findViewById(R.id.answerCurveView)
        var middleLineView: View = itemView.findViewById(R.id.middleLineView)
        var middleCircleView: View = itemView.findViewById(R.id.middleCircleView)
        var questionLayout: LinearLayout =
            itemView.findViewById(R.id.questionLayout)
        var answerLayout: LinearLayout =
            itemView.findViewById(R.id.answerLayout)
        var middleLayout: RelativeLayout =
            itemView.findViewById(R.id.middleLayout)
    }

    /**
     * Together with questionSelectedIndex, holds the pending question selection. resetData clears
     * both, and questionSelectedIndex is -1 when nothing is selected.
     */
    private var isQuestionSelected = false
    private var questionSelectedIndex = -1
    /**
     * When true, rows other than the example show correctSentence on a solution background instead
     * of the learner's match.
     */
    private var isSolutionClicked = false
    /**
     * Set by validateAnswers. Once true, unMatched rows become disabled when graded, and every
     * row's click listeners are cleared on bind.
     */
    var checkAnswerCompleted = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MatchingSentencesViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_matching_sentences_answer, parent, false)
        return MatchingSentencesViewHolder(view)
    }

    override fun onBindViewHolder(holder: MatchingSentencesViewHolder, position: Int) {
        loadMatchingSentencesItem(holder, position)
    }

    /**
     * Grades the current matches. Each matched row becomes an answer row, and it counts as correct
     * when its left and right keys are equal. With isCompleted, unMatched rows become disabled.
     * Rows already in answer state keep their earlier grade. Next is enabled only when every row
     * is graded correct. Afterwards the host is told to refresh user answers, the selection is
     * cleared and all rows rebind.
     */
    fun validateAnswers(isCompleted: Boolean) {
        this.checkAnswerCompleted = isCompleted

        matchingSentencesList.forEachIndexed { index, matchSentenceModel ->
            if (matchSentenceModel.state == MatchCellState.matched) {
                matchingSentencesList[index].state = MatchCellState.answer
                matchingSentencesList[index].isCorrect =
                    matchSentenceModel.leftSentence.key == matchSentenceModel.rightSentence.key
            }

            // matchSentenceModel is the same object as matchingSentencesList[index], so a row just
            // turned into an answer above is not caught here.
            if (checkAnswerCompleted && matchSentenceModel.state == MatchCellState.unMatched) {
                matchingSentencesList[index].state = MatchCellState.disabled
            }
        }
        if (isAnsweredAllCorrect()) {
            callbacks.enableNextButton()
        }
        callbacks.updateUserAnswers()
        resetData()
        notifyDataSetChanged()
    }

    /**
     * Any row whose isCorrect is null or false fails, so an unmatched or disabled row blocks Next.
     * An empty list yields true.
     */
    private fun isAnsweredAllCorrect(): Boolean {
        matchingSentencesList.forEach { matchSentenceModel ->
            if (matchSentenceModel.isCorrect != true) {
                return false
            }
        }
        return true
    }

    fun showSolution(showSolutionClicked: Boolean) {
        isSolutionClicked = showSolutionClicked
        notifyDataSetChanged()
    }

    /**
     * Matched rows shown while a question is pending are drawn as separate cells. This zeroes the
     * margins on both layouts and gives the answer curve a left margin of -2 pixels.
     */
    private fun setLayoutMargin(holder: MatchingSentencesViewHolder) {
        var params = holder.questionLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        holder.questionLayout.layoutParams = params
        params = holder.answerLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        holder.answerLayout.layoutParams = params
        params = holder.answerCurve.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(-2, 0, 0, 0)
        holder.answerCurve.layoutParams = params

    }

    /**
     * The left column always shows the question. The right column shows correctSentence in
     * solution mode, otherwise the learner's current rightSentence, both rendered through
     * HelperFunctions.setHtml.
     */
    private fun updateMatchingSentencesText(holder: MatchingSentencesViewHolder, position: Int) {
        val itemPosition = matchingSentencesList[position]
        holder.questionText.text = HelperFunctions.setHtml(itemPosition.leftSentence.value.toString())
        holder.answerText.text =
            if (isSolutionClicked)
                HelperFunctions.setHtml(itemPosition.correctSentence.value.toString())
            else
                HelperFunctions.setHtml(itemPosition.rightSentence.value.toString())
    }

    /**
     * Draws a row as one block: both curves are hidden, per-cell backgrounds are cleared, and the
     * middle connector shows only when isShowMiddleView is true. Callers then set the whole-row
     * background.
     */
    private fun setBackgroundFullLayout(
        holder: MatchingSentencesViewHolder,
        isShowMiddleView: Boolean
    ) {
        if (isShowMiddleView) {
            holder.middleLayout.visibility = View.VISIBLE
        } else {
            holder.middleLayout.visibility = View.GONE
        }
        holder.questionCurve.visibility = View.GONE
        holder.answerCurve.visibility = View.GONE
        holder.questionText.setBackgroundResource(0)
        holder.answerText.setBackgroundResource(0)
        holder.questionLayout.setBackgroundResource(0)
        holder.answerLayout.setBackgroundResource(0)
    }

    /**
     * Used for matched or wrong rows while a question is pending. Only the answer curve shows, and
     * the row background is cleared so each cell can carry its own drawable.
     */
    private fun setBackgroundMatchedLayout(holder: MatchingSentencesViewHolder) {
        setLayoutMargin(holder)
        holder.matchingSentenceLayout.setBackgroundResource(0)
        holder.questionText.setBackgroundResource(0)
        holder.answerText.setBackgroundResource(0)
        holder.middleLayout.visibility = View.GONE
        holder.questionCurve.visibility = View.GONE
        holder.answerCurve.visibility = View.VISIBLE
    }

    /**
     * Used for unMatched and disabled rows: both curves are visible, there is no connector, and
     * backgrounds are cleared before callers set the cell drawables.
     */
    private fun setBackgroundMatchSentencesLayout(holder: MatchingSentencesViewHolder) {
        holder.questionCurve.visibility = View.VISIBLE
        holder.answerCurve.visibility = View.VISIBLE
        holder.middleLayout.visibility = View.GONE
        holder.matchingSentenceLayout.setBackgroundResource(0)
        holder.questionLayout.setBackgroundResource(0)
        holder.answerLayout.setBackgroundResource(0)
    }

    /**
     * Styles unMatched rows. While a question is pending, every answer cell is dotted as a drop
     * target and only the selected row's question is highlighted; otherwise all cells are normal.
     */
    private fun setDefaultSentencesBackground(holder: MatchingSentencesViewHolder, position: Int) {
        setBackgroundMatchSentencesLayout(holder)
        holder.answerText.setBackgroundResource(if (isQuestionSelected) R.drawable.bg_matching_dotted else R.drawable.bg_matching_normal)
        holder.answerCurve.setBackgroundResource(if (isQuestionSelected) R.drawable.ic_matching_selected_right else R.drawable.ic_matching_normal_right)
        if (isQuestionSelected) {
            holder.questionText.setBackgroundResource(if (position == questionSelectedIndex) R.drawable.bg_matching_selected else R.drawable.bg_matching_normal)
            holder.questionCurve.setBackgroundResource(if (position == questionSelectedIndex) R.drawable.ic_matching_selected_left else R.drawable.ic_matching_normal_left)
        } else {
            holder.questionText.setBackgroundResource(R.drawable.bg_matching_normal)
            holder.questionCurve.setBackgroundResource(R.drawable.ic_matching_normal_left)
        }
    }

    /**
     * The example row is a full block with the connector and the example ring.
     */
    private fun setExampleBackground(holder: MatchingSentencesViewHolder) {
        setBackgroundFullLayout(holder, true)
        holder.middleCircleView.setBackgroundResource(R.drawable.ic_matching_example_ring)
        holder.matchingSentenceLayout.setBackgroundResource(R.drawable.bg_matching_eaxmple)
        holder.middleLineView.setBackgroundResource(R.color.white)
    }

    private fun setSolutionBackground(holder: MatchingSentencesViewHolder) {
        setBackgroundFullLayout(holder, false)
        holder.matchingSentenceLayout.setBackgroundResource(R.drawable.bg_matching_solution)
    }

    /**
     * While a question is pending, matched rows split into cells so their answers can still be
     * tapped as targets, and the selected row gets the selected drawables. With no selection, the
     * row is a full matched block with a connector line and ring.
     */
    private fun setMatchedSentencesBackground(
        holder: MatchingSentencesViewHolder,
        position: Int
    ) {
        if (isQuestionSelected) {
            setBackgroundMatchedLayout(holder)
            if (isQuestionSelected && position == questionSelectedIndex) {
                holder.answerCurve.setBackgroundResource(R.drawable.ic_matching_matched_selected)
                holder.questionLayout.setBackgroundResource(R.drawable.bg_matching_selected_reselect)
            } else {
                holder.answerCurve.setBackgroundResource(R.drawable.ic_matching_selected_right)
                holder.questionLayout.setBackgroundResource(R.drawable.bg_matching_matched_reselect)
            }
            holder.answerLayout.setBackgroundResource(R.drawable.bg_matching_dotted_reselect)
        } else {
            setBackgroundFullLayout(holder, true)
            holder.matchingSentenceLayout.setBackgroundResource(R.drawable.bg_matching_matched)
            holder.middleLineView.setBackgroundResource(R.color.bg_matching_selected)
            holder.middleCircleView.setBackgroundResource(R.drawable.ic_matching_matched_ring)
        }
    }

    private fun setCorrectSentencesBackground(holder: MatchingSentencesViewHolder) {
        setBackgroundFullLayout(holder, false)
        holder.matchingSentenceLayout.setBackgroundResource(R.drawable.bg_matching_correct)
    }

    /**
     * Follows the same split as setMatchedSentencesBackground, but rows other than the selected
     * one get wrong-answer drawables. With no selection, a wrong row is a full block with the
     * wrong border colour on the connector and the wrong ring.
     */
    private fun setWrongSentencesBackground(holder: MatchingSentencesViewHolder, position: Int) {
        if (isQuestionSelected) {
            setBackgroundMatchedLayout(holder)
            if (isQuestionSelected && position == questionSelectedIndex) {
                holder.answerCurve.setBackgroundResource(R.drawable.ic_matching_matched_selected)
                holder.questionLayout.setBackgroundResource(R.drawable.bg_matching_selected_reselect)
            } else {
                holder.answerCurve.setBackgroundResource(R.drawable.ic_matching_wrong_selected)
                holder.questionLayout.setBackgroundResource(R.drawable.bg_matching_wrong_reselect)
            }
            holder.answerLayout.setBackgroundResource(R.drawable.bg_matching_dotted_reselect)
        } else {
            setBackgroundFullLayout(holder, true)
            holder.matchingSentenceLayout.setBackgroundResource(R.drawable.bg_matching_wrong)
            holder.middleLineView.setBackgroundResource(R.color.bg_matching_wrong_border)
            holder.middleCircleView.setBackgroundResource(R.drawable.ic_matching_wrong_ring)
        }
    }

    /**
     * Greys out both cells of disabled rows.
     */
    private fun setNotSelectedBackground(holder: MatchingSentencesViewHolder) {
        setBackgroundMatchSentencesLayout(holder)
        holder.questionText.setBackgroundResource(R.drawable.bg_matching_grey)
        holder.answerText.setBackgroundResource(R.drawable.bg_matching_grey)
        holder.questionCurve.setBackgroundResource(R.drawable.ic_matching_not_selected)
        holder.answerCurve.setBackgroundResource(R.drawable.ic_matching_normal_right)
    }

    /**
     * Sets contentDescription locators. A question is "question_<position>", with "_selected"
     * appended for the pending one, so row 2 selected gives "question_2_selected". An answer is
     * "answer_0_example" for the example row or "answer_<position>_solution" in solution mode;
     * otherwise its value depends on the row's state.
     */
    private fun setLocators(holder: MatchingSentencesViewHolder, position: Int) {
        holder.questionText.contentDescription =
            if (isQuestionSelected && position == questionSelectedIndex)
                "question_" + position + "_selected"
            else "question_" + position

        if (position == 0 && matchingSentencesList[position].firstItemAsExample)
            holder.answerText.contentDescription = "answer_0_example"
        else if (isSolutionClicked)
            holder.answerText.contentDescription = "answer_" + position + "_solution"
        else
            setLocatorMatchingSentences(holder, position)
    }

    /**
     * The number in an answer locator is the index of the row whose left key equals this row's
     * right key, not this row's own position. For example, a matched row 3 holding the right
     * sentence keyed like row 1's left sentence gives "answer_1_matched". Disabled rows share
     * "_unmatched" and answer rows share "_matched". A null right key is looked up as "".
     */
    private fun setLocatorMatchingSentences(holder: MatchingSentencesViewHolder, position: Int) {
        val item = matchingSentencesList[position]
        val correctPositionQuestionIndex = getCorrectMatchSentences(item.rightSentence.key ?: "")
        when (item.state) {
            MatchCellState.unMatched -> {
                holder.answerText.contentDescription =
                    "answer_" + correctPositionQuestionIndex + "_unmatched"
            }

            MatchCellState.disabled -> {
                holder.answerText.contentDescription =
                    "answer_" + correctPositionQuestionIndex + "_unmatched"
            }

            MatchCellState.matched -> {
                holder.answerText.contentDescription =
                    "answer_" + correctPositionQuestionIndex + "_matched"
            }

            MatchCellState.answer -> {
                holder.answerText.contentDescription =
                    "answer_" + correctPositionQuestionIndex + "_matched"
            }
        }
    }

    // Index of the row whose left sentence has the given key, or 0 if none does
    private fun getCorrectMatchSentences(key: String): Int {
        matchingSentencesList.forEachIndexed { index, matchSentenceModel ->
            if (key == matchSentenceModel.leftSentence.key) {
                return index
            }
        }
        return 0
    }

    /**
     * Builds a UserAnswer with two Answers. Index 0 holds one segment per row for the left
     * sentences and index 1 one per row for the right sentences, both in the list's current order.
     * Each segment's pairedKey is the key of the other side of its row.
     */
    fun saveUserAnswer(): UserAnswer {
        val userAnswer = UserAnswer()
        val answersList = ArrayList<Answers>()
        val questionsAnswer = Answers()
        val answers = Answers()
        val questionsSegments = ArrayList<Segment>()
        val answersSegments = ArrayList<Segment>()
        matchingSentencesList.forEachIndexed { _, matchSentenceModel ->

            Log.d("tag", matchSentenceModel.toString())
            val segment = Segment()
            segment.key = matchSentenceModel.leftSentence.key
            segment.value = matchSentenceModel.leftSentence.value
            // Every state other than unMatched counts as paired, so disabled rows are reported as
            // paired.
            segment.isPaired = matchSentenceModel.state != MatchCellState.unMatched
            segment.pairedKey = matchSentenceModel.rightSentence.key
            // A null isCorrect is saved as false. Only the question segment carries isSelected.
            segment.isSelected = matchSentenceModel.isCorrect ?: false
            segment.state = getMatchedUserState(matchSentenceModel.state, matchSentenceModel.isCorrect)
            questionsSegments.add(segment)

            val answer = Segment()
            answer.key = matchSentenceModel.rightSentence.key
            answer.value = matchSentenceModel.rightSentence.value
            answer.isPaired = matchSentenceModel.state != MatchCellState.unMatched
            answer.pairedKey = matchSentenceModel.leftSentence.key
            answer.state = getMatchedUserState(matchSentenceModel.state, matchSentenceModel.isCorrect)
            answersSegments.add(answer)
        }
        questionsAnswer.segment = questionsSegments
        answers.segment = answersSegments
        answersList.add(0, questionsAnswer)
        answersList.add(1, answers)
        userAnswer.answers = answersList
        return userAnswer
    }

    /**
     * Maps a row state to the saved string: "" for unMatched and disabled, "updated" for matched,
     * and for answer rows the text of isCorrect, which is "true", "false" or "null".
     */
    private fun getMatchedUserState(answerState: MatchCellState, isCorrect: Boolean?): String {
        return when (answerState) {
            MatchCellState.unMatched -> {
                ""
            }

            MatchCellState.disabled -> {
                ""
            }

            MatchCellState.matched -> {
                "updated"
            }

            MatchCellState.answer -> {
                isCorrect.toString()
            }
        }
    }

    /**
     * Binds one row: text and locators first, then exactly one of example, solution or
     * state-driven styling. The example row (index 0 with firstItemAsExample) is forced to a
     * correct answer here, so grading and saving treat it as correct once it has been bound. Its
     * clicks are also removed.
     */
    private fun loadMatchingSentencesItem(holder: MatchingSentencesViewHolder, position: Int) {
        updateMatchingSentencesText(holder, position)
        setLocators(holder, position)
        if (position == 0 && matchingSentencesList[position].firstItemAsExample) {
            matchingSentencesList[position].state = MatchCellState.answer
            matchingSentencesList[position].isCorrect = true
            setExampleBackground(holder)
            disabledMatchingSentencesClick(holder, position)

        } else if (isSolutionClicked) {
            setSolutionBackground(holder)
        } else {
            showMatchingSentences(holder, position)
        }
    }

    /**
     * Picks the background from the row's state. An answer row whose isCorrect is null gets no
     * background change on this path. Clicks are removed once the row is correct or grading is
     * completed; otherwise they are attached.
     */
    private fun showMatchingSentences(holder: MatchingSentencesViewHolder, position: Int) {
        val item = matchingSentencesList[position]
        when (item.state) {
            MatchCellState.unMatched -> {
                setDefaultSentencesBackground(holder, position)
            }

            MatchCellState.disabled -> {
                setNotSelectedBackground(holder)
            }

            MatchCellState.matched -> {
                setMatchedSentencesBackground(holder, position)
            }

            MatchCellState.answer -> {
                if (item.isCorrect == true) {
                    setCorrectSentencesBackground(holder)
                } else if (item.isCorrect == false) {
                    setWrongSentencesBackground(holder, position)
                }
            }
        }
        if ((item.isCorrect == true) || checkAnswerCompleted)
            disabledMatchingSentencesClick(holder, position)
        else
            enabledMatchingSentencesClick(holder, position)
    }

    /**
     * Clears both listeners so that taps on this row do nothing.
     */
    private fun disabledMatchingSentencesClick(holder: MatchingSentencesViewHolder, position: Int) {
        holder.questionLayout.setOnClickListener(null)
        holder.answerLayout.setOnClickListener(null)
    }

    /**
     * The listeners capture position and item from this bind. Every change ends in
     * notifyDataSetChanged, so after each reorder the listeners are rebuilt with current
     * positions.
     */
    private fun enabledMatchingSentencesClick(holder: MatchingSentencesViewHolder, position: Int) {
        val item = matchingSentencesList[position]
        holder.questionLayout.setOnClickListener {
            // Ignored when tapping the question that is already selected, after grading has
            // completed, or on a correct row.
            if (questionSelectedIndex != position && !checkAnswerCompleted && item.isCorrect != true) {
                if (!isQuestionSelected) {
                    isQuestionSelected = true
                }
                questionSelectedIndex = position
                // Rebinds all rows so that every answer cell shows as a dotted target.
                notifyDataSetChanged()
            }
        }

        holder.answerLayout.setOnClickListener {
            // Requires a pending question. The example row and correct rows are never targets.
            if (!(position == 0 && item.firstItemAsExample) && item.isCorrect != true && isQuestionSelected) {
                val leftSelectedRightItem = matchingSentencesList[position].rightSentence
                val currentMatchRightItem =
                    matchingSentencesList[questionSelectedIndex].rightSentence

                // Swaps the right sentences between the two rows. For example, with row 1 selected
                // and row 4's answer tapped, row 1 gets row 4's right sentence and row 4 gets row
                // 1's old one.
                matchingSentencesList[questionSelectedIndex].rightSentence = leftSelectedRightItem
                matchingSentencesList[position].rightSentence = currentMatchRightItem

                matchingSentencesList[questionSelectedIndex].state = MatchCellState.matched

                //if the tapped row was already matched to another question, unmatch it and move it after the matched rows
                if (matchingSentencesList[position].state != MatchCellState.unMatched){
                    if (questionSelectedIndex != position)
                    {
                        //set position to unmatched
                        matchingSentencesList[position].state = MatchCellState.unMatched
                        changedMatchedSentencesPosition(position)

                    }
                }

                // Moves the selected row to the end of the block of rows not in the unMatched
                // state. This happens when the selected row lies below that block or when the
                // tapped row ended up unMatched. For example, with states [M, M, U, U, U],
                // selecting row 3 and tapping row 4 marks row 3 matched while row 4 stays
                // unMatched. Row 3 is then removed and reinserted at index 2, giving [M, M, M, U,
                // U].
                if (questionSelectedIndex >= getMatchedSentencesCount() || matchingSentencesList[position].state == MatchCellState.unMatched) {
                    changedMatchedSentencesPosition(questionSelectedIndex)
                }

                resetData()
                notifyDataSetChanged()
                // Check Answer is enabled only when no row is unMatched; disabled rows count as
                // answered.
                callbacks.enableCheckAnswerButton(areAllQuestionsAnswered())
            }
        }
    }

    /**
     * Removes the row and reinserts it at the count of rows not in the unMatched state. The count
     * is taken after the removal, so the row lands right after that block.
     */
    private fun changedMatchedSentencesPosition(position: Int) {
        val item = matchingSentencesList[position]
        matchingSentencesList.remove(item)
        matchingSentencesList.add(getMatchedSentencesCount(), item)
    }

    /**
     * Counts every state except unMatched, so matched, answer and disabled rows are all included.
     */
    private fun getMatchedSentencesCount(): Int {
        var count = 0
        matchingSentencesList.forEach { matchSentenceModel ->
            if (matchSentenceModel.state != MatchCellState.unMatched) {
                count = count.plus(1)
            }
        }
        return count
    }

    /**
     * Returns true for an empty list.
     */
    private fun areAllQuestionsAnswered(): Boolean {
        matchingSentencesList.forEach { matchSentenceModel ->
            if (matchSentenceModel.state == MatchCellState.unMatched) {
                return false
            }
        }
        return true
    }

    private fun resetData() {
        questionSelectedIndex = -1
        isQuestionSelected = false
    }

    /**
     * Hands the review model to LessonFlow.eraseDataByStudentId and forwards its success text, or
     * its error type and message, to the caller's lambdas. The adapter's own state is not touched.
     */
    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, String?) -> Unit
    ) {
        LessonFlow.eraseDataByStudentId(
            reviewModel,
            { response(it) },
            { errorType, message -> error(errorType, message) }
        )
    }

    override fun getItemCount(): Int {
        return matchingSentencesList.size
    }
}
