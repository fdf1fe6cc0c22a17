/*
 * Callback that receives the chosen country's display text and its code, which may be null.
 */
package com.veldazo.ls.lib.features.profile

interface CountryCodeAction {
    fun onSelect(countryName: String, countryCode: String?)
}
