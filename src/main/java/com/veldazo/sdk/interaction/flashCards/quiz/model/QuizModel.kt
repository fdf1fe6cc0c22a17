/*
 * Turns a QuizJson into flash-card quiz data and registers the result with ActivityFlow as soon as
 * it is constructed. Construction copies the instruction and subtype, then walks every non-null
 * content entry, building one Question per entry and collecting the media paths to prefetch. Each
 * question text is split into words, answer placeholders are replaced by decoded answers, and the
 * pieces are reassembled into a SpannableStringBuilder where answers are bold and coloured. All
 * questions end up in a single Contents entry.
 */
package com.veldazo.sdk.interaction.flashCards.quiz.model

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.FlashCardConfiguration
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper.QuizJson
import com.veldazo.sdk.utils.Constants
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

class QuizModel(
    quizJson: QuizJson,
    config: ConfigurationJson
) : FlashCardConfiguration(quizJson, config) {

    var question: String? = null
    private val quizJson = quizJson
    var title = ""
    var subType = ""
    var contents = arrayListOf<Contents>()
    var prefetchList = arrayListOf<String>()

    /**
     * This block sits below the property declarations so that contents and prefetchList already
     * exist when setData fills them.
     */
    init {
        setData(quizJson)
        ActivityFlow.addInteractionData(this as InteractionData)
    }

    private fun setData(quizJson: QuizJson) {
        // Both instruction and subType must be non-null, or construction throws before the model
        // is registered.
        this.title = quizJson.instruction!!
        this.subType = quizJson.subType!!
        prefetchList.clear()
        setContent(quizJson.contents)
    }


    private fun setContent(contentsList: List<QuizJson.Content?>?) {
        // A null list leaves contents empty and adds nothing beyond the cleared prefetch list.
        if (contentsList == null) return
        contents.clear()
        var questionArray = arrayListOf<Question>()
        for (content in contentsList) {
            if (content == null) {
                continue
            }
            setQuestion(questionArray, content)
            // Each content needs at least one front image with a non-null path; otherwise this
            // throws (the same requirement is enforced again in setQuestion). Only the first image
            // of each side is prefetched.
            prefetchList.add(content.frontCardImageMedia?.get(0)?.path!!)
            if (content.backCardImageMedia != null && content.backCardImageMedia?.size != 0) {
                prefetchList.add(content.backCardImageMedia?.get(0)?.path!!)
            } else
                Log.i("viewModel", "empty")
            content.backQuestionAudioPath?.path?.let {
                prefetchList.add(
                    it
                )
            }
        }
        // Every question is grouped into one Contents, so contents holds at most one element.
        contents.add(Contents(questionArray))

    }

    private fun setQuestion(questionArray: ArrayList<Question>, content: QuizJson.Content) {
        val contentID = content.contentId
        val frontQuestion = getQuestionWithAnswer(content.frontQuestion, content.frontAnswers)
        val backQuestion = getQuestionWithAnswer(content.backQuestion, content.backAnswers)
        var backCard: BackCardImageMedia? = null

        // The back image is optional and stays null when absent, while the back audio wrapper
        // below is always created, possibly with a null path.
        if (content.backCardImageMedia != null && content.backCardImageMedia?.size != 0) {
            backCard = BackCardImageMedia(content.backCardImageMedia?.get(0)?.path!!)
        }
        val backAudio = BackQuestionAudioPath(content.backQuestionAudioPath?.path)
        val frontImg = FrontCardImageMedia(content.frontCardImageMedia?.get(0)?.path!!)
        // backCard and isCorrect must be present in the JSON; a missing value throws.
        val backCardShow = content.backCard!!
        val isCorrect = content.isCorrect!!

        val questionObj = Question(
            contentID,
            frontQuestion,
            backQuestion,
            backCard,
            backAudio,
            frontImg,
            backCardShow,
            isCorrect
        )
        questionArray.add(questionObj)
    }

    // Splits the question into words, replacing each answer placeholder with its decoded answer
    // and separating trailing punctuation from answers.
    private fun getQuestionWithAnswer(
        frontQuestions: String?,
        answers: List<String?>?
    ): SpannableStringBuilder {
        // A null or empty question gives an empty builder, so the answers list is never read.
        if (frontQuestions.isNullOrEmpty()) {
            return SpannableStringBuilder()
        }

        val ansList: ArrayList<String> = ArrayList()
        val queMap: HashMap<Int, Answer> = HashMap()

        // Occurrences of the nbsp tag become plain spaces so they act as word separators in the
        // split below.
        val questionBody = frontQuestions.replace(Constants.nbspTag, " ")
        var ansIndex = 0
        var innerIndex = 0

        for (word in questionBody.split("\\s".toRegex())) {

            // Only the next expected placeholder is matched, so placeholders must appear in
            // ascending index order; a later index met first is kept as plain text. A placeholder
            // also requires answers to be non-null and long enough.
            val key = "<CIT_answer>answers[$ansIndex]</CIT_answer>"
            if (word.contains(key)) {
                var ansWord = HelperFunctions.decodeBase64(answers!![ansIndex].toString())
                ansWord = HelperFunctions.setHtml(ansWord)
                ansList.add(ansWord)

                var str = word.replace(key, ansWord)
                // Trimming ensures the endsWith checks below test the real last character.
                str = HelperFunctions.setHtml(str).trim()
                when {
                    // Example: the word "<CIT_answer>answers[0]</CIT_answer>." with answer "blue"
                    // becomes "blue.", stored as ans "blue" at one key and pun "." at the next.
                    // Only one trailing mark is split off.
                    str.endsWith(".") || str.endsWith("?") || str.endsWith(",") || str.endsWith("!") || str.endsWith(
                        "'"
                    ) || str.endsWith("-") -> {
                        queMap[innerIndex] = Answer("ans", str.substring(0, str.length - 1))
                        innerIndex += 1
                        queMap[innerIndex] = Answer("pun", str.substring(str.length - 1))
                    }
                    else -> {
                        queMap[innerIndex] = Answer("ans", str)
                    }
                }
                ansIndex += 1
                innerIndex += 1
            } else {
                val str = HelperFunctions.setHtml(word)
                queMap[innerIndex] = Answer("que", str)
                innerIndex += 1
            }
        }
        return getFrontAnswer(queMap, ansList)
    }

    data class Answer(val tag: String, val text: String)

    private fun getFrontAnswer(
        queMap: HashMap<Int, Answer>,
        ansList: ArrayList<String>
    ): SpannableStringBuilder {
        getAnswerList(ansList)
        val sSBuilder = SpannableStringBuilder()

        /**
         * Keys are assigned consecutively from 0, so counting up to size visits every piece in
         * sentence order.
         */
        for (index in 0 until queMap.size) {
            queMap[index]?.let {
                if (it.tag == "ans") {
                    appendAnswer(sSBuilder, span = it)
                } else if (it.tag == "pun") {
                    // Drop trailing whitespace so the punctuation sticks to the preceding answer
                    while (sSBuilder.isNotEmpty() && sSBuilder[sSBuilder.length - 1].isWhitespace()) {
                        sSBuilder.delete(sSBuilder.length - 1, sSBuilder.length)
                    }
                    sSBuilder.append(it.text + " ")
                } else {
                    var str = it.text
                    // A plain word gets a leading space only when the text does not already end in
                    // whitespace, so a word after a punctuation piece's trailing space is not
                    // double-spaced.
                    if (sSBuilder.isNotEmpty() && !sSBuilder[sSBuilder.length - 1].isWhitespace()) {
                        str = " $str"
                    }
                    sSBuilder.append(str)
                }
            }
        }
        return sSBuilder
    }

    private fun appendAnswer(
        sSBuilder: SpannableStringBuilder,
        span: Answer
    ) {
        val temp = SpannableString(span.text)
        setTempSpan(temp)
        // An answer at the start gets a trailing space; any later answer gets a leading space
        // instead, unless the text already ends in whitespace.
        if (sSBuilder.isEmpty()) {
            sSBuilder.append(temp)
            sSBuilder.append(" ")
        } else {
            if (!sSBuilder[sSBuilder.length - 1].isWhitespace()) sSBuilder.append(" ")
            sSBuilder.append(temp)
        }
    }

    private fun setTempSpan(temp: SpannableString) {
        // Exclusive-exclusive spans cover only the answer text, so text appended afterwards does
        // not inherit the colour or bold style.
        temp.setSpan(
            ForegroundColorSpan(Color.parseColor("#0082a9")),
            0,
            temp.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        temp.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            temp.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun getAnswerList(ansList: ArrayList<String>): ArrayList<String> {
        val answerWords = arrayListOf<String>()
        for (answer in ansList) {
            // Splitting on single whitespace characters yields empty strings wherever whitespace
            // repeats.
            for (word in answer.split("\\s".toRegex())) {
                answerWords.add(word)
            }
        }
        return answerWords
    }

    data class Contents(
        val questionArray: ArrayList<Question>
    )

    /**
     * Fields are mutable and skipped is never set from the JSON here, so it starts false for every
     * question.
     */
    data class Question(
        var contentId: String? = "",
        var frontQuestionAnswer: SpannableStringBuilder,
        var backQuestionAnswer: SpannableStringBuilder,
        var backCardImageMedia: BackCardImageMedia? = null,
        var backQuestionAudioPath: BackQuestionAudioPath? = null,
        var frontCardImageMedia: FrontCardImageMedia? = null,
        var backCard: Boolean = false,
        var isCorrect: Boolean = false,
        var skipped: Boolean = false
    )

    data class BackCardImageMedia(var path: String? = "")
    data class FrontCardImageMedia(var path: String? = "")
    data class BackQuestionAudioPath(var path: String? = "")


}
