/*
 * Runs a one-step fill-in-the-blank interaction built from a FillInModel, sending every visible
 * effect through Callback. onCreate sends the title and content id and then calls nextStep, which
 * loads the fragment once and reports the result, with an optional percentage score, on the
 * following call. revealAnswer rewrites the current content's answer blanks into word tokens, and
 * validateAnswers marks answer entries correct against their decoded accepted answers.
 * answeredAllQuestions and showButtons use the two button flags to decide when check and next
 * appear.
 */
package com.veldazo.sdk.interaction.fillIn.viewModel

import com.veldazo.sdk.interaction.fillIn.model.FillInModel
import com.veldazo.sdk.interaction.fillIn.viewModel.helper.FillInJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.Locale
import kotlin.math.roundToInt

class FillInViewModel(json: FillInJson, config: ConfigurationJson, val callback: Callback) {
    val model = FillInModel(json, config)
    /**
     * Starts at -1 so the first nextStep moves it to 0; content must not be read before onCreate,
     * because -1 is not a valid position.
     */
    var stepIndex = -1
    /**
     * Incremented once for each token that constructAnswer inserts.
     */
    var i = 0
    /**
     * Selects which answers[j] tag a blank's text is split on. It rises by one per blank and stays
     * on the instance, so blanks map to answers[0], answers[1] and so on, in order.
     */
    var j = 0
    /**
     * The two flags persist across calls: the check flag marks a pending check button, and the
     * next flag arms the next button for the following showButtons call.
     */
    var showCheckButton = false
    var showNextButton = false
    val interactionType: InteractionType =
        if (model.isPaginationFeedback) InteractionType.PAGINATED_FEEDBACK else InteractionType.DELAYED

    //region Getters
    val subtype get() = model.subType
    val description get() = model.description
    val descriptionMedia get() = model.descriptionMedia
    fun getQuestionMedia() = model.questionMedia
    val instruction get() = model.instruction
    val instructionMedia get() = model.instructionMedia

    val content get() = model.contents[stepIndex]
    val answerList: ArrayList<FillInModel.FillInWord> get() {
        return model.answerList
    }
    //endregion

    // Setup
    fun onCreate() {
        callback.setTitle(model.title)
        callback.setContentId(model.contentId)
        nextStep()
    }

    /**
     * Example: onCreate moves the index to 0 and the fragment loads; the next call moves it to 1
     * and reports the result, as does every later call.
     */
    fun nextStep() {
        stepIndex++

        if (stepIndex < 1)
            callback.loadFragment()
        else {
            callback.result(model.isResult, if (model.isScorable) getScore() else "")
        }
    }

    /**
     * Only entries whose isCorrect is true are counted, and the count is also stored on the model.
     * Example: 2 of 3 correct gives 200/3 = 66.67, which becomes "67".
     */
    private fun getScore(): String {
        val correctAnswers = model.answerList.filter { it.isCorrect == true }.size
        model.totalQuestionCorrect = correctAnswers
        val total = correctAnswers.toFloat()
        return ((total * 100 / model.answerList.size).roundToInt()).toString()
    }

    fun showFeedback() {
        val feedback = model.commonFeedback
        if (feedback.isNotEmpty())
            callback.showFeedback(feedback, model.commonFeedbackMedia)
    }

    /**
     * True while a check is already pending does nothing; false with next armed goes through
     * showButtons; any other false hides both buttons.
     */
    fun answeredAllQuestions(isAnswered: Boolean) {
        if (isAnswered == true && !showCheckButton) {
            showCheckButton = true
            showButtons()
        } else if (isAnswered == false && showNextButton)
            showButtons()
        else if (isAnswered == false)
            hideButtons()
    }

    /**
     * Example in paginated mode: answering everything shows check and arms next, and a later false
     * call takes the second branch, which shows next and clears the flag. In DELAYED mode a
     * pending check falls through to hideButtons.
     */
    private fun showButtons() {
        if (showCheckButton && interactionType == InteractionType.PAGINATED_FEEDBACK) {
            showCheckButton = false
            showNextButton = true
            callback.showCheck(true)
        } else if (showNextButton) {
            showNextButton = false
            callback.showNext(true)
        } else
            hideButtons()
    }

    //region Fill In the blank
    fun revealAnswer() {
        // The current content must be a FillInModel.Content, or this cast throws
        // ClassCastException.
        val content = model.contents[stepIndex] as FillInModel.Content
        constructAnswer(content)
    }

    private fun constructAnswer(content: FillInModel.Content) {

        // Each plain word stays in place, while each blank word is swapped for its own tokens.
        // ListIterator.add inserts before the cursor, so the inserted tokens are never revisited
        // by next().
        content.questionText.forEach {
            // Type 5 is the answer blank tag
            if (it.type == 5) //[CIT_answer]answers[0][/CIT_answer]
            {
                // The as? check can only confirm that this is an ArrayList; the element type is
                // not checked.
                @Suppress("UNCHECKED_CAST")
                val fillInList: ArrayList<FillInModel.FillInWord> =
                    (it.otherData as? ArrayList<FillInModel.FillInWord>) ?: return@forEach

                val iterator = fillInList.listIterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // View type 0 is plain text, not an answer blank
                    if (item.viewType == 0)
                        continue

                    // remove must follow next() and come before add; the blank word is dropped and
                    // its tokens take its position.
                    iterator.remove()
                    splitFillInWord(
                        item,
                        item.text.split("[CIT_answer]answers[${j}][/CIT_answer]")
                    )
                    j++

                    val answerList = createAnswerList(item)
                    answerList.forEach { answer ->
                        iterator.add(answer)
                        i++
                    }
                }
            }
        }
    }

    /**
     * Example with editTextString empty: pieces ["The ", "."] prepend "The " and append ".",
     * giving "The .". A piece ending in punctuation adds only its last character, and pieces that
     * are empty or contain "[" add nothing.
     */
    private fun splitFillInWord(fillInWord: FillInModel.FillInWord, ans: List<String>) {
        if (ans.isEmpty()) return
        ans.forEach {
            if (it.isEmpty()) return@forEach

            if (it.endsWith(".") || it.endsWith("?") || it.endsWith(",") || it.endsWith("!") || it.endsWith(
                    "'"
                ) || it.endsWith("-")
            )
                fillInWord.editTextString += it.substring(it.length - 1)
            else if (!it.contains("["))
                fillInWord.editTextString = it + fillInWord.editTextString
        }
    }

    private fun createAnswerList(fillInWord: FillInModel.FillInWord): ArrayList<FillInModel.FillInWord> {
        val fillInWordList = ArrayList<FillInModel.FillInWord>()
        // Splits on whitespace or a literal &nbsp;, so adjacent separators give empty tokens. Each
        // token inherits the blank's viewType and isCorrect.
        fillInWord.editTextString.split(Regex("\\s|&nbsp;")).forEach {
            FillInModel.FillInWord(
                fillInWord.viewType,
                -1,
                "",
                it,
                "desc",
                it
            ).also { word ->
                word.isCorrect = fillInWord.isCorrect
                fillInWordList.add(word)
            }
        }
        // Tokens come back in text order; an empty editTextString still yields one empty token.
        return fillInWordList
    }

    /**
     * Each stored answer is decoded from base64, passed through setHtml and split on "^^" into
     * alternatives. A null strictValidation counts as non-strict. These checks only ever set
     * isCorrect to true, so an earlier match stays.
     */
    fun validateAnswers() {
        val answerList = model.answerList

        answerList.forEach {
            val answerArrays = HelperFunctions.setHtml(HelperFunctions.decodeBase64(it.answer))
                .split("^^")
            answerArrays.forEach { ans ->
                val ansArray = ans.split("^^")
                model.strictValidation?.let { strict ->
                    if (strict) strictValidation(ansArray, it) else nonStrictValidation(
                        ansArray,
                        it
                    )

                } ?: nonStrictValidation(ansArray, it)
            }
        }
    }

    /**
     * Exact, case-sensitive match; the first match ends the method.
     */
    private fun strictValidation(ansArray: List<String>, fillInWord: FillInModel.FillInWord) {
        ansArray.forEach {
            if (it.isEmpty()) return@forEach
            if (fillInWord.editTextString == it) {
                fillInWord.isCorrect = true
                return
            }
        }
    }

    /**
     * Example: "Don't!" and "dont" both become "dont" and match. Alternatives made only of symbols
     * reduce to "" and match input that has no letters or digits.
     */
    private fun nonStrictValidation(ansArray: List<String>, fillInWord: FillInModel.FillInWord) {
        ansArray.forEach {
            if (it.isEmpty()) return@forEach
            val userInput =
                fillInWord.editTextString.replace(Regex("[^A-Za-z0-9]"), "").lowercase(Locale.getDefault())
            val userAnswer = it.replace(Regex("[^A-Za-z0-9]"), "").lowercase(Locale.getDefault())

            if (userInput == userAnswer) {
                fillInWord.isCorrect = true
                return
            }
        }
    }
    //endregion

    fun showNextButton() {
        // Shows next directly, leaving both flags unchanged.
        callback.showNext(true)
    }

    /**
     * Hides both buttons without resetting the flags.
     */
    fun hideButtons() {
        callback.showCheck(false)
        callback.showNext(false)
    }

    interface Callback {
        fun result(isShowResult: Boolean, score: String)
        fun loadFragment()
        fun setTitle(title: String)
        fun setContentId(id: String)
        fun showCheck(isShow: Boolean)
        fun showNext(isShow: Boolean)
        fun showFeedback(
            feedback: String,
            feedbackMediaViewData: ArrayList<CustomMediaViewData>?
        )
    }
}
