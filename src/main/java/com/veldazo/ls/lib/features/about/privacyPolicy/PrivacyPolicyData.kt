/*
 * Holds one privacy-policy block: a type string, optional text, and an optional list of index and
 * description pairs.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

import java.util.ArrayList

data class PrivacyPolicyData(
    val type: String,
    val data: String?,
    val dataArray: ArrayList<ListData>?
) {
    data class ListData(
        val index: String,
        val description: String
    )
}
