/*
 * Holds one country's id, name and code; any of them may be null.
 */
package com.veldazo.ls.lib.features.profile

data class CountryCodeData(val countryId: String?, val countryName: String?, val countryCode: String?)
