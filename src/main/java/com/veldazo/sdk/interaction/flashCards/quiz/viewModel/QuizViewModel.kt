/*
 * Runs a flash-card quiz in which each answer is a yes/no choice checked against the question's
 * isCorrect flag. It builds a QuizModel from the JSON and configuration, then walks the first
 * content entry's questions and passes each question's texts and media to the UI through
 * Callbacks. onCreate must run first: it fills questionArray, can shuffle it, sets up prefetching
 * and presents the first question. For each question, the front image, then an optional back
 * image, then optional back audio are resolved through nested completions before the card is
 * enabled. Correct answers are counted, and result() fires after the last question with the count
 * copied into the model.
 */
package com.veldazo.sdk.interaction.flashCards.quiz.viewModel

import android.app.Activity
import android.text.SpannableStringBuilder
import android.util.Log
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.quiz.model.QuizModel
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper.QuizJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.utils.shuffleNotSamePosition
import kotlin.math.roundToInt

class QuizViewModel(json: QuizJson, iapConfiguration: ConfigurationJson, callbacks: Callbacks) {
    private var callbacks: Callbacks? = callbacks
    val tag = QuizViewModel::class.java.simpleName
    var recordedAudioPath: String = ""
    var doOver: Boolean = false
    val isResult: Boolean
        get() = model.isResult
    val subtype: String
        get() = model.subType
    /**
     * Call once before the other steps; questionSize and totalQuestions are taken after the
     * optional shuffle, and the closing next() presents index 0.
     */
    fun onCreate() {
        questionArray = model.contents[0].questionArray //add all contents

        if (model.shuffle) questionArray.shuffleNotSamePosition()

        callbacks?.apply {
            setTitle(model.title)
            setQuestions(model.contents)

            prefetchFile = createPrefetch(model.subType, model.prefetchList)
        }

        isScorable = model.isScorable

        doOver = model.isDoOver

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
        // Pre-increment: with 3 questions, stepIndex 1 becomes 2 and that question is shown, while
        // stepIndex 2 becomes 3, so the score is stored and result() fires instead.
        if (++stepIndex < questionArray.size) {
            Log.e(tag, "Presenting Question No.${stepIndex + 1}")
            val question = questionArray[stepIndex]
            callbacks?.let { callbacks ->
                callbacks.setQuestionContentId(question.contentId!!)

                val spannableText = question.frontQuestionAnswer
                callbacks.setRevealedFrontAnswer(spannableText)

                callbacks.setRevealedBackAnswer(question.backQuestionAnswer)

                callbacks.setAudioRetryCount(model.audioReplayCount)

                // The nesting enforces the order front image, then back image if present, then
                // checkForQuestionAudio; frontImageDownloadPath is set first because
                // checkForQuestionAudio tests it.
                callbacks.setFrontCardImagePath(question.frontCardImageMedia!!.path!!) { fImageDownloadedPath ->
                    frontImageDownloadPath = fImageDownloadedPath
                    val backCardImageMedia = question.backCardImageMedia
                    if (backCardImageMedia == null) {
                        checkForQuestionAudio(callbacks, question, fImageDownloadedPath)

                    } else {
                        backQIDownloadedPath = backCardImageMedia.path!!
                        callbacks.setBackCardImagePath(backCardImageMedia.path!!) {
                            checkForQuestionAudio(callbacks, question, fImageDownloadedPath)
                        }
                    }
                }
            }

        } else {
            model.totalQuestionCorrect = answeredCorrect
            callbacks?.result()
        }
    }
    /**
     * With back audio, the card is enabled only once the audio completion returns; without it, the
     * replay count is zeroed, the UI gets a null audio path, and the card is enabled only if a
     * front image path was recorded. Prefetch starts in both branches.
     */
    fun checkForQuestionAudio(callbacks: Callbacks, question: QuizModel.Question, fImageDownloadedPath: String) {
        val path = question.backQuestionAudioPath?.path
        if (path != null) {
            callbacks.setBackQuestionAudioPath(path) { bQADownloadedPath -> //back question audio
                backQADownloadedPath = bQADownloadedPath
                this.callbacks?.enableStackCard(fImageDownloadedPath)
                prefetch()
            }
        } else {
            callbacks.setAudioRetryCount(0)
            callbacks.setBackQuestionAudioPath(null) {}
            if (!frontImageDownloadPath.isNullOrEmpty()) this.callbacks?.enableStackCard(fImageDownloadedPath)
            prefetch()
        }
    }
    /**
     * Steps back one so that next() presents the same question again, e.g. stepIndex 2 becomes 1
     * and next() brings it back to 2.
     */
    fun retry() {
        stepIndex -= 1
        next()
    }
    fun internetRetry() {
        retry()
    }
    /**
     * Wraps DownloadTask for the UI: a download error and a lost connection are reported through
     * Callbacks, and completion receives the path only after the checks below pass.
     */
    fun downloadFile(activity: Activity, downloadPath: String, completion: (String) -> Unit) {
        downloadTask.download(
            activity,
            model.subType,
            downloadPath,
            object : DownloadTask.Callbacks {
                override fun downloadError() {
                    callbacks?.showDownloadError()
                }
                override fun internetDisconnected() {
                    callbacks?.showInternetDisconnected()
                }
                override fun onDownloadCompleted(fileDownloadedPath: String) {
                    // The completion is only called for a non-empty result other than "nullnull"
                    // whose file exists; otherwise a download error is shown.
                    if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" && HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                        completion(fileDownloadedPath)
                    } else {
                        callbacks?.showDownloadError()
                    }
                }
            })
    }
    fun nextButtonClicked() {
        changeStage(Stage.READ)
        // Compares against the model's first content list, not questionArray: with 5 questions,
        // stepIndex 4 ends the quiz here; otherwise the per-question paths are cleared before the
        // UI is asked for the next question.
        if (stepIndex == model.contents[0].questionArray.size -1) {
            Log.e(tag, "lastQuestion -> Show result")
            model.totalQuestionCorrect = answeredCorrect
            callbacks?.result()
        } else {
            backQADownloadedPath = null
            backQIDownloadedPath = null
            frontImageDownloadPath = null
            this.callbacks?.presentNextQuestion()
        }
    }

    /**
     * Working order of questions. It grows when skipQueToBack appends a question, so next()
     * presents that question again later.
     */
    var questionArray = ArrayList<QuizModel.Question>()
    var isScorable = false
    var answeredCorrect = 0 // used during calculating score
    var questionSize = 0
    var frontImageDownloadPath: String? = null
    var backQIDownloadedPath: String? = null // back card image path
    var backQADownloadedPath: String? = null // downloaded back question audio path
    /**
     * Starts at -1 so the first next() presents index 0.
     */
    var stepIndex = -1 // keep track of displaying questions

    fun getOverallPercentage(): String {
        Log.e(tag, "${answeredCorrect}QueSize:$questionSize")
        // Rounded percentage as text, e.g. 2 correct of 3 gives 66.67, returned as "67".
        return (answeredCorrect.toFloat() * 100 / questionSize).roundToInt().toString()
    }
    val model = QuizModel(json, iapConfiguration)
    var stage: Stage = Stage.READ
    var prefetchFile: PrefetchFile? = null
    private val downloadTask = DownloadTask()

    /**
     * A match between the user's choice and the current question's isCorrect flag is the only case
     * that adds to answeredCorrect; each branch also sets its own reveal stage.
     */
    fun validateAnswer(isCorrect: Boolean) {
        if (questionArray[stepIndex].isCorrect == isCorrect) {
            callbacks?.revealCorrectAnswer()
            changeStage(Stage.REVEAL_RIGHT_ANSWER)
            updateScore(true)
        } else {
            callbacks?.shakeCard()
            changeStage(Stage.REVEAL_WRONG_ANSWER)
            updateScore(false)
        }
    }

    private fun updateScore(add: Boolean) {
        if (add) answeredCorrect += 1
        Log.e(tag, "${answeredCorrect}QueSize:$questionSize")
    }

    fun changeStage(changeStage: Stage) {
        stage = changeStage
    }

    fun skipQueToBack() { // move the skipped question to the end of the list
        questionArray.add(skipCurrentQuestion())
    }

    private fun getCurrentQuestion(): QuizModel.Question {
        return model.contents[0].questionArray[stepIndex]
    }

    /**
     * Flags the entry at stepIndex in the model's first content list as skipped and returns that
     * same entry for appending.
     */
    private fun skipCurrentQuestion(): QuizModel.Question {
        getCurrentQuestion().skipped = true
        return getCurrentQuestion()
    }

    fun playButtonAudioCompleted() {
        changeStage(Stage.READ)
    }

    fun playAudioStarted() {
        changeStage(Stage.PLAY_ANSWER_AUDIO)
    }

    fun bgAudioPlayerCompleted() {
        callbacks?.showFooter()
    }

    fun flipCard() {
        callbacks?.flipCardAndShowBackCard()
    }

    /**
     * Implemented by the UI. The String that each completion lambda receives is what the view
     * model keeps as a path or passes to enableStackCard.
     */
    interface Callbacks {
        fun setTitle(title: String)
        fun setQuestions(contents: ArrayList<QuizModel.Contents>)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
        fun setFrontCardImagePath(path: String, completion: (String) -> Unit)
        fun setBackCardImagePath(path: String, completion: (String) -> Unit)
        fun showFooter()
        fun setQuestionContentId(contentId: String)
        fun setRevealedFrontAnswer(revealedFrontAnswer: SpannableStringBuilder)
        fun setRevealedBackAnswer(revealedFrontAnswer: SpannableStringBuilder)
        fun setAudioRetryCount(audioRetryCount: Int)
        fun setBackQuestionAudioPath(backQuestionAudioPath: String?, completion: (String) -> Unit)
        fun showDownloadError()
        fun showInternetDisconnected()
        fun enableStackCard(frontImagePath: String)
        fun flipCardAndShowBackCard()
        fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit)
        fun revealCorrectAnswer()
        fun shakeCard()
        fun presentNextQuestion()
        fun playBgAudio()
        fun result()
    }

    enum class Stage {
        READ,
        PLAY_BG_ANSWER_AUDIO,
        REVEAL_RIGHT_ANSWER,
        PLAY_ANSWER_AUDIO,
        REVEAL_WRONG_ANSWER
    }
}
