/*
 * Loads a user's basic profile data (email, birth date, gender, languages, nationality,
 * profession), exposes it through LiveData for editing and sends the edited values back to the
 * server. getPopularValues parses the popularData and defaultData JSON into choice lists, with the
 * popular entries first and the full default lists appended after them. getContactData fills
 * basicData through profileDetails, the update methods change that object in place, and
 * saveChanges serializes it. The defaults should be loaded before profileDetails runs, because the
 * native-language fallback searches languagesList.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.profile.entities.LanguagesDefaults
import com.veldazo.ls.lib.features.profile.entities.ProfessionDefaults
import com.veldazo.ls.lib.features.profile.entities.TerritoryDefaults
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class EditBasicInformationViewModel : ViewModel() {
    /**
     * Set only in profileDetails, so reading it earlier throws because it is lateinit.
     */
    lateinit var response: BasicInformationData
    var loading = MutableLiveData<Boolean>()
    var errorShown = MutableLiveData<CustomVolley.ErrorMsg>()
    var basicData = MutableLiveData<BasicInformationData>()

    /**
     * Maps numeric gender codes to labels; a code not in the map, such as 3, makes genderDetails
     * return null.
     */
    val genderArray = mutableMapOf(
          1 to "Male",
          2 to "Female",
          0 to "Other",
          9 to "Prefer not to say"
    )
    var languagesList: MutableList<LanguagesDefaults> = mutableListOf()
    var popularTerritories: MutableList<TerritoryDefaults> = mutableListOf()
    var popularProfessions: MutableList<ProfessionDefaults> = mutableListOf()
    var territoriesList: MutableList<TerritoryDefaults> = mutableListOf()
    var professionsList: MutableList<ProfessionDefaults> = mutableListOf()
    var nativeLanguages: MutableList<LanguagesDefaults> = mutableListOf()
    var secondaryLanguages: MutableList<LanguagesDefaults> = mutableListOf()
    val responseData = MutableLiveData<String>()

    var defaultData = MutableLiveData<String>()
    var popularData = MutableLiveData<String>()

    fun getPopularValues(onCompletion: () -> Unit) {
        // popularData must already hold JSON object text, because the constructor throws on text
        // it cannot parse.
        val json: JSONObject = JSONObject(popularData.value)
        // A missing key becomes an empty array, so the matching list is parsed as empty instead of
        // failing.
        val nationalities = json.optJSONArray("nationalities") ?: JSONArray()
        val nativeLanguage = json.optJSONArray("nativeLanguages") ?: JSONArray()
        val professions = json.optJSONArray("professions") ?: JSONArray()
        val secondaryLanguage = json.optJSONArray("secondaryLanguages") ?: JSONArray()
        updatePopularValues(nationalities, nativeLanguage, professions, secondaryLanguage)
        // This runs after updatePopularValues because updateDefaults appends to the lists just
        // assigned. In the reverse order, the popular assignment would replace the appended
        // defaults.
        getDefaultValues()
        onCompletion()
    }

    private fun updatePopularValues(nationalities: JSONArray, nativeLanguage: JSONArray, work: JSONArray, secondaryLanguage: JSONArray) {
        // Each assignment replaces the list with a new one, so calling this again does not pile up
        // popular entries.
        nativeLanguages = Gson().fromJson(nativeLanguage.toString(), object : TypeToken<List<LanguagesDefaults>>() {}.type)
        secondaryLanguages = Gson().fromJson(secondaryLanguage.toString(), object : TypeToken<List<LanguagesDefaults>>() {}.type)
        popularTerritories = Gson().fromJson(nationalities.toString(), object : TypeToken<List<TerritoryDefaults>>() {}.type)
        popularProfessions = Gson().fromJson(work.toString(), object : TypeToken<List<ProfessionDefaults>>() {}.type)
    }

    private fun getDefaultValues() {
        var json = JSONObject(defaultData.value)
        val languages = json.optJSONArray("languages") ?: JSONArray()
        val nationalities = json.optJSONArray("nationalities") ?: JSONArray()
        val professions = json.optJSONArray("professions") ?: JSONArray()
        val socialNetworks = json.optJSONArray("socialNetworks") ?: JSONArray()
        updateDefaults(languages, nationalities, professions)
    }

    private fun updateDefaults(languages: JSONArray, territories: JSONArray, professions: JSONArray) {
        // languagesList keeps the plain default list, and it is appended to both language lists.
        // For example, 3 popular native languages and 50 defaults give 53 native entries, and a
        // language listed in both appears twice.
        languagesList = Gson().fromJson<MutableList<LanguagesDefaults>>(languages.toString(), object : TypeToken<java.util.ArrayList<LanguagesDefaults>>() {}.type)
        nativeLanguages.addAll(languagesList)
        secondaryLanguages.addAll(languagesList)

        territoriesList = Gson().fromJson<MutableList<TerritoryDefaults>>(territories.toString(), object : TypeToken<java.util.ArrayList<TerritoryDefaults>>() {}.type)
        popularTerritories.addAll(territoriesList)

        professionsList = Gson().fromJson<MutableList<ProfessionDefaults>>(professions.toString(), object : TypeToken<java.util.ArrayList<ProfessionDefaults>>() {}.type)
        popularProfessions.addAll(professionsList)
    }

    /**
     * The data is first treated as profile JSON. If that throws, the profile is fetched through
     * WebServices.getProfile. The error path clears loading and publishes the error.
     */
    fun getContactData(data: String, onCompletion: () -> Unit) {
        loading.value = true
        try {
            // An exception from anywhere inside profileDetails, including onCompletion, also leads
            // to the fetch, not only a parse failure.
            profileDetails(JSONObject(data), onCompletion)
        } catch (e: Exception) {
            WebServices.getProfile({
                profileDetails(it, onCompletion)
            }, {
                Log.d("error", "$it")
                loading.value = false
                errorShown.value = it
            })
        }
    }

    /**
     * The body takes its fields from basicData. JSONObject.put with a null value removes the key,
     * so when basicData is null only userId is sent.
     */
    fun saveChanges(onCompletion: (Boolean) -> Unit) {
        loading.value = true
        WebServices.editContact(mutableMapOf("hasBasicInfoUpdate" to "true"), JSONObject().apply {
            put("email", basicData.value?.email)
            put("userId", SharedContext.userId)
            put("gender", basicData.value?.gender)
            put("birthDate", basicData.value?.birthDate)
            put("nativeLanguageId", basicData.value?.nativeLanguageId)
            put("secondaryLanguageId", basicData.value?.secondaryLanguageId)
            put("nativeLanguage", basicData.value?.nativeLanguage)
            put("secondaryLanguage", basicData.value?.secondaryLanguage)
            put("nationality", basicData.value?.nationality)
            put("nationalityId", basicData.value?.nationalityId)
            put("profession", basicData.value?.profession)
            put("professionId", basicData.value?.professionId)
        }, {
            Log.e("Success", "$it")
            loading.value = false
            onCompletion(true)
        }, {
            Log.e("error", "$it")
            loading.value = false
            onCompletion(false)
        })
    }

    private fun profileDetails(res: JSONObject, onCompletion: () -> Unit) {
        // response keeps the parsed copy. basicData gets a separate object built from its fields,
        // so edits made through the update methods leave response unchanged.
        response = Gson().fromJson(res.toString(), object : TypeToken<BasicInformationData>() {}.type)
        basicData.value = BasicInformationData(response.email,
                response.birthDate,
                response.gender,
                response.nativeLanguageId,
                response.nativeLanguage,
                response.secondaryLanguageId,
                response.secondaryLanguage,
                response.nationalityId,
                response.nationality,
                response.professionId,
                response.profession)
        // The return value is ignored. The call matters because, when the native language is
        // empty, it writes a fallback language into basicData.
        nativeLanguage(response.nativeLanguage)
        loading.value = false
        onCompletion()
    }

    fun genderDetails(gender: Int): String? {
        return genderArray.get(gender)
    }

    // Without a native language, fall back to the device language if it is a known one
    private fun nativeLanguage(nativeLanguage: String?): String? {
        if(nativeLanguage.isNullOrEmpty()) {
            // The default locale's language name is matched with contains against each entry's
            // value, and the first match wins.
            var defaultLanguage = Locale.getDefault().displayLanguage
            val nativeLanguageId = languagesList.firstOrNull {
                it.value.contains(defaultLanguage)
            }?.key
            // With no match, updateLanguage() runs with its null defaults and clears both the
            // native language id and name.
            if(nativeLanguageId == null) {
                updateLanguage()
                defaultLanguage = ""
            } else updateLanguage(nativeLanguageId, defaultLanguage)
            return defaultLanguage
        }
        return nativeLanguage
    }

    fun updateDateOfBirth(dateOfBirth : String) {
        // The update methods change the object in place without reassigning basicData.value, so
        // observers are not notified. If basicData holds null, nothing changes.
        basicData.value?.birthDate = dateOfBirth
    }

    fun updateGender(gender : Int) {
        basicData.value?.gender = gender
    }

    /**
     * Omitted arguments default to empty strings, not null.
     */
    fun updateTerritory(territoryId : String? = "", territoryName : String? = "") {
        basicData.value?.nationalityId = territoryId
        basicData.value?.nationality = territoryName
    }

    /**
     * A languageType other than "nativeLanguage" or "secondaryLanguage" changes nothing.
     */
    fun updateLanguage(updatedKey : String? = null, updatedLanguage : String? = null, languageType : String = "nativeLanguage") {
        if(languageType == "nativeLanguage") {
            basicData.value?.nativeLanguageId = updatedKey
            basicData.value?.nativeLanguage = updatedLanguage
        } else if (languageType == "secondaryLanguage") {
            basicData.value?.secondaryLanguageId = updatedKey
            basicData.value?.secondaryLanguage = updatedLanguage
        }
    }

    fun updateProfession(professionId : String? = "", profession : String? = "") {
        basicData.value?.professionId = professionId
        basicData.value?.profession = profession
    }

}
