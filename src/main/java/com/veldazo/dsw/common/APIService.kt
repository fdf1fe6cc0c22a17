/*
 * Builds each DSW address from one of three bases plus the signed-in user's id, and sends it
 * through CustomVolley. Reads go through getObject and writes through postObject; both wait for
 * SharedContext.getAccessToken and send only once a token arrives. saveLessonCompletedData does
 * the same inline for its PUT. A failed token fetch reaches the caller's error with the ErrorMsg
 * it brings, or SyncError when it brings none, and the request is then never sent. Reads answer
 * with a JSONObject, writes with the response String.
 */
package com.veldazo.dsw.common

import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley
import org.json.JSONObject

/**
 * Calls of the DSW API for the library, the table of contents and the player. Every call except the
 * lesson JSON download first takes the access token and sends it as the Authorization header.
 */
object APIService {

    /**
     * One timeout shared by every request of this object.
     */
    private const val TIMEOUT = 60000

    /**
     * The token becomes the Authorization value unchanged, with no prefix added.
     */
    private fun authHeader(token: String): Map<String, String> =
        HashMap<String, String>().apply { this["Authorization"] = token }

    /**
     * These are getters rather than stored values, so SharedContext.userId is read on each call
     * and a change of user is picked up. For example, with userId 42, getBookData asks for
     * <my-library endpoint>/42/levels.
     */
    private val studentUrl get() = "${APIEndpointObjects.DSW_MY_LIBRARY_Endpoint}/${SharedContext.userId}"
    private val tocStudentUrl get() = "${APIEndpointObjects.DSW_TOC_Endpoint}/${SharedContext.userId}"
    private val reviewStudentUrl get() = "${APIEndpointObjects.DSW_REVIEW}/${SharedContext.userId}"

    /**
     * The student's levels: {studentId, levels:[{id, progress, reviewMode}]}
     */
    fun getBookData(
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        getObject("$studentUrl/levels", response, error, tag)
    }

    /**
     * Units, lessons and activities of one level with their progress
     */
    fun getTableOfContentData(
        levelId: Int,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        getObject("$tocStudentUrl/levels/$levelId", response, error, tag)
    }

    fun getReviewLessonData(
        lessonId: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        getObject("$reviewStudentUrl/lessons/$lessonId", response, error, tag)
    }

    /**
     * The lesson JSON is a plain download from the assets host, without the Authorization header.
     */
    fun getLessonJSON(
        lessonUrl: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        // Sent at once with no token; the error's second argument is dropped because the caller's
        // error takes only the ErrorMsg.
        CustomVolley.getResponseAsObject(
            lessonUrl, response, { errorMsg, _ -> error(errorMsg) }, timeout = TIMEOUT, tag = tag
        )
    }

    fun getActivityResultData(
        activityRefId: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        getObject("$tocStudentUrl/activities/$activityRefId", response, error, tag)
    }

    /**
     * tocStudentUrl serves the normal calls and reviewStudentUrl the review ones; the paths that
     * follow each base match.
     */
    fun getReviewActivityResultData(
        activityRefId: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        getObject("$reviewStudentUrl/activities/$activityRefId", response, error, tag)
    }

    /**
     * {isEndOfLessonViewed, grammarScore, communicationScore, vocabularyScore}
     */
    fun getLessonProgressData(
        lessonId: String,
        response: (Any) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        // Wrapped because getObject needs a JSONObject callback while the caller's takes Any; the
        // JSONObject is passed on as is.
        getObject("$tocStudentUrl/lessons/$lessonId/progress", { response(it) }, error, tag)
    }

    fun saveActivityResultsData(
        activityResultJSON: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        postObject("$tocStudentUrl/activities", activityResultJSON, response, error)
    }

    fun saveReviewActivityResultsData(
        activityResultJSON: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        postObject("$reviewStudentUrl/activities", activityResultJSON, response, error)
    }

    /**
     * Sends {studentId, activityReferenceId}; the server clears that activity's answers.
     */
    fun getEraseDataResponse(
        reviewModelJSONObject: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        // Same POST path as the saves, under the review base with /activities/erase.
        postObject("$reviewStudentUrl/activities/erase", reviewModelJSONObject, response, error)
    }

    fun saveLessonCompletedData(
        lessonId: String,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        // Fetches the token itself because this is the one PUT; the body is always
        // {"isEndOfLessonViewed": true}.
        SharedContext.getAccessToken({ token ->
            CustomVolley.putStringResponse(
                "$tocStudentUrl/lessons/$lessonId/complete",
                authHeader(token),
                JSONObject().apply { put("isEndOfLessonViewed", true) },
                response,
                { errorMsg, _ -> error(errorMsg) },
                TIMEOUT
            )
        }, { error(it ?: CustomVolley.ErrorMsg.SyncError) })
    }

    private fun getObject(
        url: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit,
        tag: String
    ) {
        SharedContext.getAccessToken({ token ->
            CustomVolley.getResponseAsObject(
                url, response, { errorMsg, _ -> error(errorMsg) },
                header = authHeader(token), timeout = TIMEOUT, tag = tag
            )
        }, { error(it ?: CustomVolley.ErrorMsg.SyncError) })
    }

    private fun postObject(
        url: String,
        body: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        // Unlike getObject, the caller's error keeps its second String? argument, which is null
        // when the token fetch fails.
        SharedContext.getAccessToken({ token ->
            CustomVolley.postStringResponseJsonParams(
                url, body, response, error, TIMEOUT, authHeader(token)
            )
        }, { error(it ?: CustomVolley.ErrorMsg.SyncError, null) })
    }
}
