/*
 * Keeps the app's session state in one place: in-memory flags, getters that read through to
 * Session.getPreferences(), and save methods that parse server JSON with Gson and write selected
 * fields to those preferences. Token handling starts at getAccessToken. It returns the stored
 * "type token" string while the stored expiry is still ahead; otherwise it calls refreshToken,
 * which chains a token refresh and a center details request before giving the new token to the
 * caller. logoutUser clears the stored state and then restores the China app settings. Each getter
 * reads preferences again on every access, so values written by the save methods show up at once.
 */
package com.veldazo.ls.lib.application

import com.google.gson.Gson
import com.veldazo.ls.lib.authentication.UserDetails
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import org.json.JSONObject

/**
 * A single process-wide instance, so every caller shares the same flags and the same
 * preference-backed values.
 */
object SharedContext {
    /**
     * The vars from here to timeZone are held only in this object's memory. Nothing here writes
     * them to preferences, so they return to their initial values when the process restarts.
     */
    var splashShown = false
    var isOnBoardingUser = false
    var isLoginPageShown = false
    var isTrailWelcomeScreenShown = false
    var isDeeplinkSelected = false
    var onBoardingCompleted = false
    var deeplinkEvent: String? = null
    var versionNumber: String? = null
    var isUpdateRequired = false
    var forceUpdateFinished = false
    var language = ""
    var viaLogin: Boolean = false
    var dswBackStackActivity: String? = null
    var timeZone: TimeZone? = null

    fun updateUserCredentials(params: JSONObject) {
        Session.getPreferences().updateUserCredentials(params)
    }

    internal fun updateRefreshToken(token: String) {
        Session.getPreferences().updateRefreshToken(token)
    }

    fun logoutUser() {
        DashboardHomeData.reset()
        isLoginPageShown = false
        // Order matters: clearPreferences runs first, and the privacy-agreed and logged-in flags
        // are written after it so the clear does not wipe them.
        Session.getPreferences().clearPreferences()
        Session.getPreferences().updatePrivacyPolicyAgreedUser(false)
        Session.getPreferences().isUserLoggedIn(false)
        // Re-apply the China app settings that were cleared with the preferences
        if (Session.isAppChina()) {
            Session.getPreferences().isChinaApp(true)
            Session.getPreferences().updatePrivacyPolicyEnabledUser(true)
            Session.getPreferences().updateTrialScreenShown(true)
        }
    }

    fun refreshToken(
        token: (String) -> Unit,
        error: (CustomVolley.ErrorMsg?) -> Unit
    ) {
        // Sends the stored refresh token. Any failure of this call or of the center details call
        // goes straight to the caller's error callback, and token is never called.
        WebServices.refreshToken(
            Session.getPreferences().refreshToken,
            { refresh ->
                val refreshToken = refresh.getString("refresh_token")
                // The new refresh token is stored before the center details request. If that
                // request fails, the new refresh token stays stored while the credentials from the
                // refresh response are not written.
                updateRefreshToken(refreshToken)

                // The header is built as token_type, a space, then access_token. For example,
                // "Bearer" and "abc" give "Bearer abc", which is the same string handed to token
                // on success.
                WebServices.centerDetails(
                    refresh.getString("token_type") + " " + refresh.getString(
                        "access_token"
                    ),
                    centerId, { centerDetailsResponse ->
                        updateUserCredentials(refresh)
                        // Runs only after the center details call succeeds, so credentials, center
                        // flags and the returned token are updated together.
                        saveUpdateCenterDetails(centerDetailsResponse)
                        token(
                            refresh.getString("token_type") + " " + refresh.getString(
                                "access_token"
                            )
                        )
                    }, error
                )
            }, error
        )
    }

    fun getAccessToken(
        token: (String) -> Unit,
        error: (CustomVolley.ErrorMsg?) -> Unit
    ) {
        // With two Long arguments this resolves to isTokenValid(Long, Long) at the end of the
        // object, so only the expiry time is checked, not whether the access token is empty.
        if (isTokenValid(
                Session.getPreferences().tokenExpiryTime,
                Calendar.getInstance().timeInMillis
            )
        ) {
            Session.getPreferences().run {
                token(tokenType + " " + accessToken)
            }
        } else {
            refreshToken(token, error)
        }
    }

    /**
     * Both arguments default to the stored values. Unlike the overload getAccessToken uses, this
     * one also returns false when the access token is empty.
     */
    fun isTokenValid(
        token: String = Session.getPreferences().accessToken,
        expiryTime: Long = Session.getPreferences().tokenExpiryTime
    ): Boolean {
        return validateToken(token, expiryTime, Calendar.getInstance().timeInMillis)
    }

    fun validateToken(token: String, expiryTime: Long, currentTime: Long): Boolean {
        // The double negations reduce to token.isNotEmpty() && expiryTime > currentTime. For
        // example, with expiry 1000: a current time of 999 gives true, 1000 gives false, and an
        // empty token gives false.
        return !(!(token.isNotEmpty()) || !(expiryTime > currentTime))
    }

    /**
     * These getters return whatever the preferences hold at the moment of the call, without any
     * caching here.
     */
    val ssdsId get() = Session.getPreferences().ssdsID
    val ssdsRefId get() = Session.getPreferences().ssdsRefId
    val centerId get() = Session.getPreferences().centerId
    val centerName get() = Session.getPreferences().centerName
    val centerRefID get() = Session.getPreferences().centerRefID
    val userId get() = Session.getPreferences().userID
    val territoryName get() = Session.getPreferences().territoryName
    val territoryId get() = Session.getPreferences().territoryId
    val userName get() = Session.getPreferences().userName
    val userImage get() = Session.getPreferences().userImage
    val userNameID get() = Session.getPreferences().userNameID
    val mobile get() = Session.getPreferences().mobile
    val email get() = Session.getPreferences().email
    val firstName get() = Session.getPreferences().firstName
    val lastName get() = Session.getPreferences().lastName


    // Passes the user properties for Swrve to the given callback
    fun updateUserPropertiesToSwrve(userUpdate: (Map<String, String>) -> Unit) {

        // A new map is built on each call. Every key except territoryName is always present, even
        // when its value is empty.
        var userProperties = HashMap<String, String>()
        userProperties["userId"] = userId
        if (territoryName.isNotEmpty())
            userProperties["territoryName"] = territoryName
        userProperties["centerName"] = centerName
        userProperties["firstName"] = firstName
        userProperties["lastName"] = lastName
        userUpdate(userProperties)
    }

    fun saveUpdateCenterDetails(centerDetailsResponse: JSONObject) {
        val data = Gson().fromJson(
            centerDetailsResponse.toString(),
            UserDetails.CenterData::class.java
        )
        // getJSONObject throws a JSONException when the response has no "flags" object. The raw
        // flags JSON is stored as a string next to the three parsed flags below.
        Session.getPreferences()
            .setCenterFlags(centerDetailsResponse.getJSONObject("flags").toString())
        // The flags use safe calls, so a response without parsed flags passes null to these
        // setters.
        Session.getPreferences().isSelfBookingCenter(data.flags?.selfBookingEnabledFlag)
        Session.getPreferences().isFeedbackEnabled(data.flags?.classFeedbackEnabledFlag)
        Session.getPreferences().isEOLEnabled(data.flags?.isEndOfLevelFlag)
    }


    fun saveStudentProfileDetails(profileResponse: JSONObject) {
        val profile = Gson().fromJson(
            profileResponse.toString(),
            UserDetails.StudentProfile::class.java
        )
        Session.getPreferences().saveUserProfile(profile.mobileTelephone, profile.email)
    }

    fun isSelfBookingEnabled(): Boolean {
        // Comparing with == true treats null as false, so self booking needs both the center flag
        // and the user flag to be true.
        val centerFlag = Session.getPreferences().isSelfBookingCenter == true
        val userFlag = Session.getPreferences().isSelfBookingUser == true
        return centerFlag && userFlag
    }

    /**
     * A null stored value counts as false.
     */
    val isASREnable get() = Session.getPreferences().isASREnable == true
    val endDate: String
        get() = HelperFunctions.getMonthDateYear(
            HelperFunctions.getFormattedServerDate(Session.getPreferences().endDate)
        )
    val startDate get() = Session.getPreferences().startDate
    /**
     * A null stored value becomes false before the comparison.
     */
    val isFlashCardEnable: Boolean
        get() = (Session.getPreferences().isFlashCardEnable ?: false).equals(true)

    val isLearningGoalsEnable: Boolean
        get() = Session.getPreferences().isLearningGoalsEnable ?: false

    val showUnusedEncounters: Boolean?
        get() = Session.getPreferences().showUnusedEncounters

    val studentCurrentLevel: String?
        get() = Session.getPreferences().studentCurrentLevel

    val isOnlineClassAccess: Boolean
        get() = Session.getPreferences().isOnlineClassAccess

    val isInCenterClassAccess: Boolean
        get() = Session.getPreferences().isInCenterClassAccess

    val isChinaApp: Boolean
        get() = Session.getPreferences().isChinaApp

    val isTrailUser: Boolean
        get() = Session.getPreferences().isTrailUser

    val noShowPenaltyEnabledFlag: Boolean
        get() = Session.getPreferences().noShowPenaltyEnabledFlag

    val isFeedbackEnabled: Boolean
        get() = Session.getPreferences().isFeedbackEnabled

    val isEOLEnabled: Boolean
        get() = Session.getPreferences().isEOLEnabled

    val isPrivacyPolicyEnabled: Boolean
        get() = Session.getPreferences().isPrivacyPolicyEnabledUser

    val isPrivacyPolicyAgreed: Boolean
        get() = Session.getPreferences().isPrivacyPolicyAgreed

    val isDswEnabledUser: Boolean
        get() = Session.getPreferences().isDswEnabled

    val isNewDswEnabledUser: Boolean
        get() = Session.getPreferences().isNewDSWEnabled

    val isNewDigitalWorkBook: Boolean
        get() = Session.getPreferences().isNewDigitalWorkBook

    val isStudentExistInNewDSW: Boolean
        get() = Session.getPreferences().isStudentExistInNewDSW

    val isStudentHasStartedStudyInNewDSW: Boolean
        get() = Session.getPreferences().isStudentHasStartedStudyInNewDSW

    fun saveUserStateDetails(userStateResponse: JSONObject) {
        val state = Gson().fromJson(
            userStateResponse.toString(),
            UserDetails.UserState::class.java
        )
        // privacyPolicyApprove sets both this in-memory flag and, below, the stored
        // privacy-policy-enabled flag, with null counting as false here.
        isTrailWelcomeScreenShown = state.privacyPolicyApprove ?: false
        HelperDetails.getRegistrationData(
            userStateResponse.getJSONArray("registration")
        ).run {
            // Inside run, these getters read from the entry that HelperDetails.getRegistrationData
            // returns for the "registration" array.
            Session.getPreferences().updateSelfBookingUser(getBoolean("allowSelfBooking"))
            Session.getPreferences().updatePrivacyPolicyEnabledUser(state.privacyPolicyApprove)
            Session.getPreferences().updateEndDate(getString("endDate"))
            Session.getPreferences().updateCourseStartDate(getString("startDate"))
            Session.getPreferences().updateOnlineClassAccess(getBoolean("onlineClassAccess"))
            Session.getPreferences().updateEnglishAnytime(getBoolean("englishAnytime"))
            Session.getPreferences().updateOnboardingAccess(getBoolean("onboardingAccess"))
            Session.getPreferences().updateInCenterClassAccess(getBoolean("inCenterClassAccess"))

            // workbookType is passed as the raw integer; isDswEnabled decides how it maps to the
            // stored flag.
            Session.getPreferences().isDswEnabled(getInt("workbookType"))
        }


        Session.getPreferences().updateStudentCurrentLevel(state.studentLevelInfo?.currentLevel)
        // updateServerTime is skipped when the response has no serverTime, which leaves any
        // running server timer as it is.
        if (state.serverTime != null) {
            updateServerTime(state.serverTime)
        }
        // getJSONObject throws when "timeZone" is missing. TimeZone.getTimeZone returns GMT for an
        // ID it does not recognise.
        timeZone = TimeZone.getTimeZone(userStateResponse.getJSONObject("timeZone").getString("ianaName"))
    }

    private fun updateServerTime(serverTime: String?) {
        // The parsed date's epoch milliseconds start the server timer. A parse that returns null
        // starts nothing.
        serverTime?.run {
            HelperFunctions.serverDateFormat.parse(this)?.let {
                Session.startServerTimer(it.time)
            }
        }
    }

    val isTrailExpired: Boolean get() {
        // Parses the month-date-year text from endDate with the Date(String) constructor, which
        // throws IllegalArgumentException on text it cannot parse.
        val endDate = Date(this.endDate).time
        val today = System.currentTimeMillis()
        // The comparison is strict, so an end date equal to the current millisecond does not count
        // as expired.
        return (endDate < today)
    }

    fun saveCenterConfigDetails(centerConfigDetailsResponse: JSONObject): UserDetails.CenterConfigData {
        val centerConfigData = Gson().fromJson(
            centerConfigDetailsResponse.toString(), UserDetails.CenterConfigData::class.java
        )
        // Both stored flags are set from the same isNewDigitalWorkBook field. The parsed object is
        // returned so the caller can use the other fields.
        Session.getPreferences().isNewDSWEnabled(centerConfigData.isNewDigitalWorkBook)
        Session.getPreferences().isNewDigitalWorkBook(centerConfigData.isNewDigitalWorkBook)
        return centerConfigData
    }

    /**
     * The comparison is strict: an expiry equal to the current time counts as expired, and
     * getAccessToken then refreshes.
     */
    fun isTokenValid(tokenExpiryTime: Long, currentTime: Long): Boolean {
        return (tokenExpiryTime > currentTime)
    }

}
