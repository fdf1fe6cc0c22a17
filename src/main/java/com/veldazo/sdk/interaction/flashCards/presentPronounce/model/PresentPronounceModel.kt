/*
 * Turns a pronunciation flash-card JSON into display data: the instruction becomes one joined
 * title, and each content item becomes a Question holding a blanked question, a highlighted
 * filled-in question, decoded clues and media paths. Construction does all the work: init stores
 * the JSON, setData walks its contents, and the private helpers split each question on whitespace,
 * replace <CIT_answer>answers[i]</CIT_answer> placeholders in the order they appear, and decode
 * answers and clues through HelperFunctions.decodeBase64. Once filled, the model registers itself
 * with ActivityFlow. getAnswersWithClues is the one public helper and reads only its arguments,
 * not model state.
 */
package com.veldazo.sdk.interaction.flashCards.presentPronounce.model

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.FlashCardConfiguration
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper.PresentPronounceASRJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * The parent receives the same JSON and configuration, and every field here is derived in init, so
 * an instance is fully populated by the time its constructor returns.
 */
class PresentPronounceModel(presentPronounceASRJson: PresentPronounceASRJson, config: ConfigurationJson) :
    FlashCardConfiguration(presentPronounceASRJson, config) {

    var question: String? = null
    var title = ""
    var subType = ""
    /**
     * After construction this holds at most one Contents, wrapping the Questions of every content
     * item in source order; it stays empty when the JSON has no contents list.
     */
    var contents = arrayListOf<Contents>()
    var presentPronounceASRJson: PresentPronounceASRJson? = null
    /**
     * Holds one image path per content item, in the same order as the questions.
     */
    var prefetchList = arrayListOf<String>()

    init {
        this.presentPronounceASRJson = presentPronounceASRJson
        // The !! reads the argument assigned on the line before, so it is non-null here; setData
        // runs before registration so the registered model already carries its data.
        setData(this.presentPronounceASRJson!!)
        ActivityFlow.addInteractionData(this)
    }

    /**
     * Set Data For PresentPronounceASR Activity
     */
    private fun setData(presentPronounceASRJson: PresentPronounceASRJson) {
        // Both instruction and subType must be present in the JSON, or the !! throws a
        // NullPointerException.
        title = getInstruction(presentPronounceASRJson.instruction!!)
        subType = presentPronounceASRJson.subType!!
        // Both lists are cleared before filling, so calling setData again replaces the data
        // instead of appending to it.
        prefetchList.clear()
        presentPronounceASRJson.contents?.let {
            contents.clear()
            val questionArray = arrayListOf<Question>()
            // Each content item must have at least one image with a non-null path, or the !!
            // throws; the audio path, by contrast, may be null.
            for (content in it) {
                questionArray.add(
                    Question(
                        content.contentId, getFrontQuestion(content), getFrontQuestionWithAnswer(content),
                        content.frontAnswers, getClueAnswers(content.frontClueAnswers),
                        FrontCardImageMedia(content.frontCardImageMedia?.get(0)?.path!!),
                        FrontQuestionAudioPath(content.frontQuestionAudioPath?.path), content.recordDuration
                    )
                )
                prefetchList.add(content.frontCardImageMedia?.get(0)?.path!!)
            }
            contents.add(Contents(questionArray))
        }
    }

    /**
     * Return Instruction
     * @param instruction : Assign From Configuration
     */
    private fun getInstruction(instruction: String): String {
        val builder = SpannableStringBuilder("")
        val formattedInstruction = HelperFunctions.setHtml(instruction)
        // The regex matches a digit plus whatever character follows it, so "1. Look 2. Listen 3.
        // Speak" splits into "", " Look ", " Listen ", " Speak". Any digit in the text also splits
        // it, e.g. the "10" in "10 words".
        val instructionWords = formattedInstruction.split("[^\\D.].".toRegex())
        for (index in instructionWords.indices) {
            // Because separators are added only once the builder has text, a leading empty piece
            // adds nothing: the example above becomes "Look, Listen and Speak".
            if (builder.isNotEmpty()) {
                if (index != instructionWords.size - 1) {
                    builder.append(", ")
                } else {
                    builder.append(" and ")
                }
            }
            builder.append(instructionWords[index].trim())
        }
        return builder.toString()
    }

    /**
     * Return Front Question
     * @param question : Assign From Configuration
     */
    private fun getFrontQuestion(question: PresentPronounceASRJson.Contents): String {
        val questionBuilder = StringBuilder()
        var i = 0
        val frontQuestion: String = question.frontQuestion!!
        // Splitting on single whitespace characters yields empty tokens for repeated spaces, which
        // are skipped. Every kept token is prefixed with a space, so the result starts with one.
        val stringArray = frontQuestion.split("\\s".toRegex())
        stringArray.forEach { que ->
            if (que.isNotEmpty()) {
                // i counts the placeholders replaced so far, so placeholders must appear in index
                // order: a token holding answers[1] while i is 0 is appended unchanged.
                if (que.contains("<CIT_answer>answers[$i]</CIT_answer>")) {
                    questionBuilder.append(
                        " ${que.replace(
                            "<CIT_answer>answers[$i]</CIT_answer>",
                            getUnderLineCount(question, i)
                        )}"
                    )
                    i++
                } else {
                    questionBuilder.append(" $que")
                }
            }
        }
        return questionBuilder.toString()
    }

    /**
     * Return Front Question with Answer
     * @param question : Assign From Configuration
     */
    private fun getFrontQuestionWithAnswer(question: PresentPronounceASRJson.Contents): SpannableStringBuilder {
        val answerArray = arrayListOf<String>()
        val frontQuestionBuilder = StringBuilder()
        // The question text and answer list are filled as side effects here and then read by
        // getFrontAnswer, so this call must come first.
        validateQuestionAnswerClue(question.frontClueAnswers, frontQuestionBuilder, answerArray, question)
        return getFrontAnswer(frontQuestionBuilder, answerArray)
    }

    /**
     * Build the question with its answers filled in
     * @param clueAnswers : Clues of the question
     * @param questionBuilder : Question being built
     * @param tempAnswerList : Collected answers
     * @param content : Assign From Configuration
     */
    private fun validateQuestionAnswerClue(
        clueAnswers: List<String>?,
        questionBuilder: StringBuilder,
        tempAnswerList: ArrayList<String>,
        content: PresentPronounceASRJson.Contents
    ) {
        var i = 0
        val que: String = content.frontQuestion!!
        val stringArray = que.split("\\s".toRegex())
        for (qu in stringArray) {
            if (qu.isNotEmpty()) {
                // Uses the same tokenizing and in-order placeholder counting as getFrontQuestion,
                // so both views of one question stay aligned.
                if (qu.contains("<CIT_answer>answers[$i]</CIT_answer>")) {
                    validateAnswer(content, i, clueAnswers, questionBuilder, qu, tempAnswerList)
                    i++
                } else {
                    questionBuilder.append(" " + HelperFunctions.setHtml(qu))
                }
            }
        }
    }

    /**
     * Replace the answer placeholder, resolving clues inside the answer
     * @param content : Assign From Configuration
     * @param position : Answer Index
     * @param clueAnswers : Clues of the question
     * @param questionBuilder : Question being built
     * @param que : Word holding the placeholder
     * @param tempAnswerList : Collected answers
     */
    private fun validateAnswer(
        content: PresentPronounceASRJson.Contents,
        position: Int,
        clueAnswers: List<String>?,
        questionBuilder: StringBuilder,
        que: String,
        tempAnswerList: ArrayList<String>
    ) {
        var answer = getAnswer(content, position)
        // The clue is looked up by the answer's index, so answers[2] can only use clues[2].
        if (!clueAnswers.isNullOrEmpty() && answer.contains("clues[$position]")) {
            answer = validateClues(answer, position, clueAnswers)
            // The list keeps the answer with its clue already resolved, which is the text
            // getFrontAnswer later matches word by word.
            tempAnswerList.add(answer)
        } else {
            tempAnswerList.add(answer)
        }
        val str = que.replace("<CIT_answer>answers[$position]</CIT_answer>", answer)
        // This second pass resolves a clue placeholder that the token carries outside the answer
        // placeholder, since the answer's own clue was resolved above.
        val validated = if (!clueAnswers.isNullOrEmpty() && str.contains("clues[$position]")) {
            validateClues(str, position, clueAnswers)
        } else str
        questionBuilder.append(" " + HelperFunctions.setHtml(validated))
    }

    /**
     * Return decoded answer
     * @param content : Assign From Configuration
     * @param position : Answer Index
     */
    private fun getAnswer(content: PresentPronounceASRJson.Contents, position: Int): String {
        return HelperFunctions.setHtml(HelperFunctions.decodeBase64(content.frontAnswers?.get(position).toString()))
    }

    /**
     * Replace the clue placeholder with the decoded clue
     * @param ans : Text holding the clue placeholder
     * @param position : Clue Index
     * @param clueAnswers : Clues of the question
     */
    private fun validateClues(ans: String, position: Int, clueAnswers: List<String>): String {
        // clueAnswers must have an entry at position. Only the "clues[n]" text is replaced; any
        // surrounding characters in the string are kept.
        return HelperFunctions.setHtml(
            ans.replace("clues[$position]", HelperFunctions.decodeBase64(clueAnswers[position]))
        )
    }

    /**
     * Set Underline Count
     * @param frontAnswer : Assign From Configuration
     * @param frontAnswerIndex : Answer Index
     */
    private fun getUnderLineCount(
        frontAnswer: PresentPronounceASRJson.Contents,
        frontAnswerIndex: Int
    ): String {
        val answer: String = frontAnswer.frontAnswers!![frontAnswerIndex]
        val decodeAnswer = HelperFunctions.decodeBase64(answer)
        val answerList = decodeAnswer.split("\\s".toRegex())
        val ssBuilder = SpannableStringBuilder("")
        val frontClueAnswers = frontAnswer.frontClueAnswers
        // A non-empty clue overrides the per-word blanks. A decoded clue "ab" gives "ab______" (8
        // - 2 = 6 underscores), one longer than 5 characters gives "___", and one decoding to
        // empty gives "________".
        if (!frontClueAnswers.isNullOrEmpty()) {
            val clue = frontClueAnswers[frontAnswerIndex]
            if (!clue.isNullOrEmpty()) {
                val clueAnswer = HelperFunctions.decodeBase64(clue)
                return if (clueAnswer.length in 1..5) {
                    val underLineCount = "________".substring(0, 8 - clueAnswer.length)
                    clueAnswer + underLineCount
                } else if (clueAnswer.length > 5) {
                    "___"
                } else "________"
            }
        }
        // With no usable clue, each whitespace-separated piece of the decoded answer gets an
        // eight-underscore blank: "big red" gives "________ ________". Empty pieces from double
        // spaces also get a blank.
        answerList.forEach {
            if (ssBuilder.isEmpty()) {
                ssBuilder.append("________")
            } else {
                ssBuilder.append(" ________")
            }
        }
        return ssBuilder.toString()
    }

    /**
     * Return Highlighted Answers
     * @param questionBuilder : Main Question
     * @param actualAnswerList : Validated Answer
     */
    private fun getFrontAnswer(
        questionBuilder: StringBuilder,
        actualAnswerList: ArrayList<String>
    ): SpannableStringBuilder {
        val collectedAnswerList = ArrayList<String>()
        actualAnswerList.forEach {
            // Answers are flattened to single words because the question below is also compared
            // one word at a time.
            val dd = it.split("\\s".toRegex())
            dd.forEach { str ->
                collectedAnswerList.add(str)
            }
        }
        val ssBuilder = SpannableStringBuilder()
        val question = questionBuilder.toString()
        val arrayString = question.split("\\s".toRegex())
        // The first item appended gets a trailing space and later items get a leading space;
        // appendAnswer follows the same rule, so highlighted and plain words are spaced alike.
        arrayString.forEach { span ->
            if (isAnswer(span, collectedAnswerList)) {
                val temp = SpannableString(span)
                applyAnswerSpan(temp)
                appendAnswer(temp, ssBuilder)
            } else {
                if (ssBuilder.isEmpty()) {
                    ssBuilder.append("$span ")
                } else ssBuilder.append(" $span")
            }
        }
        return ssBuilder
    }

    /**
     * Check is Answer or Not
     * @param span : Answer Span
     * @param actualAnswerList : Collected List of Answer
     */
    private fun isAnswer(span: String, actualAnswerList: java.util.ArrayList<String>): Boolean {
        if (actualAnswerList.contains(span)) return true
        if (span.isEmpty()) return false
        // When there is no exact match, every occurrence of the last character is removed before
        // matching again, so "dog." matches the answer word "dog".
        val x = span.substring(span.length - 1)
        val temp = span.replace(x, "")
        return actualAnswerList.contains(temp)
    }

    /**
     * Apply Highlighted Answer
     * @param temp : Answer Span
     */
    private fun applyAnswerSpan(temp: SpannableString) {
        // Both spans cover the whole word and are exclusive at both ends, so text appended next to
        // the word is neither coloured nor bolded.
        temp.setSpan(
            ForegroundColorSpan(Color.parseColor("#0082a9")), 0, temp.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        temp.setSpan(StyleSpan(Typeface.BOLD), 0, temp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Append The Answer
     * @param temp : Answer Span
     * @param ssBuilder : Main SpannableStringBuilder Object
     */
    private fun appendAnswer(temp: SpannableString, ssBuilder: SpannableStringBuilder) {
        if (ssBuilder.isEmpty()) {
            ssBuilder.append(temp)
            ssBuilder.append(" ")
        } else {
            ssBuilder.append(" ")
            ssBuilder.append(temp)
        }
    }



    /**
     * Get Answers With Clues
     * @param frontAnswers : Local Answers List
     * @param clueAnswers : local Clues Object
     */
    fun getAnswersWithClues(frontAnswers: List<String>, clueAnswers: String?): String {
        val answerWithClueBuilder = StringBuilder()
        // counter starts at -1 and rises for every word of every answer, empty words included. The
        // clue index is therefore the word's position across all answers, not within a single
        // answer.
        var counter = -1
        frontAnswers.forEach {
            val ans = HelperFunctions.decodeBase64(it)
            val answerArray = ans.split("\\s".toRegex())
            // The clue string is split on the same whitespace, so word n of it supplies clues[n];
            // every output word, replaced or not, is followed by a space.
            val decodedClues = clueAnswers?.split("\\s".toRegex())
            answerArray.forEach { ans ->
                counter++
                if (ans.isNotEmpty()) {
                    if (!decodedClues.isNullOrEmpty() && ans.contains("<CIT_clue>clues[$counter]</CIT_clue>")) {
                        val con = ans.replace("<CIT_clue>clues[$counter]</CIT_clue>", decodedClues[counter]) + " "
                        answerWithClueBuilder.append(con)
                    } else {
                        answerWithClueBuilder.append("$ans ")
                    }
                }
            }
        }
        return answerWithClueBuilder.toString()
    }

    /**
     * Get Clues Answer
     * @param frontClueAnswers : All clues Object
     */
    private fun getClueAnswers(frontClueAnswers: List<String?>?): String {
        if (frontClueAnswers.isNullOrEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        frontClueAnswers.forEach {
            // A null or empty clue keeps its place as an empty word, so word positions in the
            // returned string match positions in the list.
            val str = if (it.isNullOrEmpty()) "" else HelperFunctions.decodeBase64(it)
            // Every clue is followed by a space, so clues decoding to "x" and "y" give "x y ".
            builder.append("$str ")
        }
        return builder.toString()
    }

    /**
     * Content Class
     */
    class Contents(val questionArray: ArrayList<Question>)

    /**
     * Question Class
     */
    class Question(
        var contentId: String? = "",
        var frontQuestion: String? = "",
        var frontQuestionAnswer: SpannableStringBuilder,
        var frontAnswers: List<String>? = emptyList(),
        var frontClueAnswer: String? = "",
        var frontCardImageMedia: FrontCardImageMedia? = null,
        var frontQuestionAudioPath: FrontQuestionAudioPath? = null,
        var recordDuration: Int = 2000,
        var recordedAudioPath: String = ""
    )

    /**
     * The path comes from the first image of the content item and is never null as built by
     * setData.
     */
    class FrontCardImageMedia(
        var path: String? = ""
    )

    /**
     * The path here may be null, because setData passes the audio path through a safe call.
     */
    class FrontQuestionAudioPath(
        var path: String? = ""
    )
}
