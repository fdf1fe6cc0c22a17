/*
 * Turns an access token into a practice-dictionary lookup for the chosen headword. The token goes
 * in the Authorization header, and failures reach the caller through
 * HeadWordDictionaryErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig

import org.json.JSONObject
import java.net.URLEncoder

class HeadWordDictionaryTokenHandler(
    private val selectedHeadWord: String,
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // URL-encoding the headword as UTF-8 keeps spaces and symbols intact in the query, so "ice
        // cream" is sent as ice+cream.
        CustomVolley.getResponseAsObject(
            APIConfig.practiceDictionaryUrl + "headword=" + URLEncoder.encode(selectedHeadWord, "UTF-8") + "&apikey=" + APIConfig.PRACTICE_DICTIONARY_API_KEY,
            response,
            HeadWordDictionaryErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
