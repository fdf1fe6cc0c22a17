/*
 * Loads a user's progress through one or two chained web requests. The user-state request asks for
 * registration, bookmarks and studentLevelInfo, and the registration data decides whether an
 * includeHierarchy request follows. Either way the result reaches the response callback as a
 * GetProgressResponses, and a failure in either request is passed to the error callback.
 */
package com.veldazo.ls.lib.features.profile

import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

class MyProgressServices {
    companion object {
        fun getProgressData(
            response: (GetProgressResponses) -> Unit,
            error: (CustomVolley.ErrorMsg) -> Unit
        ) {
            // The trailing query string limits the user state to the three fields this code reads
            // from userDetails.
            WebServices.userState(
                { userDetails ->
                    val contentItemId =
                        if (HelperDetails.getRegistrationData(userDetails.getJSONArray("registration"))["currentContentItemId"] == JSONObject.NULL)
                            // A current item stored as JSON null maps to a Kotlin null, so the
                            // hierarchy request is skipped.
                            null
                        else
                            HelperDetails.getRegistrationData(userDetails.getJSONArray("registration")).getString(
                                "currentContentItemId"
                            )
                    // The hierarchy is only fetched when there is a current content item
                    if (contentItemId == null) {
                        response(
                            GetProgressResponses(
                                userDetails.getJSONObject("bookmarks"),
                                HelperDetails.getRegistrationData(userDetails.getJSONArray("registration")),
                                userDetails.getJSONObject("studentLevelInfo")
                            )
                        )
                    } else {
                        // This request is nested in the first request's success callback, so it
                        // runs only after the user state has arrived.
                        WebServices.includeHierarchy(
                            contentItemId,
                            { userHierarchyResponse ->
                                response(
                                    GetProgressResponses(
                                        userDetails.getJSONObject("bookmarks"),
                                        HelperDetails.getRegistrationData(userDetails.getJSONArray("registration")),
                                        userDetails.getJSONObject("studentLevelInfo"),
                                        userHierarchyResponse
                                    )
                                )
                            },
                            { error(it) }
                        )
                    }
                },
                { error(it) },
                "?fields=registration,+bookmarks,+studentLevelInfo"
            )
        }
    }

    /**
     * userHierarchyData stays null unless the hierarchy request ran and succeeded.
     */
    data class GetProgressResponses(
        val bookmarks: JSONObject,
        val registration: JSONObject,
        val userLevelInfo: JSONObject,
        val userHierarchyData: JSONObject? = null
    )
}
