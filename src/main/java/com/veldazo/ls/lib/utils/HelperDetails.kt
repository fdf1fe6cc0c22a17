/*
 * Picks one registration record from a JSON array by its typeName field. A linear search looks for
 * the preferred types in turn, and the first element is the fallback.
 */
package com.veldazo.ls.lib.utils

import org.json.JSONArray
import org.json.JSONObject

class HelperDetails {

    companion object {

        /**
         * Returns the first match or null; getString throws JSONException if an element lacks
         * typeName.
         */
        private fun getByTypeName(data: JSONArray, typeName : String): JSONObject? {
            for (i in 0 until data.length()) {
                if (data.getJSONObject(i).getString("typeName") == typeName)
                    return data.getJSONObject(i)
            }
            return null
        }

        // Prefers a "Standard" entry, then "AYCL", otherwise the first entry
        fun getRegistrationData(data : JSONArray): JSONObject {

            // Example: entries [AYCL, Standard] return Standard and [X, Y] return X; an empty
            // array makes getJSONObject(0) throw.
            if(getByTypeName(data, "Standard") != null)
                return getByTypeName(data, "Standard")!!

            else if (getByTypeName(data, "AYCL") != null)
                return getByTypeName(data, "AYCL")!!

            else
                return data.getJSONObject(0)
        }
    }
}
