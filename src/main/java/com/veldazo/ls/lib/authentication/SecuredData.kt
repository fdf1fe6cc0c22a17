/*
 * Persists the signed-in user's tokens, profile, center details and feature switches in the app's
 * default SharedPreferences, and reads them back through typed properties. Each update method
 * opens an editor, writes one or more keys and calls commit, which writes synchronously. Each
 * getter reads the store on every access, so a value written by any method is visible at once. The
 * one exception is the center flags, which are kept as a JSON string and parsed into a cached
 * object on first use; setCenterFlags and clearPreferences drop that cache. Session.context must
 * be set before a Preferences instance is built.
 */
package com.veldazo.ls.lib.authentication

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.veldazo.ls.lib.application.Session
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * The private constructor means only classes nested inside SecuredData can extend it, and the
 * internal constructor of Preferences keeps instantiation inside this module.
 */
abstract class SecuredData private constructor() {

    class Preferences internal constructor() : SecuredData() {
        private val sharedPreferences: SharedPreferences

        /**
         * Cache for the parsed center flags; null means "not parsed yet", not "no flags".
         */
        private var centerFlagsData: UserDetails.Flags? = null

        private val centerFlags: UserDetails.Flags
            get() {
                // Parses once and reuses the object until setCenterFlags or clearPreferences
                // resets the cache to null. When no JSON is stored, the "{}" default still parses
                // to an object, and its flag fields are then read as unset by the getters below.
                if (centerFlagsData == null) {
                    val json = sharedPreferences.getString("centerFlags", "{}")
                    centerFlagsData = Gson().fromJson(json, UserDetails.Flags::class.java)
                }
                return centerFlagsData!!
            }

        init {
            // Throws a NullPointerException if Session.context has not been set before
            // construction.
            val context = Session.context!!
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }

        /**
         * Reads every field before commit, so if the response lacks any key, getString or getInt
         * throws a JSONException and none of these edits is saved.
         */
        fun updateUserCredentials(response: JSONObject) {
            val editor = sharedPreferences.edit()
            editor.putString("access_token", response.getString("access_token"))
            editor.putString("token_type", response.getString("token_type"))
            editor.putString("refresh_token", response.getString("refresh_token"))

            // The expiry is an absolute time in epoch milliseconds: expires_in of 3600 stores now
            // plus 3,600,000 ms.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.SECOND, response.getInt("expires_in"))
            editor.putLong("token_expiry_time", calendar.timeInMillis)

            // The session expiry ignores the response and is always set 30 days from now, so each
            // successful token save extends it.
            val newCalendar = Calendar.getInstance()
            newCalendar.add(Calendar.DAY_OF_MONTH, 30)
            editor.putLong("session_expiry_time", newCalendar.timeInMillis)

            editor.commit()
        }

        fun updateRefreshToken(refreshToken: String) {
            val editor = sharedPreferences.edit()
            editor.putString("refresh_token", refreshToken)
            editor.commit()
        }

        /**
         * Stores all profile fields in one commit. Null center name, image, first name and last
         * name are stored as "", so their getters return an empty string rather than an older
         * value.
         */
        fun saveUpdateUserDetails(
            id: String,
            centerId: String,
            centerName: String?,
            ssdsRefId: String,
            ssdsId: String,
            userImage: String?,
            userName: String,
            userNameID: String,
            centerRefID: String,
            territoryName: String,
            territoryId: String,
            firstName: String?,
            lastName: String?
        ) {
            val editor = sharedPreferences.edit()
            editor.putString("userID", id)
            editor.putString("centerID", centerId)
            editor.putString("centerName", centerName ?: "")
            editor.putString("ssdsRefId", ssdsRefId)
            editor.putString("ssdsID", ssdsId)
            editor.putString("userImage", userImage ?: "")
            editor.putString("userName", userName)
            editor.putString("userNameID", userNameID)
            editor.putString("centerRefID", centerRefID)
            editor.putString("territoryName", territoryName)
            editor.putString("territoryId", territoryId)
            editor.putString("firstName", firstName ?: "")
            editor.putString("lastName", lastName ?: "")
            editor.commit()
        }

        /**
         * Unlike the method above, nulls are passed straight to putString, which removes the key;
         * the mobile and email getters then fall back to "".
         */
        fun saveUserProfile(mobile: String?, email: String?) {
            val editor = sharedPreferences.edit()
            editor.putString("mobile", mobile)
            editor.putString("email", email)
            editor.commit()
        }

        /**
         * Stores the raw JSON and clears the cache so the next flag read parses the new string.
         */
        fun setCenterFlags(centerFlags: String) {
            val editor = sharedPreferences.edit()
            editor.putString("centerFlags", centerFlags)
            editor.commit()
            centerFlagsData = null
        }

        /**
         * A null end date leaves the previously stored value unchanged.
         */
        fun updateEndDate(endDate: String?) {
            endDate?.let {
                val editor = sharedPreferences.edit()
                editor.putString("endDate", endDate)
                editor.commit()
            }
        }

        /**
         * Builds a comma-and-space separated list: with "a" stored, adding "b" stores "a, b". The
         * list is emptied again by updateSession when the day changes.
         */
        fun addJoinClassIds(msg: String) {
            val editor = sharedPreferences.edit()
            if (showJoinButtonIds.isEmpty()) {
                editor.putString("showJoin", msg)
            } else {
                editor.putString("showJoin", "$showJoinButtonIds, $msg")
            }
            editor.commit()
        }

        /**
         * Keeps a day stamp and clears the join list once per new calendar day. Edits are not
         * visible to reads until commit, so on the first call, with no stamp stored, the second
         * check still reads 0 and only the stamp is written.
         */
        fun updateSession() {
            val editor = sharedPreferences.edit()
            if (lastUpdated <= 0) {
                editor.putLong("lastUpdated", System.currentTimeMillis())
            }

            if (lastUpdated > 0) {
                // Encodes the day as year*1000 + dayOfYear. Day of year is at most 366, so the
                // last day of year Y (Y*1000+365) is always less than day 1 of year Y+1
                // ((Y+1)*1000+1), and the comparison works across years.
                val compareDay = Calendar.getInstance().run { get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR) }
                val preDay = Calendar.getInstance().apply { timeInMillis = lastUpdated }.run { get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR) }
                if (compareDay > preDay) {
                    editor.putLong("lastUpdated", System.currentTimeMillis())
                    editor.putString("showJoin", "")
                }
            }
            editor.commit()
        }

        fun updateStudentCurrentLevel(msg: String?) {
            val editor = sharedPreferences.edit()
            editor.putString("studentCurrentLevel", msg)
            editor.commit()
        }

        fun updateTerritoryId(msg: String?) {
            val editor = sharedPreferences.edit()
            editor.putString("territoryId", msg)
            editor.commit()
        }

        /**
         * This and the other nullable Boolean updaters write nothing for null, so the stored
         * value, or false if none was stored, stays in effect.
         */
        fun updateSelfBookingUser(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isSelfBookingUser", it)
                editor.commit()
            }
        }

        fun updatePrivacyPolicyEnabledUser(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isPrivacyPolicyEnabledUser", it)
                editor.commit()
            }
        }

        fun updatePrivacyPolicyAgreedUser(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isPrivacyPolicyAgreedUser", it)
                editor.commit()
            }
        }

        fun updateOnlineClassAccess(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isOnlineClassAccess", it)
                editor.commit()
            }
        }

        fun updateEnglishAnytime(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("englishAnytime", it)
                editor.commit()
            }
        }

        fun updateOnboardingAccess(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("onboardingAccess", it)
                editor.commit()
            }
        }

        fun updateNewUser(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("newUser", it)
                editor.commit()
            }
        }

        /**
         * Despite the name, this stores the login state; isLoggedIn reads it back.
         */
        fun isUserLoggedIn(msg: Boolean) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("isUserLoggedIn", msg)
            editor.commit()
        }

        /**
         * Written under the key "isInCenterAccess", which isInCenterClassAccess reads; both must
         * change together.
         */
        fun updateInCenterClassAccess(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isInCenterAccess", it)
                editor.commit()
            }
        }


        fun isSelfBookingCenter(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isSelfBookingCenter", it)
                editor.commit()
            }
        }

        /**
         * Stores true only when data is exactly 0. Null, 1 or any other value stores false.
         */
        fun isDswEnabled(data: Int?) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("isDswEnabled", data != null && data == 0)
            editor.commit()
        }

        fun isChinaApp(msg: Boolean) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("isChinaApp", msg)
            editor.commit()
        }

        fun updateTrialScreenShown(msg: Boolean) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("isTrialScreenShown", msg)
            editor.commit()
        }

        fun updateIsTrailUser(msg: Boolean) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("isTrailUser", msg)
            editor.commit()
        }

        fun isFeedbackEnabled(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isFeedbackEnabled", it)
                editor.commit()
            }
        }

        fun isEOLEnabled(msg: Boolean?) {
            msg?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isEOLEnabled", it)
                editor.commit()
            }
        }

        /**
         * Stored under the key "startData", which the startDate getter also uses, so renaming the
         * key requires changing both.
         */
        fun updateCourseStartDate(date: String) {
            val editor = sharedPreferences.edit()
            editor.putString("startData", date)
            editor.commit()
        }

        /**
         * Writes the same key as the isNewDSWEnabled property setter, but skips null. The next
         * three methods follow the same pattern.
         */
        fun isNewDSWEnabled(data: Boolean?) {
            data?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isNewDSWEnabled", it)
                editor.commit()
            }
        }

        fun isNewDigitalWorkBook(data: Boolean?) {
            data?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isNewDigitalWorkBook", it)
                editor.commit()
            }
        }

        fun isStudentExistInNewDSW(data: Boolean?) {
            data?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isStudentExistInNewDSW", it)
                editor.commit()
            }
        }

        fun isStudentHasStartedStudyInNewDSW(data: Boolean?) {
            data?.let {
                val editor = sharedPreferences.edit()
                editor.putBoolean("isStudentHasStartedStudyInNewDSW", it)
                editor.commit()
            }
        }

        /**
         * The String getters default to "" and also coalesce, because getString returns a nullable
         * platform type.
         */
        val accessToken: String
            get() = sharedPreferences.getString("access_token", "") ?: ""

        val tokenType: String
            get() = sharedPreferences.getString("token_type", "") ?: ""

        val refreshToken: String
            get() = sharedPreferences.getString("refresh_token", "") ?: ""

        /**
         * Epoch milliseconds written by updateUserCredentials; 0 means no token has been saved
         * since the last clear.
         */
        val tokenExpiryTime: Long
            get() = sharedPreferences.getLong("token_expiry_time", 0L)

        val sessionExpiryTime: Long
            get() = sharedPreferences.getLong("session_expiry_time", 0L)

        /**
         * Day stamp used only by updateSession; 0 means none has been recorded.
         */
        val lastUpdated: Long
            get() = sharedPreferences.getLong("lastUpdated", 0L)

        val userID: String
            get() = sharedPreferences.getString("userID", "") ?: ""

        val territoryName: String
            get() = sharedPreferences.getString("territoryName", "") ?: ""

        val studentCurrentLevel: String
            get() = sharedPreferences.getString("studentCurrentLevel", "") ?: ""

        val showJoinButtonIds: String
            get() = sharedPreferences.getString("showJoin", "") ?: ""

        val ssdsID: String
            get() = sharedPreferences.getString("ssdsID", "") ?: ""

        val ssdsRefId: String
            get() = sharedPreferences.getString("ssdsRefId", "") ?: ""

        val endDate: String
            get() = sharedPreferences.getString("endDate", "") ?: ""

        val startDate: String
            get() = sharedPreferences.getString("startData", "") ?: ""

        val centerId: String
            get() = sharedPreferences.getString("centerID", "") ?: ""

        val centerName: String
            get() = sharedPreferences.getString("centerName", "") ?: ""

        val centerRefID: String
            get() = sharedPreferences.getString("centerRefID", "") ?: ""

        val territoryId: String
            get() = sharedPreferences.getString("territoryId", "") ?: ""

        val isChinaApp: Boolean
            get() = sharedPreferences.getBoolean("isChinaApp", false)

        val isTrialScreenShown: Boolean
            get() = sharedPreferences.getBoolean("isTrialScreenShown", false)

        val isSelfBookingCenter: Boolean
            get() = sharedPreferences.getBoolean("isSelfBookingCenter", false)

        val isSelfBookingUser: Boolean
            get() = sharedPreferences.getBoolean("isSelfBookingUser", false)

        val isPrivacyPolicyEnabledUser: Boolean
            get() = sharedPreferences.getBoolean("isPrivacyPolicyEnabledUser", false)

        /**
         * Reads the key written by updatePrivacyPolicyAgreedUser, whose name ends in "User" unlike
         * this property.
         */
        val isPrivacyPolicyAgreed: Boolean
            get() = sharedPreferences.getBoolean("isPrivacyPolicyAgreedUser", false)

        val isOnlineClassAccess: Boolean
            get() = sharedPreferences.getBoolean("isOnlineClassAccess", false)

        val englishAnytime: Boolean
            get() = sharedPreferences.getBoolean("englishAnytime", false)

        val onboardingAccess: Boolean
            get() = sharedPreferences.getBoolean("onboardingAccess", false)

        val isInCenterClassAccess: Boolean
            get() = sharedPreferences.getBoolean("isInCenterAccess", false)

        val isNewUser: Boolean
            get() = sharedPreferences.getBoolean("newUser", false)

        /**
         * The flag getters either compare with true or fall back with ?: false, so an absent or
         * null flag in the stored JSON reads as false.
         */
        val isFlashCardEnable: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.isFlashcardFlag == true
            }

        /**
         * Stays nullable, unlike the other flag getters, so callers can tell a missing flag apart
         * from an explicit false.
         */
        val showUnusedEncounters: Boolean?
            get() {
                //important to check null
                val centerFlags = centerFlags
                return centerFlags.showUnusedEncountersFlag
            }

        val noShowPenaltyEnabledFlag: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.noShowPenaltyEnabledFlag ?: false
            }

        val isASREnable: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.isASRFlag == true
            }

        val onlineClassesVisibilityFlag: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.onlineClassesVisibilityFlag ?: false
            }

        val territoryOnlineClassesVisibilityFlag: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.territoryOnlineClassesVisibilityFlag ?: false
            }

        val isLearningGoalsEnable: Boolean
            get() {
                val centerFlags = centerFlags
                return centerFlags.studentLearningGoalsEnabledFlag == true
            }

        val isFeedbackEnabled: Boolean
            get() = sharedPreferences.getBoolean("isFeedbackEnabled", false)

        val isEOLEnabled: Boolean
            get() = sharedPreferences.getBoolean("isEOLEnabled", false)

        val userImage: String
            get() = sharedPreferences.getString("userImage", "") ?: ""

        val userName: String
            get() = sharedPreferences.getString("userName", "") ?: ""

        val isTrailUser: Boolean
            get() = sharedPreferences.getBoolean("isTrailUser", false)

        val userNameID: String
            get() = sharedPreferences.getString("userNameID", "") ?: ""

        val mobile: String
            get() = sharedPreferences.getString("mobile", "") ?: ""

        val email: String
            get() = sharedPreferences.getString("email", "") ?: ""

        val firstName: String
            get() = sharedPreferences.getString("firstName", "") ?: ""

        val lastName: String
            get() = sharedPreferences.getString("lastName", "") ?: ""

        val isLoggedIn: Boolean
            get() = sharedPreferences.getBoolean("isUserLoggedIn", false)

        /**
         * Removes every key, including tokens, the session expiry, the day stamp and the join
         * list, then drops the flag cache so stale flags are not served after a clear.
         */
        fun clearPreferences() {
            val editor = sharedPreferences.edit()
            editor.clear()
            editor.commit()
            centerFlagsData = null
        }

        /**
         * A null language leaves the stored one unchanged.
         */
        fun updatePrivacyAndTermsLanguage(language: String?) {
            language?.let {
                val editor = sharedPreferences.edit()
                editor.putString("policyAndTermsLanguage", language)
                editor.commit()
            }
        }

        val policyAndTermsLanguage: String
            get() = sharedPreferences.getString("policyAndTermsLanguage", "") ?: ""

        val isDswEnabled: Boolean
            get() = sharedPreferences.getBoolean("isDswEnabled", false)

        /**
         * Reads always come from the store, not from the backing field. Setting the property
         * commits at once, and so does isNewDSWEnabled(Boolean?), so whichever write happens last
         * wins. The next three properties behave the same way.
         */
        var isNewDSWEnabled: Boolean = false
            get() = sharedPreferences.getBoolean("isNewDSWEnabled", false)
            set(value) {
                field = value
                sharedPreferences.edit().putBoolean("isNewDSWEnabled", value).commit()
            }
        var isNewDigitalWorkBook: Boolean = false
            get() = sharedPreferences.getBoolean("isNewDigitalWorkBook", false)
            set(value) {
                field = value
                sharedPreferences.edit().putBoolean("isNewDigitalWorkBook", value).commit()
            }

        var isStudentExistInNewDSW: Boolean = false
            get() = sharedPreferences.getBoolean("isStudentExistInNewDSW", false)
            set(value) {
                field = value
                sharedPreferences.edit().putBoolean("isStudentExistInNewDSW", value).commit()
            }
        var isStudentHasStartedStudyInNewDSW: Boolean = false
            get() = sharedPreferences.getBoolean("isStudentHasStartedStudyInNewDSW", false)
            set(value) {
                field = value
                sharedPreferences.edit().putBoolean("isStudentHasStartedStudyInNewDSW", value).commit()
            }
    }
}
