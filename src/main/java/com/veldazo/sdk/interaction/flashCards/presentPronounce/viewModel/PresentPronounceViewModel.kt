/*
 * Runs a pronunciation flashcard exercise: it takes the question list from the model, shuffles it
 * when the model asks for it, and pushes each question to the view through Callbacks. Nothing
 * works until onCreate has run, because it fills questionArray and calls next() to show the first
 * question. After each recording, the ASR subtype sends a speech scoring request and the other
 * subtypes compare the recording with the question audio. Scores update answeredCorrect. The Stage
 * field follows playback and recording events, and after the last question the totals are written
 * to the model before result() is called.
 */
package com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel

import android.app.Activity
import android.text.SpannableStringBuilder
import android.util.Log

import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.presentPronounce.model.PresentPronounceModel
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper.PresentPronounceASRJson
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.utils.shuffleNotSamePosition

import kotlin.math.roundToInt

class PresentPronounceViewModel(
    val json: PresentPronounceASRJson,
    iapConfiguration: ConfigurationJson,
    val callback: Callbacks
) {
    val tag = this::class.java.simpleName
    private val model = PresentPronounceModel(json, iapConfiguration)
    /**
     * How many questions are credited right now; speechResponseCompleted can both raise and lower
     * it.
     */
    var answeredCorrect = 0
    // The step whose latest take is counted in answeredCorrect, or -1.
    private var creditedStep = -1
    /**
     * Stays false until onCreate copies the model's value.
     */
    var isScorable: Boolean = false
    /**
     * Starts as the constructor callback and nothing shown assigns it again; the view calls below
     * go through it.
     */
    private var viewCallback: Callbacks? = callback

    /** To download any file */
    private val downloadTask = DownloadTask()

    /**
     * The view implements this. The completion lambdas hand back paths that are only known later,
     * which lets next() chain the image, the audio and the prefetch.
     */
    interface Callbacks {
        fun setTitle(title: String)
        fun setRetryCount(retryCount: Int)
        fun setQuestions(contents: ArrayList<PresentPronounceModel.Contents>)
        fun setRecordDuration(recordDuration: Long)
        fun setQuestionContentId(contentId: String)
        fun setScorable(scorable: Boolean)
        fun setQuestionAudioPath(frontQuestionAudioPath: String, completion: (String) -> Unit)
        fun setCurrentQuestion(frontQuestion: String)
        fun setQuestionImagePath(path: String, completion: (String) -> Unit)
        fun setCurrentAnswer(frontQuestionAnswer: SpannableStringBuilder)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
        fun requestSpeechache(speechacheRequest: SpeechacheRequest)
        fun compareAudio()
        fun playRecordedAudio(speechResponse: SpeechResponse?)
        fun showFooter()
        fun revealAnswer(speechResponse: SpeechResponse)
        fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit)
        fun showNoSpeechResponse()
        fun showNextQuestion()
        fun result()
        fun retryCurrentQuestion(frontQuestion: String)
        fun showInternetDisconnected()
        fun showDownloadError()
    }

    /**
     * Created by the view in onCreate; until then prefetch() and removePrefetch() do nothing.
     */
    var prefetchFile: PrefetchFile? = null
    var recordedAudioPath = ""

    /*
    Keeps track of current index of question
     */
    var stepIndex = -1

    /**
     * Set in onCreate after any shuffle; shuffling keeps the count, so it matches the model's list
     * size.
     */
    var questionSize = 0

    /** Defines the current stage */
    enum class Stage {
        READ, IMAGE, RECORD,

        ASR_LOADING,
        PLAY_QUESTION_AUDIO, PLAY_QUESTION_AUDIO_COMPARE, PLAY_BACKGROUND_AUDIO, NO_SPEECH,
        PLAY_RECORDED_AUDIO_COMPARE
    }

    /**
     * Changed only through changeStage; every event handler below reads or moves it.
     */
    var stage = Stage.READ
    var questionArray = ArrayList<PresentPronounceModel.Question>()

    /**
     * questionArray is the first content's own list after the cast, so the in-place shuffle also
     * reorders the model's list.
     */
    fun onCreate() {
        questionArray =
            (model.contents[0] as PresentPronounceModel.Contents).questionArray as ArrayList<PresentPronounceModel.Question>

        if (model.shuffle) {
            questionArray.shuffleNotSamePosition()
        }
        viewCallback?.setTitle(model.title)
        viewCallback?.setScorable(model.isScorable)
        viewCallback?.setQuestions(model.contents)
        viewCallback?.let { prefetchFile = it.createPrefetch(model.subType, model.prefetchList) }
        isScorable = model.isScorable

        questionSize = questionArray.size
        // Totals are set here as well as at the end, so the model already holds the question count
        // before any answer.
        model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
        model.totalQuestions = questionArray.size
        next()
    }

    /**
     * stepIndex starts at -1, so the first call shows index 0. With 3 questions, indexes 0, 1 and
     * 2 present questions, and the fourth call reaches 3 and falls into the result branch.
     */
    fun next() {
        stepIndex += 1

        if (stepIndex < questionArray.size) {
            Log.e(tag, "Presenting Question No." + (stepIndex + 1))
            // The !! operators require every question to have a content id, question text, image
            // and audio; a null one throws.
            viewCallback?.setQuestionContentId(questionArray[stepIndex].contentId!!)
            viewCallback?.setCurrentQuestion(questionArray[stepIndex].frontQuestion!!)
            viewCallback?.setCurrentAnswer(questionArray[stepIndex].frontQuestionAnswer)
            viewCallback?.setRecordDuration(questionArray[stepIndex].recordDuration.toLong())
            viewCallback?.setRetryCount(model.retryCount)
            // The audio path is asked for only after the image completion runs, and prefetch
            // starts only after the audio path arrives.
            viewCallback?.setQuestionImagePath(questionArray[stepIndex].frontCardImageMedia!!.path!!) { imagePath ->
                viewCallback?.setQuestionAudioPath(questionArray[stepIndex].frontQuestionAudioPath!!.path!!) { qAudioPath ->
                    qADownloadedPath = qAudioPath
                    prefetch()
                }
            }
        } else {
            // The totals are stored before result() so the view reads final numbers.
            model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
            model.totalQuestions =
                (model.contents[0] as PresentPronounceModel.Contents).questionArray.size
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        }
    }

    /**
     * Local path of the current question's audio; next() and checkAndCompareAudio both write it
     * before compareAudio needs it.
     */
    var qADownloadedPath = ""

    val subtype: String
        get() {
            return model.subType
        }
    val isResult: Boolean
        get() {
            return model.isResult
        }

    fun prefetch() {
        prefetchFile?.startPrefetch()
    }

    fun removePrefetch() {
        prefetchFile?.removePendingTask()
    }

    /**
     * The path is saved on the question too, because the speech request below reads it from there.
     */
    fun onRecordCompleted(recordedAudioPath: String) {
        this.recordedAudioPath = recordedAudioPath
        questionArray[stepIndex].recordedAudioPath = recordedAudioPath
        if (subtype == "present_pronounce_with_asr") {
            changeStage(Stage.ASR_LOADING)
            val question = questionArray[stepIndex]
            // Sends the 1-based question number, so stepIndex 0 is sent as "1".
            viewCallback?.requestSpeechache(
                SpeechacheRequest(
                    model.getAnswersWithClues(
                        question.frontAnswers!!,
                        question.frontClueAnswer
                    ), (stepIndex + 1).toString(),
                    question.contentId!!, model.subType, "", question.contentId!!,
                    "", "Student", "", "", question.recordedAudioPath
                )
            )
        } else {
            checkAndCompareAudio()
        }
    }

    /**
     * Reuses a file already in the subtype's folder, otherwise downloads it; compareAudio is
     * always called after qADownloadedPath is set.
     */
    private fun checkAndCompareAudio() {
        val path = questionArray[stepIndex].frontQuestionAudioPath!!.path!!
        if (HelperFunctions.isFileAvailableInDir(path, model.subType)) {
            qADownloadedPath = HelperFunctions.getDownloadedFilePath(
                path,
                model.subType
            )
            viewCallback?.compareAudio()
        } else {
            viewCallback?.downloadAudio(path) { downloadedPath ->
                qADownloadedPath = downloadedPath
                viewCallback!!.compareAudio()
            }
        }
    }

    /**
     * A null response shows the no-speech message and leaves the stage and the score unchanged.
     */
    fun speechResponseCompleted(speechResponse: SpeechResponse?) {
        if (speechResponse == null) {
            viewCallback?.showNoSpeechResponse()
            return
        }
        changeStage(Stage.PLAY_BACKGROUND_AUDIO)
        viewCallback?.revealAnswer(speechResponse)
        // Scores from 80 to 100 inclusive count as correct, once a question. A lower score on a
        // retry takes back that question's point; earlier questions keep theirs.
        if (speechResponse.textScore.qualityScore in 80..100) {
            // Example: step 2 scores 85, so creditedStep (-1) differs and the count goes up, and
            // creditedStep becomes 2. A retry scoring 90 adds nothing. A later retry scoring 60
            // subtracts 1 and resets creditedStep.
            if (creditedStep != stepIndex) answeredCorrect += 1
            creditedStep = stepIndex
        } else if (creditedStep == stepIndex) {
            answeredCorrect -= 1
            creditedStep = -1
        }
    }

    /**
     * Example: 2 correct of 3 gives 200 / 3 = 66.67, which rounds to "67". With no questions this
     * is 0/0, which is NaN, and roundToInt throws.
     */
    fun getOverallPercentage(): String {
        val floatVal =
            (answeredCorrect * 100).toFloat() / (model.contents[0] as PresentPronounceModel.Contents).questionArray.size.toFloat()
        return floatVal.roundToInt().toString()
    }

    /**
     * Sends the same request again for the current step, using the stored recording, without
     * changing the stage.
     */
    fun retrySpeechache() {
        if (subtype == "present_pronounce_with_asr") {
            val question = questionArray[stepIndex]
            viewCallback?.requestSpeechache(
                SpeechacheRequest(
                    model.getAnswersWithClues(
                        question.frontAnswers!!,
                        question.frontClueAnswer
                    ), (stepIndex + 1).toString(),
                    question.contentId!!, model.subType, "", question.contentId!!,
                    "", "Student", "", "", question.recordedAudioPath
                )
            )

        } else {
            checkAndCompareAudio()
        }

    }

    /**
     * Steps back one place so that next() shows the same question again; answeredCorrect is not
     * changed here.
     */
    fun retry() {
        stepIndex -= 1
        next()
    }

    fun internetRetry() {
        retry()
    }

    /**
     * completion runs only when the download reports a usable path and the file is found in the
     * subtype's folder; errors go to the view, and any other result calls nothing.
     */
    fun downloadFile(activity: Activity, downloadPath: String, completion: (String) -> Unit) {
        downloadTask.download(
            activity,
            model.subType,
            downloadPath, object : DownloadTask.Callbacks {
                override fun downloadError() {
                    viewCallback?.showDownloadError()
                }

                override fun internetDisconnected() {
                    viewCallback?.showInternetDisconnected()
                }

                override fun onDownloadCompleted(fileDownloadedPath: String) {
                    // "null" + "null" is the string "nullnull"; that value is treated as a failed
                    // download.
                    if (fileDownloadedPath != "null" + "null" && fileDownloadedPath != "" && HelperFunctions.isFileAvailableInDir(
                            downloadPath,
                            model.subType
                        )
                    )
                        completion(fileDownloadedPath)
                }
            })
    }

    /**
     * Passes the current question text; the view decides what a retry does.
     */
    fun retryClicked() {
        viewCallback?.retryCurrentQuestion(questionArray[stepIndex].frontQuestion!!)
    }

    /**
     * Example: with 3 questions, stepIndex 2 is the last one and shows the result; smaller indexes
     * ask the view for the next question.
     */
    fun nextButtonClicked() {
        changeStage(Stage.READ)
        if (stepIndex == (model.contents[0] as PresentPronounceModel.Contents).questionArray.size - 1) {
            Log.e(tag, "lastQuestion -> Show result")
            model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
            model.totalQuestions =
                (model.contents[0] as PresentPronounceModel.Contents).questionArray.size
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        } else {
            viewCallback?.showNextQuestion()
        }
    }

    fun playerCompleted() {
        changeStage(Stage.READ)
    }

    /**
     * The checks run in order on the stage as it changes, so one call moves the stage at most
     * once. RECORD becomes PLAY_QUESTION_AUDIO_COMPARE, and the check for that value has already
     * run, so it does not go on to PLAY_RECORDED_AUDIO_COMPARE. Other stages stay as they are.
     */
    fun playAudioStarted() {
        if (stage == Stage.PLAY_QUESTION_AUDIO_COMPARE) {
            changeStage(Stage.PLAY_RECORDED_AUDIO_COMPARE)
        }
        if (stage == Stage.RECORD) {
            changeStage(Stage.PLAY_QUESTION_AUDIO_COMPARE)
        }
        if (stage == Stage.READ) {
            changeStage(Stage.PLAY_QUESTION_AUDIO)
        }
    }

    fun playAudioCompleted() {
        changeStage(Stage.RECORD)
    }

    fun recordStarted() {
        changeStage(Stage.RECORD)
    }

    /**
     * The one place where the stage is written.
     */
    fun changeStage(stageToChange: Stage) {
        this.stage = stageToChange

    }

    /**
     * Non-ASR subtypes go back into the compare stage; ASR goes back to READ. Both show the
     * footer.
     */
    fun playRecordedBgAudioCompleted() {
        if (subtype != "present_pronounce_with_asr") {
            changeStage(Stage.PLAY_QUESTION_AUDIO_COMPARE)
        } else {
            changeStage(Stage.READ)
        }
        viewCallback?.showFooter()
    }

    /**
     * For non-ASR subtypes, the end of the question audio leads straight into playing the
     * recording, with no speech response.
     */
    fun questionAudioCompleted() {
        changeStage(Stage.RECORD)
        if (subtype != "present_pronounce_with_asr") {
            viewCallback?.playRecordedAudio(null)
        }
    }

    /**
     * Once the answer has been revealed, the flow returns to READ.
     */
    fun answerRevealed() {
        changeStage(Stage.READ)
    }
}
