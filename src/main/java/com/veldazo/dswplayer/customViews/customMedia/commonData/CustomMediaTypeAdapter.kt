/*
 * Builds a CustomMediaViewData with a plain Gson pass, then fills pathString or pathArray from the
 * "path" JSON field, depending on whether that field holds an array or a single value.
 */
package com.veldazo.dswplayer.customViews.customMedia.commonData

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
        // A fresh Gson has no adapters registered, so the call below does not recurse back into
        // this deserialize.
        val gson = Gson()
        
        val mediaViewData = gson.fromJson(json, CustomMediaViewData::class.java)
        val jsonObject = json!!.asJsonObject
        if (jsonObject.has("path")) {
            val path = jsonObject.get("path")
            // Check if the path is null
            if (path != null && !path.isJsonNull) {
                // Example: "path": [{"aspectRatio": ..., "sourcePath": ...}] fills pathArray with
                // VideoPath items, while "path": "clip.mp4" sets pathString to that string.
                if (path.isJsonArray) {
                    val listType = object : TypeToken<ArrayList<CustomMediaViewData.VideoPath>>() {}.type
                    val pathList = gson.fromJson<List<CustomMediaViewData.VideoPath>>(path.asJsonArray, listType)
                    mediaViewData.pathArray = pathList
                } else {
                    mediaViewData.pathString = path.asString
                }
            }
        }
        return mediaViewData
    }
}
