/*
 * Holds onboarding state in a process-wide singleton and reads step definitions from bundled JSON
 * assets. The host sets callbacks, onboardingContents, stepContents, onboardingFirstTime and
 * cCurrentStep. saveStepData then works out the current step key, name and matchingIndex, and
 * stepCompleted turns that key into a StepPayload handed to the host. getTerritoryContent picks
 * the language content for a territory and reports its walkthrough language code. The default step
 * asset is read and parsed again on every lookup.
 */
package com.veldazo.sdk.interaction.onboarding

import android.content.Context
import com.google.gson.Gson
import com.veldazo.sdk.interaction.onboarding.model.data.ConceptCheck
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingContents
import com.veldazo.sdk.interaction.onboarding.model.data.StepPayload
import com.veldazo.sdk.utils.HelperFunctions
import org.json.JSONException
import org.json.JSONObject

object OnboardingFlow {

    var onboardingContents: OnboardingContents? = null
    var onboardingFirstTime: Boolean? = null
    var stepContents: JSONObject? = null
    var matchingIndex: Int? = null
    /**
     * Until the host sets it, Int.MAX_VALUE makes isInProgress false and makes every step_N lookup
     * throw.
     */
    var cCurrentStep = Int.MAX_VALUE
    var currentStep = ""
    var currentStepName = ""
    var dTerritoryName = ""
    var dTerritoryLanguage = ""
    var uSelectedLanguage = ""
    var callbacks: OnboardingFlowCallbacks? = null

    //region Methods
    fun getDefaultStepJson(): JSONObject {
        // A missing asset falls back to "{}", so later getJSONObject("step_N") calls throw
        // JSONException.
        return JSONObject(
            HelperFunctions.loadJSONFromAsset("onboarding_steps_default.json") ?: "{}"
        )
    }
    /**
     * Parses the asset with Gson, falling back to an empty JSON object when the asset is missing.
     */
    fun getConceptCheckJson(): ConceptCheck {
        val gson = Gson()
        return  gson.fromJson(
            HelperFunctions.loadJSONFromAsset("concept_check_default.json") ?: "{}",
            ConceptCheck::class.java
        )
    }

    fun getTerritoryContents() : OnboardingContents? {
        return onboardingContents
    }

    @Throws(JSONException::class)
    private fun hasStepIndex(currentStep: Int): Boolean {
        return getDefaultStepJson().getJSONObject(
            "step_$currentStep"
        ).has("matchingIndex")
    }

    @Throws(JSONException::class)
    private fun getMatchingIndex(currentStep: Int): Int {
        return getDefaultStepJson().getJSONObject(
            "step_$currentStep"
        ).getInt("matchingIndex")
    }
    /**
     * English is held as a fallback whenever it is seen, overwriting whatever was held before. A
     * content whose name equals uSelectedLanguage wins at once. A content listing territoryName
     * among its preferred territories records its name in dTerritoryLanguage; it wins at once when
     * no language is selected, and is only held provisionally otherwise. Example: for English
     * followed by French preferred for territory X, with no selection, territory X returns French.
     */
    fun getTerritoryContent(territoryName: String): OnboardingContents.Content? {
        val territoryContents = getTerritoryContents()
        var contentItem : OnboardingContents.Content? = null
        // The user-selected language, or with none selected the first language preferred for the territory, ends the search
        if (territoryContents != null) {
            contents@ for (content in territoryContents) {
                if (content.name == "English") {
                    contentItem = content
                }
                if(uSelectedLanguage.isNotEmpty() && uSelectedLanguage == content.name) {
                    contentItem = content
                    break@contents
                }
                // Contents without preferred territories can still be chosen as English or by
                // selection, but they skip the territory check.
                val preferredTerritories = content.preferredTerritories ?: continue
                for (item in preferredTerritories) {
                    if (item.name == territoryName) {
                        dTerritoryLanguage = content.name
                        if(uSelectedLanguage.isEmpty()) {
                            contentItem = content
                            break@contents
                        }
                        contentItem = content
                    }
                }
            }
        }
        // Nothing is sent when no content was found or when the chosen content has no walkthrough
        // code.
        contentItem?.walkThroughLanguageCode?.let {
            callbacks?.languageSelected(contentItem?.walkThroughLanguageCode!!)
        }
        return contentItem
    }

    /**
     * The payload comes from currentStep, so saveStepData must already have run for this step.
     * completion runs only when the host invokes it, and never when callbacks is null.
     */
    fun stepCompleted(context: Context, completion: () -> Unit) {
        val stepPayload = constructPayload()
        callbacks?.stepCompleted(stepPayload, context) {
            completion()
        }
    }

    fun saveStepData() {
        // Cleared first so that a step without matchingIndex in the default asset leaves it null.
        matchingIndex = null
        if (OnboardingFlow.hasStepIndex(cCurrentStep)) {
            matchingIndex = OnboardingFlow.getMatchingIndex(cCurrentStep)
        }
        // stepContents must be set and must hold stepData.step_N, otherwise this throws.
        val currentData = OnboardingFlow.stepContents!!.getJSONObject("stepData").getJSONObject("step_$cCurrentStep")

        var currentIapData: JSONObject? = null
        if (OnboardingFlow.stepContents?.getJSONObject("stepData")?.has("step_${cCurrentStep}_iap") == true) {
            currentIapData =
                OnboardingFlow.stepContents?.getJSONObject("stepData")?.getJSONObject("step_${cCurrentStep}_iap")
        }

        // The step name falls back to "welcome" when the entry has none.
        val currentStepName = if (currentData.has("stepName")) {
            currentData.getString("stepName")
        } else {
            "welcome"
        }
        var stepChecked = false
        // A returning user whose stepData has a step_N_iap entry gets the IAP variant's key and
        // name, keeping matchingIndex only for step_1_iap; every other case ends on the plain step
        // key.
        onboardingFirstTime?.let { firstTime ->
            if (firstTime) {
                OnboardingFlow.currentStepName = currentStepName
                OnboardingFlow.currentStep = "step_$cCurrentStep"
            } else {
                if (OnboardingFlow.stepContents?.getJSONObject("stepData")?.has(
                        "step_${cCurrentStep}_iap"
                    ) == true
                ) {
                    currentIapData?.let {
                        OnboardingFlow.currentStepName = it.getString("stepName")
                        OnboardingFlow.currentStep = "step_${cCurrentStep}_iap"
                        if(OnboardingFlow.currentStep  != "step_1_iap") {
                            matchingIndex = null
                        }
                        stepChecked = true
                    }
                } else {
                    OnboardingFlow.currentStepName = currentStepName
                    OnboardingFlow.currentStep = "step_$cCurrentStep"
                    stepChecked = true
                }
            }
        }
        // Reached when onboardingFirstTime is null or true; both cases set the plain key and name.
        if (!stepChecked) {
            OnboardingFlow.currentStepName = currentStepName
            OnboardingFlow.currentStep = "step_$cCurrentStep"
        }
    }

    /**
     * "step_7" reports step 7 itself with updateTime set, while "step_23" reports completion at
     * step 24 with previous step name "finalStep". Any other key, for example with cCurrentStep 4,
     * reports step 5 using the step 5 and step 4 names; this includes IAP keys such as
     * "step_3_iap". The next step's entry must exist in the default asset, or getJSONObject
     * throws.
     */
    private fun constructPayload(): StepPayload {
        val stepPayload: StepPayload
        when (OnboardingFlow.currentStep) {
            "step_1", "step_7", "step_10", "step_13", "step_16", "step_19" -> {
                stepPayload = StepPayload()
                stepPayload.updateTime = true
                stepPayload.currentStep = OnboardingFlow.cCurrentStep
                stepPayload.currentStepName = OnboardingFlow.getDefaultStepJson()
                    .getJSONObject("step_${stepPayload.currentStep}").getString("stepName")
            }
            "step_23" -> {
                stepPayload = StepPayload()
                stepPayload.completed = true
                stepPayload.currentStep = 24
                stepPayload.previousStepName = "finalStep"
            }
            else -> {
                stepPayload = StepPayload()
                stepPayload.completed = false
                stepPayload.currentStep = OnboardingFlow.cCurrentStep + 1
                stepPayload.currentStepName = OnboardingFlow.getDefaultStepJson()
                    .getJSONObject("step_${stepPayload.currentStep}").getString("stepName")
                stepPayload.previousStepName = OnboardingFlow.getDefaultStepJson()
                    .getJSONObject("step_${OnboardingFlow.cCurrentStep}").getString("stepName")
            }
        }

        return stepPayload
    }

    fun openEnglishAnytime(context: Context) {
        callbacks?.openIAP(context)
    }

    fun openDashboard(context: Context, openIap: Boolean) {
        callbacks?.openDashboard(context, openIap)
    }

    /**
     * True only for steps below 23.
     */
    fun isInProgress(): Boolean {
        return cCurrentStep < 23
    }
    //endregion
}
