/*
 * Converts profile JSON arrays into display values: a comma-joined personalization string, a list
 * of social network Name/Address maps, and labels for numeric gender and preferred-contact codes.
 * The two shared top-level maps are refilled by each lookup call before being read.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import org.json.JSONArray

val genderArray: MutableMap<Int, String> by lazy { mutableMapOf() }
val preferTypes: MutableMap<Int, String> by lazy { mutableMapOf() }


fun personalizationArray(data: JSONArray): String {
  return List<String>(data.length()) { i -> data[i].toString() }.joinToString()
}

fun socialIconsArray(data: JSONArray): ArrayList<Map<String, String>> {
  var rowList = arrayListOf<Map<String, String>>()

  for (i in 0 until data.length()) {
    val parts = mutableMapOf<String, String>()
    parts["Name"] = data.getJSONObject(i).getString("socialNetworkName")
    parts["Address"] = data.getJSONObject(i).getString("socialNetworkAddress")
    rowList.add(parts)
  }

   return rowList;
}


fun genderDetails(gender: Int): String? {
  genderArray[0] = "Other"
  genderArray[1] = "Male"
  genderArray[2] = "Female"
  genderArray[9] = "Prefer not to say"

  return genderArray[gender]
}

/**
 * Blank or "null" types give an empty string; other values go through toInt, and an id with no
 * entry, such as 3, gives null.
 */
fun preferContactDetails(preferType: String, data: JSONArray): String? {
  return when {
      preferType != "null" && preferType != "" -> {
        val preferTypeId = preferType.toInt()

        preferTypes[0] = "Mobile"
        preferTypes[1] = "Home Telephone"
        preferTypes[2] = "Work Telephone"
        preferTypes[4] = getPreferSocialNetwork(data)

        preferTypes[preferTypeId]
      }
      else -> ""
    }

}

private fun getPreferSocialNetwork(data: JSONArray): String {
  var preferName = ""
  for (i in 0 until data.length()) {
    // Only the first preferred entry is used; with none, the label is an empty string.
    if(data.getJSONObject(i).getBoolean("isUserPreferred")) {
      preferName = data.getJSONObject(i).getString("socialNetworkName")
      break
    }
  }

  return preferName
}
