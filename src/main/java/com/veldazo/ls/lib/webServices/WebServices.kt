/*
 * Builds every backend request from APIConfig bases and sends it through CustomVolley with one
 * shared timeout. Authenticated calls pass through withToken, which goes on only once a token
 * arrives. Short calls build and send their request inline; the rest hand the token to a named
 * handler object that also takes the caller's callbacks. For login and password recovery,
 * apiErrors and apiMessage pull the server's own error text out of a failed body, so callers get
 * either that text or an ErrorMsg. A few downloads, such as images and the privacy list, go out
 * with no token.
 */
package com.veldazo.ls.lib.webServices

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.Gson
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import com.veldazo.sdk.interaction.onboarding.model.data.StepPayload
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every backend call of the app. Calls made for the signed-in user get their Authorization value
 * from SharedContext.getAccessToken (refreshed when expired) and hand it to one of the token
 * handlers of this package; the login chain passes its token explicitly.
 */
object WebServices {
    /**
     * Timeout given to each request made here.
     */
    private const val TIMEOUT = 60000

    /**
     * The token becomes the Authorization value unchanged; no prefix is added.
     */
    private fun auth(token: String) = hashMapOf("Authorization" to token)

    /**
     * Runs handler once a token arrives. A failure that brings no ErrorMsg is reported as
     * SyncError, so error never gets null.
     */
    private fun withToken(handler: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        SharedContext.getAccessToken(handler) { error(it ?: ErrorMsg.SyncError) }

    /**
     * The server's text for a failed call: the message (or errorMessage) of an ErrorMessage body,
     * which may also come as an array of them.
     */
    private fun apiMessage(body: String?): String? = try {
        // A null body is treated as empty text.
        val text = body?.trim() ?: ""
        // For example, [{"message":"Class full"}] keeps only its first element, {"message":"Class
        // full"}. An empty array throws in get(0), and the catch returns null.
        val json = if (text.startsWith("[")) JSONArray(text).get(0).toString() else text
        // message is preferred to errorMessage. A body that is empty, isn't JSON or isn't an
        // object yields null, either from Gson or from the catch.
        Gson().fromJson(json, ErrorMessage::class.java)?.let { it.message ?: it.errorMessage }
    } catch (e: Exception) {
        null
    }

    /**
     * Only a SyncError has its body read. For example, a SyncError with body {"errorMessage":"Bad
     * password"} calls apiError("Bad password"). A SyncError whose body yields no text, and any
     * other ErrorMsg, go to error unchanged.
     */
    private fun apiErrors(apiError: (String) -> Unit, error: (ErrorMsg) -> Unit): (ErrorMsg, String?) -> Unit =
        { e, body ->
            val message = if (e == ErrorMsg.SyncError) apiMessage(body) else null
            if (message != null) apiError(message) else error(e)
        }

    // Login chain

    fun loginSubmit(
        userName: String, password: String, response: (JSONObject) -> Unit,
        error: (ErrorMsg) -> Unit, apiError: (String) -> Unit
    ) {
        // Fields of the OAuth 2.0 password grant, sent without an Authorization header.
        CustomVolley.post(
            APIConfig.IDENTITY_URL + "/connect/token",
            hashMapOf("grant_type" to "password", "username" to userName, "password" to password),
            response, apiErrors(apiError, error), TIMEOUT, RefreshTokenIgnoreLambda
        )
    }

    /**
     * Same endpoint with the OAuth 2.0 refresh_token grant. Failures go to
     * RefreshTokenResultLambda rather than apiErrors, and the caller's error takes only an
     * ErrorMsg.
     */
    fun refreshToken(refreshToken: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.post(
            APIConfig.IDENTITY_URL + "/connect/token",
            hashMapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken),
            response, RefreshTokenResultLambda(error), TIMEOUT, RefreshTokenIgnoreLambda
        )
    }

    /**
     * Login-chain reads take the token as an argument rather than through withToken, so the caller
     * chooses which token is sent.
     */
    fun getUserInfo(token: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getResponseAsObject(
            APIConfig.IDENTITY_URL + "/connect/userinfo", response, UserDetailsErrorListener(error), auth(token), TIMEOUT
        )
    }

    /**
     * Reads the current user from the LS API with the token given by the caller.
     */
    fun userDetails(token: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getResponseAsObject(
            APIConfig.users + "/current", response, UserDetailsErrorListener(error), auth(token), TIMEOUT
        )
    }

    /**
     * centerId goes into the path; errors pass through CenterDetailsErrorHandler.
     */
    fun centerDetails(token: String, centerId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getResponseAsObject(
            APIConfig.LS_API_URL + "/centers/" + centerId, response, CenterDetailsErrorHandler(error), auth(token), TIMEOUT
        )
    }

    /**
     * Overload with an explicit token and user id. The token-less overload further down fetches
     * its own token and hands params and tag to UserStateRequest.
     */
    fun userState(token: String, userId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getResponseAsObject(
            APIConfig.stateUrl + "/" + userId + "/state", response, UserStateErrorAdapter(error), auth(token), TIMEOUT
        )
    }

    /**
     * The app version is part of the path; the answer is read as a plain String.
     */
    fun checkCompatibility(token: String, version: String, response: (String) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getStringResponse(
            APIConfig.LS_API_URL + "/appVersions/android/" + version + "/compatibility",
            response, CheckCompatibilityErrorHandler(error), auth(token), TIMEOUT
        )
    }

    /**
     * The string that RecoverPasswordResultLambda passes up becomes the server's message when it
     * parses as an ErrorMessage; otherwise it is passed through unchanged.
     */
    fun recoverPassword(email: String, response: (String) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) {
        CustomVolley.postStringResponse(
            APIConfig.IDENTITY_URL + "/account/recoverPassword", hashMapOf("email" to email), response,
            RecoverPasswordResultLambda({ apiError(apiMessage(it) ?: it) }, error), TIMEOUT
        )
    }

    // State and dashboard

    fun userState(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, params: String = "", tag: String = "userState") =
        withToken(UserStateRequest(params, response, tag, error), error)

    /**
     * contentId goes into the path and includeHierarchy=true into the query; only the ErrorMsg of
     * a failure reaches error.
     */
    fun includeHierarchy(contentId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, tag: String = "includeHierarchy") =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.LS_API_URL + "/contentItems/" + contentId + "?includeHierarchy=true",
                response, { e, _ -> error(e) }, auth(token), TIMEOUT, tag
            )
        }, error)

    /**
     * Like most calls below, this one only obtains the token. The address and method live in the
     * handler object named here, which also gets the caller's callbacks and tag.
     */
    fun nextStep(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, tag: String = "nextStep") =
        withToken(NextStepLambda(response, tag, error), error)

    /**
     * The reminder answer is a JSONArray, not an object.
     */
    fun reminder(response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit, tag: String = "reminder") =
        withToken(ReminderLambda(response, tag, error), error)

    fun classesInfo(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, tag: String = "classesInfo") =
        withToken(ClassesInfoAction(response, tag, error), error)

    fun feedbackDetails(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(FeedbackDetailsWithToken(response, error), error)

    fun workbookComplete(response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(WorkbookCompleteRequest(response, error), error)

    // Records that the student accepted the course disclaimer.
    fun getDisclaimer(userId: String, courseId: String, response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.postStringResponse(
                APIConfig.students + "/" + userId + "/courses/" + courseId + "/disclaimer",
                hashMapOf("disclaimerConfirmed" to "true"), response, { e, _ -> error(e) }, TIMEOUT, auth(token)
            )
        }, error)

    /**
     * A null id is handed on as an empty string.
     */
    fun updateFeedback(id: String?, rating: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(UpdateFeedbackCallback(response, id.orEmpty(), rating, error), error)

    /**
     * As in updateFeedback, a null id becomes an empty string.
     */
    fun rejectFeedback(id: String?, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(RejectFeedbackLambda(response, id.orEmpty(), error), error)

    /**
     * feedback is passed on even when null, while id must be given.
     */
    fun updateSurveyFeedback(id: String, feedback: String?, rating: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(UpdateSurveyFeedbackCallback(feedback, response, id, rating, error), error)

    fun skipSurveyFeedback(id: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(SkipSurveyFeedbackLambda(response, id, error), error)

    /**
     * These two take only callbacks; the handler objects build the whole request.
     */
    fun getCenterConfigByRefId(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(CenterConfigByRefIdWithToken(response, error), error)

    fun checkStudentExistInNewDSW(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(CheckStudentExistAction(response, error), error)

    // Booking

    fun getBookedClassList(response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit, onCatchBlock: (String) -> Unit) =
        withToken(BookedClassListWithToken(response, onCatchBlock, error), error)

    fun getClassCounts(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken(ClassCountsWithToken(response, apiError, error), error)

    /**
     * The caller supplies the url, which is handed to the handler unchanged.
     */
    fun getAvailableClassList(url: String, response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken(AvailableClassListWithToken(url, response, apiError, error), error)

    /**
     * resp is a second, String success callback beside response. Both reach BookAClassAction,
     * which decides which one fires.
     */
    fun bookAClass(
        url: String, response: (JSONObject) -> Unit, resp: (String) -> Unit,
        error: (ErrorMsg) -> Unit, apiError: (String) -> Unit
    ) = withToken(BookAClassAction(url, response, apiError, error, resp), error)

    fun cancelBooking(classId: String, response: (String) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken(CancelBookingAction(classId, response, apiError, error), error)

    fun getSchemeData(url: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken(SchemeDataTokenHandler(url, response, apiError, error), error)

    // Joining a channel class is a POST to its join address, answered like a booking.
    fun joinChannelClass(
        context: Context, url: String, response: (JSONObject) -> Unit, resp: (String) -> Unit,
        error: (ErrorMsg) -> Unit, apiError: (String) -> Unit
    ) = withToken(BookAClassAction(url, response, apiError, error, resp), error)

    /**
     * Reuses SchemeDataTokenHandler with an address built here. SharedContext.ssdsRefId is read at
     * call time, before the token arrives.
     */
    fun isClassAccessed(refClassId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken(
            SchemeDataTokenHandler(
                APIConfig.classes + "/" + refClassId + "/students/" + SharedContext.ssdsRefId + "/accessed",
                response, apiError, error
            ), error
        )

    /**
     * SharedContext.userId is read inside the token callback, so the id current when the token
     * arrives is used.
     */
    fun getUpcomingClass(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, apiError: (String) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.students + "/" + SharedContext.userId + "/upcomingClasses", response,
                UpcomingClassErrorHandler(apiError, error), auth(token), TIMEOUT
            )
        }, error)

    /**
     * The linked centers of SharedContext.centerId come back as a JSONArray.
     */
    fun linkedCenterDetails(response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsArray(
                APIConfig.LS_API_URL + "/centers/" + SharedContext.centerId + "/linkedCenters",
                response, { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    // Practice and English Anytime

    fun getPracticeDataList(practiceRequest: PracticeRequest, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) {
        // Each filter joins the query only when set; 0 means all.
        val searchUrl = Ref.ObjectRef<String>()
        // For example, searchPhrase "past tense", category 2, levels 0 and units 5 give
        // "&search=past+tense", "&category=2", "" and "&unit=5". URLEncoder turns the space into a
        // plus.
        searchUrl.element = if (practiceRequest.searchPhrase.isNullOrEmpty()) ""
        else "&search=" + URLEncoder.encode(practiceRequest.searchPhrase, "UTF-8")
        val category = Ref.ObjectRef<String>()
        category.element = if (practiceRequest.category > 0) "&category=" + practiceRequest.category else ""
        val level = Ref.ObjectRef<String>()
        level.element = if (practiceRequest.levels > 0) "&level=" + practiceRequest.levels else ""
        val unit = Ref.ObjectRef<String>()
        unit.element = if (practiceRequest.units > 0) "&unit=" + practiceRequest.units else ""
        // The Ref holders carry the prebuilt query fragments into the handler, which also receives
        // the request object itself.
        withToken(PracticeDataListTokenHandler(practiceRequest, searchUrl, category, level, unit, response, error), error)
    }

    fun updatePracticeStatus(practiceRequest: PracticeRequest, response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(UpdatePracticeStatusCallback(response, practiceRequest, error), error)

    /**
     * A null headword is handed on as an empty string.
     */
    fun getPracticeHeadWordDictionary(selectedHeadWord: String?, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(HeadWordDictionaryTokenHandler(selectedHeadWord.orEmpty(), response, error), error)

    fun configuration(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(ConfigurationAction(response, error), error)

    /**
     * All values arrive as Strings here, while endEnglishAnyTime takes timeToFinish as an Int.
     */
    fun startEnglishAnyTime(
        activityId: String, state: String, type: String, registrationId: String, userId: String,
        timeToFinish: String, response: (String) -> Unit, error: (ErrorMsg) -> Unit
    ) = withToken(StartEnglishAnyTimeLambda(response, activityId, state, type, registrationId, userId, timeToFinish, error), error)

    /**
     * A null canDo is sent as an empty JSONArray. The handler takes activitySubType before score,
     * unlike this method's parameter order.
     */
    fun endEnglishAnyTime(
        activityId: String, state: String, type: String, registrationId: String, userId: String,
        timeToFinish: Int, resultTypeId: Int, score: Int?, activitySubType: String, canDo: JSONArray?,
        response: (String) -> Unit, error: (ErrorMsg) -> Unit
    ) = withToken(
        EndEnglishAnyTimeWithToken(
            response, activityId, state, type, registrationId, userId, timeToFinish, resultTypeId,
            activitySubType, score, canDo ?: JSONArray(), error
        ), error
    )

    /**
     * contentId is handed to the handler; the answer is a JSONArray.
     */
    fun checkPointRemediationCanDo(contentId: String, response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(CheckPointRemediationAction(contentId, response, error), error)

    // Onboarding

    // An empty answer (no onboarding for this user) arrives as {"response":"null"}.
    fun getOnBoardingCurrentStep(response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsAny(
                APIConfig.SAIL_API_URL + "/api/onboarding/users", response, { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    /**
     * Onboarding contents come back as a JSONArray, unlike the current step, which is read through
     * getResponseAsAny.
     */
    fun getOnboardingContents(response: (JSONArray) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsArray(
                APIConfig.SAIL_API_URL + "/api/onboarding/contents", response, { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    fun triggerOnBoarding(response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(TriggerOnBoardingCallback(response, error), error)

    fun updateOnBoardingStep(payload: StepPayload, response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(UpdateOnBoardingStepCallback(response, payload, error), error)

    fun updatePrivacyPolicy(response: (String) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(UpdatePrivacyPolicyCallback(response, error), error)

    // Profile

    fun getProfile(onSuccess: (JSONObject) -> Unit, onFailure: (ErrorMsg) -> Unit) =
        withToken(ProfileTokenHandler(onSuccess, onFailure), onFailure)

    fun getPopularValues(onSuccess: (JSONObject) -> Unit, onFailure: (ErrorMsg) -> Unit) =
        withToken(PopularValuesTokenHandler(onSuccess, onFailure), onFailure)

    /**
     * SharedContext.territoryId is read when the token arrives; failures go through
     * ProfileErrorHandler rather than straight to onFailure.
     */
    fun getDefaults(onSuccess: (JSONObject) -> Unit, onFailure: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.profileUrl + "/" + SharedContext.territoryId + "/defaults",
                onSuccess, ProfileErrorHandler(onFailure), auth(token), TIMEOUT
            )
        }, onFailure)

    // params become the query string, e.g. {hasContactUpdate=true} gives "?hasContactUpdate=true".
    fun editContact(params: MutableMap<String, String>, body: JSONObject, response: (String) -> Unit, error: (ErrorMsg) -> Unit) {
        val query = Ref.ObjectRef<String>()
        // joinToString adds the "?" prefix even for an empty map, hence the isEmpty check. Keys
        // and values are joined as given, without URL encoding. For example, {a=1, b=2} gives
        // "?a=1&b=2".
        query.element = if (params.isEmpty()) "" else params.entries.joinToString("&", "?") { it.key + "=" + it.value }
        withToken(EditContactWithToken(query, body, response, error), error)
    }

    /**
     * Sent without withToken; the Context and image name go straight to CustomVolley.getImage.
     */
    fun getUserImage(context: Context, imageName: String, response: (Bitmap) -> Unit, error: (ErrorMsg) -> Unit) {
        CustomVolley.getImage(context, imageName, response, { e, _ -> error(e) }, TIMEOUT)
    }

    // Drops every cached answer and image (Volley's disk cache is shared by all its queues).
    fun clearCacheImage() {
        CustomVolley.volleyRequestQueue.cache.clear()
    }

    // Progress and other

    fun getGoals(registrationId: String, skillKey: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit, params: String) =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.students + "/" + SharedContext.userId + "/registrations/" + registrationId + "/skills/" + skillKey + "/goals" + params,
                response, { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    /**
     * Here the caller supplies the user id instead of SharedContext.userId.
     */
    fun getLevelSummary(userId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.students + "/" + userId + "/levelsSummary", response, { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    /**
     * Same pattern as getLevelSummary, with the unit id added to the path.
     */
    fun getLessonSummary(userId: String, unitId: String, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken({ token ->
            CustomVolley.getResponseAsObject(
                APIConfig.students + "/" + userId + "/units/" + unitId + "/lessonsSummary", response,
                { e, _ -> error(e) }, auth(token), TIMEOUT
            )
        }, error)

    /**
     * date may be null and is handed to the handler as given.
     */
    fun getStudentGraphReport(date: String?, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(StudentGraphReportTokenHandler(date, response, error), error)

    /**
     * offset is handed to the handler unchanged.
     */
    fun getOtherClasses(offset: Int, response: (JSONObject) -> Unit, error: (ErrorMsg) -> Unit) =
        withToken(OtherClassesTokenHandler(offset, response, error), error)

    // Language list and document addresses of the privacy policy and terms, from the asset host.
    fun getPrivacyAndTerms(success: (JSONObject) -> Unit, failure: (ErrorMsg) -> Unit) {
        // Sent outside withToken and with a null header, so no token is needed or sent.
        CustomVolley.getResponseAsObject(
            APIConfig.CORE_COURSE_ASSET_URL + "/privacy-multilanguage/languages.json", success, { e, _ -> failure(e) }, null, TIMEOUT
        )
    }
}
