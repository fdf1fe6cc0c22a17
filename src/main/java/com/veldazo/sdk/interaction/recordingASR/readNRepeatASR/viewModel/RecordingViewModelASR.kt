/*
 * Runs a question-by-question read, record and speech-scoring exercise, keeping the current
 * position and stage and sending every visible change through a Callbacks implementation. Each
 * content constructor builds the model and sets whether a question appears at once
 * (read-and-record JSON) or only after its audio downloads (repeat-and-practice JSON). onCreate
 * must run first: it fills the header, creates the prefetcher and calls next, which moves
 * stepIndex up from -1. After recording, a SpeechacheRequest goes out through the callback, and
 * the reply handed to speechResponseCompleted is shown with the question audio once that audio is
 * on disk.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel

import android.app.Activity
import android.util.Log
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.model.RecordingModelASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.ReadNRecordJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.RepeatNPracticeJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson

class RecordingViewModelASR {

    /**
     * Most UI calls skip work when this is null, but the completion lambdas in setImage and
     * nextButtonClicked dereference it with !!, so it must stay set until those callbacks fire.
     */
    internal var viewCallback: Callbacks? = null
    /**
     * Only the two content constructors assign this, so with the no-argument constructor any
     * member that reads model throws UninitializedPropertyAccessException.
     */
    private lateinit var model: RecordingModelASR
    var questionSize = 0
    /**
     * Read in next to choose whether showing the question waits for its audio download.
     */
    private var isReadNRecord: Boolean = true
    var questions = ArrayList<RecordingModelASR.Contents>()
    /**
     * Starts at -1 so the pre-increment in the first next call yields index 0, and it stays the
     * index of the question on screen.
     */
    var stepIndex: Int = -1
    var stage = Stage.READ
    var prefetchFile: PrefetchFile? = null
    /**
     * Raised by retryButtonClicked and reset to 0 only when nextButtonClicked moves on, so it
     * counts retries for the current question.
     */
    var retryCount = 0
    private val downloadTask = DownloadTask()
    var imagePath: String? = null
    /**
     * next sets this to the question's raw audio path, and presentQueAndAnswer replaces it with
     * the path resolved through HelperFunctions.getDownloadedFilePath.
     */
    var queAudioDownloadedPath = ""


    private val tag = this::class.java.simpleName

    constructor()
    constructor(viewCallback: Callbacks, json: ReadNRecordJsonASR, config: ConfigurationJson) {
        this.viewCallback = viewCallback
        model = RecordingModelASR(json, config)
        isReadNRecord = true
        questionSize = model.questionArrayList.size
        questions = model.questionArrayList
    }

    constructor(viewCallback: Callbacks?, json: RepeatNPracticeJsonASR, config: ConfigurationJson) {
        this.viewCallback = viewCallback
        model = RecordingModelASR(json, config)
        isReadNRecord = false
        questionSize = model.questionArrayList.size
        questions = model.questionArrayList
    }

    val isResult: Boolean
        get() {
            return model.isResult
        }

    val maxRetryCount : Int
        get() = model.maxRetryCount

    /**
     * The header setters and the prefetcher are set up before next runs, so the prefetch call made
     * after the first question appears already has a prefetchFile to use.
     */
    fun onCreate() {
        viewCallback?.let {
            it.setTitle(model.title)
            it.setSubType(model.subType)
            it.setInstruction(model.instruction)
            it.setContentId(model.contentId)
            it.setType(model.subType)
            prefetchFile = it.createPrefetch(subType = model.subType, prefetchList = model.prefetchList)
        }
        next()
    }

    /**
     * Runs in two async steps: setImagePath supplies the downloaded path, loadImageWithAnimation
     * shows it, and only then does completion run.
     */
    private fun setImage(img: String, completion: () -> Unit){
        viewCallback?.let {
            it.setImagePath(img) { downloadedPath ->
                Log.e("viewModel-> " ,  "loadingImage $downloadedPath")
                viewCallback!!.loadImageWithAnimation(downloadedPath, completion)
            }
        }
    }

    /**
     * With 3 questions and stepIndex 2, the increment gives 3, which is not below 3, so result is
     * called instead of showing a question. The setters after setImage run at once, before the
     * image callback fires; for stepIndex 0 the page label is "1/3".
     */
    fun next() {
        if (++stepIndex < model.questionArrayList.size) {
            Log.e(tag, "Presenting Question No.${stepIndex + 1}")
            val question = model.questionArrayList[stepIndex]
            // Only the first instruction media item is used, so each question needs at least one
            // or the index throws.
            setImage(question.instructionQuestionMedia[0].path) {

                if(isReadNRecord){
                    viewCallback?.showQuestionWithAnimation()
                    prefetch()
                } else {
                    // In repeat-and-practice mode the question is shown and prefetching starts
                    // only after its audio has downloaded.
                    viewCallback?.downloadAudio(question.questionAudioPath.path) {
                        viewCallback?.showQuestionWithAnimation()
                        prefetch()
                    }
                }

            }
            viewCallback?.setAnswerContent(question.answerContent)
            val path = question.questionAudioPath.path
            viewCallback?.setAnswerAudioPath(path)
            queAudioDownloadedPath = path
            val queAnsText = question.questionAnswerContent
            viewCallback?.setQuestionAnswerContent(qAnsContent = queAnsText)
            val recordDuration = question.recordDuration.toLong()
            viewCallback?.setRecordTimeDuration(recordDuration)
            val pageNo = "${stepIndex + 1}/${model.questionArrayList.size}"
            viewCallback?.setPageNo(pageNo)
        } else {
            viewCallback?.result()
        }
    }

    internal fun prefetch() {
        prefetchFile?.startPrefetch()
    }

    /**
     * The decrement cancels next's pre-increment, so the same question is shown again, e.g. index
     * 1 goes to 0 and back to 1.
     */
    fun retry() {
        --stepIndex
        next()
    }

    fun internetRetry() {
        retry()
    }

    fun removePrefetch() {
        prefetchFile?.removePendingTask()
    }

    /**
     * When stepIndex is questionSize - 1 (2 of 3), result is shown without calling next. Otherwise
     * the retry count reset, the UI reset and the advance all wait until the transition animation
     * finishes.
     */
    fun nextButtonClicked() {
        stage = Stage.READ
        if (stepIndex == questionSize - 1) {
            Log.e(tag, "lastQuestion -> Show result")
            viewCallback?.result()
        } else {
            viewCallback?.showNextQuestionWithAnimation {
                retryCount = 0
                viewCallback!!.hideUiElementsOnNextQuestion()
                next()
                viewCallback!!.updateSubtitle(read = true, record = false, compare = false, freeze = false)
            }
        }
    }

    fun onRecordStarted() {
        stage = Stage.RECORD
        viewCallback?.updateSubtitle(read = false, record = true, compare = false, freeze = false)
    }

    /**
     * The recorded path is saved on the model question before the request is built, so
     * retrySpeechache can resend the same recording later.
     */
    fun onRecordCompleted(recordedAudioPath: String) {
        stage = Stage.ASR_LOADING
        model.questionArrayList[stepIndex].recordedAudioPath = recordedAudioPath
        val question = model.questionArrayList[stepIndex]

        // The reply is not returned here. The host is expected to deliver it to
        // speechResponseCompleted, and stage stays ASR_LOADING until then.
        viewCallback?.requestSpeechache(
            SpeechacheRequest(
                question.questionAnswerContent,
                (stepIndex + 1).toString(),
                question.id,
                model.subType,
                "",
                question.id,
                "",
                "Student",
                "",
                "",
                question.recordedAudioPath
            )
        )
    }

    fun retryButtonClicked() {
        stage = Stage.READ
        retryCount++
        Log.e(tag, "retryCount->$retryCount")
        viewCallback?.retryCurrentQuestion()
    }

    /**
     * Turns the three DownloadTask outcomes into UI calls. completion gets the downloaded path
     * only through onDownloadCompleted.
     */
    fun downloadFile(activity: Activity, downloadPath: String, completion: (String) -> Unit) {
        downloadTask.download(activity, model.subType, downloadPath, object : DownloadTask.Callbacks {
            override fun internetDisconnected() {
                viewCallback?.showInternetDisconnected()
            }

            override fun downloadError() {
                viewCallback?.showDownloadError()
            }

            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // Completion runs only for a non-empty result other than the literal "nullnull",
                // and only if the file is found on disk. Otherwise a download error is shown.
                if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" &&
                    HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                    completion.invoke(fileDownloadedPath)
                } else {
                    viewCallback?.showDownloadError()
                }
            }
        })
    }

    /**
     * Playback ending returns the stage to READ and shows the frozen subtitle state.
     */
    fun playerCompleted() {
        stage = Stage.READ
        viewCallback?.updateSubtitle(read = false, record = false, compare = false, freeze = true)
    }

    /**
     * If the audio file is already in the subType directory, the stored path is used. Otherwise it
     * is downloaded first and the returned path is saved before presenting.
     */
    fun speechResponseCompleted(speechResponse: SpeechResponse) {
        if (isFileAvailable()) {
            presentQueAndAnswer(speechResponse, queAudioDownloadedPath)
        } else {
            viewCallback?.downloadAudio(model.questionArrayList[stepIndex].questionAudioPath.path) { fileDownloadPath ->
                queAudioDownloadedPath = fileDownloadPath
                presentQueAndAnswer(speechResponse, queAudioDownloadedPath)
            }
        }
    }

    /**
     * Checks the current question's audio path, not queAudioDownloadedPath, against the directory
     * for model.subType.
     */
    private fun isFileAvailable(): Boolean {
        val path = model.questionArrayList[stepIndex].questionAudioPath.path
        return HelperFunctions.isFileAvailableInDir(path, model.subType)
    }

    /**
     * An empty path makes getAnsAudioDownloadedPath fall back to the current question's audio
     * path, so a local path is always passed to showQuestionAndAnswer.
     */
    fun presentQueAndAnswer(speechResponse: SpeechResponse?, ansAudioDownloadedPath: String) {
        stage = Stage.PRACTICE
        queAudioDownloadedPath = getAnsAudioDownloadedPath(this, ansAudioDownloadedPath)
        Log.e(tag, "Presenting Ques&Ans Audio")
        Log.e(tag, "Loading Next Que: -> ${model.questionArrayList[stepIndex].questionAudioPath.path}")
        Log.e(tag, "Loading Next Ans: -> $queAudioDownloadedPath")
        viewCallback?.showQuestionAndAnswer(speechResponse, queAudioDownloadedPath)
        viewCallback?.updateSubtitle(read = false, record = false, compare = true, freeze = false)
    }

    /**
     * Builds the same request as onRecordCompleted except that the fifth argument is question.id
     * instead of an empty string.
     */
    fun retrySpeechache() {

        val question = model.questionArrayList[stepIndex]
        viewCallback?.requestSpeechache(
            SpeechacheRequest(
                question.questionAnswerContent,
                (stepIndex + 1).toString(),
                question.id,
                model.subType,
                question.id,
                question.id,
                "",
                "Student",
                "",
                "",
                question.recordedAudioPath
            )
        )
    }


    companion object {
        /**
         * Both branches resolve through getDownloadedFilePath with the model's subType. The
         * instance is passed in because companion code cannot read the private model otherwise.
         */
        private fun getAnsAudioDownloadedPath(
            recordingViewModel: RecordingViewModelASR,
            ansAudioDownloadedPath: String
        ) = if (ansAudioDownloadedPath.isNotEmpty()) {
            HelperFunctions.getDownloadedFilePath(ansAudioDownloadedPath, recordingViewModel.model.subType)
        } else {
            val path = recordingViewModel.model.questionArrayList[recordingViewModel.stepIndex].questionAudioPath.path
            HelperFunctions.getDownloadedFilePath(path, recordingViewModel.model.subType)
        }
    }

    /**
     * Implemented by the host screen: setters receive content, and the methods that take a
     * completion must call it back to continue the flow.
     */
    interface Callbacks {
        fun setTitle(title: String)
        fun setSubType(subType: String)
        fun setContentId(contId: String)
        fun setInstruction(instruction: String)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
        fun loadImageWithAnimation(fileDownloadPath: String, completion: () -> Unit)
        fun showQuestionWithAnimation()
        fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit)
        fun setAnswerContent(answerContent: String)
        fun setAnswerAudioPath(answerAudioPath: String)
        fun setQuestionAnswerContent(qAnsContent: String)
        fun setRecordTimeDuration(recordDuration: Long)
        fun setImagePath(downloadPath: String, completion: (String) -> Unit)
        fun setPageNo(pageNo: String)
        fun showNextQuestionWithAnimation(animationCompleted: () -> Unit)
        fun hideUiElementsOnNextQuestion()
        fun updateSubtitle(read: Boolean, record: Boolean, compare: Boolean, freeze: Boolean)
        fun requestSpeechache(speechacheRequest: SpeechacheRequest)
        fun retryCurrentQuestion()
        fun showDownloadError()
        fun showInternetDisconnected()
        fun showQuestionAndAnswer(speechResponse: SpeechResponse?, ansAudioDownloadedPath: String)
        fun setType(type: String)
        fun result()
    }

    /**
     * In this class the stage moves READ to RECORD to ASR_LOADING to PRACTICE, and returns to READ
     * on next, retry or playback completion.
     */
    enum class Stage {
        READ, IMAGE, RECORD, ASR_LOADING, PRACTICE
    }


}
