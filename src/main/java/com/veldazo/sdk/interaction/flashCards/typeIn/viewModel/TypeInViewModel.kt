/*
 * Runs a type-in flash-card quiz. onCreate takes the first content's questions, shuffles them when
 * the model asks, hands the title, contents and a prefetcher to the view, then calls next to show
 * the first card. next moves stepIndex forward and pushes that card's settings and media paths to
 * the view. validateAnswer rebuilds the typed text from the input fields and clue words, compares
 * it with the stored answer, sets a right or wrong reveal stage and adjusts the correct-answer
 * tally. That tally and questionSize later give the percentage, and result is requested once the
 * index passes the last question.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.viewModel

import android.app.Activity
import android.text.SpannableStringBuilder
import android.util.Log
import android.widget.EditText
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.typeIn.model.TypeInModel
import com.veldazo.sdk.interaction.flashCards.typeIn.view.TypeInActivity
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper.TypeInJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.utils.shuffleNotSamePosition
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds the quiz position, expected answer, score and stage for one run; the activity passed in is
 * stored as Callbacks, so every view update goes through viewCallback.
 */
class TypeInViewModel(json: TypeInJson, iapConfiguration: ConfigurationJson, callbacks: TypeInActivity) {

    interface Callbacks {
        fun setQuestions(contents: ArrayList<TypeInModel.Contents>)
        fun presentNextQuestion()
        fun setQuestionContentId(contentId: String)
        fun setCurrentFrontRevealedAnswer(revealedFrontAnswer: SpannableStringBuilder)
        /**
         * The path setters take a completion, which lets next chain front image, then back image,
         * then the optional back audio.
         */
        fun setFrontCardImagePath(path: String, completion: (imagePath: String) -> Unit)
        fun setBackCardImagePath(path: String, completion: (imagePath: String) -> Unit)
        fun setBackQuestionAudioPath(backQuestionAudioPath:String, completion: (qAudioPath: String) -> Unit)
        fun setRetryCount(retryCount: Int)
        fun setDoOverCard(doOverCard: Boolean)
        fun setAudioRetryCount(audioRetryCount: Int)
        fun setDoOverAudioRetryCount(doOverAudioRetryCount: Int)
        fun setDoOverRetryCount(doOverRetryCount: Int)
        fun reduceDoOverRetryCount()
        fun retryCurrentQuestion(frontQuestion: String)
        fun flipCardAndShowBackCard()
        fun downloadAudio(fileDownloadPath: String, completion: (qAudioPath: String) -> Unit)
        fun result()
        fun showDownloadError()
        fun showInternetDisconnected()
        fun playBgAudio()
        fun revealCorrectAnswer()
        fun shakeCard()
        fun showFooter()
        fun setTitle(title: String)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
    }

    private val model = TypeInModel(json, iapConfiguration)
    val tag = TypeInViewModel::class.java.simpleName
    /**
     * Expected answer for the card at stepIndex; next clears it and then sets it from the card's
     * frontAnswers.
     */
    var currentAnswer: String?  = ""
    var questionArray: ArrayList<TypeInModel.Question> = arrayListOf()
    var answeredCorrect = 0
    var doOver = false
    var isScorable = false
    var questionSize = 0
    /**
     * Set in next to the model's retry count plus one, so a model value of 2 gives 3; updateScore
     * only takes a point away once this is at or below zero.
     */
    var retryCount = 0
    /**
     * Starts at -1 so the first next lands on index 0.
     */
    var stepIndex: Int = -1
    var recordedAudioPath: String = ""
    private var viewCallback: Callbacks? = callbacks
    private val downloadTask = DownloadTask()

    var backQADownloadedPath: String? = null
    var prefetchFile: PrefetchFile? = null
    var stage: Stage = Stage.READ

    enum class Stage {
        READ, RECORD, PLAY_BG_ANSWER_AUDIO, PLAY_ANSWER_AUDIO, REVEAL_RIGHT_ANSWER, REVEAL_WRONG_ANSWER
    }

    fun onCreate() {
        // questionArray points to the same list as model.contents[0].questionArray, so
        // getCurrentQuestion, nextButtonClicked and moveQueToBack all see the same cards and any
        // cards appended to it.
        questionArray = model.contents[0].questionArray
        if (model.shuffle) {
            questionArray.shuffleNotSamePosition<TypeInModel.Question>()
        }
        viewCallback?.setTitle(model.title)
        // Update contents (quiz questions)
        viewCallback?.setQuestions(model.contents)
        viewCallback?.let {
            prefetchFile = it.createPrefetch(model.subType, model.prefetchList)
        }
        isScorable = model.isScorable
        doOver = model.isDoOver
        // Taken before any do-over cards are appended, so the percentage is based on the starting
        // count.
        questionSize = questionArray.size
        model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
        model.totalQuestions = questionArray.size
        next()
    }

    fun prefetch() {
        prefetchFile?.startPrefetch()
    }

    fun removePrefetch() {
        prefetchFile?.removePendingTask()
    }

    fun next() {
        // The index grows before the bounds check; retry relies on this by stepping back one so
        // the same card is shown again.
        stepIndex += 1
        currentAnswer = ""
        if (stepIndex < questionArray.size) {
            Log.e(tag, "Presenting Question No.${stepIndex + 1}")
            val nextQuestion = questionArray[stepIndex]
            viewCallback?.apply {
                setQuestionContentId(nextQuestion.contentId!!)
                setCurrentFrontRevealedAnswer(nextQuestion.frontQuestionAnswer)
                setRetryCount(model.retryCount) // set initial retry count value
                // This counter is kept here and also passed to the view separately.
                retryCount = model.retryCount.plus(1)
                currentAnswer  = nextQuestion.frontAnswers
                setDoOverCard(nextQuestion.doOverCard)
                setAudioRetryCount(model.audioReplayCount)
                setDoOverAudioRetryCount(model.doOverAudioRetryCount)
                setDoOverRetryCount(model.doOverRetryCount)
                // The back image is set only after the front image completes. prefetch runs after
                // the back image in every case, and runs a second time when back audio exists and
                // its path comes back.
                setFrontCardImagePath(nextQuestion.frontCardImageMedia!!.path!!) {
                    setBackCardImagePath(nextQuestion.backCardImageMedia?.path!!) {
                        nextQuestion.backQuestionAudioPath?.path?.let {
                            setBackQuestionAudioPath(it) { qAudioPath->
                                backQADownloadedPath = qAudioPath
                                prefetch()
                            }
                        }
                        prefetch()
                    }
                }
            }
        } else {
            // means all the questions are done
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        }
    }

    /**
     * Shows the current card again by pairing a decrement with next's increment.
     */
    fun retry() {
        stepIndex -= 1 // fall back to last index
        next()
    }

    fun internetRetry() {
        retry()
    }

    /**
     * completion receives only a downloaded path that passes the checks. Download errors and lost
     * connections go to the view.
     */
    fun downloadFile(activity: Activity, downloadPath: String, completion: (String)->Unit) {
        downloadTask.download(activity, model.subType, downloadPath, object : DownloadTask.Callbacks
        {
            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // An empty result and the "nullnull" result both count as no file. completion runs
                // only when the file is also found for this subtype; otherwise a download error is
                // shown.
                if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" &&
                    HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                    completion(fileDownloadedPath)
                } else {
                    viewCallback?.showDownloadError()
                }
            }

            override fun downloadError() {
                viewCallback?.showDownloadError()
            }

            override fun internetDisconnected() {
                viewCallback?.showInternetDisconnected()
            }
        })
    }

    fun nextButtonClicked() {
        changeStage(Stage.READ)
        // Compared with the live list size, so cards added by moveQueToBack extend the quiz before
        // the result is shown.
        if (stepIndex == model.contents[0].questionArray.size - 1) {
            Log.e(tag, "lastQuestion -> Show result")
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        } else {
            // means more questions needs to be presented
            viewCallback?.presentNextQuestion()
        }
    }

    fun getSubtype() = model.subType

    fun isResult() = model.isResult

    fun changeStage(stageToChange: Stage) {
        Log.e(tag, stageToChange.toString())
        stage = stageToChange
    }

    fun playButtonAudioCompleted() {
        changeStage(Stage.READ)
    }

    fun playAudioStarted() {
        // Audio moves the stage to answer playback only from READ, so starting audio during a
        // reveal stage keeps the reveal.
        if (stage == Stage.READ) {
            changeStage(Stage.PLAY_ANSWER_AUDIO)
        }
    }

    fun bgAudioPlayerCompleted() {
        viewCallback?.showFooter()
    }

    /**
     * Marks the current card as a do-over and appends that same object, so it is shown again later
     * and no longer changes the score.
     */
    fun moveQueToBack() {
        questionArray.add(getDoOverCurrentQuestion())
    }

    private fun getCurrentQuestion(): TypeInModel.Question {
        return model.contents[0].questionArray[stepIndex]
    }

    private fun getDoOverCurrentQuestion(): TypeInModel.Question {
        getCurrentQuestion().doOverCard = true
        return getCurrentQuestion()
    }
    
    /**
     * Typed fields are read in the map's iteration order. For each field, the clue word at the
     * same position (if any) is added, then the typed text and a space. For example, clue "The
     * cat" with fields "quick" and "sat" gives "Thequick catsat ".
     */
    fun validateAnswer(typedAnswer: HashMap<Int, EditText>) {
        val actualTypedAnswer = StringBuilder()
        val backCardDividerAnswer: ArrayList<String> = arrayListOf()
        if (questionArray[stepIndex].frontClueAnswer?.isNotEmpty() == true) {
            // The clue is split on whitespace, an empty clue keeping its place, so each clue word
            // lines up with one typed field by position.
            val splitBackAnswer = questionArray[stepIndex].frontClueAnswer!!.split("\\s".toRegex())
            splitBackAnswer.forEach { letter ->
                backCardDividerAnswer.add(letter)
            }
        }
        var index = 0
        typedAnswer.values.forEach {
            // Fields beyond the number of clue words get no clue prefix.
            if (backCardDividerAnswer.isNotEmpty() && index in backCardDividerAnswer.indices) {
                actualTypedAnswer.append(backCardDividerAnswer[index])
            }
            actualTypedAnswer.append("${it.text}")
            actualTypedAnswer.append(" ")
            index ++
        }
        var isTrue = false
        // Non-strict mode trims both sides and lowercases them with the default locale, so "Paris"
        // matches "paris ".
        if (!model.strict) {
            if (currentAnswer?.trim()?.lowercase(Locale.getDefault()) ==
                actualTypedAnswer.toString().trim().lowercase(Locale.getDefault())
            ) {
                isTrue = true
            }
        }
        
        // Strict mode only trims, so "Paris" and "paris" do not match.
        if (!isTrue && model.strict) {
            if (currentAnswer?.trim() == actualTypedAnswer.toString().trim()) {
                isTrue = true
            }
        }
        
        if (isTrue) {
            viewCallback?.revealCorrectAnswer()
            changeStage(Stage.REVEAL_RIGHT_ANSWER)
            updateScore(true)
        } else {
            viewCallback?.shakeCard()
            changeStage(Stage.REVEAL_WRONG_ANSWER)
            updateScore(false)
        }
    }

    /**
     * Do-over cards never change the tally. A right answer adds one. A wrong answer removes one
     * only when the tally is above zero and retryCount is at or below zero, so the tally never
     * goes negative.
     */
    private fun updateScore(add: Boolean) {
        if (!getCurrentQuestion().doOverCard) {
            if (add)
                answeredCorrect += 1
            else if(answeredCorrect > 0 && retryCount <= 0) {
                answeredCorrect -= 1
            }
        }
        Log.e(tag, "${answeredCorrect}QueSize:${questionSize}")
    }

    fun getOverallPercentage(): String {
        Log.e(tag, "${answeredCorrect}QueSize:${questionSize}")
        // Uses float division before rounding, so 2 correct out of 3 gives 66.67 and returns "67".
        val percentage = (answeredCorrect.toFloat() * 100) / questionSize
        return percentage.roundToInt().toString()
    }

    fun retryClicked() {
        // Shows the current front question again and resets the stage to READ without moving
        // stepIndex.
        viewCallback?.retryCurrentQuestion(questionArray[stepIndex].frontQuestion!!)
        changeStage(Stage.READ)
    }
}
