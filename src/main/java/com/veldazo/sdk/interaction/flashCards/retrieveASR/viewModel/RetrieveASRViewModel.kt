/*
 * Runs a flash-card speaking exercise over the question list taken from the model's first content
 * entry, showing one question at a time. For each question it pushes settings and media paths to a
 * Callbacks host. It sends the recorded audio out as a speech-scoring request, and the host passes
 * the response back. Based on the score, the view model flips the card and plays audio or shakes
 * the card, and adjusts the correct-answer count. A Stage value records what the screen is doing
 * and gates some transitions. onCreate must be called first, since it fills questionArray and
 * makes the first next() call.
 */
package com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel

import android.app.Activity
import android.util.Log

import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.retrieveASR.model.RetrieveASRModel
import com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.helper.RetrieveASRJson
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.utils.shuffleNotSamePosition

import kotlin.math.roundToInt

class RetrieveASRViewModel (
    json: RetrieveASRJson, iapConfiguration: ConfigurationJson, callback: Callbacks) {

    private val model: RetrieveASRModel =  RetrieveASRModel(json, iapConfiguration)
    val tag = RetrieveASRViewModel::class.java.simpleName
    var recordedAudioPath  = ""
    var answeredCorrect = 0
    var prefetchFile: PrefetchFile? = null
    private val downloadTask = DownloadTask()
    /**
     * Reset to model.retryCount + 1 for every presented question and lowered once per speech
     * response. updateScore only takes a point away once this reaches zero or below.
     */
    var retryCount: Int = 0
    var questionArray = arrayListOf<RetrieveASRModel.Question>()
    val subtype: String
        get() = model.subType
    private var viewCallback: Callbacks? = callback

    /**
     * Starts at -1 so that the first next() call moves it to index 0.
     */
    var stepIndex = -1
    var questionSize: Int = 0
    var stage = Stage.READ

    var backQADownloadedPath:String? = null
    var isScorable = false
    var doOver = false



    interface Callbacks {
        fun setTitle(title: String)
        fun setScorable(scorable: Boolean)
        fun setQuestions(contents: ArrayList<RetrieveASRModel.Contents>)
        fun showNoSpeechResponse()
        fun reduceDoOverRetryCount()
        fun retryCurrentQuestion(frontQuestion: String)
        fun revealAnswer(speechResponse: SpeechResponse)
        fun shakeCard()
        fun showFooter()
        fun result()
        fun presentNextQuestion()
        fun playBgAudio()
        fun flipCardAndShowBackCard()

        fun setQuestionContentId(contentId: String)
        fun setCurrentFrontQuestion(frontQuestion: String)
        fun setRecordDuration(recordDuration: Long)
        fun setRetryCount(retryCount: Int)
        fun setDoOverCard(doOverCard: Boolean)
        fun setAudioRetryCount(audioRetryCount: Int)
        fun setDoOverAudioRetryCount(doOverAudioRetryCount: Int)
        fun setDoOverRetryCount(doOverRetryCount: Int)

        // Mark :- Prefetch
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile

        fun setFrontCardImagePath(path: String, completion: (String) -> Unit)
        fun setBackCardImagePath(path: String, completion: (String) -> Unit)
        fun setBackQuestionAudioPath(backQuestionAudioPath: String, completion: (String) -> Unit)

        fun requestSpeechache(speechacheRequest: SpeechacheRequest)
        fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit)
        fun showDownloadError()
        fun showInternetDisconnected()
    }

    enum class Stage {
        READ,
        RECORD,
        ASR_LOADING,
        NO_SPEECH,
        SHAKE_CARD,
        PLAY_BG_ANSWER_AUDIO,
        PLAY_ANSWER_AUDIO
    }


    fun onCreate() {

        // Only contents[0] is used. An empty contents list throws here.
        questionArray = (model.contents[0] as RetrieveASRModel.Contents).questionArray
        if (model.shuffle)
            questionArray.shuffleNotSamePosition()

        viewCallback?.apply {
            setTitle(model.title)
            setScorable(model.isScorable)
            setQuestions(model.contents)
            // prefetchFile stays null until this point, so prefetch() and removePrefetch() do
            // nothing before onCreate.
            prefetchFile = createPrefetch(model.subType, model.prefetchList)
        }

        isScorable = model.isScorable
        doOver = model.isDoOver

        // Fixed at start. Questions appended later by moveQueToBack do not raise it, so
        // getOverallPercentage divides by the original question count.
        questionSize =  questionArray.size
        model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
        model.totalQuestions = questionArray.size
        next()
    }

    /**
     * Advances stepIndex. While it is in range, the question is presented; once it passes the end,
     * the correct count is saved to the model and the result is shown.
     */
    fun next() {
        stepIndex += 1

        if (stepIndex < questionArray.size) {
            // present next question
            Log.e(tag, "Presenting Question No." + (stepIndex + 1))
            val question = questionArray[stepIndex]
            viewCallback?.apply {
                setQuestionContentId(question.contentId!!)
                setCurrentFrontQuestion(question.frontQuestion!!)
                setRecordDuration(question.recordDuration.toLong())
                setRetryCount(model.retryCount)
                // Assigned inside apply, so it is only reset when a view callback is attached.
                retryCount = model.retryCount + 1
                setDoOverCard(question.doOverCard)
                setAudioRetryCount(model.audioReplayCount)
                setDoOverAudioRetryCount(model.doOverAudioRetryCount)
                setDoOverRetryCount(model.doOverRetryCount)


                // Media loads in a chain: front image, then back image, then the optional
                // back-question audio. Any missing required media path throws on the !! checks.
                setFrontCardImagePath(question.frontCardImageMedia!!.path!!) {
                    setBackCardImagePath(question.backCardImageMedia?.path!!) {
                        question.backQuestionAudioPath?.path?.let { audioPath ->
                            setBackQuestionAudioPath(audioPath) { qAudioPath ->
                                backQADownloadedPath = qAudioPath
                                prefetch()
                            }
                        }
                       // Runs after the back image whether or not there is back-question audio.
                       // When audio exists, prefetch therefore starts here and again after the
                       // audio path callback.
                       prefetch()
                    }
                }
            }
        } else {
            // this is last Question show result
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        }

    }

    fun prefetch() {
        prefetchFile?.startPrefetch()
    }

    fun removePrefetch() {
        prefetchFile?.removePendingTask()
    }

    fun onRecordCompleted(recordedAudioPath: String) {
        this.recordedAudioPath = recordedAudioPath
        // Stored on the question as well, so retrySpeechache can resend the same recording.
        questionArray[stepIndex].recordedAudioPath = recordedAudioPath
        changeStage(Stage.ASR_LOADING)

        val question = questionArray[stepIndex]
        // The request carries the answers with clues, a 1-based question number, the content id in
        // two positions, the subtype and the role "Student".
        viewCallback?.requestSpeechache(SpeechacheRequest(
            model.getAnswersWithClues(question.frontAnswers!!, question.frontClueAnswer),
            "${stepIndex + 1}",
            question.contentId!!,
            model.subType,
            "",
            question.contentId!!,
            "",
            "Student",
            "",
            "",
            question.recordedAudioPath
        ))
    }

    var speechResponse: SpeechResponse? = null
    fun speechResponseCompleted(speechResponse: SpeechResponse?) {
        this.speechResponse = speechResponse
        // Both branches lower retryCount, so a missing response uses up an attempt just as a
        // scored one does.
        if (speechResponse == null) {
            // speech error
            retryCount --
            viewCallback?.showNoSpeechResponse()
        } else {
            viewCallback?.reduceDoOverRetryCount()
            viewCallback?.revealAnswer(speechResponse)
            retryCount --
        }
    }

    fun getOverallPercentage(): String {
        Log.e(tag, "${answeredCorrect}QueSize:${questionSize}")
       // Example: 3 correct of 4 gives 75.0, returned as "75". If questionSize is 0, the division
       // gives NaN and roundToInt throws.
       return ((answeredCorrect.toFloat()  * 100 / questionSize)).roundToInt().toString()
    }

    /**
     * Resends the request for the current question using its stored recording, without changing
     * the stage.
     */
    fun retrySpeechache() {
        val question = questionArray[stepIndex]
        viewCallback?.requestSpeechache(SpeechacheRequest(
            model.getAnswersWithClues(question.frontAnswers!!, question.frontClueAnswer),
            "${stepIndex + 1}",
                question.contentId!!,
                model.subType,
                "",
                question.contentId!!,
                "",
                "Student",
                "",
                "",
                question.recordedAudioPath
        ))
    }

    fun retry() {
        // Stepping back one lets next() present the same index again, which reloads its media and
        // resets retryCount.
        stepIndex --
        next()
    }

    fun internetRetry() {
        retry()
    }

    fun downloadFile(activity: Activity, downloadPath: String, completion: (String) -> Unit) {
        // Each outcome is reported through the view callbacks. The completion runs only from
        // onDownloadCompleted when the checks below pass.
        downloadTask.download(activity, model.subType, downloadPath, object : DownloadTask.Callbacks {
            override fun downloadError() {
                viewCallback?.showDownloadError()
            }

            override fun internetDisconnected() {
                viewCallback?.showInternetDisconnected()
            }

            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // Completion runs only for a non-empty path other than the literal "nullnull"
                // whose file exists in the subtype directory. Otherwise a download error is shown.
                if (fileDownloadedPath != "nullnull" &&
                    fileDownloadedPath != "" &&
                    HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                    completion(fileDownloadedPath)
                } else {
                    viewCallback?.showDownloadError()
                }
            }

        })
    }

    fun retryClicked() {
        viewCallback?.retryCurrentQuestion(questionArray[stepIndex].frontQuestion!!)
        changeStage(Stage.RECORD)
    }

    fun nextButtonClicked() {
        changeStage(Stage.READ)
        // Compares against the list read from model.contents[0] rather than questionArray when
        // deciding whether this is the last question.
        if (stepIndex == (model.contents[0] as RetrieveASRModel.Contents).questionArray.size - 1) {
            Log.e(tag, "lastQuestion -> Show result")
            model.totalQuestionCorrect = answeredCorrect
            viewCallback?.result()
        } else {
            viewCallback?.presentNextQuestion()
        }
    }

    fun bgAudioPlayerCompleted() {
        viewCallback?.showFooter()
    }

    fun playAudioStarted() {
        // Answer audio is tracked only when started from READ, so it does not overwrite a
        // recording or result stage.
        if (stage == Stage.READ) {
            changeStage(Stage.PLAY_ANSWER_AUDIO)
        }
    }

    fun playButtonAudioCompleted() {
        changeStage(Stage.READ)
    }

    fun recordStarted() {
        changeStage(Stage.RECORD)
    }

    fun changeStage(stageToChange: Stage) {
        Log.e(tag, stageToChange.toString())
        stage = stageToChange
    }

    fun answerColorRevealed(speechResponse: SpeechResponse) {
        // Ignored in READ. In any other stage, the card is flipped only if it has a back card and
        // the quality score is at least 61. Example: 61 flips and plays audio; 60, or any score on
        // a card without a back, shakes.
        if (stage != Stage.READ) {
            if (questionArray[stepIndex].backCard &&  speechResponse.textScore.qualityScore >= 61 ) {
                changeStage(Stage.PLAY_BG_ANSWER_AUDIO)
                viewCallback?.flipCardAndShowBackCard()
                viewCallback?.playBgAudio()
            } else {
                changeStage(Stage.SHAKE_CARD)
                viewCallback?.shakeCard()
            }
        }
    }

    /**
     * Indexes model.contents[0] by stepIndex, the same position questionArray uses.
     */
    private fun getCurrentQuestion() : RetrieveASRModel.Question {
        return model.contents[0].questionArray[stepIndex]
    }

    private fun doOverCurrentQuestion(): RetrieveASRModel.Question {
        val question = getCurrentQuestion()
        // Marking doOverCard makes updateScore skip this question from now on, including when it
        // comes up again.
        question.doOverCard = true
        return getCurrentQuestion()
    }

    fun moveQueToBack() {
        // Appends the current question to the end of the list, so next() will present it again
        // after the remaining questions.
        questionArray.add(doOverCurrentQuestion())
    }

    fun updateScore(speechResponse: SpeechResponse?) {
        if (!getCurrentQuestion().doOverCard) {
            // A null response or score fails this range check and counts as incorrect.
            if (speechResponse?.textScore?.qualityScore in 61..100) {
                answeredCorrect += 1
            } else {
                // Example: model.retryCount 1 gives retryCount 2. The first low score leaves it at
                // 1 with no penalty. The second leaves it at 0 and removes a point if any were
                // earned, never going below zero.
                if (answeredCorrect > 0 && retryCount <= 0) {
                    answeredCorrect -= 1
                }
            }
        }
        Log.e(tag, "${answeredCorrect}QueSize:${questionSize}")
    }

    fun isResult(): Boolean {
        return model.isResult
    }


}
