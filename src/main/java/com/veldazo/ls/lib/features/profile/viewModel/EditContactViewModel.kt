/*
 * Loads, edits and saves a user's contact details: phone numbers, email, preferred contact method
 * and social network links. getData must run first: it loads the country code table, then fills
 * the LiveData from a passed JSON string, or from a profile fetched from the server if that string
 * can't be parsed. The update methods then change contactData and socialNetworks in place. Each
 * social network change rebuilds the socialLinks JSON snapshot, which saveChanges sends together
 * with the phone prefix held in countryCode.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.profile.CountryCodeData
import com.veldazo.ls.lib.features.profile.entities.SocialNetworksDefaults
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the edit screen's state between the profile load and saveChanges, exposing it through
 * LiveData.
 */
class EditContactViewModel : ViewModel() {
    var contactData = MutableLiveData<ContactData>()
    lateinit var response: ContactData
    var loading = MutableLiveData<Boolean>()
    var errorShown = MutableLiveData<CustomVolley.ErrorMsg>()
    var countryCodeList = ArrayList<CountryCodeData>()
    var countryWithCode = MutableLiveData<String>()
    /**
     * Phone prefix ending in "-", such as "+44-", which saveChanges puts in front of the mobile
     * number.
     */
    var countryCode: String = ""
    private var existingSocialNetworkID: String? = null
    /**
     * Keys 0 to 3 match the field keys of updateInputFields, and key 3 (Email) is the fallback
     * everywhere. Keys 4 and up are social network names, which updatePreferredContact stores as
     * method 4.
     */
    var preferredTypes: MutableMap<Int, String?> = mutableMapOf(
        0 to "Mobile",
        1 to "Home Telephone",
        2 to "Work Telephone",
        3 to "Email",
        4 to "LinkedIn",
        5 to "Google Plus",
        6 to "Pinterest",
        7 to "WeChat",
        8 to "Twitter",
        9 to "Sina Weibo",
        10 to "Facebook",
        11 to "RenRen"
    )
    var preferredContactMethod = MutableLiveData<String>()
    /**
     * JSON copy of socialNetworks that saveChanges sends, so it must be rebuilt after every change
     * to that list.
     */
    private var socialLinks = JSONArray()
    var socialNetworks = mutableListOf<SocialNetwork>()
    var socialNetworksDefaults: List<SocialNetworksDefaults> = mutableListOf()
    val socialNetworkBaseAddressMapping = mutableMapOf<String, String>()
    val socialNetworkIdMapping = mutableMapOf<String, String>()
    var socialNetworksList: MutableList<String> = mutableListOf()
    /**
     * Any exception in the try block, whether from parsing data or from profileDetails, leads to a
     * server fetch of the profile.
     */
    fun getData(context: Context, data: String, onCompletion: () -> Unit) {
        loading.value = true
        // Must come before profileDetails, which looks up the mobile prefix in countryCodeList.
        getCountryList(context)
        try {
            profileDetails(JSONObject(data)) {
                onCompletion()
            }
        } catch (e: Exception) {
            WebServices.getProfile({
                profileDetails(it) {
                    onCompletion()
                }
            }, {
                Log.d("error", it.toString())
                loading.value = false
                errorShown.value = it
            })
        }

    }

    private fun profileDetails(res: JSONObject, onCompletion: () -> Unit) {
        response = Gson().fromJson(
            res.toString(),
            object : TypeToken<ContactData>() {}.type
        )

        contactData.value = ContactData(
            response.email,
            response.mobileTelephone,
            response.homeTelephone,
            response.workTelephone,
            preferContactDetails(response.preferredContactMethod),
            response.socialNetworks,
            response.birthDate,
            response.gender
        )
        if (!response.mobileTelephone.isNullOrEmpty()) {
            // For "+44-7700900", indexOf("+") is 0 and indexOf("-") is 3, so the substring is
            // "+44". It keeps the plus sign.
            if (response.mobileTelephone!!.contains("+") && response.mobileTelephone!!.contains("-")) {
                // the country code is the part between "+" and "-"
                countryCode = response.mobileTelephone!!.substring(
                    response.mobileTelephone!!.indexOf("+"),
                    response.mobileTelephone!!.indexOf("-")
                )
                val countryName = countryCodeList.firstOrNull {
                    it.countryCode.equals(countryCode)
                }?.countryName
                // Uses the table's own code when one is found, otherwise keeps the parsed prefix.
                countryCode = countryCodeList.firstOrNull {
                    it.countryCode.equals(countryCode)
                }?.countryCode ?: countryCode
                countryWithCode.value = "$countryName ($countryCode)"
                countryCode += "-"
            }
        } else {
            contactData.value?.mobileTelephone = ""
            val territoryName = SharedContext.territoryName

            // Takes the first country whose name contains the territory name. Entries with a null
            // name also match.
            val data = countryCodeList.firstOrNull { it.countryName?.contains(territoryName) ?: true }
            val code = data?.countryCode
            countryWithCode.value = "$territoryName ($code)"
            countryCode = "$code-"
        }
        (response.socialNetworks ?: mutableListOf()).let { it ->
            socialNetworks = it
            val json = Gson().toJson(socialNetworks)
            socialLinks = JSONArray(json)
            // Method 4 means a social network. The label shown is the name of the network flagged
            // isUserPreferred, as long as that name is one of the preferredTypes values.
            contactData.value?.preferredContactMethod?.let { preferType ->
                if (preferType == 4) {
                    existingSocialNetworkID =
                        socialNetworks.firstOrNull { it1 -> it1.isUserPreferred == true }?.socialNetworkId
                    val name = contactData.value?.socialNetworks?.firstOrNull { it2 ->
                        it2.socialNetworkId == existingSocialNetworkID
                    }?.socialNetworkName
                    preferredTypes.filter { it3 ->
                        it3.value == name
                    }.forEach { filterItem ->
                        val value = filterItem.value
                        preferredTypes[filterItem.key] = value
                        preferredContactMethod.value = value
                    }
                } else {
                    // Methods 0 to 3 map straight to a label, so 3 gives "Email".
                    preferredContactMethod.value = preferredTypes[contactData.value?.preferredContactMethod]
                }
            }
        }
        onCompletion()
    }

    private fun getCountryList(context: Context) {
        countryCodeList = Gson().fromJson(
            JSONArray(HelperFunctions.readCountryCode(context)).toString(),
            object : TypeToken<ArrayList<CountryCodeData>>() {}.type
        )
    }

    /**
     * Builds maps from name to base address and from name to id, plus a list of names. A missing
     * "socialNetworks" key gives empty results, and a repeated name overwrites its map entries but
     * is added to the list again.
     */
    fun getDefaultValues(it: String) {
        val response = JSONObject(it)
        socialNetworksDefaults = Gson().fromJson(
            (response.optJSONArray("socialNetworks") ?: JSONArray())
                .toString(), object : TypeToken<List<SocialNetworksDefaults>>() {}.type
        )

        for (i in socialNetworksDefaults.indices) {
            socialNetworkBaseAddressMapping[socialNetworksDefaults[i].name] =
                socialNetworksDefaults[i].baseAddress
            socialNetworkIdMapping[socialNetworksDefaults[i].name] =
                socialNetworksDefaults[i].id
            socialNetworksList.add(socialNetworksDefaults[i].name)
        }
    }

    fun saveChanges(onCompletion: (Boolean) -> Unit) {
        loading.value = true
        // Clears the prefix when no mobile number was entered, so a bare "+44-" is not sent.
        validation()
        WebServices.editContact(mutableMapOf("hasContactUpdate" to "true"),
            JSONObject().apply {
                put("email", contactData.value?.email)
                put("userId", SharedContext.userId)
                put("gender", contactData.value?.gender)
                put("birthDate", contactData.value?.birthDate)
                // Joins the prefix and the number, for example "+44-" and "7700900" give
                // "+44-7700900".
                put("mobileTelephone", countryCode + contactData.value?.mobileTelephone)
                put("workTelephone", contactData.value?.workTelephone)
                put("homeTelephone", contactData.value?.homeTelephone)
                put("preferredContactMethod", contactData.value?.preferredContactMethod)
                put("socialNetworks", socialLinks)
            }, {
                Log.e("Success", it)
                onCompletion(true)
            }, {
                Log.e("error", it.toString())
                onCompletion(false)
            })
    }

    private fun validation() {
        if (contactData.value?.mobileTelephone.isNullOrEmpty())
            countryCode = ""
    }

    /**
     * A null method falls back to 3, which is Email.
     */
    fun preferContactDetails(preferType: Int? = 3): Int {
        return preferType ?: 3
    }

    /**
     * An empty value clears a phone field (keys 0 to 2, but never the email). If the cleared field
     * was the preferred method, the preference moves to Email. For example, clearing key 1 while
     * "Home Telephone" is preferred sets method 3.
     */
    fun updateInputFields(key: Int, text: String) {
        if (text.isNotEmpty())
            when (key) {
                0 -> contactData.value?.mobileTelephone = text
                1 -> contactData.value?.homeTelephone = text
                2 -> contactData.value?.workTelephone = text
                3 -> contactData.value?.email = text
            }
        else {
            when (key) {
                0 -> contactData.value?.mobileTelephone = ""
                1 -> contactData.value?.homeTelephone = ""
                2 -> contactData.value?.workTelephone = ""
            }
            if (preferredTypes[key] == preferredContactMethod.value) {
                preferredContactMethod.value = preferredTypes[3]
                contactData.value?.preferredContactMethod = 3
            }
        }
    }

    /**
     * First clears the flag on the previously preferred network. A type above 3 is stored as
     * method 4, and the network whose name matches is then flagged and remembered as
     * existingSocialNetworkID.
     */
    fun updatePreferredContact(preferType: Int = 3, name: String) {
        preferredContactMethod.value = name
        socialNetworks.firstOrNull { it.socialNetworkId == existingSocialNetworkID }?.isUserPreferred = false
        if (preferType > 3) {
            contactData.value?.preferredContactMethod = 4
            existingSocialNetworkID = socialNetworks.firstOrNull { it.socialNetworkName == name }
                ?.also { it.isUserPreferred = true }?.socialNetworkId
        } else
            contactData.value?.preferredContactMethod = preferType
        updateSocialNetworkList()
    }

    /**
     * If the id is already listed, an empty address removes the network and any other address
     * replaces the old one. An unknown id is added, then removed at once if its address is empty,
     * so the list never keeps an empty link.
     */
    fun updateSocialNetworks(
        name: String,
        id: String,
        address: String?,
        isUserPreferred: Boolean = false
    ) {
        if (socialNetworks.firstOrNull { it.socialNetworkId == id }?.socialNetworkId.equals(id)) {
            if (address.isNullOrEmpty())
                removeSocialNetworks(name, id, true)
            else {
                if (socialNetworks.isNotEmpty())
                    socialNetworks[socialNetworks.indexOfFirst {
                        it.socialNetworkId.equals(
                            id
                        )
                    }].socialNetworkAddress = address
            }
        } else {
            socialNetworks.add(SocialNetwork(id, name, address, isUserPreferred))
            if (address.isNullOrEmpty())
                removeSocialNetworks(name, id, true)
        }
        updateSocialNetworkList()
    }

    private fun removeSocialNetworks(name: String, id: String, removeField: Boolean = false) {
        if (removeField)
            socialNetworks.removeAt(socialNetworks.indexOfFirst {
                it.socialNetworkId.equals(
                    id
                )
            })
        // When the removed network was the preferred method, the preference falls back to Email
        // (3).
        if (name == preferredContactMethod.value) {
            contactData.value?.socialNetworks?.firstOrNull {
                it.socialNetworkId == existingSocialNetworkID
            }?.isUserPreferred = false
            contactData.value?.preferredContactMethod = 3
        }
        updateSocialNetworkList()
    }

    /**
     * Serialises the current list so that socialLinks matches what the user sees.
     */
    private fun updateSocialNetworkList() {
        socialLinks = JSONArray(Gson().toJson(socialNetworks))
    }

}
