/*
 * Lets a screen update a practice's state or fetch a headword definition, reporting success,
 * internet failure or sync failure through separate lambdas.
 */
package com.veldazo.sdk.activity

import org.json.JSONObject

interface PracticeCallback {
    fun updatePracticeState(selectedPracticeId: String, selectedPracticeState: Int, completion: () -> Unit, internetError: () -> Unit, syncError: () -> Unit)
    fun getPracticeHeadWordDefinition(selectedHeadWord: String?, response: (response: JSONObject) -> Unit, internetError: () -> Unit, syncError: () -> Unit)
}
