/*
 * Fetches privacy-policy and terms-of-use data from a web service and exposes the chosen
 * language's texts and document URLs through LiveData. getTerms must succeed before
 * getLanguageDetails or getLanguageCode run, because both read languageData and only getTerms'
 * success callback assigns it. getLanguageCode stores the device language in the session
 * preferences, or English when that language is not offered. getLanguageDetails turns a language
 * code into a LanguageData with full URLs and then loads the privacy content from assets.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices

import java.util.Locale

import org.json.JSONArray

class PrivacyAndTermsViewModel : ViewModel() {

    /**
     * These lateinit properties throw UninitializedPropertyAccessException if read before their
     * first assignment.
     */
    lateinit var privacyContentData: ArrayList<PrivacyPolicyData>
    lateinit var languageData: ArrayList<LanguageData>
    lateinit var response: PrivacyAndTermsOfUse

    var language: MutableLiveData<LanguageData> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the last request error and is reset to null after a successful response.
     */
    var errorShown: MutableLiveData<CustomVolley.ErrorMsg?> = MutableLiveData()

    fun getTerms(
        onCompletion: () -> Unit
    ) {
        // On success, the parsed body replaces response and languageData and then onCompletion
        // runs. On failure, loading drops to false and the error is published, and the callback
        // does not run.
        loading.value = true
        WebServices.getPrivacyAndTerms(success = {
            Log.e("Success", it.toString())
            response = Gson().fromJson(
                it.toString(),
                object : TypeToken<PrivacyAndTermsOfUse>() {}.type
            )
            languageData = response.language_contents
            errorShown.value = null
            onCompletion.invoke()
        }, failure = {
            Log.e("Failure", it.toString())
            loading.value = false
            errorShown.value = it
        })
    }

    // call this method only when languageData not null
    fun getLanguageDetails(
        selectedLanguage: String, context: Context
    ) {
        // Matches the exact language code. URLs get a prefix, so a pp_url of /a.html becomes
        // CORE_COURSE_ASSET_URL + /privacy-multilanguage/a.html.
        val index = languageData.indexOfFirst { it.language_code == selectedLanguage }
        val data = languageData[index]
        language.value = LanguageData(
            data.language_code,
            data.language_name,
            APIConfig.CORE_COURSE_ASSET_URL + "/privacy-multilanguage" + data.pp_url,
            APIConfig.CORE_COURSE_ASSET_URL + "/privacy-multilanguage" + data.tou_url,
            data.agree_text,
            data.disagree_text,
            data.pp_title,
            data.tou_title,
            data.disagree_confirm_title,
            data.pp_agree_confirm_text,
            data.tou_agree_confirm_text,
            data.disagree_confirm_text,
            data.ok_text,
            data.cancel_text
        )
        getPrivacyContent(context = context, index)
    }

    /*
    * reads the privacy content JSON array from the assets and parses it into privacyContentData
    */
    private fun getPrivacyContent(
        context: Context, position: Int
    ): ArrayList<PrivacyPolicyData> {
        // The JSONArray constructor throws if the asset text is not a JSON array, and the array is
        // then serialized back to text for Gson.
        val jsonObject = JSONArray(HelperFunctions.readJSONFromAsset(context))
        val itemType = object : TypeToken<ArrayList<PrivacyPolicyData>>() {}.type
        privacyContentData = Gson().fromJson(jsonObject.toString(), itemType)
        return privacyContentData
    }

    fun getLanguageCode(languageCode: () -> Unit) {
        // Only the language part of the locale is used, so fr_FR is matched as fr.
        val selectedLanguage = Locale.getDefault().language
        try {
            val currentLanguageIndex = languageData.indexOfFirst {
                it.language_code == selectedLanguage
            }
            // indexOfFirst returns -1 when no code matches, so this lookup throws and control
            // moves to the catch, which saves en instead.
            val languageData = languageData[currentLanguageIndex]
            Log.e("languageCode set to: ", selectedLanguage)
            Session.getPreferences()
                .updatePrivacyAndTermsLanguage(selectedLanguage)
        } catch (e: Exception) {
            Session.getPreferences().updatePrivacyAndTermsLanguage("en")
            Rollbar.instance().log(e,"selectedLanguage: $selectedLanguage not present in available list of languages and set to English")
        }
        // Runs after either branch has stored a language.
        languageCode.invoke()
    }
}
