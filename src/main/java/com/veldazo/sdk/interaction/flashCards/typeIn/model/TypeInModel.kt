/*
 * Builds display models for a type-in flash card from its JSON: for each content item it makes a
 * Question with the prompt showing blanks, a styled sentence with the answers filled in, the
 * answer words with clues put in, and the card's media paths. The constructor runs setData before
 * it registers the model with ActivityFlow, so the registered object already holds its questions
 * and prefetchList. Answers and clues arrive Base64-encoded and are decoded through
 * HelperFunctions before use. Answer placeholders of the form <CIT_answer>answers[n]</CIT_answer>
 * in the front question are matched only in ascending order of n, starting at 0.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.model

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.FlashCardConfiguration
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper.TypeInJson
import com.veldazo.sdk.utils.Constants
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

class TypeInModel(json: TypeInJson, config: ConfigurationJson) :
    FlashCardConfiguration(json, config) {

    var question: String? = null
    /**
     * The same json the superclass receives, kept so init can pass it to setData.
     */
    private var typeInJson: TypeInJson? = json

    var title: String = ""
    var subType: String = ""

    /**
     * setData puts every question into one Contents entry, so after loading this list holds at
     * most one element.
     */
    var contents: ArrayList<Contents> = ArrayList()
    /**
     * Media paths in content order, three per item at most: front image, back image, then back
     * audio when it is present.
     */
    var prefetchList = ArrayList<String>()

    /**
     * setData must run before addInteractionData, so ActivityFlow never receives a model without
     * title, contents or prefetchList.
     */
    init {
        setData(typeInJson!!)
        ActivityFlow.addInteractionData(this)
    }


    /**
     * setData fills every field except recordedAudioPath and doOverCard, which keep their
     * defaults.
     */
    data class Question(
        var contentId: String? = "",
        var frontQuestion: String? = "",
        var frontQuestionAnswer:SpannableStringBuilder,
        var frontAnswers: String = "",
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

    data class BackQuestionAudioPath(
        var path: String? = ""
    )

    data class BackCardImageMedia(
        var path: String? = ""
    )

    data class FrontCardImageMedia(
        var path: String? = ""
    )

    data class Contents(val questionArray: ArrayList<Question>)

    /* spannable text
    tag -  ans(answer) , que(question) , pun(punctuation)
     */
    data class Answer(val tag: String, val text: String)

    /**
     * instruction, subType, frontAnswers, recordDuration, backCard and the first front and back
     * image paths are all asserted non-null, so any of them missing throws during construction.
     */
    private fun setData(typeInJson: TypeInJson) {
        title = typeInJson.instruction!!
        subType = typeInJson.subType!!

        //reset prefetchList
        prefetchList.clear()

        /**
         * When contents is null, the contents list is left as it was and prefetchList stays empty.
         */
        typeInJson.contents?.let {
            contents.clear()
            var questionList = ArrayList<Question>()
            for (content in it) {
                // frontAnswers holds the answer words with clue tags replaced, while
                // frontClueAnswer and backClueAnswer hold the decoded clues joined by spaces.
                val question = Question(
                    contentId = content.contentId,
                    frontQuestion = getFrontQuestion(content),
                    frontQuestionAnswer = getFrontQuestionWithAnswer(content),
                    frontAnswers = getAnswerListWithClues(content.frontAnswers!!, getClueAnswers(content.frontClueAnswers)),
                    frontClueAnswer = getClueAnswers(content.frontClueAnswers),
                    backClueAnswer = getClueAnswers(content.backClueAnswers),
                    backCardImageMedia = BackCardImageMedia(content.backCardImageMedia?.get(0)?.path!!),
                    backQuestionAudioPath = BackQuestionAudioPath(content.backQuestionAudioPath?.path),
                    frontCardImageMedia = FrontCardImageMedia(content.frontCardImageMedia?.get(0)?.path!!),
                    recordDuration = content.recordDuration!!,
                    backCard = content.backCard!!
                )

                questionList.add(question)
                //adding image to prefetchList
                prefetchList.add(content.frontCardImageMedia?.get(0)?.path!!)
                prefetchList.add(content.backCardImageMedia?.get(0)?.path!!)
                content.backQuestionAudioPath?.path?.let { prefetchList.add(it) }
            }

            // All questions go into a single Contents entry rather than one entry per content
            // item.
            contents.add(Contents(questionArray = questionList))
        }
    }


    /**
     * Each whitespace-separated token gets a leading space, so the result starts with a space. For
     * example, "The <CIT_answer>answers[0]</CIT_answer> sat." with a one-word answer and no clues
     * gives " The ________ sat.".
     */
    private fun getFrontQuestion(content: TypeInJson.Content): String {
        val frontQuestion = StringBuilder()
        var iterativePos = 0
        val question = content.frontQuestion!!.replace(Constants.nbspTag, " ")

        for (que in question.split("\\s".toRegex())) {
            if (que.isEmpty())
                continue
            // Only the placeholder for the next expected index is matched, so a placeholder out of
            // order stays as raw text and later ones are not replaced.
            if (que.contains("<CIT_answer>answers[$iterativePos]</CIT_answer>")){
                frontQuestion.append(" " + que.replace("<CIT_answer>answers[$iterativePos]</CIT_answer>",getUnderLineCount(content,iterativePos)))
                iterativePos++
            }else{
                frontQuestion.append(" " + que)
            }
        }

        return frontQuestion.toString()
    }

    /*Get validated question with answer */
    private fun getFrontQuestionWithAnswer(content: TypeInJson.Content): SpannableStringBuilder {
        // queMap keys count up from 0 in token order; iterativePos counts answers only, while
        // tagPos also moves one extra step when trailing punctuation is split off.
        var iterativePos = 0
        var tagPos = 0
        val tempAnswerList = ArrayList<String>()
        val queMap = HashMap<Int, Answer>()
        val frontClueAnswers = content.frontClueAnswers

        val question = content.frontQuestion!!.replace(Constants.nbspTag, " ")
        for (queText in question.split("\\s".toRegex())) {
            if (queText.isEmpty()) continue
            if (queText.contains("<CIT_answer>answers[" + iterativePos + "]</CIT_answer>")) {
                var isSpecialChar = false
                val ansText =
                    validateQueWithClues(queText, content, iterativePos, frontClueAnswers, tempAnswerList)
                isSpecialChar = isEndsWithSpecialChar(ansText)

                // A filled token such as "cat." becomes an "ans" entry "cat" and a "pun" entry "."
                // under the next key, so the punctuation can be attached without styling.
                if (isSpecialChar) {
                    queMap[tagPos] =
                        Answer("ans", ansText.substring(0, ansText.length - 1))
                    tagPos++
                    queMap[tagPos] =
                        Answer("pun", ansText.substring(ansText.length - 1))
                } else {
                    queMap[tagPos] = Answer("ans", ansText)
                }
                iterativePos++
            } else {
                val formatHtml = HelperFunctions.setHtml(queText)
                queMap[tagPos] = Answer("que", formatHtml)
            }
            tagPos++
        }

        return getFrontAnswer(queMap, tempAnswerList)
    }

    /**
     * Returns the question token with its answer filled in. The answer text, after clue
     * replacement, is also added to tempAnswerList, which getFrontAnswer later splits into words
     * to recognise styled answers.
     */
    private fun validateQueWithClues(
        que: String,
        content: TypeInJson.Content,
        iterativePos: Int,
        clueAnswers: List<String>?,
        tempAnswerList: ArrayList<String>
    ): String {
        var ansText = getAnswer(content, iterativePos)
        // Here the clue index is the answer index, so answers[n] can only use clues[n].
        if (clueAnswers.isNullOrEmpty() || !ansText.contains("clues[$iterativePos]")) {
            tempAnswerList.add(ansText)
        } else {
            ansText = replaceClues(ansText, clueAnswers, iterativePos)
            tempAnswerList.add(ansText)
        }

        val queWithAns =
            que.replace("<CIT_answer>answers[" + iterativePos + "]</CIT_answer>", ansText)

        var queWithValidAns = queWithAns
        if (!(clueAnswers.isNullOrEmpty() || !queWithAns.contains("clues[" + iterativePos + "]"))) {
            queWithValidAns = replaceClues(queWithAns, clueAnswers, iterativePos)
        }
        return HelperFunctions.setHtml(queWithValidAns)
    }

    /**
     * The answer is Base64-decoded and then passed through setHtml.
     */
    private fun getAnswer(content: TypeInJson.Content, position: Int): String {
        val ans = content.frontAnswers
        return HelperFunctions.setHtml(HelperFunctions.decodeBase64(ans?.get(position).toString()))

    }

    /**
     * Replaces the text "clues[position]" with the decoded clue at the same index, then passes the
     * result through setHtml.
     */
    private fun replaceClues(ans: String, clueAnswers: List<String>, position: Int): String {
        val ansWithOutClue: String = ans
            .replace(
                "clues[" + position + "]",
                HelperFunctions.decodeBase64(clueAnswers[position])
            )
        return HelperFunctions.setHtml(ansWithOutClue)
    }


    //checks whether string ends with special character
    private fun isEndsWithSpecialChar(htmlTemp: String): Boolean =
        (htmlTemp.endsWith(".")
                || htmlTemp.endsWith("?")
                || htmlTemp.endsWith(",")
                || htmlTemp.endsWith("!")
                || htmlTemp.endsWith("'")
                || htmlTemp.endsWith("-"))

    //validate answers with span options
    private fun getFrontAnswer(
        queMap: HashMap<Int, Answer>,
        ansList: ArrayList<String>
    ): SpannableStringBuilder {

        // Flattens every answer into single words so that multi-word answers can be matched word
        // by word against the "ans" entries.
        val actualAnsList = ArrayList<String>()
        for (ans in ansList) {
            for (act in ans.split("\\s".toRegex())) {
                actualAnsList.add(act)
            }
        }
        val ssBuilder = SpannableStringBuilder()
        for (span in queMap.values) {
            if (isAnswer(span, actualAnsList)) {
                val temp = SpannableString(span.text)
                applyAnswerStyle(temp)
                appendAnswer(ssBuilder, temp)
            } else {
                // Trailing whitespace is trimmed first, so punctuation sits directly after the
                // previous word and is followed by one space: "The cat" plus "." gives "The cat.
                // ".
                if (span.tag == "pun") {
                    ssBuilder.delete(ssBuilder.trimEnd().length, ssBuilder.length)
                    ssBuilder.append(span.text + " ")
                } else {
                    // Plain text gets a separating space unless the builder is empty or already
                    // ends in whitespace. An "ans" entry that isArswer rejects also lands here and
                    // is shown unstyled.
                    if (ssBuilder.isEmpty() || ssBuilder[ssBuilder.length - 1].isWhitespace())
                        ssBuilder.append(span.text)
                    else
                        ssBuilder.append(" " + span.text)
                }
            }
        }
        return ssBuilder
    }


    //append answer with space
    private fun appendAnswer(ssBuilder: SpannableStringBuilder, temp: SpannableString) {

        // An answer at the very start gets a trailing space; elsewhere a space is added before it
        // only when one is not already there.
        if (ssBuilder.isEmpty()) {
            ssBuilder.append(temp)
            ssBuilder.append(" ")
        } else {
            if (!ssBuilder[ssBuilder.length - 1].isWhitespace()) ssBuilder.append(" ")
            ssBuilder.append(temp)
        }
    }

    //set answer color and style to spannable string
    private fun applyAnswerStyle(span: SpannableString) {
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text appended later at the span's edges from taking on
        // the answer colour and bold style.
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#0082a9")),
            0,
            span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /*
    Check is spannable answer  text  before or after punctuation exists
    in ans list
     */
    private fun isAnswer(span: Answer, actualAnsList: ArrayList<String>): Boolean {
        val isValidAnswer = span.tag == "ans"
        if (isValidAnswer) {
            if (actualAnsList.contains(span.text)) {
                return true
            }

            // Every occurrence of the final character is removed, not only the last one: "cats"
            // becomes "cat", but "sass" becomes "a".
            val formatAns = span.text.replace(
                span.text.substring(span.text.length - 1),
                ""
            )

            if (actualAnsList.contains(formatAns)) {
                return true
            }
        }

        return false
    }

    /**
     * Builds the blank shown in place of answer n. A clue of 1 to 5 characters is padded with
     * underscores to 8 characters ("ca" gives "ca______"); a longer clue gives "___" and hides the
     * clue; a clue that decodes to empty gives "________".
     */
    private fun getUnderLineCount(content: TypeInJson.Content, position: Int): String {
        var underLine = ""
        val ssBuilder = SpannableStringBuilder(underLine)
        val ans = HelperFunctions.decodeBase64(content.frontAnswers!![position])

        val clueAnswers = content.frontClueAnswers
        if(!clueAnswers.isNullOrEmpty() && !clueAnswers[position].isNullOrEmpty()){
            val clueAnswer = HelperFunctions.decodeBase64(clueAnswers[position])
            val length = clueAnswer.length
            if(length in 1..5){
                var clueUnderLine = "________"
                clueUnderLine  = clueUnderLine.substring(0, 8 - clueAnswer.length)
                val clueWithUnderLine  = clueAnswer + clueUnderLine
                underLine = "$clueWithUnderLine"
            }else if(clueAnswer.length>5){
                underLine = "___"
            }else{
                underLine = "________"
            }
        }else{

            // With no clue for this position, there is one 8-underscore block per answer word,
            // joined by spaces: "big red" gives "________ ________".
            for (i in ans.split("\\s".toRegex())) {
                if (ssBuilder.isEmpty())
                    ssBuilder.append("________")
                else
                    ssBuilder.append(" ________")
            }

            underLine = ssBuilder.toString()
        }

        return underLine
    }


    /**
     * Returns an empty string when there are no clues; otherwise it returns the decoded clues as
     * space-terminated words.
     */
    private fun getClueAnswers(frontClueAnswers: List<String>?): String {
        if(frontClueAnswers.isNullOrEmpty()){
            return ""
        }

        val clueAnswerList =  StringBuilder()
        for (frontAnswer in frontClueAnswers){
            // Each clue is followed by a space, so the result ends with a trailing space, and an
            // empty clue keeps its place: clue n stays the n-th word.
            clueAnswerList.append((if (frontAnswer.isNullOrEmpty()) "" else HelperFunctions.decodeBase64(frontAnswer))+" ")
        }

        return clueAnswerList.toString()
    }


    private fun getAnswerListWithClues(
        frontAnswers: List<String>,
        clueAnswers: String?
    ): String{
        // The position starts at -1 and counts every word of every answer, including empty tokens,
        // so clues[n] refers to the running word position across all answers, not to the answer
        // index.
        var iterativePos = -1
        val answerList  =  StringBuilder()
        for (frontAnswer in frontAnswers) {
            val answer = HelperFunctions.decodeBase64(frontAnswer)

            val ansList = answer.split("\\s".toRegex())
            // The clue string ends in a space, so the split yields a trailing empty element. For
            // clues "x y ", clueList is ["x","y",""], and the answer "a
            // <CIT_clue>clues[1]</CIT_clue>" gives "a y ".
            var clueList: List<String>? = clueAnswers?.split("\\s".toRegex())

            for (ans in ansList) {
                iterativePos++
                if (ans.isEmpty())
                    continue
                if (!clueList.isNullOrEmpty() && ans
                        .contains("<CIT_clue>clues[$iterativePos]</CIT_clue>")) {
                    answerList.append(ans.replace("<CIT_clue>clues[$iterativePos]</CIT_clue>", clueList[iterativePos])+" ")
                }else{
                    answerList.append(ans+" ")
                }
            }
        }

        return answerList.toString()
    }

}
