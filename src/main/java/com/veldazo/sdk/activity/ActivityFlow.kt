/*
 * Drives one activity or assessment through its list of contents, with all progress held in this
 * process-wide singleton. setActivityJson clears earlier state and picks an AssessmentType. Each
 * loadNextPage call then opens the intro screen once, and after that advances index and either
 * skips the item, downloads and opens it, or, once past the last item, reports scores or shows the
 * practice result screen. Each interaction hands its result back through addInteractionData, keyed
 * by index, and the scoring methods read that map. In END_OF_LESSON the contents pair up: an even
 * index is a scored set and the odd index after it is that set's remediation.
 */
package com.veldazo.sdk.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import com.veldazo.sdk.Presenter
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.practice.model.data.ContentData
import com.veldazo.sdk.interaction.practice.model.data.PracticeResultContent
import com.veldazo.sdk.interaction.practice.view.PracticeResultScreenActivity
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import kotlin.math.roundToInt

object ActivityFlow {

    const val TAG = "ActivityFlow"

    /**
     * Handed to PracticeResultContent when a practice run steps past its last item; reset empties
     * it.
     */
    var contentListData = arrayListOf<ContentData>()
    var practiceCallback: PracticeCallback? = null
    /**
     * Assigned only in redirectInteraction, just before PracticeResultScreenActivity starts, so
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var practiceResultListData: PracticeResultContent
    var callback: ActivityFlowCallback? = null
    /**
     * Chosen by assessmentType in setActivityJson; it decides the skip rules, how far each scoring
     * loop steps and what happens past the last item.
     */
    var type: AssessmentType = AssessmentType.ACTIVITY

    /**
     * Once the result page has been shown, a later step past the end goes to nextActivity instead
     * of reopening the result.
     */
    internal var isResultScreenShown: Boolean = false

    private var isShowFeedbackToggle: Boolean = false
    /**
     * Read by the recording skip rules and sent with updateScore; set back to true on reset and on
     * every new activity.
     */
    private var isFeedbackOn = true

    /**
     * Makes loadNextPage open the intro screen only once per activity; reset and setActivityJson
     * clear it.
     */
    private var isIntroScreenShown: Boolean = false

    var isFromPracticeActivity: Boolean = false

    var practiceStateUpdated: Boolean = false
    var selectedPracticeId: String = ""
    /**
     * Sent together with selectedPracticeId to practiceCallback.updatePracticeState.
     */
    var selectedPracticeIdState = 0

    /**
     * With no configuration loaded, ASR and flashcards count as enabled.
     */
    private fun isAsrEnable() = iapConfiguration?.isAsrEnabled ?: true

    private fun isFlashCardEnable() = iapConfiguration?.isFlashcardEnabled ?: true

    /**
     * False when no activity or no contents are loaded.
     */
    private fun isActivityJsonContainsFlashCard() =
        currentActivityJson?.contents?.any { it.type == "flashcards" } ?: false

    var interactionResultData: InteractionData? = null

    internal var currentActivityJson: ActivityJson? = null
    internal var iapConfiguration: ConfigurationJson? = null
    /**
     * Position in contents of the item now open; -1 means nothing is open yet, so the first
     * loadNextPage brings it to 0.
     */
    internal var index: Int = -1

    /**
     * Results keyed by content index; skipped items leave gaps, and every scoring loop treats a
     * missing key as no data.
     */
    private val interactionData = hashMapOf<Int, InteractionData>()

    enum class AssessmentType {
        ACTIVITY,
        END_OF_LESSON,
        END_OF_LEVEL,
        END_OF_LEVEL_REMEDIATION
    }

    /**
     * Index 1, 3, 5 is the remediation set for the item before it; at -1 the Kotlin remainder is
     * -1, so the start is not remediation.
     */
    fun isRemediation() = (type == AssessmentType.END_OF_LESSON && index % 2 == 1)

    fun setShowFeedbackToggle(value: Boolean) {
        isShowFeedbackToggle = value
    }

    /**
     * Recomputes the value from the contents and overwrites isFeedbackOn, so calling this discards
     * anything set through setFeedbackToggleValue.
     */
    fun isShowFeedbackToggle(): Boolean {
        isFeedbackOn = isShowFeedback()
        return isFeedbackOn
    }

    fun setFeedbackToggleValue(value: Boolean) {
        isFeedbackOn = value
    }

    fun getFeedbackToggleValue() = isFeedbackOn

    /**
     * Each of these returns an empty string, or null for media, while no activity is loaded.
     */
    val instruction get() = currentActivityJson?.instruction ?: ""
    val instructionMedia get() = currentActivityJson?.instructionMedia
    val description get() = currentActivityJson?.description ?: ""
    val descriptionMedia get() = currentActivityJson?.descriptionMedia
    val focus get() = currentActivityJson?.activityFocus ?: ""
    val focusMedia get() = currentActivityJson?.activityFocusMedia
    val example get() = currentActivityJson?.activityExample ?: ""
    val exampleMedia get() = currentActivityJson?.activityExampleMedia
    val duration get() = currentActivityJson?.duration ?: ""
    val title get() = currentActivityJson?.title ?: ""
    val contentId get() = currentActivityJson?.contentId ?: ""

    /**
     * Collects the can-do statements the current remediation set should cover, from the results of
     * the set at index - 1; the list is empty outside remediation or when that set has no data.
     */
    fun getRemediationCanDoStatement(): ArrayList<CanDoStatement> {
        val canDoStatement = arrayListOf<CanDoStatement>()

        if (isRemediation()) {
            val data = interactionData[index - 1] ?: return canDoStatement
            when (data.calculateType) {
                // A question whose isCorrect is false or null contributes its own statements, or
                // the set-level ones when it has none; mergeCanDo drops repeated codes.
                InteractionData.CalculationType.CORRECT_ANSWER -> {
                    data.questionArray.forEach { question ->
                        if (question.isCorrect != true) {
                            val canDo = question.canDoStatement
                                ?.takeIf { it.isNotEmpty() } ?: data.canDoStatement
                            mergeCanDo(canDoStatement, canDo)
                        }
                    }
                }

                // All set-level statements are added as they are, without removing repeated codes.
                InteractionData.CalculationType.CORRECT_ANSWER_NUMBER -> {
                    data.canDoStatement?.let {
                        canDoStatement.addAll(it)
                    }
                }
            }
        }
        return canDoStatement
    }

    // Adds each statement of sourceList whose code is not yet in destinationList
    private fun mergeCanDo(destinationList: ArrayList<CanDoStatement>, sourceList: ArrayList<CanDoStatement>?) {
        sourceList?.forEach { statement ->
            var isExist = false
            destinationList.forEach {
                if (statement.code == it.code) {
                    isExist = true
                }
            }
            // Added statements join destinationList at once, so a code repeated inside sourceList
            // is also kept only once.
            if (!isExist) {
                destinationList.add(statement)
            }
        }
    }

    /**
     * True as soon as any pair of statements shares a code; a null or empty sourceList gives
     * false.
     */
    private fun containsCanDo(destinationList: ArrayList<CanDoStatement>, sourceList: ArrayList<CanDoStatement>?): Boolean {
        sourceList?.forEach { statement ->
            destinationList.forEach {
                if (statement.code == it.code) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds one score row for each item that has data. In END_OF_LESSON only even indices are
     * visited, so with four contents rows come from 0 and 2, and each remediation set only feeds
     * the bonus and percentage of the set before it.
     */
    fun getResultData(): ArrayList<AssessmentResultPageActivity.InteractionScore> {
        val result = arrayListOf<AssessmentResultPageActivity.InteractionScore>()
        val size = currentActivityJson?.contents?.size ?: 0
        var i = 0
        while (size > i) {
            if (interactionData[i] != null) {
                val data = interactionData[i] ?: continue
                val remediationBonus = getResultBonus(i)
                val percentage = getResultPercentage(i, data)
                // One Boolean per question; [true, true, false, true, false] gives the summary "3
                // of 5".
                val correctQuestionCount = data.resultQuestionArray

                // The interaction's own focus wins; without one the activity-level focus list is
                // used.
                val focus = if (data.focus != null) data.focus else currentActivityJson?.focus?.toTypedArray()

                result.add(
                    AssessmentResultPageActivity.InteractionScore(
                        getFocusText(focus),
                        percentage,
                        correctQuestionCount,
                        remediationBonus,
                        "${correctQuestionCount.count { it }} of ${correctQuestionCount.size}"
                    )
                )
            }
            if (type != AssessmentType.END_OF_LESSON) {
                i += 1
            } else {
                i += 2
            }
        }
        return result
    }

    /**
     * Averages the rows of getResultData into one overall percentage, rounding to the nearest
     * whole number.
     */
    fun getResultPercentage(): Int {
        var total = 0
        var count = 0
        getResultData().forEach {
            if (it.percentage > -1) {
                total += it.percentage
                count += 1
            }
        }
        // Entries below 0 are unscored and left out, so 80, 90 and -1 give 170 / 2 = 85. With no
        // scored entry the result is 0.
        return if (count == 0) 0 else (total.toFloat() / count).roundToInt()
    }

    /**
     * In END_OF_LESSON the remediation bonus counts as extra correct answers: 6 correct of 10 plus
     * a bonus of 2 gives 80. A set with no answers gives 0, and other types take
     * calculatePercentage as it is.
     */
    private fun getResultPercentage(i: Int, interaction: InteractionData): Int {
        return if (type == AssessmentType.END_OF_LESSON) {
            val remediationSet = interactionData[i + 1]

            if (interaction.totalAnswerCount == 0) 0 else ((interaction.correctAnswerCount + (remediationSet?.remediationBonus
                ?: 0)).toFloat() / interaction.totalAnswerCount * 100).roundToInt()
        } else {
            interaction.calculatePercentage
        }
    }

    /**
     * Gives 0 in END_OF_LESSON when the remediation set has no data, and null for every other
     * type.
     */
    private fun getResultBonus(i: Int): Int? {
        return if (type == AssessmentType.END_OF_LESSON) {
            val remediationSet = interactionData[i + 1]
            remediationSet?.remediationBonus ?: 0
        } else {
            null
        }
    }

    /**
     * Joins the words with single spaces, so ["Grammar", "Past tense"] gives "Grammar Past tense";
     * a null or empty array gives "".
     */
    internal fun getFocusText(focus: Array<String>?): String {
        var focusText = ""
        if (focus != null) {
            for (text in focus) {
                focusText += "$text "
            }
            focusText = focusText.trim()
        }
        return focusText
    }

    /**
     * Main step of the flow, called once per page. With no activity loaded it calls completion at
     * once; with isRetry true the index is not advanced, so the same item is opened again after an
     * error.
     */
    fun loadNextPage(
        context: Context,
        completion: () -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit,
        isRetry: Boolean = false
    ) {
        currentActivityJson ?: return completion()

        if (!isIntroScreenShown) {
            // && binds tighter than ||, so the intro opens for any non-practice activity, and for
            // a practice activity only when introType is set. It returns without calling
            // completion, and the next call gets past this check because the flag is now set.
            if (iapConfiguration?.isPracticeActivity == true && currentActivityJson?.introType != null || iapConfiguration?.isPracticeActivity != true) {
                openIntroScreen(context)
                return
            }
        }

        currentActivityJson?.let {
            if (!isRetry) {
                // A skipped item calls loadNextPage again, which advances the index once more, so
                // a run of skipped items is passed in one chain.
                index += 1
            }
            Log.d(TAG, "index $index json.contents?.size ${currentActivityJson?.contents?.size}")
            redirectInteraction(it, context, completion, internetError, syncError)
        }
    }

    /**
     * With no practiceCallback set, none of the three lambdas is called.
     */
    fun updateAndClosePracticeResultPage(completion: () -> Unit, internetError: () -> Unit, syncError: () -> Unit) {
        practiceCallback?.updatePracticeState(
            selectedPracticeId,
            selectedPracticeIdState,
            completion,
            internetError,
            syncError
        )
    }

    private fun redirectInteraction(
        json: ActivityJson,
        context: Context,
        completion: () -> Unit,
        networkError: () -> Unit,
        extraError: () -> Unit
    ) {

        // Runs on every step of a practice run, including the step that goes past the last item.
        if (isFromPracticeActivity) {
            populatePracticeResultScreenData(json.contents, index)
        }

        val size = json.contents?.size ?: 0
        // Still inside the contents. The !! on currentActivityJson and iapConfiguration throw if
        // setActivityJson has not been called.
        if (size > index) {
            isSkipInteraction(context, currentActivityJson!!, { isSkip ->
                if (isSkip) {
                    loadNextPage(context, completion, networkError, extraError, false)
                } else {
                    openInteraction(context, json, completion, networkError, extraError)
                }
            }, networkError, extraError, iapConfiguration!!)
        }
        //this block is for check practice result screen
        else if(isFromPracticeActivity) {
            practiceResultListData = PracticeResultContent(json.title.toString(), contentListData)
            val intent = Intent(context, PracticeResultScreenActivity::class.java)
            context.startActivity(intent)
            completion()
        }
        else if (type == AssessmentType.ACTIVITY) {
            // Past the end of a plain activity: the average of the scorable items goes out with an
            // empty JSON array, and on success the flow moves on to the next activity.
            callback?.updateScore(
                context,
                json = JSONArray(),
                getActivityResultPercentage(),
                isShowFeedback() && isFeedbackOn,
                { nextActivity(context, completion, networkError, extraError) },
                { networkError() },
                { extraError() })
        } else {
            // For the assessment types, the first step past the end reports scores and shows the
            // result page, and any later step moves on.
            if (isResultScreenShown) {
                nextActivity(context, completion, networkError, extraError)
            } else {
                openResult(context, completion, networkError, extraError)
            }
        }
    }

    /**
     * The result page is shown, the flag set and completion called only after updateScore
     * succeeds; on failure the flag stays false, so another step past the end tries again.
     */
    private fun openResult(
        context: Context,
        completion: () -> Unit,
        networkError: () -> Unit,
        extraError: () -> Unit
    ) {
        callback?.updateScore(
            context,
            json = getCanDoScore(),
            getResultPercentage(),
            isShowFeedback() && isFeedbackOn,
            {
                Presenter.showResultPage(context)
                isResultScreenShown = true
                completion()
            },
            { networkError() },
            { extraError() })
    }

    /**
     * The flag is set right after the start, so the next loadNextPage goes on to the first item.
     */
    private fun openIntroScreen(context: Context) {
        val intro = Intent(context, ActivityLandingPage::class.java)
        context.startActivity(intro)
        isIntroScreenShown = true
    }

    /**
     * Downloads the item's JSON from its URL with the query parameters removed, then opens the
     * interaction with a contentId taken from that URL.
     */
    internal fun openInteraction(
        context: Context,
        json: ActivityJson,
        completion: () -> Unit,
        networkError: () -> Unit,
        extraError: () -> Unit
    ) {
        DownloadTask.downloadJsonUrl(
            context,
            HelperFunctions.removeParamsUrl(json.contents!![index].url!!),
            {
                // The callback reads index when it runs, not when the download began.
                val url = json.contents!![index].url!!
                val removedParamUrl = HelperFunctions.removeParamsUrl(url)
                // For ".../lesson/abc123.json?x=1" the last path segment is "abc123.json", and the
                // next line stores it as "abc123".
                val contentId = removedParamUrl.substring(removedParamUrl.lastIndexOf("/") + 1)
                it.put("contentId", contentId.replace(".json", ""))
                Presenter.openInteraction(context, it, iapConfiguration!!)
                completion()
            },
            { networkError() },
            { extraError() })
    }

    /**
     * Decides whether the item at index is passed over and reports the answer through completion,
     * which can be after a download in END_OF_LEVEL_REMEDIATION. Items in END_OF_LEVEL are never
     * skipped.
     */
    private fun isSkipInteraction(
        context: Context,
        json: ActivityJson,
        completion: (Boolean) -> Unit,
        networkError: () -> Unit,
        extraError: () -> Unit,
        lsConfigurationJson: ConfigurationJson
    ) {
        when (type) {
            AssessmentType.ACTIVITY -> {
                isSkipInteractionActivity(completion)
            }

            AssessmentType.END_OF_LESSON -> {
                // A remediation set is skipped only when the set before it scored exactly 100;
                // missing data counts as 0, so the set is then shown.
                val isSkip = isRemediation() && (interactionData[index - 1]?.calculatePercentage ?: 0) == 100
                completion(isSkip)
            }

            AssessmentType.END_OF_LEVEL_REMEDIATION -> {
                isSkipInteractionLevelRemediation(context, json, lsConfigurationJson, completion, networkError, extraError)
            }

            else -> {
                completion(false)
            }
        }
    }

    /**
     * Starts from skip and clears it case by case. When flashcards exist but are disabled, every
     * flashcards item stays skipped. "recording" is skipped while feedback is on,
     * "recording_with_asr" while it is off, and other types are shown.
     */
    private fun isSkipInteractionActivity(completion: (Boolean) -> Unit) {
        var isSkip = true
        if (isActivityJsonContainsFlashCard()) {
            if (isFlashCardEnable()) {
                isSkip = isSkipInteractionActivityFlashCardEnable()
            } else {
                // This local type shadows the object's AssessmentType property inside the block.
                val type = currentActivityJson?.contents?.get(index)?.type
                if (type != "flashcards") {
                    if (isFeedbackOn && currentActivityJson?.contents!![index].type == "recording") {
                        completion(true)
                        return
                    }
                    isSkip = !isFeedbackOn && currentActivityJson?.contents!![index].type == "recording_with_asr"
                }
            }
        } else {
            if (isFeedbackOn && currentActivityJson?.contents!![index].type == "recording") {
                completion(true)
                return
            }
            isSkip = !isFeedbackOn && currentActivityJson?.contents!![index].type == "recording_with_asr"
        }
        completion(isSkip)
    }

    /**
     * The defaults read the item at the current index, and callers may pass other values instead.
     * Any type other than "flashcards" gives true.
     */
    fun isSkipInteractionActivityFlashCardEnable(
        type: String? = currentActivityJson?.contents?.get(index)?.type,
        subType: String? = currentActivityJson?.contents?.get(index)?.subType
    ): Boolean {
        var isSkip: Boolean

        if (type == "flashcards") {
            // A subType of "quiz" cannot equal "flashcards", so quiz cards always give false and
            // are shown.
            isSkip = if (subType == "quiz") {
                subType == "flashcards"
            } else {

                if (isFeedbackOn && subType == "present_pronounce") {
                    true
                } else if (isFeedbackOn && subType == "retrieve_type_in") {
                    true
                } else if (!isFeedbackOn && subType == "present_pronounce_with_asr") {
                    true
                } else (!isFeedbackOn && subType == "retrieve_with_asr")
            }
        } else {
            // While feedback is on, present_pronounce and retrieve_type_in cards are skipped;
            // while it is off, their _with_asr counterparts are skipped.
            isSkip = true
        }
        return isSkip
    }

    /**
     * Downloads the item's JSON, records its focus text and content count on the item, then skips
     * it unless one of its can-do codes is in the configured canDoSet.
     */
    private fun isSkipInteractionLevelRemediation(
        context: Context, json: ActivityJson,
        lsConfigurationJson: ConfigurationJson,
        completion: (Boolean) -> Unit, networkError: () -> Unit, extraError: () -> Unit
    ) {

        DownloadTask.downloadJsonUrl(
            context,
            HelperFunctions.removeParamsUrl(json.contents!![index].url!!),
            {
                val content = json.contents!![index]

                // The downloaded focus array is used when it is not empty; otherwise the
                // activity-level focus applies. A missing "focus" key makes org.json throw
                // JSONException.
                content.focus = getFocusText(
                    if (it.getJSONArray("focus").length() > 0) Array(it.getJSONArray("focus").length()) { n ->
                        it.getJSONArray("focus").getString(n)
                    } else currentActivityJson?.focus?.toTypedArray()
                )


                json.contents!![index].contentSize = it.getJSONArray("contents").length()
                // An empty canDoStatement array, or a null canDoSet, leaves the item skipped.
                val canDoArray = it.getJSONArray("canDoStatement")
                // Skip when none of the can-do codes is in the configured set
                var isSkip = true
                for (n in 0 until canDoArray.length()) {
                    val canDoCode = canDoArray.getJSONObject(n).getString("code")
                    if (lsConfigurationJson.canDoSet?.contains(canDoCode) == true) {
                        isSkip = false
                        break
                    }
                }
                completion(isSkip)

            },
            { networkError() },
            { extraError() })
    }

    /**
     * With no callback, completion is called directly and the safe call below does nothing.
     */
    fun nextActivity(context: Context, completion: () -> Unit, internetError: () -> Unit, syncError: () -> Unit) {
        if (callback == null) {
            completion()
        }
        // A null next URL ends the flow; any other value is opened as the next interaction.
        callback?.activityCompleted(context, {
            if (it == null) {
                completion()
            } else {
                Presenter.openInteractionUrl(context, it, iapConfiguration!!, { completion() }, { internetError() }, { syncError() })
            }
        }, { internetError() }) { syncError() }
    }

    /**
     * True only when ASR is enabled and some item is "recording_with_asr", or flashcards are
     * enabled and some item has an ASR flashcard subType.
     */
    private fun isShowFeedback(): Boolean {

        if (isAsrEnable()) {
            currentActivityJson?.contents?.forEach {
                if (it.type == "recording_with_asr" || (isFlashCardEnable() && (it.subType == "present_pronounce_with_asr" || it.subType == "retrieve_with_asr"))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Clears results, flags and progress only; the callbacks, the practice selection fields,
     * isFromPracticeActivity and interactionResultData keep their values.
     */
    fun reset() {
        interactionData.clear()
        type = AssessmentType.ACTIVITY
        currentActivityJson = null
        iapConfiguration = null
        index = -1
        isIntroScreenShown = false
        isResultScreenShown = false
        isFeedbackOn = true

        contentListData.clear()
    }

    /**
     * Requests the definition of the selected headword from the practice callback.
     */
    fun getPracticeHeadWordDefinition(
        selectedHeadWord: String?,
        response: (JSONObject) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        practiceCallback?.getPracticeHeadWordDefinition(selectedHeadWord, response, internetError, syncError)
    }

    /**
     * Must run before loadNextPage. The type is worked out after the new JSON and configuration
     * are stored.
     */
    fun setActivityJson(activityJson: ActivityJson, iapConfiguration: ConfigurationJson) {
        reset()
        this.currentActivityJson = activityJson
        this.iapConfiguration = iapConfiguration
        this.type = assessmentType(activityJson, iapConfiguration)
        isIntroScreenShown = false
        isResultScreenShown = false
        index = -1
        isFeedbackOn = true
    }

    /**
     * Outside remediation a question is never skipped. Inside it, a question is skipped when none
     * of its codes is in the remediation list, which includes a question with null statements.
     */
    fun isSkipQuestion(
        canDoStatement: ArrayList<CanDoStatement>?,
        remediationCanDoStatement: ArrayList<CanDoStatement> = getRemediationCanDoStatement()
    ): Boolean {
        return isRemediation() && !containsCanDo(remediationCanDoStatement, canDoStatement)
    }

    /**
     * Checked in order, so a JSON of type "activity" stays ACTIVITY even when canDoSet has
     * entries.
     */
    private fun assessmentType(json: ActivityJson, iapConfiguration: ConfigurationJson) = when {
        json.type == "activity" -> {
            AssessmentType.ACTIVITY
        }

        json.resultType == "type3" -> {
            AssessmentType.END_OF_LESSON
        }

        (iapConfiguration.canDoSet?.size ?: 0) > 0 -> {
            AssessmentType.END_OF_LEVEL_REMEDIATION
        }

        else -> {
            AssessmentType.END_OF_LEVEL
        }
    }

    /**
     * Stored under the current index, replacing earlier data for that index; the same object is
     * also kept as interactionResultData.
     */
    fun addInteractionData(data: InteractionData) {
        interactionResultData = data
        interactionData[index] = data
    }

    /**
     * Appends each list of the second map to the same code in the first; a new code takes the list
     * object itself, so later appends to that code also change the list held by that interaction's
     * data.
     */
    private fun addScore(source: HashMap<String, ArrayList<Boolean>>, destination: HashMap<String, ArrayList<Boolean>>) {
        for ((k, v) in destination) {
            if (source.contains(k)) {
                source[k]?.addAll(v)
            } else {
                source[k] = v
            }
        }
    }

    // Each correct remediation answer replaces the last wrong answer of the same can-do code
    private fun addScoreRemediation(source: HashMap<String, ArrayList<Boolean>>, destination: HashMap<String, ArrayList<Boolean>>) {
        for ((k, v) in destination) {

            v.forEach {
                if (it) {
                    // Example: [true, false, false] plus one correct remediation answer becomes
                    // [true, false, true]. A code with no false entry left, and codes absent
                    // from source, are unchanged.
                    val lastIndex = source[k]?.lastIndexOf(false) ?: -1
                    if (lastIndex >= 0) {
                        source[k]?.removeAt(lastIndex)
                        source[k]?.add(it)
                    }
                }
            }
        }
    }

    /**
     * Builds one {canDoCode, score} entry per code, where score is the share of true answers. In
     * END_OF_LESSON each scored set is added first, then its remediation set's corrections are
     * applied.
     */
    private fun getCanDoScore(): JSONArray {
        val fullScore = hashMapOf<String, ArrayList<Boolean>>()
        val size = currentActivityJson?.contents?.size ?: 0
        var i = 0

        while (size > i) {
            if (type == AssessmentType.END_OF_LESSON) {
                interactionData[i]?.let { addScore(fullScore, it.canDoScore) }
                interactionData[i + 1]?.let { addScoreRemediation(fullScore, it.canDoScore) }
                i += 2
            } else {
                interactionData[i]?.let { addScore(fullScore, it.canDoScore) }
                i += 1
            }
        }

        val jsonArray = JSONArray()
        fullScore.forEach {
            var sum = 0

            it.value.forEach { if (it) sum += 1 }

            val json = JSONObject()
            json.put("canDoCode", it.key)

            // Locale.ENGLISH keeps a dot as the decimal separator: [true, false, true, true] gives
            // 3 / 4 and the string "0.75".
            val score = String.format(Locale.ENGLISH, "%.2f", (sum.toFloat() / it.value.size))
            json.put("score", score)
            jsonArray.put(json)

        }
        Log.d(TAG, (jsonArray).toString())
        return jsonArray
    }

    /**
     * Averages calculatePercentage over the scorable items, visiting every index whatever the
     * type; null when no item is scorable.
     */
    private fun getActivityResultPercentage(): Int? {
        var percentage: Int? = null
        var i = 0
        val size = currentActivityJson?.contents?.size ?: 0
        var count = 0
        while (size > i) {
            val data = interactionData[i]

            if (data?.isScorable == true) {
                percentage = if (percentage == null) {
                    data.calculatePercentage
                } else {
                    (percentage) + data.calculatePercentage
                }
                count += 1
            }
            i += 1
        }
        // Values of 100 and 67 give 167 / 2 = 83.5, which rounds to 84.
        return percentage?.toFloat()?.div(count)?.roundToInt()
    }


}
