/*
 * Holds one interaction's questions and derives its scores from their answers, which are stored in
 * each question's isCorrect, for example through setAnswer. The computed properties walk
 * questionArray again on every read, so they reflect the answers at that moment. canDoScore groups
 * results under each question's first can-do code, with different rules in remediation.
 * remediationBonus counts only in remediation, and calculateType picks whether calculatePercentage
 * uses the preset totals or the question list.
 */
package com.veldazo.sdk.activity

import com.veldazo.sdk.utils.commonData.CanDoStatement
import kotlin.math.roundToInt

open class InteractionData {
    var interactionId: String = ""
    var focus: Array<String>? = null
    /**
     * Both stay -1 until set, and only calculatePercentage reads them, only under
     * CORRECT_ANSWER_NUMBER.
     */
    var totalQuestions: Int = -1
    var totalQuestionCorrect: Int = -1
    var calculateType: CalculationType = CalculationType.CORRECT_ANSWER
    var canDoStatement: ArrayList<CanDoStatement>? = null
    var isScorable = false
    var questionArray = ArrayList<InteractionQuestion>()
    /**
     * Read once when the object is built, so a later change in ActivityFlow does not switch an
     * existing instance between scoring modes.
     */
    val isRemediationInteraction: Boolean = ActivityFlow.isRemediation()

    enum class CalculationType { CORRECT_ANSWER, CORRECT_ANSWER_NUMBER }

    open class InteractionQuestion(
        var questionId: String = "",
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null,
        var isCorrect: Boolean? = null
    ) {

        /**
         * Only the first answer sticks: once isCorrect is non-null, later calls are ignored.
         */
        fun setAnswer(ans: Boolean) {
            if (isCorrect == null) isCorrect = ans
        }
    }

    val resultQuestionArray: ArrayList<Boolean> get() {
        return ArrayList<Boolean>().also { list ->
            questionArray.forEach { list.add(it.isCorrect == true) }
        }
    }

    /**
     * Maps each can-do code to the results of the questions scored under it. For example, three
     * questions whose first code is A, answered true, false and true, give A -> [true, false,
     * true]. Questions whose code resolves to null are left out.
     */
    val canDoScore: HashMap<String, ArrayList<Boolean>> get() = HashMap<String, ArrayList<Boolean>>().also { hasCanDoMap ->
        if (!isRemediationInteraction) {
            questionArray.forEach { questionModel ->
                val qCanDo = getQuestionCanDo(questionModel)
                val canDo = getCanDoFromList(qCanDo)
                if (canDo != null) canDo.code?.let { addScore(hasCanDoMap, it, questionModel.isCorrect == true) }
            }
        } else {
            questionArray.forEach { questionModel ->
                val qCanDo = getQuestionCanDo(questionModel)
                val canDo = getCanDoFromList(qCanDo)
                if (canDo != null) canDo.code?.let {
                    // In remediation only correct at_level questions add an entry, so every list
                    // holds only true values.
                    if (questionModel.atBelowLevel == "at_level" && questionModel.isCorrect == true) addScore(hasCanDoMap, it, true)
                }
            }
        }
    }

    val correctAnswerCount: Int get() {
        var totalCorrectAns = 0
        questionArray.let { questionList ->
            questionList.forEach { questionModel ->
                if (questionModel.isCorrect == true) totalCorrectAns++
            }
        }
        return totalCorrectAns
    }

    val totalCorrectAnswer: Int get() {
        var totalCorrectAns = 0
        if (questionArray.size > 0) {
            questionArray.forEach { questionModel ->
                if (questionModel.isCorrect == true) totalCorrectAns++
            }
        }
        return totalCorrectAns
    }

    val remediationBonus: Int get() {
        var remBonus = 0
        if (isRemediationInteraction) {
            questionArray.forEach { questionModel ->
                if (questionModel.atBelowLevel == "at_level" && questionModel.isCorrect == true) remBonus++
            }
        }
        return remBonus
    }

    val totalAnswerCount: Int get() = questionArray.size

    /**
     * CORRECT_ANSWER_NUMBER uses the preset totals: 7 of 9 gives 77.78, rounded to 78. Otherwise
     * the correct answers are counted over questionArray.size. An empty list gives 0.
     */
    val calculatePercentage: Int get() {
        return if (calculateType == CalculationType.CORRECT_ANSWER_NUMBER) {
            if (totalQuestions == 0) 0 else (totalQuestionCorrect.toFloat() / totalQuestions * 100).roundToInt()
        } else {
            if (questionArray.isEmpty()) 0 else (correctAnswerCount.toFloat() / questionArray.size * 100).roundToInt()
        }
    }

    private fun addScore(source: HashMap<String, ArrayList<Boolean>>, canDoCode: String, isCorrect: Boolean) {
        if (source.containsKey(canDoCode)) {
            source[canDoCode]?.add(isCorrect)
        } else {
            source[canDoCode] = arrayListOf(isCorrect)
        }
    }

    // Falls back to the interaction's can-do statements when the question has none
    private fun getQuestionCanDo(question: InteractionQuestion): ArrayList<CanDoStatement>? = (question.canDoStatement?.ifEmpty { canDoStatement } ?: canDoStatement)
    /**
     * Only the first statement is used; an empty or null list gives null, which canDoScore skips.
     */
    private fun getCanDoFromList(canDoStatement: ArrayList<CanDoStatement>?) = canDoStatement?.firstOrNull()

}
