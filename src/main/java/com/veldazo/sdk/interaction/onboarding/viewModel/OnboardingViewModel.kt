/*
 * Runs one onboarding step: it downloads the current territory's step JSON and then its localized
 * JSON, builds an OnboardingModel from both, and packs the result into PlayerData for the screen.
 * Results reach the screen only through the Callback interface, whose loading, error and
 * navigation calls mark each stage. Much state is shared with the OnboardingFlow object (territory
 * name, selected language, current step, matchingIndex), and that state picks the branch
 * currentStepData takes. The step and localized contents are lateinit, so model building and the
 * title lookups must run only after both downloads have succeeded. nextClicked either stays inside
 * a step, walks the audio setup states, or asks OnboardingFlow to complete the step and reload.
 */
package com.veldazo.sdk.interaction.onboarding.viewModel

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.veldazo.sdk.Session
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.onboarding.base.BaseViewModel
import com.veldazo.sdk.interaction.onboarding.model.OnboardingModel
import com.veldazo.sdk.interaction.onboarding.model.data.LocalizedContents
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingContents
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingStepContents
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class OnboardingViewModel: BaseViewModel() {
    lateinit var onboardingModel: OnboardingModel
    /**
     * Assigned only in fetchLanguage's success callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cLocalizedContents: LocalizedContents
    /**
     * Assigned only in fetchData's success callback, before the localized download starts.
     */
    lateinit var cOnboardingStepContents: OnboardingStepContents
    /**
     * Null means no audio setup is running; triggerAudioSetup starts it and nextClicked advances
     * it.
     */
    var audioSetup: AUDIO_STEP?=null
    var playerData: PlayerData?=null
    /**
     * Every call goes through ?., so with no view attached the callbacks are silently skipped.
     */
    var viewCallbacks: Callback?=null
    var downloadTask = DownloadTask()
    /**
     * Used to look up the territory content and copied into OnboardingFlow whenever the model is
     * built.
     */
    var dTerritoryName: String = ""

    interface Callback {
        fun moveToNextQue()
        fun internetError()
        fun syncError()
        fun showLoading()
        fun hideLoading()
        fun showCongratulations()
        fun dataLoaded()
        fun validateAndShowAudioSetup(audioStep: AUDIO_STEP)
        fun navigateToDashboard()
        fun showCheckPointProgress()
        fun showConceptCheck()
        fun openEnglishAnyTime()
        fun loadSpinnerData()
        fun showFinalPage(): Unit?
    }

    /**
     * First-load entry point; if either download fails the completion never runs, so neither the
     * model nor the spinner is set up.
     */
    fun loadData() {
        fetchData{
            initializeModel()
            viewCallbacks?.loadSpinnerData()
        }
    }

    fun initializeModel(){
        onboardingModel = OnboardingModel(cOnboardingStepContents,cLocalizedContents,dTerritoryName)
        // Mirrors the territory into OnboardingFlow so code reading the flow sees the same
        // territory as this model.
        OnboardingFlow.dTerritoryName = dTerritoryName
        currentStepData()
        viewCallbacks?.dataLoaded()
    }

    private fun currentStepData(){
        val allLangauges = onboardingModel.getAllLanguages()
        var matchingIndex = OnboardingFlow.matchingIndex
        // A set matchingIndex marks a video step, which uses the model's own title rather than a
        // checkpoint title.
        if (matchingIndex!=null){
            val index = matchingIndex.toInt()
            playerData = PlayerData(
                onboardingModel.customVideoData,
                onboardingModel.title,
                onboardingModel.videoMessage,
                onboardingModel.audioSetupContent,
                allLangauges
            )
        }else {
            val currentStepName = OnboardingFlow.currentStepName
            // checkpointProgress and conceptCheck both use the localized
            // CHECKPOINT_QUESTION_TITLE; only conceptCheck adds the model's options, and any other
            // name leaves playerData as it was.
            if (currentStepName == "checkpointProgress") {
                Log.d("OBB","checkpointProgress")
                playerData = PlayerData(
                    onboardingModel.customVideoData,
                    cLocalizedContents.CHECKPOINT_QUESTION_TITLE,
                    onboardingModel.videoMessage,
                    onboardingModel.audioSetupContent,
                    allLangauges
                )
                //show complete listing page
                viewCallbacks?.showCheckPointProgress()
            } else if (currentStepName == "conceptCheck") {
                Log.d("OBB","conceptCheck")
                playerData = PlayerData(
                    onboardingModel.customVideoData,
                    cLocalizedContents.CHECKPOINT_QUESTION_TITLE,
                    onboardingModel.videoMessage,
                    onboardingModel.audioSetupContent,
                    allLangauges,
                    onboardingModel.options
                )
                viewCallbacks?.showConceptCheck()
            } else {
                //open english part
                viewCallbacks?.openEnglishAnyTime()
            }
        }

    }

    //key - step_5, step_9, step_12, step_15, step_18, step_21, step_23
    fun getCheckpointNames(key:String): String {
        // Unknown keys yield an empty string, so callers get a blank label rather than an
        // exception; for example "step_9" gives LISTEN.TITLE.
        return when(key){
            "step_12" -> cLocalizedContents.PRONOUNCE.TITLE
            "step_15" -> cLocalizedContents.PRACTICE.TITLE
            "step_18" -> cLocalizedContents.SPEAK.TITLE
            "step_21" -> cLocalizedContents.CONFIRM.TITLE
            "step_23" -> cLocalizedContents.COURSE_STRUCTURE
            "step_5" -> cLocalizedContents.METHOD.TITLE
            "step_9" -> cLocalizedContents.LISTEN.TITLE
            else -> ""
        }
    }

    fun getCPTitle(): String{
        // Keyed on OnboardingFlow.currentStep rather than an argument, and has no "step_23" entry,
        // so that step yields an empty string.
        return when (OnboardingFlow.currentStep){
            "step_5" -> cLocalizedContents.CHECKPOINT_PROGRESS.METHOD
            "step_9" -> cLocalizedContents.CHECKPOINT_PROGRESS.LISTEN
            "step_12" -> cLocalizedContents.CHECKPOINT_PROGRESS.PRONOUNCE
            "step_15" -> cLocalizedContents.CHECKPOINT_PROGRESS.PRACTICE
            "step_18" -> cLocalizedContents.CHECKPOINT_PROGRESS.SPEAK
            "step_21" -> cLocalizedContents.CHECKPOINT_PROGRESS.CONFIRM
            else -> {""}
        }
    }


    /**
     * Advanced one state per nextClicked: STARTED, STEP_01, STEP_02, then COMPLETED.
     */
    enum class AUDIO_STEP{
        STARTED,STEP_01,STEP_02,COMPLETED
    }

    /**
     * options defaults to null; only the conceptCheck branch fills it.
     */
    data class PlayerData(
        val customMediaViewData: ArrayList<CustomMediaViewData>,
        val title: String,
        val videoMessage: String,
        val audioData: OnboardingModel.AudioContent?,
        val allLanguages: ArrayList<String>,
        val options: OnboardingModel.CCOptions?=null,
    )

    /// fetch the step contents of the current territory, then its localized content
    fun fetchData(completion: () -> Unit) {
        /**
         * Shown before the territory lookup so that every branch below is responsible for hiding
         * it.
         */
        viewCallbacks?.showLoading()
        val folderName = OnboardingFlow.getTerritoryContent(dTerritoryName)
        /**
         * With no territory content the sync error is reported, the let below does nothing, and
         * completion is never called.
         */
        if (folderName == null) {
            viewCallbacks?.hideLoading()
            viewCallbacks?.syncError()
        }
        folderName?.let {
            // The !! throws a NullPointerException if there is no Session or application context.
            val context: Context = Session.getInstance()?.applicationContext!!
            // The first lambda handles success; the other two are the failure paths, routed to
            // internetError and syncError respectively.
            downloadTask.downloadJsonUrl(context,
                it.url,
				{ dataJson ->
                    cOnboardingStepContents = Gson().fromJson(dataJson.toString(), OnboardingStepContents::class.java)
                    //fetch language data
                    fetchLanguage(it){
                        completion()
                    }
                }, {
                    viewCallbacks?.hideLoading()
                    viewCallbacks?.internetError()
                },{
                    viewCallbacks?.hideLoading()
                    viewCallbacks?.syncError()
				})
        }
    }

    /// localized_content as per selected country
    private fun fetchLanguage(content: OnboardingContents.Content, completion: () -> Unit){
        viewCallbacks?.showLoading()
        val context: Context = Session.getInstance()?.applicationContext!!
        downloadTask.downloadJsonUrl(
            context, content.localizedContentURL, { dataJson ->
                    viewCallbacks?.hideLoading()
                    // Only the "ONBOARDING" member of the downloaded JSON is parsed.
                    cLocalizedContents =
                        Gson().fromJson(dataJson.get("ONBOARDING").toString(), LocalizedContents::class.java)
                    completion()
                },
            {
                viewCallbacks?.hideLoading()
                viewCallbacks?.internetError()
            }
            ,{
                viewCallbacks?.hideLoading()
                viewCallbacks?.syncError()
            })
    }

    fun languageSelected(sPosition: Int){
        // If playerData is null, Kotlin's nullable toString gives the string "null"; a position
        // outside the list throws.
        val uSelectedLanguage = playerData?.allLanguages?.get(sPosition).toString()
        // Re-selecting the language already in use skips the reload.
        if (OnboardingFlow.uSelectedLanguage == uSelectedLanguage)
            return
        OnboardingFlow.uSelectedLanguage = uSelectedLanguage
        Log.i("sTerritoryName", OnboardingFlow.uSelectedLanguage)
        val content = OnboardingFlow.getTerritoryContent(dTerritoryName)

        // When the territory lookup fails, the new language stays stored in OnboardingFlow but
        // nothing reloads.
        if (content!=null){
            //refetch step data together with localized_content
            if (OnboardingFlow.matchingIndex!=null){
                fetchData {
                    initializeModel()
                }
            }else{//for rest fetch localized_content only
                fetchLanguage(content){
                    initializeModel()
                }
            }
        }
    }

    private fun changeStatus(){
        // Flips a true flag to false once; null or false is left unchanged.
        OnboardingFlow.onboardingFirstTime?.let {
            if (it){
                OnboardingFlow.onboardingFirstTime = false
            }
        }
    }

    //for concept check user action we move to next question in same step so dont call navigation
    fun nextClicked(context: Context,ccCompleted: Boolean = false) {
        // Runs on every click, including those that only move to the next question.
        changeStatus()
        if (!ccCompleted){
            // For these steps a plain click stays inside the step; passing ccCompleted=true skips
            // this and goes on to audio setup or step completion.
            when (OnboardingFlow.currentStep) {
                "step_11", "step_17", "step_14", "step_20", "step_4", "step_8" -> {
                    viewCallbacks?.moveToNextQue()
                    return
                }
            }
        }
        audioSetup?.let {step->
            when(step){
                // audioSetup is not cleared here, so every later click while it is COMPLETED
                // proceeds straight to the next step.
                AUDIO_STEP.COMPLETED -> {
                    proceedNextStep(context)
                }
                else -> {
                    // For example, STEP_02 becomes COMPLETED and the view validates that state;
                    // the step advances only on the following click.
                    audioSetup = when(step){
                        AUDIO_STEP.STARTED -> AUDIO_STEP.STEP_01
                        AUDIO_STEP.STEP_01 -> AUDIO_STEP.STEP_02
                        else -> AUDIO_STEP.COMPLETED
                    }
                    viewCallbacks?.validateAndShowAudioSetup(audioSetup!!)
                }
            }
        } ?:kotlin.run {
            proceedNextStep(context)
        }
    }

    private fun proceedNextStep(context: Context){
        // The completion callback reloads both files for the step that OnboardingFlow now points
        // to.
        OnboardingFlow.stepCompleted(context) {
            fetchData{
                // This runs from within the fetchData completion, once the downloads finish.
                viewCallbacks?.hideLoading()
                // When OnboardingFlow.cCurrentStep equals 23, the flow leaves for the dashboard
                // instead of building a model for the new step.
                if (OnboardingFlow.cCurrentStep==23){
                    viewCallbacks?.navigateToDashboard()
                }else{
                    initializeModel()
                }
            }
        }
    }

    fun triggerAudioSetup(){
        // Restarts the sequence; the next nextClicked moves it to STEP_01 instead of completing
        // the step.
        audioSetup = AUDIO_STEP.STARTED
    }
}
