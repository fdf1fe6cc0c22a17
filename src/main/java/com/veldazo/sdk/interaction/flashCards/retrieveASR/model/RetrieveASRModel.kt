package com.veldazo.sdk.interaction.flashCards.retrieveASR.model

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.FlashCardConfiguration
import com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.helper.RetrieveASRJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

class RetrieveASRModel(
    json: RetrieveASRJson,
    config: ConfigurationJson
) : FlashCardConfiguration(json, config) {

    var question: String? = null
    private var retrieveASRJson: RetrieveASRJson? = null

    var title: String = ""
    var subType: String = ""
    var contents: ArrayList<Contents> = ArrayList()
    var prefetchList = ArrayList<String>()

    /**
     * This block must stay below the property declarations. Initializers run in source order, so
     * placed above them, contents and prefetchList would be reset to empty lists after setData
     * filled them.
     */
    init {
        retrieveASRJson = json
        setData(this.retrieveASRJson!!)
        // The model is registered only after setData has filled it; if setData throws, nothing is
        // registered.
        ActivityFlow.addInteractionData(this)
    }

    /**
     * Fills the model from the json of the current card and collects the media paths to prefetch
     * @param retrieveASRJson that contains data for current type of card
     */
    private fun setData(
        retrieveASRJson: RetrieveASRJson
    ) {
        title = getInstruction(retrieveASRJson.instruction)
        // Construction throws if subType, recordDuration, backCard or any image path is missing.
        // Each content needs a non-empty image list on both sides.
        subType = retrieveASRJson.subType!!
        prefetchList.clear()
        retrieveASRJson.contents?.let { contentArray ->

            contents.clear()
            var questionArray = arrayListOf<Question>()
            contentArray.forEach { content ->
                questionArray.add(
                    Question(
                        contentId = content.contentId,
                        frontQuestion = getFrontQuestion(content),
                        frontQuestionAnswer = getFrontQuestionWithAnswer(content),
                        frontAnswers = content.frontAnswers,
                        frontClueAnswer = getClueAnswers(content.frontClueAnswers),
                        backClueAnswer = getClueAnswers(content.backClueAnswers),
                        backCardImageMedia = BackCardImageMedia(
                            content.backCardImageMedia?.get(0)?.path!!
                        ),
                        backQuestionAudioPath = BackQuestionAudioPath(
                            content.backQuestionAudioPath?.path
                        ),
                        frontCardImageMedia = FrontCardImageMedia(
                            content.frontCardImageMedia?.get(0)?.path!!

                        ),

                        recordDuration = content.recordDuration!!,
                        backCard = content.backCard!!

                    )

                )

                prefetchList.add(content.frontCardImageMedia?.get(0)?.path!!)
                prefetchList.add(content.backCardImageMedia?.get(0)?.path!!)
                // Like the BackQuestionAudioPath built above, which accepts a null path, a missing
                // back audio path is skipped here.
                content.backQuestionAudioPath?.path?.let { prefetchList.add(it) }
            }
            // All questions of the card go into one Contents, so contents ends with a single
            // entry. It is cleared only when the json has contents.
            contents.add(Contents(questionArray))

        }
    }


    /**
     * Splits the instruction into its parts and joins them with ", " and a final " and ".
     * @param instruction take current instruction that need to show in the view.
     * @returns string containing the joined instruction.
     */
    private fun getInstruction(instruction: String?): String {
        val spannableBuilder = SpannableStringBuilder("")

        if (instruction != null) {
            // The regex matches a digit followed by any one character, so "1. Look 2. Say 3.
            // Record" splits into "", " Look ", " Say ", " Record" and joins as "Look, Say and
            // Record". The leading empty part adds no separator because separators are written
            // only once the builder holds text. Text without a digit stays one part.
            val finalString = HelperFunctions.setHtml(instruction).split("[^\\D.].".toRegex())
            for (i in finalString.indices) {
                if (spannableBuilder.isNotEmpty()) {
                    spannableBuilder.append(if (i != finalString.size - 1) ", " else " and ")
                }
                spannableBuilder.append(finalString[i].trim())
            }
        }
        return spannableBuilder.toString()
    }

    /**Returns questions string that creates with the _ _ _ _ _ _ _ _ underscore for answers  */
    private fun getFrontQuestion(content: RetrieveASRJson.Contents): String {
        val questionBuilder = StringBuilder()
        var position = 0
        content.let {
            it.frontQuestion!!.let { it1 ->
                for (que in it1.split("\\s".toRegex())) {
                    if (que.isNotEmpty()) {
                        // Placeholders are consumed strictly in index order, so a word holding
                        // answers[1] seen before answers[0] is appended unchanged. Every word is
                        // appended with a leading space, so the result begins with " ".
                        if (que.contains("<CIT_answer>" + "answers[" + position + "]</CIT_answer>")) {
                            val answerClue = getUnderLineCount(content, position)
                            val finalQue = que.replace(
                                "<CIT_answer>answers[" + position + "]</CIT_answer>",
                                answerClue
                            )
                            questionBuilder.append(" $finalQue")
                            position++
                        } else questionBuilder.append(" $que")
                    }
                }
            }
        }
        return questionBuilder.toString()
    }

    /**
     * Returns all the words and the questions to be displayed in the text layout
     */
    private fun getFrontQuestionWithAnswer(content: RetrieveASRJson.Contents): SpannableStringBuilder {
        val ansList = ArrayList<String>()
        val questionBuilder = StringBuilder()

        content.let {
            validateQuestionAnswer(it.frontClueAnswers, questionBuilder, ansList, it)
        }

        return getFrontAnswer(questionBuilder, ansList)
    }

    /**
     * Walks through the question words; answer placeholders are replaced with their answers,
     * all other words are appended as html text
     * @param clueAnswers clues for that question
     * @param questionBuilder to add question string for display in contentView
     * @param tempAnswerList to add answer string in the loop
     * @param contents object of question containing the question and its answers
     */
    private fun validateQuestionAnswer(
        clueAnswers: List<String>?,
        questionBuilder: StringBuilder,
        tempAnswerList: ArrayList<String>,
        contents: RetrieveASRJson.Contents
    ) {
        var position = 0
        var que: String
        contents.frontQuestion!!.let { quest ->
            for (q in quest.split("\\s".toRegex())) {
                que = q
                if (que.isNotEmpty()) {
                    // Uses the same index order as getFrontQuestion, so blanks and filled answers
                    // line up.
                    if (que.contains("<CIT_answer>" + "answers[" + position + "]</CIT_answer>")) {
                        validateAnswerClues(
                            position,
                            contents,
                            tempAnswerList,
                            clueAnswers,
                            que,
                            questionBuilder
                        )
                        position++
                    } else {
                        que = HelperFunctions.setHtml(que)
                        questionBuilder.append(" $que")
                    }
                }
            }
        }
    }

    /**
     * Fills the clue into the question's answer if it contains one, saves the answer in the list, then
     * appends that answer in string format with the questionBuilder string
     * @param position containing position of current item in the clues list
     * @param contents object of question containing clues for that question
     * @param tempAnswerList to add answer string in the loop
     * @param clueAnswers clues for that question
     * @param que is current question item in the list, that needs to be check for the answer
     * @param questionBuilder to add question string for display in contentView
     */
    private fun validateAnswerClues(
        position: Int,
        contents: RetrieveASRJson.Contents,
        tempAnswerList: ArrayList<String>,
        clueAnswers: List<String>?,
        que: String,
        questionBuilder: StringBuilder
    ) {
        val ans = getAnswer(position, contents)

        var answer = if (!clueAnswers.isNullOrEmpty() && ans.contains("clues[$position]")) {
            getClues(clueAnswers, position, ans)
        } else ans
        // The answer with its clue filled in is kept so getFrontAnswer can highlight its words in
        // the question.
        answer.let { tempAnswerList.add(it) }
        val q = que.replace("<CIT_answer>" + "answers[" + position + "]</CIT_answer>", answer)
        // The clue is filled a second time because the question word itself, not only the answer,
        // may carry a clues[n] placeholder.
        val ques = if (!clueAnswers.isNullOrEmpty() && q.contains("clues[$position]")) {
            getClues(clueAnswers, position, q)
        } else q
        questionBuilder.append(" " + HelperFunctions.setHtml(ques))
    }

    /**
     * Replaces the clue placeholder in the original string with the decoded clue
     * that is displayed to the user
     * @param clueAnswers clues for that question
     * @param position containing position of current item in the clues list
     * @param string that contains clue in the String
     */
    private fun getClues(clueAnswers: List<String>, position: Int, string: String): String {
        // clueAnswers must hold an entry at position; callers only check that the list is not
        // empty.
        val s = clueAnswers[position]
        return HelperFunctions.setHtml(string.replace("clues[$position]", "${HelperFunctions.decodeBase64(s)}"))
    }

    /**
     * Extracts the answer before appending it in the actual questionString.
     * @param position of current item
     * @param content object of question containing the answers
     * @return the decoded answer string as html text
     */
    private fun getAnswer(position: Int, content: RetrieveASRJson.Contents): String {
        val s1 = content.frontAnswers?.get(position).toString()
        return HelperFunctions.setHtml(HelperFunctions.decodeBase64(s1))
    }

    /**
     * Builds the question text in which the words of the answers are highlighted
     * @param queBuilder string containing the question with the answers filled in
     * @param ansList answers of the question
     * @return the styled question text
     */
    private fun getFrontAnswer(
        queBuilder: StringBuilder,
        ansList: ArrayList<String>
    ): SpannableStringBuilder {
        val splitAnswers = ArrayList<String>()

        // Answers are split into words so a multi-word answer is matched one question word at a
        // time.
        for (i in ansList) {
            for (s in i.split("\\s".toRegex())) {
                splitAnswers.add(s)
            }
        }

        val spannableBuilder = SpannableStringBuilder()


        var temp: SpannableString

        // Each question word equal to an answer word, or equal to one after its last character is
        // removed, is styled. The same word elsewhere in the question is styled too.
        for (span in queBuilder.toString().split("\\s".toRegex())) {
            if (isAnswer(splitAnswers, span)) {
                temp = SpannableString(span)
                applyAnswerStyle(temp)
                appendAnswer(spannableBuilder, temp)

            } else {
                if (spannableBuilder.isEmpty())
                    spannableBuilder.append("$span ")
                else if (spannableBuilder[spannableBuilder.length - 1].isWhitespace())
                    spannableBuilder.append(span)
                else
                    spannableBuilder.append(" $span")

            }
        }

        return spannableBuilder
    }

    private fun appendAnswer(sSBuilder: SpannableStringBuilder, temp: SpannableString) {
        if (sSBuilder.isEmpty()) {
            sSBuilder.append(temp)
            sSBuilder.append(" ")

        } else {
            if (!sSBuilder[sSBuilder.length - 1].isWhitespace()) sSBuilder.append(" ")
            sSBuilder.append(temp)
        }
    }

    private fun applyAnswerStyle(temp: SpannableString) {
        temp.let {
            it.setSpan(
                ForegroundColorSpan(Color.parseColor("#0082a9")),
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

    /**
     *
     * checks string that is valid answer or not, adding symbol to the actual answerList that
     * might come through the question string
     */
    private fun isAnswer(actualAnswerList: ArrayList<String>, span: String): Boolean {
        span.let {
            if (!actualAnswerList.contains(it)) {
                if (it.isNotEmpty()) {
                    val endChar = it.substring(it.length - 1)
                    // Only the final character is dropped, so "apple." matches "apple" and "seed"
                    // becomes "see".
                    return actualAnswerList.contains(span.removeSuffix(endChar))
                }
                return false
            }
        }
        return true
    }

    private fun getUnderLineCount(
        content: RetrieveASRJson.Contents,
        position: Int
    ): String {
        val s = HelperFunctions.decodeBase64(content.frontAnswers!![position])

        val tokens = s.split("\\s".toRegex())

        val finalAnswer = SpannableStringBuilder("")

            //----Create underLine space in the question as per the length of the clue
        if (!content.frontClueAnswers.isNullOrEmpty() && !content.frontClueAnswers!![position].isNullOrEmpty()) {

            val clueAnswer = HelperFunctions.decodeBase64(content.frontClueAnswers!![position])
            if (clueAnswer.length in 1..5) {
                // Clues of one to five characters are padded with underscores to eight characters,
                // e.g. "ab" gives "ab______". Longer clues get "___", and an empty decoded clue
                // gets eight underscores.
                return clueAnswer + "________".substring(0, 8 - clueAnswer.length)
            } else if (clueAnswer.length > 5) { //if clue answer length greater than 5, then use "___"
                return "___"
            }
            return "________"

        }
        //append one "________" block for every word of the answer
        tokens.forEach { _ ->
            if (finalAnswer.isEmpty()) {
                finalAnswer.append("________")

            } else {
                finalAnswer.append(" ________")

            }
        }
        return finalAnswer.toString()


    }

    private fun getClueAnswers(
        frontClueAnswers: List<String>?
    ): String {
        // Each decoded clue is followed by a space, and an empty entry keeps its place as an
        // empty word, so clue n stays the n-th word.
        if (frontClueAnswers.isNullOrEmpty()) return ""

        var str = StringBuilder()
        frontClueAnswers.let { list ->

            var temp: String? = ""
            for (clue in list) {

                temp = if (clue.isNullOrEmpty()) "" else HelperFunctions.decodeBase64(clue)
                val clueSt = "$temp "
                str.append(clueSt)
            }

            return str.toString()
        }
    }

    fun getAnswersWithClues(
        frontAnswers: List<String>,
        clueAnswers: String?
    ): String {
        var position = -1
        val answerBuilder = StringBuilder()
        var clueList: List<String>?

        for (answer in frontAnswers) {
            val s = HelperFunctions.decodeBase64(answer)
            val answerList = s.split("\\s".toRegex())
            clueList = clueAnswers?.split("\\s".toRegex())
            for (ans in answerList) {
                // position counts every word of every answer, empty ones included, so clue indices
                // run across all answers. With the answers "big" and "red
                // <CIT_clue>clues[2]</CIT_clue>", the tag is word 2 and takes the third clue word.
                position++
                if (ans.isNotEmpty()) {
                    if (!clueList.isNullOrEmpty() && ans.contains("<CIT_clue>clues[$position]</CIT_clue>")) {
                        // clueAnswers is split on whitespace, so this index assumes one word per
                        // clue, and there must be at least position + 1 clue words.
                        val s1 = clueList[position]
                        val str = ans.replace("<CIT_clue>clues[$position]</CIT_clue>", s1)
                        answerBuilder.append("$str ")
                    } else {
                        answerBuilder.append("$ans ")
                    }
                }
            }
        }

        return answerBuilder.toString()
    }


    data class Contents(val questionArray: ArrayList<Question>)

    /**
     * recordedAudioPath and doOverCard are not set by setData and start as "" and false.
     */
    data class Question(
        var contentId: String? = "",
        var frontQuestion: String? = "",
        var frontQuestionAnswer: SpannableStringBuilder,
        var frontAnswers: List<String>? = listOf(),
        var frontClueAnswer: String? = "",
        var backClueAnswer: String? = "",
        var backCardImageMedia: BackCardImageMedia? = null,
        var backQuestionAudioPath: BackQuestionAudioPath? = null,
        var frontCardImageMedia: FrontCardImageMedia? = null,
        var recordDuration: Int = 2000,
        var backCard: Boolean = false,
        var recordedAudioPath: String = "",
        var doOverCard: Boolean = false
    )

    data class FrontCardImageMedia(var path: String? = "")
    data class BackCardImageMedia(var path: String? = "")
    data class BackQuestionAudioPath(var path: String? = "")
}
