/*
 * Loads the user's profile through WebServices and spreads it over LiveData fields for observers.
 * getProfileData starts a strict chain: the raw response goes to responseData, profileDetails
 * parses it into contact, basic, story, personalization and picture objects, then popularValues
 * and finally defaults fetch their data. Each step starts only from the previous step's success
 * callback. A failure logs and posts to errorShown, which stays null until a caller assigns it, so
 * errors are dropped before then; the later steps are not requested.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    val responseData = MutableLiveData<String>()
    val popularData = MutableLiveData<String>()
    val defaultData = MutableLiveData<String>()
    var contactData: MutableLiveData<ContactDetails> = MutableLiveData()
    var basicData: MutableLiveData<BasicDetails> = MutableLiveData()
    var aboutMeData: MutableLiveData<MyStoryDetails> = MutableLiveData()
    var profilePicture: MutableLiveData<ProfilePicture> = MutableLiveData()
    var errorShown: MutableLiveData<CustomVolley.ErrorMsg>? = null
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var personalization: MutableLiveData<Personalization> = MutableLiveData()

    /**
     * errorShown is cleared only after profileDetails returns, so a JSONException thrown while
     * parsing leaves any earlier error in place and skips the popular and default fetches.
     */
    fun getProfileData() {
        WebServices.getProfile(
            onSuccess = {
                responseData.value = it.toString()
                profileDetails(it)
                errorShown?.value = null
            },
            onFailure = {
                Log.d("error", it.toString())
                errorShown?.value = it
            }
        )
    }

    /**
     * Basic details of the user.
     * I.e, contact details, basic details, about me, personalization and profile picture.
     */
    private fun profileDetails(data: JSONObject) {
        Session.preferences.updateTerritoryId(data.getString("territoryId"))

        // Every key read here must be present in the response, since org.json throws JSONException
        // for a missing key; the JSONObject.NULL checks only turn explicit JSON nulls into Kotlin
        // null.
        contactData.value = ContactDetails(
            email = if (data.get("email") == JSONObject.NULL) null else data.getString("email"),
            mobile = if (data.get("mobileTelephone") == JSONObject.NULL) null else data.getString(
                "mobileTelephone"
            ),
            homeTelephone = if (data.get("homeTelephone") == JSONObject.NULL) null else data.getString(
                "homeTelephone"
            ),
            workTelephone = if (data.get("workTelephone") == JSONObject.NULL) null else data.getString(
                "workTelephone"
            ),
            preferContact = preferContactDetails(
                data.getString("preferredContactMethod"),
                data.getJSONArray("socialNetworks")
            ),
            socialNetworks = if (data.getJSONArray("socialNetworks").length() > 0) {
                // An empty socialNetworks array, e.g. length 0, gives null; one or more entries,
                // e.g. 2, go through socialIconsArray.
                socialIconsArray(data.getJSONArray("socialNetworks"))
            } else null
        )

        // birthDate and gender are read without a NULL check, unlike the optional fields beside
        // them.
        basicData.value = BasicDetails(
            birthDay = data.getString("birthDate"),
            gender = genderDetails(data.getInt("gender")),
            territory = if (data.get("nationality") == JSONObject.NULL) null else data.getString(
                "nationality"
            ),
            nativeLanguage = if (data.get("nativeLanguage") == JSONObject.NULL) null else data.getString(
                "nativeLanguage"
            ),
            secondaryLanguage = if (data.get("secondaryLanguage") == JSONObject.NULL) null else data.getString(
                "secondaryLanguage"
            ),
            profession = if (data.get("profession") == JSONObject.NULL) null else data.getString(
                "profession"
            )
        )
        aboutMeData.value = MyStoryDetails(
            aboutMe = if (data.get("aboutMe") == JSONObject.NULL) null else data.getString("aboutMe"),
            hobbies = if (data.get("interestHobbies") == JSONObject.NULL) null else data.getString(
                "interestHobbies"
            ),
            whyEnglish = if (data.get("studyReason") == JSONObject.NULL) null else data.getString(
                "studyReason"
            )
        )

        // whyStudyEnglish may be null, but when present it must be a JSON array, since
        // getJSONArray throws for any other type.
        personalization.value = Personalization(
            personalMotivate = if (data.get("motivation") == JSONObject.NULL) null else data.getString(
                "motivation"
            ),
            iStudyEnglish = if (data.get("whyStudyEnglish") == JSONObject.NULL) null else personalizationArray(
                data.getJSONArray("whyStudyEnglish")
            )
        )

        profilePicture.value = ProfilePicture(
            name = data.getString("fullName"),
            userImage = data.getString("photoUri")
        )

        // Called last, so popular and default values are requested only after every profile
        // LiveData above has been set.
        popularValues()
    }

    /**
     * Fetches the popular values, then the defaults.
     */
    private fun popularValues() {
        // popularData is set before defaults is called, so observers see it before defaultData is
        // requested.
        WebServices.getPopularValues(
            onSuccess = {
                popularData.value = it.toString()
                defaults()
            },
            onFailure = {
                Log.d("error", it.toString())
                errorShown?.value = it
            }
        )
    }

    /**
     * Fetches the default values.
     */
    private fun defaults() {
        // Last link of the chain; on success it only stores the raw response string.
        WebServices.getDefaults(
            onSuccess = {
                defaultData.value = it.toString()
            },
            onFailure = {
                Log.d("error", it.toString())
                errorShown?.value = it
            }
        )
    }
}
