/*
 * Loads a user's story fields into LiveData, lets the screen edit three of them in place, and
 * sends them back to the server. getContactData parses the given JSON string or, if that fails,
 * fetches the profile from the web service. Both paths end in profileDetails, which publishes
 * myStoryData, clears loading and runs the callback. saveChanges reads whatever myStoryData holds
 * when it is called and reports success or failure through its own callback.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices

import org.json.JSONObject

class EditMyStoryViewModel : ViewModel() {
    var loading = MutableLiveData<Boolean>()
    var errorShown = MutableLiveData<CustomVolley.ErrorMsg?>()
    var myStoryData = MutableLiveData<MyStoryData?>()
    lateinit var response: MyStoryData

    fun getContactData(data: String, onCompletion: () -> Unit) {
        loading.value = true
        // An exception thrown here, whether from a malformed string or from the Gson mapping in
        // profileDetails, falls through to a server fetch.
        try {
            val obj = JSONObject(data)
            profileDetails(obj) { onCompletion() }
        } catch (e: Exception) {
            WebServices.getProfile({
                profileDetails(it) { onCompletion() }
            }, {
                Log.d("error", it.toString())
                // On a fetch error, loading is cleared and onCompletion is never called, so the
                // error reaches callers only through errorShown.
                loading.value = false
                errorShown.value = it
            })
        }
    }

    private fun profileDetails(res: JSONObject, onCompletion: () -> Unit) {

        // response keeps the whole parsed object. myStoryData gets a new instance built from six
        // of its fields, so the update methods change that instance and leave response untouched.
        response = Gson().fromJson(
            res.toString(),
            object : TypeToken<MyStoryData>() {}.type
        )
        myStoryData.value = MyStoryData(
            response.email,
            response.birthDate,
            response.gender,
            response.aboutMe,
            response.interestHobbies,
            response.studyReason
        )
        loading.value = false
        onCompletion()
    }

    fun saveChanges(onCompletion: (Boolean) -> Unit) {
        loading.value = true
        val mapParams = mutableMapOf<String, String>()
        mapParams["hasMyStoryUpdate"] = "true"
        val jsonObj= JSONObject()
        // Values are read at call time, so edits made through the update methods are sent. userId
        // comes from SharedContext, not from the loaded data.
        jsonObj.put("email", myStoryData.value?.email)
        jsonObj.put("userId", SharedContext.userId)
        jsonObj.put("gender", myStoryData.value?.gender)
        jsonObj.put("birthDate", myStoryData.value?.birthDate)
        jsonObj.put("aboutMe", myStoryData.value?.aboutMe)
        jsonObj.put("interestHobbies", myStoryData.value?.interestHobbies)
        jsonObj.put("studyReason", myStoryData.value?.studyReason)
        WebServices.editContact(mapParams, jsonObj , {
            Log.e("Success", it)
            loading.value = false
            onCompletion(true)
        }, {
            Log.e("error", it.toString())
            loading.value = false
            onCompletion(false)
        })    }

    /**
     * The update methods mutate the current value without assigning it again, so observers are not
     * notified. They do nothing while myStoryData is null.
     */
    fun updateAboutMe(text: String) {
        myStoryData.value?.aboutMe = text
    }

    fun updateInterests(text: String) {
        myStoryData.value?.interestHobbies = text
    }

    fun updateStudyReason(text: String) {
        myStoryData.value?.studyReason = text
    }


}
