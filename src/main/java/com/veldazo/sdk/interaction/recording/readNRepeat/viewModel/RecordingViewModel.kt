/*
 * Runs a read-and-record or repeat-and-practice exercise. It builds a RecordingModel from one of
 * two JSON inputs, then walks the question list one step at a time and pushes each question's
 * image, answer text, audio path, record duration and page label to a view through Callbacks. The
 * view reports recording, playback, next and retry events back, and the class moves its Stage
 * value between READ, RECORD and COMPARE in response. Because stepIndex starts at -1 and next()
 * pre-increments it, onCreate must run before the other step methods. Reference audio is taken
 * from disk if present, or downloaded, before the view is asked to compare.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.viewModel

import android.app.Activity
import android.util.Log
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recording.readNRepeat.model.RecordingModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.ReadNRecordJson
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

class RecordingViewModel() {
    /**
     * READ is set for a new question and after playback, RECORD by onRecordStarted and COMPARE by
     * onRecordCompleted; internetRetry reads it to choose between redoing the comparison and
     * reloading the question.
     */
    enum class Stage {
        READ,
        IMAGE,
        RECORD,
        COMPARE
    }

    /**
     * Assigned only by the two secondary constructors, so an instance made with the no-argument
     * constructor throws UninitializedPropertyAccessException as soon as any method reads model.
     */
    private lateinit var model: RecordingModel
    private var prefetchFile: PrefetchFile? = null
    private var retryCount = 0
    private var imagePath: String? = null
    private var isReadNRecord: Boolean = true
    private var questionSize: Int = 0
    private var questions: ArrayList<RecordingModel.Contents> = ArrayList()
    private val mDownloadTask: DownloadTask = DownloadTask()
    private val tag = RecordingViewModel::class.java.simpleName
    /**
     * Starts at -1 so the first next() call, which pre-increments, lands on index 0.
     */
    private var stepIndex: Int = -1
    private var stage: Stage = Stage.READ
    /**
     * Local path of the current question's reference audio, filled by validateAndCompareAudio just
     * before compareAudio is called, so the view can read it through getQADownloadedPath.
     */
    private var qADownloadedPath: String = ""

    /**
     * Implemented by the view; methods that take a completion lambda let the view finish an
     * asynchronous step such as a download or an animation before this class continues.
     */
    interface Callbacks {

        fun setTitle(title: String)
        fun setSubType(subType: String)
        fun setInstruction(instruction: String)
        fun setContentId(contId: String)

        fun setType(type: String)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile

        fun setPageNo(pageNo: String)
        fun setAnswerContent(answerContent: String)
        fun setQuestionAudioPath(questionAudioPath: String)
        fun setRecordTimeDuration(recordDuration: Long)
        fun downloadAudio(fileDownloadPath: String, completion: (fileDownloadedPath: String) -> Unit)

        fun compareAudio()
        fun setImagePath(downloadPath: String, completion: (String) -> Unit)
        fun loadImageWithAnimation(fileDownloadPath: String, completion: () -> Unit)

        fun showAnswerWithAnimation()
        fun updateSubtitle(read: Boolean, record: Boolean, compare: Boolean, freeze: Boolean)

        fun showDownloadError()
        fun showInternetDisconnected()

        fun showNextQuestionWithAnimation(animationCompleted: () -> Unit)
        fun hideUiElementsOnNextQuestion()
        fun retryCurrentQuestion()
        fun result()
    }

    internal var viewCallback: Callbacks? = null

    /**
     * With isReadNRecord true, next() reveals the answer as soon as the image is shown, without
     * downloading the question audio first.
     */
    constructor(viewCallback: Callbacks, json: ReadNRecordJson, config: ConfigurationJson) : this() {
        this.viewCallback = viewCallback
        isReadNRecord = true

        model = RecordingModel(json, config)
        questionSize = model.questionArrayList.size
        questions = model.questionArrayList

    }

    /**
     * The callback may be null here; most calls use ?. and then do nothing, but the !! calls
     * inside completion lambdas would throw.
     */
    constructor(viewCallback: Callbacks?, json: RepeatNPracticeJson, config: ConfigurationJson) : this() {
        this.viewCallback = viewCallback
        isReadNRecord = false

        model = RecordingModel(json, config)
        questionSize = model.questionArrayList.size
        questions = model.questionArrayList

    }

    fun getQuestionSize(): Int {
        return questionSize
    }

    fun setQuestionSize(questionSize: Int) {
        this.questionSize = questionSize
    }

    fun getQuestions(): ArrayList<RecordingModel.Contents> {
        return questions
    }

    fun setQuestions(questions: ArrayList<RecordingModel.Contents>) {
        this.questions = questions
    }

    fun getStepIndex(): Int {
        return stepIndex
    }

    fun setStepIndex(stepIndex: Int) {
        this.stepIndex = stepIndex
    }

    fun getStage(): Stage {
        return stage
    }

    fun setStage(stage: Stage) {
        this.stage = stage
    }

    fun getPrefetchFile(): PrefetchFile? {
        return prefetchFile
    }

    fun setPrefetchFile(prefetchFile: PrefetchFile?) {
        this.prefetchFile = prefetchFile
    }

    fun setImagePath(imagePath: String?) {
        this.imagePath = imagePath
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun getImagePath(): String? {
        return imagePath
    }

    fun getQADownloadedPath(): String {
        return qADownloadedPath
    }

    fun setQADownloadedPath(qADownloadedPath: String) {
        this.qADownloadedPath = qADownloadedPath
    }

    fun getMaxRetryCount(): Int {
        return model.maxRetryCount
    }

    fun isResult(): Boolean {
        return model.isResult
    }

    /**
     * Pushes the header fields, has the view build a prefetcher for the model's prefetch list,
     * then shows the first question; with a null callback prefetchFile stays null and prefetch()
     * does nothing.
     */
    fun onCreate() {

        viewCallback?.let {

            it.setTitle(model.title)
            it.setSubType(model.subType)
            it.setInstruction(model.instruction)
            it.setContentId(model.contentId)
            it.setType(model.subType)

            this.setPrefetchFile(
                it.createPrefetch(
                    model.subType,
                    model.prefetchList
                )
            )

        }

        next()
    }

    /**
     * Two chained asynchronous steps: the view resolves the image to a local path, then animates
     * it in; completion runs only after the animation ends.
     */
    private fun setImage(image: String, completion: () -> Unit) {
        viewCallback?.let {

            it.setImagePath(image) { downloadedPath ->
                Log.e("viewModel-> ", "loadingImage $downloadedPath")
                viewCallback!!.loadImageWithAnimation(downloadedPath) {
                    completion()
                }
            }

        }
    }

    /**
     * Pre-increments stepIndex; with 3 questions, calls made at -1, 0 and 1 show questions 1 to 3,
     * and a fourth call goes to result(). The text fields below are set at once, while the answer
     * reveal and prefetch wait for the image and, in repeat mode, for the question audio download.
     */
    fun next() {
        if (++stepIndex < model.questionArrayList.size) {

            Log.e(tag, "Presenting Question No.${stepIndex + 1}")

            //answer
            val question = model.questionArrayList[stepIndex]

            // Only the first instruction media entry is used; an empty list or a null first entry
            // throws here.
            setImage(question.instructionQuestionMedia[0]!!.path) {
                if(isReadNRecord) {
                    viewCallback?.showAnswerWithAnimation()
                    prefetch()
                }
                else{
                    viewCallback?.downloadAudio(question.questionAudioPath.path) {

                        viewCallback?.showAnswerWithAnimation()
                        prefetch()
                    }
                }
            }
            viewCallback?.setAnswerContent(question.answerContent)

            //Question Audio
            val path = question.questionAudioPath.path
            viewCallback?.setQuestionAudioPath(path)

            // Record Duration
            val durationInSeconds = question.recordDuration.toLong()
            viewCallback?.setRecordTimeDuration(durationInSeconds)

            //Page No
            val pageNo = "${(stepIndex + 1)}/${model.questionArrayList.size}"
            viewCallback?.setPageNo(pageNo)

        } else {
            viewCallback?.result()
        }
    }

    internal fun prefetch() {
        prefetchFile?.startPrefetch()
    }

    /**
     * Steps back one so that next()'s pre-increment lands on the same question again and rebuilds
     * its UI.
     */
    fun retry() {
        stepIndex--
        next()
    }

    /**
     * A lost connection during COMPARE only affects fetching the reference audio, so only that
     * step is redone; in any other stage the whole question is reloaded.
     */
    fun internetRetry() {
        if (stage == RecordingViewModel.Stage.COMPARE) validateAndCompareAudio()
        else
            this.retry()
    }

    fun removePrefetch() {
        prefetchFile?.removePendingTask()
    }

    /**
     * Tests stepIndex against questionSize, not the list size, so a value given to setQuestionSize
     * changes where result() is reached. In other cases, once the transition animation finishes it
     * resets retryCount, clears the UI, advances and switches the subtitle back to reading.
     */
    fun nextButtonClicked() {
        stage = RecordingViewModel.Stage.READ
        if (stepIndex == questionSize - 1) {
            Log.e(tag, "lastQuestion -> Show result")
            viewCallback?.result()
        } else {
            viewCallback?.showNextQuestionWithAnimation {
                retryCount = 0
                viewCallback!!.hideUiElementsOnNextQuestion()
                this@RecordingViewModel.next()
                viewCallback!!.updateSubtitle(true, false, false, false)
            }
        }
    }

    fun onRecordStarted() {
        stage = Stage.RECORD
        viewCallback?.updateSubtitle(false, true, false, false)
    }

    /**
     * Stores the recording path on the current question's Contents object before the comparison
     * starts.
     */
    fun onRecordCompleted(recordedAudioPath: String) {
        (model.questionArrayList[stepIndex] as RecordingModel.Contents).recordedAudioPath = recordedAudioPath
        stage = Stage.COMPARE
        validateAndCompareAudio()
    }

    /**
     * Looks for the reference audio in the subType directory. If it is found, compareAudio and the
     * subtitle change run at once; otherwise they run only after the view's download completes.
     */
    private fun validateAndCompareAudio() {
        Log.e(tag, "Compare Audio StepIndex: $stepIndex")
        val path: String = model.questionArrayList[stepIndex].questionAudioPath.path
        if (HelperFunctions.isFileAvailableInDir(path, model.subType)) {
            qADownloadedPath = HelperFunctions.getDownloadedFilePath(path, model.subType).toString()
            viewCallback?.compareAudio()
            viewCallback?.updateSubtitle(false, false, true, false)
        } else {
            viewCallback?.downloadAudio(path) { downloadedPath ->
                setQADownloadedPath(downloadedPath)
                viewCallback!!.compareAudio()
                viewCallback!!.updateSubtitle(false, false, true, false)
            }
        }
    }

    fun retryButtonClicked() {
        // Pre-increments, so the logged value is the new count; the count is cleared only when
        // moving to the next question.
        Log.e(tag, "retryCount->${++retryCount}")
        viewCallback?.retryCurrentQuestion()
    }

    /**
     * Wraps DownloadTask, using subType as the storage folder. completion runs only when the
     * reported path is neither empty nor the literal "nullnull" and the file exists in that
     * folder. Every other outcome ends in showDownloadError or showInternetDisconnected without
     * calling completion.
     */
    fun downloadFile(activity: Activity, downloadPath: String, completion: (fileDownloadedPath: String) -> Unit) {
        mDownloadTask.download(activity, model.subType, downloadPath, object : DownloadTask.Callbacks {
            override fun onDownloadCompleted(fileDownloadedPath: String) {
                if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "") {
                    if (HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                        completion(fileDownloadedPath)
                    } else {
                        viewCallback?.showDownloadError()
                    }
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

    /**
     * Playback ended, so the stage returns to READ and only the freeze subtitle flag is set.
     */
    fun playerCompleted() {
        stage = Stage.READ
        viewCallback?.updateSubtitle(false, false, false, true)
    }

}
