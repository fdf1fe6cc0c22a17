/*
 * Connects the SDK's onboarding player and English Anytime activity flow to this app's web
 * services, screens and session. Onboarding step JSON and contents are kept here and copied into
 * OnboardingFlow before the player opens; each completed step is posted, and the returned step
 * replaces both copies. For activities, openEnglishAnytime fetches configuration, then
 * openActivity reads user state, configures the SDK, fetches the next step, mini-cycle status and
 * can-do statements, records a start, and hands back the bookmarked activity URL. The fields from
 * unit to isEndOfMiniCycle are written by that chain and read later by updateScore,
 * endEnglishAnyTime, activityCompleted and the congratulation page, so a successful openActivity
 * must come first.
 */
package com.veldazo.ls.lib.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.iap.EnglishAnyTimeCongratulationActivity
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.ls.lib.onboarding.view.OnboardingActivityLS
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.Presenter
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.ActivityFlowCallback
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.onboarding.OnboardingFlowCallbacks
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingContents
import com.veldazo.sdk.interaction.onboarding.model.data.StepPayload
import com.veldazo.sdk.interaction.onboarding.view.OnboardingPlayerActivity
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * As a singleton, every field here is process-wide state shared by every screen using these
 * callbacks. The SDK calls back into it through OnboardingFlow.callbacks and
 * ActivityFlow.callback, which are assigned below.
 */
object OnboardingIntegration : OnboardingFlowCallbacks, ActivityFlowCallback {
    var onboardingCurrentStep: JSONObject? = null
    var onboardingContents: OnboardingContents? = null
    private var lsConfigHolder: ConfigurationJson? = null
    private var canDoScore: Array<IapIntegration.CanDoScore>? = null
    private var scorePercentage: Int? = null
    /**
     * These fields start as zero or empty and are filled from the user state and next-step
     * response inside openActivity. They keep their last values until the next successful run.
     */
    internal var unit: Int = 0
    internal var lesson: Int = 0
    internal var level: Int = 0
    internal var activityType: String = ""
    internal var userId: String = ""
    internal var registrationId: String = ""
    internal var activityId: String = ""
    internal var miniCycle: Int = 0
    /**
     * Holds the description of the last bookmarked activity that was started. openActivity
     * compares it with the current bookmark to detect that the bookmark has moved.
     */
    var previousActivityDescription: String = ""
    /**
     * This becomes true only when activityCompleted asks for a follow-up activity. From then on,
     * openActivity checks whether the bookmark changed.
     */
    var interactionSecondTime: Boolean = false
    internal var isEndOfMiniCycle: Boolean = false

    /**
     * A null argument is ignored, so the previously stored step stays in place.
     */
    fun updateOnboardingCurrentStep(fromJson: JSONObject?) {
        if (fromJson != null) {
            onboardingCurrentStep = fromJson
        }
    }

    fun updateOnboardingContent(contents: OnboardingContents) {
        onboardingContents = contents
    }

    fun openOnboardingPlayer(context: Context) {
        // The step and contents must be copied into OnboardingFlow before the player opens,
        // because the player reads them from there.
        OnboardingFlow.stepContents = onboardingCurrentStep
        OnboardingFlow.onboardingContents = onboardingContents
        Presenter.openOnboarding(context, Session.preferences.territoryName)
        (context as Activity).finish()
        // Registering this object lets the player report stepCompleted, openIAP, openDashboard and
        // languageSelected back here.
        OnboardingFlow.callbacks = OnboardingIntegration
    }



    /**
     * This launches OnboardingActivityLS and finishes the calling screen. The context must be an
     * Activity.
     */
    override fun openIAP(context: Context) {
        context.startActivity(Intent(context, OnboardingActivityLS::class.java))
        (context as Activity).finish()
    }

    /**
     * The payload is posted, and the response string is parsed twice: one copy is kept here and
     * one goes to OnboardingFlow. completion runs only on success, never on failure.
     */
    override fun stepCompleted(payload: StepPayload, context: Context, completion: () -> Unit) {
        WebServices.updateOnBoardingStep(payload, {
            updateOnboardingCurrentStep(JSONObject(it))
            OnboardingFlow.stepContents = JSONObject(it)
            completion()
        }, {
            // Messages are shown only when the context is an OnboardingPlayerActivity. Errors not
            // listed produce no message.
            when (it) {
                ErrorMsg.TimeoutError -> (context as? OnboardingPlayerActivity)?.syncError()
                ErrorMsg.SyncError -> (context as? OnboardingPlayerActivity)?.syncError()
                ErrorMsg.NoConnectionError -> (context as? OnboardingPlayerActivity)?.internetError()
                else -> {}

            }
        })
    }

    /**
     * Setting ActivityFlow.callback first routes activityCompleted, updateScore and
     * exitEnglishAnyTime here. Any failure in configuration, user state or later steps goes to
     * error, and completion runs only from Presenter.openInteractionUrl's first callback.
     */
    fun openEnglishAnytime(context: Context, error: (ErrorMsg) -> Unit, completion: () -> Unit = {}) {
        ActivityFlow.callback = OnboardingIntegration
        WebServices.configuration({
            // The fetched configuration is merged into the LS config before openActivity runs,
            // because the interaction is then opened with that merged config.
            IapIntegration.mergeConfiguration(IapIntegration.getLsConfig(context), it)
            openActivity(context, { nextUrl ->
                Presenter.openInteractionUrl(context, nextUrl, IapIntegration.getLsConfig(context), {
                    completion()
                }, {
                    // Presenter's second failure callback is reported as NoConnectionError and its
                    // third as SyncError.
                    error.invoke(ErrorMsg.NoConnectionError)
                }, {
                    error.invoke(ErrorMsg.SyncError)
                })
            }, error)
        }, error)
    }

    /**
     * This chain runs strictly in sequence: user state, access token, SDK configuration, next
     * step, mini-cycle check, can-do statements, then the start call. Each step runs only inside
     * the previous step's success callback, and any failure stops the chain through error.
     * nextActivityUrl is called only at the very end.
     */
    internal fun openActivity(context: Context, nextActivityUrl: (String) -> Unit, error: (ErrorMsg) -> Unit) {
        WebServices.userState({ data ->
            val currentActivityDescription = data.getJSONObject("bookmarks").getJSONObject("activity").getString("description")
            // The bookmarked activity changed since the last interaction: advance the onboarding instead
            if (interactionSecondTime && currentActivityDescription != previousActivityDescription) {
                // After OnboardingFlow finishes the step, onboardingFirstTime is set and the
                // onboarding screen replaces the current one. No activity URL is delivered in this
                // case.
                OnboardingFlow.stepCompleted(context) {
                    OnboardingFlow.onboardingFirstTime = true
                    context.startActivity(Intent(context, OnboardingActivityLS::class.java))
                    (context as Activity).finish()
                }
            } else {
                SharedContext.getAccessToken({ accessToken ->
                    val appToken = accessToken
                    val asrUrl = APIConfig.asrUrl
                    val typeName = HelperDetails.getRegistrationData(data.getJSONArray("registration")).getString("typeName")
                    val userName = data.getString("userName")
                    val centerId = HelperDetails.getRegistrationData(data.getJSONArray("registration")).getString("centerId")
                    // HelperFunctions is configured with the fresh token and user data before
                    // nextStep, so later SDK calls use this user.
                    HelperFunctions.setConfiguration(asrUrl, typeName, data.getString("userId"), userName, centerId, appToken, APIConfig.CORE_COURSE_ASSET_URL)
                    WebServices.nextStep({
                        // Missing fields fall back to an empty string or zero instead of throwing.
                        activityType = if (it.has("type")) it.getString("type") else ""
                        unit = if (it.has("unitNumber")) it.getInt("unitNumber") else 0
                        lesson = if (it.has("lessonNumber")) it.getInt("lessonNumber") else 0
                        level = if (it.has("levelNumber")) it.getInt("levelNumber") else 0
                        userId = data.getString("userId")
                        registrationId = HelperDetails.getRegistrationData(data.getJSONArray("registration")).getString("id")
                        // The activity id is taken from the same user-state snapshot. updateScore
                        // later compares it with the bookmark.
                        activityId = data.getJSONObject("bookmarks").getJSONObject("activity").getString("id")
                        val currentContentItemId = HelperDetails.getRegistrationData(data.getJSONArray("registration")).getString("currentContentItemId")
                        IapIntegration.checkMiniCycle(currentContentItemId, activityType, { isEndOfMiniCycle, miniCycle ->
                            OnboardingIntegration.isEndOfMiniCycle = isEndOfMiniCycle
                            OnboardingIntegration.miniCycle = miniCycle
                            IapIntegration.getCanDoStatement(activityType, activityId, { canDo ->
                                IapIntegration.getLsConfig(context).canDoSet = canDo
                                WebServices.startEnglishAnyTime(activityId, "initialized", "activity", registrationId, userId, "0", {
                                    // The description is recorded only after the start call
                                    // succeeds, so a failed start does not count as a change next
                                    // time.
                                    previousActivityDescription = currentActivityDescription
                                    nextActivityUrl(data.getJSONObject("bookmarks").getJSONObject("activity").getString("url"))
                                }, {
                                    error.invoke(it)
                                })
                            }, {
                                error.invoke(it)
                            })
                        }, {
                            error.invoke(it)
                        })
                    }, {
                        error.invoke(it)
                    })
                }, {
                    error.invoke(it!!)
                })
            }
        }, {
            error.invoke(it)
        }, "?fields=userId,+userName,+isNewUser,+serverTime,+bookmarks,+registration,+timeZone,+currentCourse,+privacyPolicyApprove,+englishAnytime,+studentLevelInfo")
    }

    /**
     * The score is reported only if the bookmark still points at activityId. Otherwise completion
     * runs without a server call. An error with SyncError calls syncError, and every other error
     * calls internetError.
     */
    override fun updateScore(context: Context, canDo: JSONArray, scorePercentage: Int?, isAsr: Boolean, completion: () -> Unit, internetError: () -> Unit, syncError: () -> Unit) {
        IapIntegration.lsConfigHolder = null
        // Gson parses the can-do JSON array into CanDoScore objects held in canDoScore.
        canDoScore = HelperFunctions.gson.fromJson(canDo.toString(), Array<IapIntegration.CanDoScore>::class.java)
        OnboardingIntegration.scorePercentage = scorePercentage
        WebServices.userState({
            if (activityId == it.getJSONObject("bookmarks").getJSONObject("activity").getString("id")) {
                endEnglishAnyTime(scorePercentage, isAsr, canDo, completion, syncError, internetError)
            } else {
                completion()
            }
        },{
            when (it) {
                ErrorMsg.SyncError -> syncError()
                else -> internetError()
            }
        },"?fields=userId,+userName,+isNewUser,+serverTime,+bookmarks,+registration,+timeZone,+currentCourse,+privacyPolicyApprove,+englishAnytime,+studentLevelInfo")
    }

    fun endEnglishAnyTime(scorePercentage: Int?, isAsr: Boolean, canDo: JSONArray, completion: () -> Unit, syncError: () -> Unit, internetError: () -> Unit) {
        // Can-do results are sent only for Checkpoint or Remediation activities. For any other
        // type, null is sent.
        val canDo1 = if (activityType == "Checkpoint" ||
            activityType == "Remediation") canDo else null
        // The ASR flag becomes "ASROn" or "NoASR". Failures map like updateScore's: SyncError
        // calls syncError, and anything else calls internetError.
        WebServices.endEnglishAnyTime(activityId, "completed", "activity", registrationId, userId, 0, 9, scorePercentage, if (isAsr) "ASROn" else "NoASR", canDo1, {
            completion()
        }, {
            when (it) {
                ErrorMsg.SyncError -> syncError()
                else -> internetError()
            }
        })
    }

    override fun exitEnglishAnyTime() {
        IapIntegration.lsConfigHolder = null
    }

    override fun activityCompleted(context: Context, nextActivityUrl: (String?) -> Unit, internetError: () -> Unit, syncError: () -> Unit) {
        // At the end of a mini cycle, the SDK gets a null URL and the congratulation page opens
        // instead of another activity.
        if (isEndOfMiniCycle) {
            nextActivityUrl.invoke(null)
            openCongratulationPage(context)
        }else{
            interactionSecondTime = true
            // With four arguments this resolves to the private overload, which refetches
            // configuration before the chain runs.
            openActivity(context, nextActivityUrl, syncError, internetError)
        }


    }





    /**
     * Each default reads the current object state, so callers only need to pass the context.
     */
    private fun openCongratulationPage(context: Context, level: Int = OnboardingIntegration.level, lesson: Int = OnboardingIntegration.lesson, unit: Int = OnboardingIntegration.unit, isEndOfMiniCycle: Boolean = OnboardingIntegration.isEndOfMiniCycle, miniCycle: Int = OnboardingIntegration.miniCycle, activityType: String = OnboardingIntegration.activityType) {
        val intent = Intent(context, EnglishAnyTimeCongratulationActivity::class.java)
        intent.putExtra("level", level)
        intent.putExtra("lesson", lesson)
        intent.putExtra("unit", unit)
        // The mini-cycle case takes priority over the activity type.
        if (isEndOfMiniCycle) {
            intent.putExtra("type", "type_mini_cycle")
            intent.putExtra("mini_cycle", miniCycle)
        } else when (activityType) {
            "Quiz" -> {
                intent.putExtra("type", "type_lesson")
            }
            "Remediation" -> {
                intent.putExtra("type", "type_remediation")
            }
            "Checkpoint" -> {
                intent.putExtra("type", "type_checkpoint")
                intent.putExtra("result_type", IapIntegration.getCheckCongratsType())
            }
            else -> {
                // For an unrecognised type, a toast shows the type, and the intent is still
                // started without a "type" extra.
                Toast.makeText(context, "activity type: $activityType", Toast.LENGTH_LONG).show()
            }
        }
        context.startActivity(intent)
    }

    /**
     * This adapts the ErrorMsg-based chain to the SDK's two error callbacks: SyncError calls
     * syncError, and every other error calls internetError. The three-argument call inside
     * resolves to the internal openActivity, and the URL is passed back unchanged instead of being
     * opened through Presenter.
     */
    private fun openActivity(context: Context, nextActivityUrl: (String?) -> Unit, syncError: () -> Unit, internetError: () -> Unit) {
        WebServices.configuration({
            IapIntegration.mergeConfiguration(IapIntegration.getLsConfig(context), it)
            openActivity(context, {
                nextActivityUrl(it)
            }, {
                when(it){
                    ErrorMsg.SyncError -> syncError()
                    else -> internetError()
                }
            })
        }, {
            when(it){
                ErrorMsg.SyncError -> syncError()
                else -> internetError()
            }
        })
    }


    /**
     * The openIap flag is forwarded to DashboardActivity as the "openIap" extra, and the calling
     * screen is finished. The context must be an Activity.
     */
    override fun openDashboard(context: Context, openIap: Boolean) {
        context.startActivity(
            Intent(context, DashboardActivity::class.java)
                .putExtra("openIap", openIap)
        )
        (context as Activity).finish()
    }

    /**
     * The chosen language is saved as the privacy and terms language in the session preferences.
     */
    override fun languageSelected(language: String) {
        Session.preferences.updatePrivacyAndTermsLanguage(language)
    }
}
