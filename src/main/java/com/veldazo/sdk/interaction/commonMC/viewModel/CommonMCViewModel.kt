/*
 * Runs a step-by-step question flow for one of five JSON payload types, each wrapped in a
 * CommonMCModel, and hands every screen to the host as a data bundle through
 * CommonMCViewModelCallback. After construction, onCreated shows the first screen for the
 * interaction type. The host then calls the next... methods, the remediation flows or
 * retryResultFragment as the user moves on. Two shared fields decide what comes next: the
 * stepIndex cursor, which starts at -1 and is incremented before each question is read, and the
 * isAfterDoOver flag. When the cursor passes the last question, the model's result percentage is
 * used to pick a result screen, or the interaction is reported finished. Prefetching and file
 * downloads go through PrefetchFile and DownloadTask, and their failures come back through the
 * same callback.
 */
package com.veldazo.sdk.interaction.commonMC.viewModel

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.commonMC.json.MultipleChoiceJson
import com.veldazo.sdk.interaction.commonMC.json.ReadForMeaningJson
import com.veldazo.sdk.interaction.commonMC.json.TextResponseJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForLanguageJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForMeaningJson
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.commonMC.view.fragment.mc.MultipleChoiceFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class CommonMCViewModel {
    private val tag = "CommonMCViewModel"

    var config: ConfigurationJson
    var callback: CommonMCViewModelCallback
    /**
     * Index into model.questionArrayList of the question now shown; -1 means none yet. Each loader
     * increments it before reading, so the first load shows index 0, and retryResultFragment puts
     * it back to -1 to restart the pass.
     */
    private var stepIndex = -1
    /**
     * Set to true only by retryResultFragment and never cleared here. Once true, loadMC skips
     * correctly answered questions and result() reuses the percentage from the first pass.
     */
    private var isAfterDoOver = false
    var interactionType: String? = null
    /**
     * Only the text-response and watch-for-meaning constructors set this. For the other three it
     * stays null unless assigned from outside, so the "text_responses" branches below are not
     * taken for them.
     */
    var subtype: String? = null
    private val model: CommonMCModel
    /**
     * Stays null for the read-for-meaning and watch-for-language constructors, and then prefetch()
     * and removePrefetch() do nothing through the safe calls.
     */
    var prefetchFile: PrefetchFile? = null

    /**
     * Multiple-choice prompt payload: asks the host for a prefetcher straight away and leaves
     * subtype null.
     */
    constructor(multipleChoice: MultipleChoiceJson, config: ConfigurationJson, callback: CommonMCViewModelCallback) {
        this.config = config
        this.callback = callback

        interactionType = multipleChoice.type

        // The model has to exist before createPrefetch, because the prefetcher is built from
        // model.subType and model.prefetchList.
        model = CommonMCModel(multipleChoice, config)

        //Create Prefetch
        prefetchFile = callback.createPrefetch(model.subType, model.prefetchList)
    }

    /**
     * Reading payload: no prefetcher is created and subtype stays null.
     */
    constructor(
        readMeaning: ReadForMeaningJson,
        config: ConfigurationJson,
        callback: CommonMCViewModelCallback
    ) {
        this.config = config
        this.callback = callback

        interactionType = readMeaning.type
        model = CommonMCModel(readMeaning, config)
    }

    /**
     * Text-response payload: copies the JSON subtype into subtype, which routes the
     * "text_responses" branches, and creates a prefetcher.
     */
    constructor(
        textResponseJson: TextResponseJson,
        config: ConfigurationJson,
        callback: CommonMCViewModelCallback
    ) {
        this.config = config
        this.callback = callback

        interactionType = textResponseJson.type
        subtype = textResponseJson.subType
        model = CommonMCModel(textResponseJson, config)

        //Create Prefetch
        prefetchFile = callback.createPrefetch(model.subType, model.prefetchList)
    }
    /**
     * Watch-for-language payload: no prefetcher and no subtype, the same as the reading
     * constructor.
     */
    constructor(
        watchForLanguageJson: WatchForLanguageJson,
        config: ConfigurationJson,
        callback: CommonMCViewModelCallback
    ) {
        this.config = config
        this.callback = callback

        interactionType = watchForLanguageJson.type
        model = CommonMCModel(watchForLanguageJson, config)
    }
    /**
     * Watch-for-meaning payload: sets subtype and creates a prefetcher, like the text-response
     * constructor.
     */
    constructor(
        watchForMeaningJson: WatchForMeaningJson,
        config: ConfigurationJson,
        callback: CommonMCViewModelCallback
    ) {
        this.config = config
        this.callback = callback



        interactionType = watchForMeaningJson.type
        subtype = watchForMeaningJson.subType

        model = CommonMCModel(watchForMeaningJson, config)

        //Create Prefetch
        prefetchFile = callback.createPrefetch(model.subType, model.prefetchList)
    }

    /**
     * Empty until onCreated copies model.contentId into it.
     */
    var contentId: String = ""

    /**
     * Call once after construction to show the first screen. For the prompt, language and
     * text-response types the initial loader already advances stepIndex, so a second call would
     * skip a question.
     */
    fun onCreated() {
        contentId = model.contentId
        loaderBasicView()
        initialLoad()
    }

    /**
     * For watch-for-meaning interactions in the do-over pass, the session also measures connection
     * speed after the step has loaded.
     */
    fun nextMultipleChoiceFragment() {
        loadMC()

        if(model.typeInteraction == CommonMCModel.Type.WATCH_MEANING && isAfterDoOver){
            Session.mInstance?.calculateInternetSpeed()
        }
    }

    /**
     * The reading and watch intro screens lead into the same loadMC step as plain multiple choice.
     */
    fun nextReadingFragment() {
        loadMC()
    }

    fun nextWatchFragment(){
        loadMC()
    }

    /**
     * Unlike nextMultipleChoiceFragment, every language step triggers a speed measurement.
     */
    fun nextLanguageFragment(){
        loadLanguage()
        Session.mInstance?.calculateInternetSpeed()
    }

    /**
     * Cancels prefetch work that is still pending; it does nothing when no prefetcher was created.
     */
    fun removePrefetch() {
        Log.e(tag, "Prefetch Destroyed")
        prefetchFile?.removePendingTask()
    }

    /**
     * Picks the first screen by interaction type. Reading and watch-for-meaning show an intro
     * screen and leave stepIndex at -1, while the prompt, language and text-response types go
     * straight to their first question. Any other type shows nothing.
     */
    private fun initialLoad() {
        when (model.typeInteraction) {
            CommonMCModel.Type.READ_FOR_MEANING -> {
                callback.loadReadFragment(
                    ReadModelData(
                        model.title,
                        model.instruction,
                        model.instructionMedia,
                        model.description,
                        model.descriptionMedia,
                        model.example,
                        model.exampleMedia,
                        model.presentation,
                        model.presentationMedia
                    )
                )
            }
            CommonMCModel.Type.MULTIPLE_CHOICE_PROMPT -> {
                loadMC()
            }
            CommonMCModel.Type.WATCH_LANGUAGE -> {
                loadLanguage()
            }
            CommonMCModel.Type.WATCH_MEANING -> {
                loadMeaning()
            }
            CommonMCModel.Type.TEXT_RESPONSE -> {
                loadTextResponse()
            }
            else -> {
            }
        }
    }

    /**
     * WatchModelData is filled by position, and its order differs from ReadModelData: presentation
     * comes before example and description.
     */
    private fun loadMeaning() {
        callback.loadWatchFragment(
            WatchModelData(
                model.title,
                model.instruction,
                model.instructionMedia,
                model.presentation,
                model.presentationMedia,
                model.example,
                model.exampleMedia,
                model.description,
                model.descriptionMedia,
            )
        )
    }

    /**
     * Moves the cursor on, then either loads the text-response question at that index or, once
     * past the end, scores the pass and reports the result. With three questions, the fourth call
     * sees stepIndex 3 and ends the flow.
     */
    private fun loadTextResponse() {
        stepIndex++
        Log.d(tag, "stepIndex $stepIndex  array size ${model.questionArrayList.size}")
        if (stepIndex < model.questionArrayList.size) {
            loadTextResponseFragment(null)
        } else {
            getCorrectAnswerPercentage()
            result()
        }
    }

    /**
     * The caller must already have checked that stepIndex is in range. type is null on the first
     * pass and DO_OVER_NO_REMEDIATION when called from mcNoRemediationFlow.
     */
    private fun loadTextResponseFragment(type: MultipleChoiceFragment.Type?) {

        // The arguments are positional and must keep ModelData's declared order, which the Parcel
        // code also depends on.
        val data = ModelData(
            model.isDoOver,
            model.subType,
            model.questionArrayList[stepIndex],
            model.passage,
            model.textReference,
            model.textReferenceMedia,
            model.reference,
            model.referenceMedia,
            model.presentation,
            model.presentationMedia,
            model.example,
            model.exampleMedia,
            model.description,
            model.descriptionMedia,
            model.title,
            model.instruction,
            model.instructionMedia,
            model.remediation,
            model.remediationMedia,
            model.isDelayedFeedback,
            model.isAnswerSpecificFeedback,
            model.isPaginationFeedback,
            model.isRetry,
            getPaginationText()
        )

        callback.loadTextResponseFragment(data, type)

    }

    /**
     * Uses the same cursor pattern as loadTextResponse. Here the bundle's isFeedback comes from
     * isAnswerSpecificFeedback rather than from the answer options.
     */
    private fun loadLanguage() {
        stepIndex++
        Log.d(tag, "stepIndex $stepIndex  array size ${model.questionArrayList.size}")
        if (stepIndex < model.questionArrayList.size) {


            callback.loadLanguageFragment(
                LanguageModelData(
                    model.subType,
                    model.title,
                    model.instruction,
                    model.instructionMedia,
                    model.description,
                    model.descriptionMedia,
                    getPaginationText(),
                    model.isAnswerSpecificFeedback,
                    model.questionArrayList[stepIndex]
                )
            )
        } else {
            getCorrectAnswerPercentage()
            result()
        }
    }

    private fun loaderBasicView() {
        Log.i(tag, "loadView")

    }

    /**
     * The shared step for multiple choice, reading and watch-for-meaning: it advances the cursor,
     * then picks the screen by whether do-over is enabled and which pass is running.
     */
    private fun loadMC() {
        stepIndex++
        Log.d(tag, "stepIndex $stepIndex  array size ${model.questionArrayList.size}")

        // Runs before the bounds check, so it fires on every step, including skipped questions and
        // the last call that ends the flow.
        prefetch()

        if (stepIndex < model.questionArrayList.size) {
            if (model.isDoOver) {
                Log.d(tag, "with do over")
                if (isAfterDoOver) {
                    loadMCAfterDoOver()
                } else {
                    loadMCBeforeDoOver()
                }
            } else {
                loadMCNoDoOver()
            }
        } else {
            // In the do-over pass the first pass's percentage is kept, because
            // getCorrectAnswerPercentage is not run again.
            if (isAfterDoOver) {
                result()
            } else {
                getCorrectAnswerPercentage()
                result()
            }

        }
    }

    /**
     * Questions already answered correctly are skipped by calling back into loadMC, which moves
     * the cursor on. With answers [correct, wrong], the retry pass goes straight to index 1. A
     * wrong answer opens the remediation screen if the question has remediation text, and the
     * plain do-over screen if not; reading interactions take their own path.
     */
    private fun loadMCAfterDoOver() {
        Log.d(tag, "After isRetry")
        val correctlyAnswered = model.questionArrayList[stepIndex].answeredCorrectly
        if (correctlyAnswered) {
            Log.d(tag, "Answered correctly")
            loadMC()
        } else {
            if (model.typeInteraction != CommonMCModel.Type.READ_FOR_MEANING) {
                if (model.questionArrayList[stepIndex].remediationText.isEmpty()) {
                    Log.d(tag, "without remediation")
                    mcNoRemediationFlow()
                } else {
                    Log.d(tag, "with remediation")
                    showRemediationAgain()
                }
            } else {
                mcReadMeaningRemediationFlow()
            }
        }
    }

    /**
     * The first pass of a do-over interaction always uses INSTANT_NO_FEEDBACK. Text responses get
     * only the question through loadNextQuestion rather than a full bundle.
     */
    private fun loadMCBeforeDoOver() {
        Log.d(tag, "Before isRetry")
        if(subtype == "text_responses"){
            callback.loadNextQuestion(model.questionArrayList[stepIndex], MultipleChoiceFragment.Type.INSTANT_NO_FEEDBACK, getPaginationText())
        }else{
            loadMCFragment(MultipleChoiceFragment.Type.INSTANT_NO_FEEDBACK)
        }

    }

    private fun loadMCNoDoOver() {
        Log.d(tag, "No do over")

        // The first matching branch wins, so PAGINATED_FEEDBACK applies whenever
        // isPaginationFeedback is false. For example, pagination feedback true, retry false and
        // delayed true gives DELAYED.
        if(subtype == "text_responses"){
            callback.loadNextQuestion(
                model.questionArrayList[stepIndex],
                when {
                    !model.isPaginationFeedback -> MultipleChoiceFragment.Type.PAGINATED_FEEDBACK
                    model.isRetry -> MultipleChoiceFragment.Type.INSTANT_RETRY
                    model.isDelayedFeedback -> MultipleChoiceFragment.Type.DELAYED
                    else -> MultipleChoiceFragment.Type.INSTANT
                }, getPaginationText()
            )
        }else{
            loadMCFragment(
                when {
                    !model.isPaginationFeedback -> MultipleChoiceFragment.Type.PAGINATED_FEEDBACK
                    model.isRetry -> MultipleChoiceFragment.Type.INSTANT_RETRY
                    model.isDelayedFeedback -> MultipleChoiceFragment.Type.DELAYED
                    else -> MultipleChoiceFragment.Type.INSTANT
                }
            )
        }

    }

    /**
     * Remediation text and media are filled only for reading interactions in the do-over pass;
     * otherwise they are empty text and null media.
     */
    private fun loadMCFragment(type: MultipleChoiceFragment.Type) {
        val isRemediation = showRemediationMCFragment()

        callback.loadMultipleChoiceFragment(
            McModelData(
                type,
                model.subType,
                model.title,
                model.instruction,
                model.instructionMedia,
                model.description,
                model.descriptionMedia,
                model.example,
                model.exampleMedia,
                if (isRemediation) model.questionArrayList[stepIndex].remediationText else "",
                if (isRemediation) model.questionArrayList[stepIndex].remediationMedia else null,
                getPaginationText(),
                isFeedback(model.questionArrayList[stepIndex].answerOption),
                model.questionArrayList[stepIndex]
            )
        )
    }

    /**
     * Returns true as soon as one option has feedback that is non-null and not blank. For a null
     * feedback the comparison is null == false, which is false, so that option is skipped.
     */
    private fun isFeedback(answerOption: ArrayList<MCOptionsView.AnswerOptions>): Boolean {
        answerOption.forEach { item ->
            if (item.feedback?.isBlank() == false) {
                return true
            }
        }
        return false
    }

    private fun showRemediationMCFragment(): Boolean {
        return model.typeInteraction == CommonMCModel.Type.READ_FOR_MEANING && isAfterDoOver
    }

    private fun prefetch() {
        Log.e(tag, "Prefetch Started")
        prefetchFile?.startPrefetch()
    }

    /**
     * Text responses show the full ModelData bundle again in DO_OVER_NO_REMEDIATION mode; other
     * subtypes show the multiple-choice screen in that mode.
     */
    fun mcNoRemediationFlow() {
        if(subtype == "text_responses"){
            loadTextResponseFragment(MultipleChoiceFragment.Type.DO_OVER_NO_REMEDIATION)
        }else{
            loadMCFragment(MultipleChoiceFragment.Type.DO_OVER_NO_REMEDIATION)
        }
    }

    /**
     * Reached from loadMCAfterDoOver for wrong answers in reading interactions. For text_responses
     * it calls loadTextResponse, which advances stepIndex again and loads the following question
     * or ends the flow. Other subtypes reload the current question, with remediation filled in by
     * loadMCFragment.
     */
    fun mcReadMeaningRemediationFlow() {
        if(subtype == "text_responses"){
            loadTextResponse()
        }else{
            loadMCFragment(MultipleChoiceFragment.Type.DO_OVER_NO_REMEDIATION)
        }
    }

    /**
     * Shows the current question again in DO_OVER_REMEDIATION mode without moving stepIndex.
     */
    fun mcRemediationFlow() {

        if(subtype == "text_responses"){
            callback.loadNextQuestion(model.questionArrayList[stepIndex], MultipleChoiceFragment.Type.DO_OVER_REMEDIATION, getPaginationText())
        }else{
            loadMCFragment(MultipleChoiceFragment.Type.DO_OVER_REMEDIATION)
        }

    }

    /**
     * Shown as 1-based, so stepIndex 0 of 5 questions gives "1/5"; it is empty when pagination is
     * off.
     */
    fun getPaginationText(): String {
        return if (model.isShowPagination) "${stepIndex + 1}/${model.questionArrayList.size}" else ""
    }

    /**
     * isResult decides between the result screen, which gets the stored percentage, and ending the
     * interaction straight away.
     */
    private fun result() {
        if (model.isResult) {
            callback.result(getResultType(), model.resultPercentage)
        } else {
            callback.interactionFinished()
        }
    }

    /**
     * Without do-over only isScorable matters; with do-over, the pass decides which comparison
     * applies.
     */
    private fun getResultType(): ResultFragment.Type {
        return if (model.isDoOver) {
            if (!isAfterDoOver) {
                getResultTypeBeforeDoOver()
            } else {
                getResultTypeAfterDoOver()
            }
        } else {
            if (model.isScorable) {
                ResultFragment.Type.ONLY_NEXT_PERCENTAGE
            } else {
                ResultFragment.Type.ONLY_NEXT
            }
        }
    }

    /**
     * After the retry pass the same percentage is compared with retryPercentage again. With 50
     * against 80, a scorable interaction gets AFTER_DO_OVER_LOW.
     */
    private fun getResultTypeAfterDoOver(): ResultFragment.Type {
        return if (model.isScorable) {
            if (model.resultPercentage >= model.retryPercentage) {
                ResultFragment.Type.AFTER_DO_OVER
            } else {
                ResultFragment.Type.AFTER_DO_OVER_LOW
            }
        } else {
            ResultFragment.Type.ONLY_NEXT
        }
    }

    /**
     * With retryPercentage 80 on a scorable interaction: 100 gives NO_RETRY_DO_OVER, 90 gives
     * OPTIONAL_RETRY_DO_OVER and 67 gives COMPULSORY_RETRY_DO_OVER. Non-scorable interactions get
     * ONLY_NEXT, ONLY_NEXT_RETRY and ONLY_RETRY in the same cases.
     */
    private fun getResultTypeBeforeDoOver(): ResultFragment.Type {
        return if (model.resultPercentage >= model.retryPercentage) {
            if (model.resultPercentage == 100) {
                if (model.isScorable) {
                    ResultFragment.Type.NO_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT
                }
            } else {
                if (model.isScorable) {
                    ResultFragment.Type.OPTIONAL_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT_RETRY
                }
            }
        } else {
            if (model.isScorable) {
                ResultFragment.Type.COMPULSORY_RETRY_DO_OVER
            } else {
                ResultFragment.Type.ONLY_RETRY
            }

        }
    }

    /**
     * Counts the questions marked answeredCorrectly and stores the rounded share in the model,
     * where result() reads it. For 2 of 3 correct: 200 / 3 = 66.67, which rounds to 67.
     */
    private fun getCorrectAnswerPercentage() {
        val correctAnswer = model.questionArrayList.count { item -> item.answeredCorrectly }
        model.resultPercentage =
            ((correctAnswer.toFloat() * 100) / model.questionArrayList.size).roundToInt()
    }

    /**
     * Starts the do-over pass: the flag changes how loadMC handles each question, and the reset
     * cursor makes the next increment land on index 0.
     */
    fun retryResultFragment() {
        isAfterDoOver = true
        stepIndex = -1
        loadMC()

        Session.mInstance?.calculateInternetSpeed()
    }

    //Show Remediation
    fun showRemediationAgain() {
        // A question without remediation text shows nothing here. The bundle leaves pagination
        // empty and takes isFeedback from isAnswerSpecificFeedback.
        if (model.questionArrayList[stepIndex].remediationText.isNotEmpty()) {
            callback.loadRemediationFragment(
                RemediationModelData(
                    model.title,
                    model.instruction,
                    model.instructionMedia,
                    model.description,
                    model.descriptionMedia,
                    model.example,
                    model.exampleMedia,
                    model.questionArrayList[stepIndex].remediationText,
                    model.questionArrayList[stepIndex].remediationMedia,
                    "",
                    model.isAnswerSpecificFeedback
                )
            )
        }
    }

    //Download File
    fun downloadFile(activity: Activity, downloadPath: String, completion: (String) -> Unit) {
        // Downloads under the model's subtype into downloadPath. Errors and lost connections go
        // straight to the host callback, and completion gets the downloaded path only when the
        // checks below pass.
        downloadTask.download(activity, model.subType, downloadPath, object : DownloadTask.Callbacks {
            override fun downloadError() {
                callback.showDownloadError()
            }

            override fun internetDisconnected() {
                callback.showInternetDisconnected()
            }

            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // completion runs only for a non-empty path other than "nullnull" whose file is
                // also found in downloadPath. Otherwise a download error is shown.
                if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" && HelperFunctions.isFileAvailableInDir(downloadPath, model.subType)) {
                    completion(fileDownloadedPath)
                } else {
                    callback.showDownloadError()
                }
            }
        })
    }

    /**
     * Bundle for the reading intro screen, built only by initialLoad.
     */
    data class ReadModelData(
        val title: String,
        val instruction: String,
        val instructionMedia: ArrayList<CustomMediaViewData>?,
        val description: String,
        val descriptionMedia: ArrayList<CustomMediaViewData>?,
        val example: String,
        val exampleMedia: ArrayList<CustomMediaViewData>?,
        val presentation: String,
        val presentationMedia: ArrayList<CustomMediaViewData>?
    )
    /**
     * Bundle for the watch-for-meaning intro screen; its field order differs from ReadModelData,
     * and the constructor is called by position.
     */
    data class WatchModelData(
        val title: String,
        val instruction: String,
        val instructionMedia: ArrayList<CustomMediaViewData>?,
        val presentation: String,
        val presentationMedia: ArrayList<CustomMediaViewData>?,
        val example: String,
        val exampleMedia: ArrayList<CustomMediaViewData>?,
        val description: String,
        val descriptionMedia: ArrayList<CustomMediaViewData>?,
    )
    /**
     * All fields are nullable, and the Booleans are written with writeValue so that a null
     * survives the Parcel round trip.
     */
    data class ModelData(
        val doOver: Boolean?,
        val subType: String?,
        val question: CommonMCModel.Question?,
        val passage : String?,
        val textReference : String?,
        val textReferenceMedia : ArrayList<CustomMediaViewData>?,
        val reference : String?,
        val referenceMedia : ArrayList<CustomMediaViewData>?,
        val presentation: String?,
        val presentationMedia: ArrayList<CustomMediaViewData>?,
        val example: String?,
        val exampleMedia: ArrayList<CustomMediaViewData>?,
        val descriptionText : String?,
        val descriptionMedia: ArrayList<CustomMediaViewData>?,
        val title : String?,
        val instruction : String?,
        val instructionMedia : ArrayList<CustomMediaViewData>?,
        val remediation : String?,
        val remediationMedia : ArrayList<CustomMediaViewData>?,
        val isDelayedFeedback : Boolean?,
        val isAnswerSpecificFeedback : Boolean?,
        val isPaginatedFeedback : Boolean?,
        val isRetry : Boolean?,
        val pagination : String?
    ): Parcelable {
        // The reads must mirror writeToParcel exactly in order and kind. A new field has to be
        // added at the same position in both places, or every later value is read wrongly.
        constructor(parcel: Parcel) : this(
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readParcelable(CommonMCModel.Question::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString()
        )

        // Typed lists are written with writeTypedList so the constructor can rebuild them with
        // CustomMediaViewData.CREATOR.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(doOver)
            parcel.writeString(subType)
            parcel.writeParcelable(question, flags)
            parcel.writeString(passage)
            parcel.writeString(textReference)
            parcel.writeTypedList(textReferenceMedia)
            parcel.writeString(reference)
            parcel.writeTypedList(referenceMedia)
            parcel.writeString(presentation)
            parcel.writeTypedList(presentationMedia)
            parcel.writeString(example)
            parcel.writeTypedList(exampleMedia)
            parcel.writeString(descriptionText)
            parcel.writeTypedList(descriptionMedia)
            parcel.writeString(title)
            parcel.writeString(instruction)
            parcel.writeTypedList(instructionMedia)
            parcel.writeString(remediation)
            parcel.writeTypedList(remediationMedia)
            parcel.writeValue(isDelayedFeedback)
            parcel.writeValue(isAnswerSpecificFeedback)
            parcel.writeValue(isPaginatedFeedback)
            parcel.writeValue(isRetry)
            parcel.writeString(pagination)
        }

        // Returns 0 because none of the written values is a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR makes it the static CREATOR field that Android looks up
        // when it unparcels ModelData.
        companion object CREATOR : Parcelable.Creator<ModelData> {
            override fun createFromParcel(parcel: Parcel): ModelData {
                return ModelData(parcel)
            }

            override fun newArray(size: Int): Array<ModelData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Bundle for the multiple-choice screen. remediationText is empty and remediationMedia is null
     * except for reading interactions in the do-over pass.
     */
    data class McModelData(
        val type: MultipleChoiceFragment.Type,
        val subType : String,
        val title : String,
        val instruction : String,
        val instructionMedia : ArrayList<CustomMediaViewData>?,
        val descriptionText: String,
        val descriptionMedia: ArrayList<CustomMediaViewData>?,
        val exampleText: String,
        val exampleMedia: ArrayList<CustomMediaViewData>?,
        val remediationText: String,
        val remediationMedia: ArrayList<CustomMediaViewData>?,
        val pagination: String,
        val isFeedback: Boolean,
        val question: CommonMCModel.Question
    )

    /**
     * Bundle for a watch-for-language question, built once per step by loadLanguage.
     */
    data class LanguageModelData(
        val subType : String,
        val title : String,
        val instruction : String,
        val instructionMedia : ArrayList<CustomMediaViewData>?,
        val descriptionText : String,
        val descriptionMedia : ArrayList<CustomMediaViewData>?,
        val pagination : String,
        val isFeedback : Boolean,
        val question : CommonMCModel.Question
    )

    /**
     * Bundle for the remediation screen, built only by showRemediationAgain with empty pagination.
     */
    data class RemediationModelData(
        val title : String,
        val instruction : String,
        val instructionMedia : ArrayList<CustomMediaViewData>?,
        val descriptionText : String?,
        val descriptionMedia : ArrayList<CustomMediaViewData>?,
        val exampleText: String,
        val exampleMedia: ArrayList<CustomMediaViewData>?,
        val remediation: String?,
        val remediationMedia: ArrayList<CustomMediaViewData>?,
        val pagination: String,
        val isFeedback: Boolean
    )

    /**
     * The host implements this to show each screen, report the result and build the prefetcher;
     * every visible change in the flow goes through it.
     */
    interface CommonMCViewModelCallback{
        fun loadReadFragment(readModelData: ReadModelData)
        fun loadWatchFragment(watchModelData: WatchModelData)
        fun loadMultipleChoiceFragment(mcModelData: McModelData)
        fun loadTextResponseFragment(passage: ModelData, type: MultipleChoiceFragment.Type?)
        fun loadLanguageFragment(languageModelData: LanguageModelData)
        fun loadRemediationFragment(remediationModelData: RemediationModelData)
        fun result(type : ResultFragment.Type, percentage : Int)
        fun interactionFinished()
        fun loadNextQuestion(question: CommonMCModel.Question, feedbackType: MultipleChoiceFragment.Type, pagination: String)
        fun showInternetDisconnected()
        fun showDownloadError()
        // Returns a non-null prefetcher, which three of the constructors store in prefetchFile.
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
    }

    /**
     * The class has no primary constructor, so property initializers like this one run before any
     * secondary constructor body.
     */
    private val downloadTask = DownloadTask()

}
