/*
 * Turns JSON into CustomMediaViewData with Gson, then fills the path fields by hand, because the
 * JSON "path" value may be either an array of video paths or a single string.
 */
package com.veldazo.sdk.utils.commonData

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CustomMediaTypeAdapter : JsonDeserializer<CustomMediaViewData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CustomMediaViewData {
        // A new Gson has no adapters registered, so this fromJson call maps the fields by
        // reflection instead of calling back into deserialize.
        val gson = Gson()
        val customMediaItem = gson.fromJson(json, CustomMediaViewData::class.java)
        // Throws if json is null or is not a JSON object.
        val jsonobject = json!!.asJsonObject
        when {
            jsonobject.has("path") -> {
                val element = jsonobject["path"]
                if (element != null && !element.isJsonNull) {
                    // An array becomes the VideoPath list in pathArray; any other value is read
                    // with asString into pathString, which throws if path is an object.
                    if (element.isJsonArray) {
                        customMediaItem.pathArray =
                            gson.fromJson( element.asJsonArray
                                , object : TypeToken<ArrayList<CustomMediaViewData.VideoPath>>() {}.type
                            )
                    } else customMediaItem.pathString = element.asString
                }
            }
        }
        return customMediaItem
    }
}
