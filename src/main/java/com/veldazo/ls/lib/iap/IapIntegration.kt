/*
 * Connects the host app to the sdk's activity player. It loads the user's state and access token,
 * configures the sdk, asks the server for the next step and opens that step's interaction URL
 * through Presenter. Registered on ActivityFlow as the callback, the object then receives
 * completion, score, practice and exit events. It keeps the current activity's ids, type, unit,
 * lesson, level, mini-cycle position and last scores in its own fields, so later events refer to
 * whatever openActivity last loaded. A cached ConfigurationJson, read from an asset and merged
 * with server settings, is dropped on score update and exit so the next load builds it again.
 */
package com.veldazo.ls.lib.iap

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.features.practice.fragments.PracticeFragment
import com.veldazo.dswplayer.helpers.HelperFunctions as HelperClass
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.Presenter
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.ActivityFlowCallback
import com.veldazo.sdk.activity.PracticeCallback
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.Rollbar
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Being an object, every field below is shared process-wide; starting a second flow before the
 * first finishes overwrites the stored ids, type and scores the first flow's callbacks will read.
 */
object IapIntegration : ActivityFlowCallback, PracticeCallback {
    private var userId = ""
    private var activityId = ""
    private var registrationId = ""
    private var activityType: String = ""
    private var unit: Int = 0
    private var lesson: Int = 0
    private var level: Int = 0
    private var isEndOfMiniCycle: Boolean = false
    private var miniCycle: Int = 0

    /**
     * Set by updateScore and read as the defaults of getCheckCongratsType when the checkpoint
     * congratulation screen is built.
     */
    private var scorePercentage: Int? = null
    private var canDoScore: Array<CanDoScore>? = null

    /**
     * Cache for the player configuration; null means the next getLsConfig call parses the asset
     * again, losing any merged server values or can-do set.
     */
    var lsConfigHolder: ConfigurationJson? = null
    fun getLsConfig(context: Context): ConfigurationJson {
        // If the asset cannot be loaded, "{}" is parsed, giving a ConfigurationJson with only Gson
        // defaults; the result is cached, so later mergeConfiguration and canDoSet changes apply
        // to this same instance.
        return lsConfigHolder ?: HelperFunctions.gson.fromJson(
            HelperClass.loadJSONFromAsset(
                context, "ls_config.json"
            ) ?: "{}", ConfigurationJson::class.java
        )
                .also { lsConfigHolder = it }
    }

    fun openEnglishAnyTime(
        context: Context,
        error: (ErrorMsg) -> Unit,
        completion: () -> Unit = {},
        isFromPracticeActivity: Boolean = false,
        selectedPracticeItemJson: String = ""
    ) {
        // Callbacks are registered before anything opens so completion, score and practice events
        // from the sdk reach this object.
        DashboardHomeData.reset()
        ActivityFlow.callback = this
        ActivityFlow.practiceCallback = this

        // The practice path skips configuration and opens the given item JSON directly, once the
        // sdk has the user's speech scoring settings.
        if (isFromPracticeActivity) {
            WebServices.userState({ userState ->
                SharedContext.getAccessToken({
                    configureSdk(userState, it)
                    openInteraction(context, selectedPracticeItemJson, completion, error, isFromPracticeActivity)
                }, { error(it!!) })
            }, error)
        } else {
            // Server settings are merged into the cached configuration before the activity is
            // resolved, so the player opens with them.
            WebServices.configuration({ jsonObject ->
                mergeConfiguration(getLsConfig(context), jsonObject)
                openActivity(context, { openInteraction(context, it, completion, error) }, error)
            }, error)
        }

    }

    /**
     * Presenter reports two kinds of failure; the first is mapped to NoConnectionError and the
     * second to SyncError for the caller's single error handler.
     */
    private fun openInteraction(
        context: Context,
        actualUrl: String,
        completion: () -> Unit,
        error: (ErrorMsg) -> Unit,
        isFromPracticeActivity: Boolean = false
    ) {
        Presenter.openInteractionUrl(
            context,
            actualUrl,
            getLsConfig(context),
            { completion() },
            { error(ErrorMsg.NoConnectionError) },
            { error(ErrorMsg.SyncError) },
            isFromPracticeActivity
        )
    }

    /**
     * Runs a strict chain: user state, access token, sdk setup, next step, stored ids, mini-cycle
     * check, can-do statements, server start call, then nextActivityUrl with the bookmarked
     * activity URL. Any failure goes to error and stops the chain.
     */
    fun openActivity(
        context: Context,
        nextActivityUrl: (String) -> Unit,
        error: (ErrorMsg) -> Unit
    ) {

        WebServices.userState({ userState ->
            SharedContext.getAccessToken({
                configureSdk(userState, it)
                WebServices.nextStep({
                    // Missing keys fall back to "" or 0; for example a next-step response without
                    // levelNumber leaves level at 0, which is what the congratulation screen later
                    // shows.
                    this.activityType = if (it.has("type")) {
                        it.getString("type")
                    } else {
                        ""
                    }
                    this.unit = if (it.has("unitNumber")) {
                        it.getInt("unitNumber")
                    } else {
                        0
                    }
                    this.lesson = if (it.has("lessonNumber")) {
                        it.getInt("lessonNumber")
                    } else {
                        0
                    }
                    this.level = if (it.has("levelNumber")) {
                        it.getInt("levelNumber")
                    } else {
                        0
                    }

                    // Unlike the next-step values, userId and registration id have no fallback, so
                    // a missing key throws inside this callback.
                    this.userId = userState.getString("userId");
                    this.registrationId =
                        HelperDetails.getRegistrationData(userState.getJSONArray("registration"))
                            .getString("id")
                    // If the bookmark has no activity id, the failure is only logged and
                    // activityId keeps its previous value, which is then used for the start call
                    // and the later bookmark comparison in updateScore.
                    try {
                        this.activityId =
                            userState.getJSONObject("bookmarks").getJSONObject("activity").getString("id")
                    } catch (e: Exception) {
                        Rollbar.log(e, "Exception  handled from $it")
                    }
                    // The mini-cycle result must be stored before can-do loading and the start
                    // call, because activityCompleted reads isEndOfMiniCycle afterwards.
                    checkMiniCycle(
                        currentContentItemId = HelperDetails.getRegistrationData(
                            userState.getJSONArray("registration")
                        ).getString("currentContentItemId"),
                        activityType = activityType,
                        miniCycleResponse = { isEnd, cycle ->
                            isEndOfMiniCycle = isEnd
                            miniCycle = cycle
                            getCanDoStatement(
                                activityType,
                                activityId,
                                {
                                    // The can-do list replaces any previous set on the cached
                                    // configuration, including with an empty list for
                                    // non-remediation types.
                                    getLsConfig(context).canDoSet = it
                                    // The activity is marked "initialized" on the server before
                                    // the player gets its URL; the URL comes from the user state
                                    // fetched at the start of the chain, not a fresh fetch.
                                    WebServices.startEnglishAnyTime(
                                        activityId = this.activityId,
                                        state = "initialized",
                                        type = "activity",
                                        registrationId = this.registrationId,
                                        userId = this.userId,
                                        timeToFinish = "0",
                                        response = {
                                            nextActivityUrl(
                                                userState.getJSONObject("bookmarks")
                                                    .getJSONObject("activity").getString("url")
                                            )
                                        },
                                        error
                                    )
                                },
                                error
                            )
                        },
                        error
                    )

                }, error)
            }, { error(it!!) })
        }, error,
            "?fields=userId,+userName,+isNewUser,+serverTime,+bookmarks,+registration,+timeZone,+currentCourse,+privacyPolicyApprove,+englishAnytime,+studentLevelInfo"
        )
    }

    /**
     * Passes the ASR URL, registration type, user, center and token to the sdk; the registration
     * entry is picked by HelperDetails.getRegistrationData from the user's registration array.
     */
    private fun configureSdk(userState: JSONObject, token: String) =
        HelperFunctions.setConfiguration(
            APIConfig.asrUrl,
            HelperDetails.getRegistrationData(
                userState.getJSONArray("registration")
            ).getString("typeName"),
            userState.getString("userId"),
            userState.getString("userName"),
            HelperDetails.getRegistrationData(userState.getJSONArray("registration"))
                .getString("centerId"),
            token,
            APIConfig.CORE_COURSE_ASSET_URL
        )

    /**
     * Decides between continuing and ending the run. Example: type "Activity" with
     * isEndOfMiniCycle false loads the next activity; type "Quiz", or any type once the mini cycle
     * has ended, ends with the congratulation screen.
     */
    override fun activityCompleted(
        context: Context,
        nextActivityUrl: (String?) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit,
    ) {
        if (activityType != "Quiz" && activityType != "Checkpoint" && activityType != "Remediation" && !isEndOfMiniCycle) {
            openActivity(context, nextActivityUrl, syncError, internetError)
        } else {
            // Null tells the sdk there is no next activity; the congratulation screen is started
            // right after.
            nextActivityUrl(null)
            openCongratulationPage(context)
        }
    }

    /**
     * Adapter for the sdk callback: configuration is fetched and merged again, then the public
     * openActivity runs, with its ErrorMsg split into syncError for SyncError and internetError
     * for everything else.
     */
    private fun openActivity(
        context: Context,
        nextActivityUrl: (String?) -> Unit,
        syncError: () -> Unit,
        internetError: () -> Unit
    ) {
        WebServices.configuration(
            { jsonObject ->
                mergeConfiguration(getLsConfig(context), jsonObject)
                // The trailing lambda is the public overload's error parameter.
                openActivity(context, { nextActivityUrl(it) })
                { if (it == ErrorMsg.SyncError) syncError() else internetError() }
            }) { if (it == ErrorMsg.SyncError) syncError() else internetError() }
    }

    /**
     * Defaults read the fields as they are at call time, so the screen reflects the last
     * openActivity and updateScore results.
     */
    private fun openCongratulationPage(
        context: Context,
        level: Int = this.level,
        lesson: Int = this.lesson,
        unit: Int = this.unit,
        isEndOfMiniCycle: Boolean = this.isEndOfMiniCycle,
        miniCycle: Int = this.miniCycle,
        activityType: String = this.activityType
    ) {
        val intent = Intent(
            context,
            EnglishAnyTimeCongratulationActivity::class.java
        )
        intent.putExtra("level", level)
        intent.putExtra("lesson", lesson)
        intent.putExtra("unit", unit)
        // An ended mini cycle takes precedence over the activity type when choosing the screen.
        if (isEndOfMiniCycle) {
            intent.putExtra("type", "type_mini_cycle")
            intent.putExtra("mini_cycle", miniCycle)
        } else {
            when (activityType) {
                "Quiz" -> {
                    intent.putExtra("type", "type_lesson")
                }
                "Checkpoint" -> {
                    intent.putExtra("type", "type_checkpoint")
                    intent.putExtra("result_type", getCheckCongratsType())
                }
                "Remediation" -> {
                    intent.putExtra("type", "type_remediation")
                }
                else -> {
                    // For any other type a toast shows the type and the intent is still started,
                    // without a "type" extra.
                    Toast.makeText(context, "activity type: $activityType", Toast.LENGTH_LONG).show()
                }
            }
        }
        context.startActivity(intent)
    }

    /**
     * Examples: null score counts as 0 and gives "result_type_below"; 80 with no stored can-do
     * scores gives the fail variant; 80 with every can-do score above 0.6999 gives
     * "result_type_above_can_do_pass".
     */
    fun getCheckCongratsType(
        scorePercentage: Int? = IapIntegration.scorePercentage,
        canDoScore: Array<CanDoScore>? = IapIntegration.canDoScore
    ): String {
        return if ((scorePercentage ?: 0) < 70) {
            "result_type_below"
        } else {
            if (canDoScore != null && !anyCanDoFail(canDoScore)) {
                "result_type_above_can_do_pass"
            } else {
                "result_type_above_can_do_fail"
            }
        }
    }

    private fun anyCanDoFail(canDo: Array<CanDoScore>): Boolean {
        canDo.forEach {
            println(it)
            // A score of 0.7 passes and 0.6999 fails; an empty array has no failures, so it counts
            // as a pass.
            if (it.score <= 0.6999) return true
        }
        return false
    }

    /**
     * Stores the scores, then re-reads the user state: the server end call is made only if the
     * bookmarked activity id still equals the stored activityId; otherwise completion runs with no
     * end call.
     */
    override fun updateScore(
        context: Context,
        canDo: JSONArray,
        scorePercentage: Int?,
        isAsr: Boolean,
        completion: () -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        println(canDo)
        println(scorePercentage)
        // Dropping the cache means the next getLsConfig reparses the asset, without merged server
        // values or can-do set until openActivity merges them again.
        lsConfigHolder = null
        // The can-do JSON array is parsed by Gson into CanDoScore entries matched by canDoCode and
        // score.
        canDoScore = HelperFunctions.gson.fromJson(canDo.toString(), Array<CanDoScore>::class.java)
        this.scorePercentage = scorePercentage
        WebServices.userState(
            {
                if (activityId == it.getJSONObject("bookmarks").getJSONObject("activity")
                        .getString("id")
                ) {
                    endEnglishAnyTime(
                        scorePercentage, isAsr,
                        canDo, completion, syncError, internetError
                    )
                } else {
                    completion()
                }

            },
            { if (it == ErrorMsg.SyncError) syncError() else internetError() },
            "?fields=userId,+userName,+isNewUser,+serverTime,+bookmarks,+registration,+timeZone,+currentCourse,+privacyPolicyApprove,+englishAnytime,+studentLevelInfo"
        )
    }

    /**
     * Reports the stored activity as "completed" with ASROn or NoASR; can-do results are sent only
     * for Checkpoint and Remediation, null for other types.
     */
    internal fun endEnglishAnyTime(
        scorePercentage: Int?,
        isAsr: Boolean,
        canDo: JSONArray,
        completion: () -> Unit,
        syncError: () -> Unit,
        internetError: () -> Unit
    ) {
        WebServices.endEnglishAnyTime(
            activityId,
            "completed",
            "activity",
            registrationId = this.registrationId,
            userId = this.userId,
            timeToFinish = 0,
            9,
            scorePercentage ?: null,
            activitySubType = if (isAsr) "ASROn" else "NoASR",
            canDo = if (activityType == "Checkpoint" || activityType == "Remediation") canDo else null,
            response = { completion() }
        ) { if (it == ErrorMsg.SyncError) syncError() else internetError() }
    }

    /**
     * Only type "Activity" queries the hierarchy; every other type reports (false, 1). When
     * several entries share a type, the last one wins. Example: Mini Cycle sequence 3 and Mini
     * Cycle Step sequence 5 give (true, 3); if no step entry is found, the step stays -1 and the
     * cycle is not ended.
     */
    internal fun checkMiniCycle(
        currentContentItemId: String,
        activityType: String,
        miniCycleResponse: (Boolean, Int) -> Unit,
        error: (ErrorMsg) -> Unit,
    ) {
        var miniCycle = 1
        var miniCycleStep = -1

        if (activityType == "Activity") {
            WebServices.includeHierarchy(currentContentItemId, {
                val arrayObj = (it.getJSONArray("hierarchy"))

                for (index in 0 until arrayObj.length()) {
                    val type = arrayObj.getJSONObject(index).getString("type")
                    if (type == "Mini Cycle") {
                        miniCycle = arrayObj.getJSONObject(index).getInt("sequence")
                    } else if (type == "Mini Cycle Step") {
                        miniCycleStep = arrayObj.getJSONObject(index).getInt("sequence")
                    }
                }
                // The mini cycle ends at step 5, or at step 4 when that step is an exercise
                val isEnd =
                    miniCycleStep == 5 || (miniCycleStep == 4 && it.getString("description") == "Exercise")
                miniCycleResponse(isEnd, miniCycle)
            }, error)
        } else {
            miniCycleResponse(false, miniCycle)
        }
    }

    /**
     * Only Remediation fetches statements for the given content id; every other type gets an empty
     * list at once.
     */
    fun getCanDoStatement(
        activityType: String,
        currentContentId: String,
        completion: (ArrayList<String>) -> Unit,
        error: (ErrorMsg) -> Unit,
    ) {
        if (activityType == "Remediation") {
            WebServices.checkPointRemediationCanDo(currentContentId, {
                val list = arrayListOf<String>()
                for (index in 0 until it.length()) {
                    list.add(it.getString(index))
                }
                completion(list)
            }, error)
        } else {
            completion(arrayListOf())
        }
    }

    /**
     * Clears the configuration cache and, if a dashboard instance exists, asks its
     * ProgressViewModel to reload banner data.
     */
    override fun exitEnglishAnyTime() {
        lsConfigHolder = null
        DashboardActivity.instance?.let {
            ViewModelProviders.of(it)
                .get(ProgressViewModel::class.java)
                .bannerData()
        }
    }

    /**
     * Each sdk section is updated only if present in the configuration. A key missing from the
     * server response sets that value to null, replacing the asset's value. The plain and ASR
     * variants share one server key, while the assessment feedback flags are always forced to
     * true.
     */
    fun mergeConfiguration(configurationJson: ConfigurationJson, json: JSONObject) {
        configurationJson.repeatFromAudio?.retryCount = getValueFromJson(
            json,
            "repeatFromAudioRetryCount"
        )
        configurationJson.repeatFromAudioAsr?.retryCount = getValueFromJson(
            json,
            "repeatFromAudioRetryCount"
        )
        configurationJson.readAndRecord?.retryCount = getValueFromJson(
            json,
            "repeatAndRecordRetryCount"
        )
        configurationJson.readAndRecordAsr?.retryCount = getValueFromJson(
            json,
            "repeatAndRecordRetryCount"
        )
        configurationJson.conversation?.activityRetryCount = getValueFromJson(
            json,
            "conversationRetryCount"
        )
        configurationJson.dragDrop?.delayedFeedback = getValueFromJson(
            json,
            "dragAndDropDelayedFeedback"
        )
        configurationJson.mcqPage?.delayedFeedback = getValueFromJson(
            json,
            "multipleChoiceDelayedFeedback"
        )
        configurationJson.mcqPage?.mcqRetry = getValueFromJson(
            json,
            "multipleChoiceMcqRetry"
        )
        configurationJson.pagination?.showPagination = getValueFromJson(
            json,
            "paginationShowPagination"
        )
        configurationJson.assessmentConfiguration?.endOfLessonFeedback = true
        configurationJson.assessmentConfiguration?.endOfLessonRemediationFeedback = true
        configurationJson.assessmentConfiguration?.endOfLevelFeedback = true
        configurationJson.assessmentConfiguration?.endOfLevelRemediationFeedback = true
        configurationJson.asrEnabled = SharedContext.isASREnable
        configurationJson.flashcardEnabled = SharedContext.isFlashCardEnable
    }

    /**
     * Returns the raw JSON value cast to the caller's expected type, or null when the key is
     * absent.
     */
    private fun <T> getValueFromJson(json: JSONObject, key: String): T? {
        return if (json.has(key)) json.get(key) as T else null
    }

    /**
     * A practice already marked completed needs no request; otherwise COMPLETED is sent and, on
     * success, ActivityFlow's selected state and update flag are set before completion.
     */
    override fun updatePracticeState(
        selectedPracticeId: String,
        selectedPracticeState: Int,
        completion: () -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        if (selectedPracticeState == PracticeFragment.practiceCompletionStatus.COMPLETED.statusKey) {
            completion()
        } else {
            val practiceRequest = PracticeRequest().apply {
                practiceId = selectedPracticeId
                state = PracticeFragment.practiceCompletionStatus.COMPLETED.statusKey
            }

            WebServices.updatePracticeStatus(
                practiceRequest,
                response = {
                    ActivityFlow.selectedPracticeIdState =
                        PracticeFragment.practiceCompletionStatus.COMPLETED.statusKey
                    ActivityFlow.practiceStateUpdated = true
                    completion()
                }, error = {
                    if (it == ErrorMsg.SyncError) {
                        syncError()
                    } else {
                        internetError()
                    }
                })
        }
    }

    /**
     * The dictionary entry is passed through unchanged; SyncError goes to syncError and any other
     * error to internetError.
     */
    override fun getPracticeHeadWordDefinition(
        selectedHeadWord: String?,
        response: (JSONObject) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        WebServices.getPracticeHeadWordDictionary(selectedHeadWord,
            response = { response(it) },
            error = {
                if (it == ErrorMsg.SyncError) {
                    syncError()
                } else {
                    internetError()
                }
            });
    }

    /**
     * Built by Gson from the can-do array given to updateScore; score is compared against 0.6999
     * in anyCanDoFail.
     */
    data class CanDoScore(
        val canDoCode: String,
        val score: Float
    )
}
