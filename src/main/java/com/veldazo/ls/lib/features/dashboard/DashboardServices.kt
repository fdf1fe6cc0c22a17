/*
 * Gathers the dashboard's data from several web calls and hands the caller one combined model.
 * getServices fetches the user state first, and only from its success callback does it start the
 * hierarchy, feedback, next-step, reminder, booked-class and class-info calls. Each of these
 * stores its result in a local variable captured by the closures and then calls responseAPI.
 * responseAPI builds and delivers the model only once every part required for this user is
 * non-null. feedbackData and workbookCompleted are separate single-call wrappers.
 */
package com.veldazo.ls.lib.features.dashboard

import android.util.Log
import com.google.gson.Gson
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponse
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONArray
import org.json.JSONObject

class DashboardServices {

    /**
     * classInfoData and eventsData are nullable because trial users never request them, and
     * selfBookingCenter is read from SharedContext when the model is built rather than fetched.
     */
    data class DashBoardResponseModel(
        var userData: JSONObject,
        val classInfoData: JSONObject?,
        val eventsData: ClassDetailsResponse?,
        var reminderData: JSONArray,
        var nextStepData: JSONObject,
        var selfBookingCenter: Boolean,
        var includeHierarchyData: JSONObject? = null,
        var feedbackRatingData: JSONObject? = null
    )

    companion object {

        /**
         * Used both as the log tag and as the request tag, so CustomVolley.cancel(tag) drops the
         * tagged dashboard requests still pending; the feedback and booked-class calls are made
         * without this tag.
         */
        const val tag: String = "DashboardServices"

        fun getServices(
            response: (DashBoardResponseModel) -> Unit,
            error: (CustomVolley.ErrorMsg) -> Unit
        ) {
            // These locals are shared by all the callbacks below. Null means that part has not
            // arrived yet, and responseAPI relies on that to decide whether the model is complete.
            var userData: JSONObject? = null
            var reminderData: JSONArray? = null
            var nextStepData: JSONObject? = null
            var includeHierarchyData: JSONObject? = null
            var feedbackRatingData: JSONObject? = null
            var classInfoData: JSONObject? = null
            var eventsData: ClassDetailsResponse? = null
            // Stays null until the user state arrives, then records whether the hierarchy part is
            // required.
            var isCurrentContentIdPresent: Boolean? = null

            // A user-state failure goes straight to the caller's error callback, and no other call
            // is started because all of them begin inside this success callback.
            WebServices.userState(
                response = { userStateResponse ->
                    userData = userStateResponse
                    val registrationData = HelperDetails.getRegistrationData(
                        userStateResponse.getJSONArray("registration"))
                    val currentContentId = registrationData.getString("currentContentItemId")

                    isCurrentContentIdPresent = currentContentId != "null"

                    if (currentContentId != "null") {
                        // org.json returns the text "null" for a JSON null, hence the string
                        // comparison. For example, a registration entry whose currentContentItemId
                        // is null sets the flag to false, so this call is skipped and responseAPI
                        // does not wait for hierarchy data.
                        WebServices.includeHierarchy(
                            currentContentId,
                            response = { 
                                includeHierarchyData = it
                                responseAPI(
                                userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            },
                            error = {
                                CustomVolley.cancel(DashboardServices.tag)
                                error(it)
                            },
                            tag = DashboardServices.tag
                        )
                    }

                    if (Session.isAppChina) {
                        // The China build fetches feedback whether or not feedback is enabled.
                        // Feedback is never a required part, and its errors reach the caller
                        // without cancelling the other requests.
                        WebServices.feedbackDetails(
                            response = {
                                feedbackRatingData = it
                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            },
                            error = { error(it) }
                        )

                    } else if (SharedContext.isFeedbackEnabled) {
                        // Same call as above, made for other builds only when feedback is enabled
                        // in SharedContext.
                        WebServices.feedbackDetails(
                            response = {
                                feedbackRatingData = it
                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            },
                            error = { error(it) })
                    }

                    WebServices.nextStep(
                        response = { nextStepResponse ->
                            SharedContext.saveUserStateDetails(userStateResponse)
                            nextStepData = nextStepResponse
                            responseAPI(
                                userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                        },
                        error = {
                            CustomVolley.cancel(DashboardServices.tag)
                            error(it)
                        },
                        tag = DashboardServices.tag
                    )

                    WebServices.reminder(
                        response = {
                            reminderData = it
                            responseAPI(
                                userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                        },
                        error = {
                            CustomVolley.cancel(DashboardServices.tag)
                            error(it)
                        },
                        tag = DashboardServices.tag
                    )

                    if (!SharedContext.isTrailUser) {
                        // Errors here are logged and fall back to an empty class list; they never
                        // reach the caller's error callback.
                        WebServices.getBookedClassList(
                            response = {
                                Log.e(DashboardServices.tag, it.toString())
                                if (it.toString() != "[]" && it.toString() != "null") {
                                    // A non-empty reply is parsed by Gson into
                                    // ClassDetailsResponse using the JSON text of the response.
                                    val gson  = Gson()
                                    eventsData = gson.fromJson(it.toString(), ClassDetailsResponse::class.java)
                                } else {
                                    Log.i(DashboardServices.tag, "empty")
                                    // An empty instance rather than null, so the events
                                    // requirement in responseAPI is still met when the user has no
                                    // booked classes.
                                    eventsData = ClassDetailsResponse()
                                }

                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)

                            },
                            error = {
                                Log.e(DashboardServices.tag, it.toString())
                                eventsData = ClassDetailsResponse()
                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            },
                            onCatchBlock = {
                                Log.e(DashboardServices.tag, it)
                                eventsData = ClassDetailsResponse()
                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            }
                        )

                        // Unlike the booked-class call, a failure here cancels the tagged requests
                        // and reports the error, so the model is not delivered.
                        WebServices.classesInfo(
                            response = {
                                classInfoData = it
                                responseAPI(
                                    userData, reminderData, nextStepData, isCurrentContentIdPresent,
                                    includeHierarchyData, classInfoData, eventsData, response, feedbackRatingData)
                            },
                            error = {
                                CustomVolley.cancel(DashboardServices.tag)
                                error(it)
                            },
                            tag = DashboardServices.tag
                        )
                    }
                },
                error = error,
                tag = DashboardServices.tag
            )
        }

        // Delivers the dashboard model once every required part has arrived.
        @Synchronized
        private fun responseAPI(
            userData: JSONObject?,
            reminderData: JSONArray?,
            nextStepData: JSONObject?,
            isCurrentContentIdPresent: Boolean?,
            includeHierarchyData: JSONObject?,
            classInfoData: JSONObject?,
            eventsData: ClassDetailsResponse?,
            response: (DashBoardResponseModel) -> Unit,
            feedbackRatingData: JSONObject?,
        ) {

            // The required set depends on the user. A trial user with no current content item
            // needs only user, reminder and next-step data. A non-trial user with a content item
            // also needs hierarchy, class info and events. Because feedback is not checked, a
            // feedback reply that arrives after everything else passes this test again.
            if (userData != null &&
                reminderData != null &&
                nextStepData != null &&
                (isCurrentContentIdPresent == false ||
                        includeHierarchyData != null) &&
                (SharedContext.isTrailUser ||
                        classInfoData != null) &&
                (SharedContext.isTrailUser ||
                        eventsData != null)
            ) {
                // Built from whatever values the caller passed in, so feedbackRatingData and
                // includeHierarchyData may still be null here.
                val dashBoardResponse = DashBoardResponseModel(
                    userData,
                    classInfoData,
                    eventsData,
                    reminderData,
                    nextStepData,
                    SharedContext.isSelfBookingEnabled(),
                    includeHierarchyData,
                    feedbackRatingData
                )
                // The method is @Synchronized on the companion, so the completeness check and the
                // delivery of one callback cannot interleave with those of another.
                response(dashBoardResponse)
            }
        }

        /**
         * Stores the feedback in DashboardHomeData before handing it to the caller, so the shared
         * copy is updated first.
         */
        fun feedbackData(
            response: (JSONObject) -> Unit,error: (CustomVolley.ErrorMsg) -> Unit
        ) {
            WebServices.feedbackDetails(response = {
                DashboardHomeData.updateFeedback(it)
                response(it)
            },error)
        }

        /**
         * Passes the workbook-completion reply straight to the caller with no caching or tagging.
         */
        fun workbookCompleted(
            response: (String) -> Unit,error: (CustomVolley.ErrorMsg) -> Unit
        ) {
            WebServices.workbookComplete(response = {
                response(it)
            },error)
        }
    }
}
