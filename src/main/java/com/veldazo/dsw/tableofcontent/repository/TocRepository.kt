/*
 * Wraps APIService calls for the table of contents, lessons, activity results and lesson progress.
 * Each call hands its success payload to a caller-supplied callback. On failure it first cancels
 * pending requests queued under the shared tag, then invokes the error callback. Only
 * getTableOfContentData keeps state: it stores the raw response in tocResponseData, parses it with
 * Gson into a TocModel, and rebuilds unitsProgressList from that model's units before reporting.
 * The save, erase and lesson-completed calls pass no tag argument to APIService, but their
 * failures still cancel the tagged requests.
 */
package com.veldazo.dsw.tableofcontent.repository

import com.google.gson.Gson
import com.veldazo.dsw.common.APIService
import com.veldazo.dsw.tableofcontent.Model.Lessons
import com.veldazo.dsw.tableofcontent.Model.TocModel
import com.veldazo.dsw.tableofcontent.UnitProgressDataClass
import com.veldazo.ls.lib.webServices.CustomVolley
import org.json.JSONObject

class TocRepository {
    /**
     * Assigned only inside the table-of-contents success callback, just before it is read there,
     * so no read happens before it is set.
     */
    private lateinit var tocUnitProgressModel: TocModel
    private val gson = Gson()
    /**
     * A single list reused across responses; callers receive a copy made with toList, so a later
     * refresh does not change a list they already hold.
     */
    private val unitsProgressList: MutableList<UnitProgressDataClass> = ArrayList()
    /**
     * Holds the most recent raw table-of-contents response, which assignTOCtoDataClass reads back
     * when parsing.
     */
    var tocResponseData: JSONObject? = null

    companion object {
        /**
         * Passed as the request tag to the tagged APIService calls, and used by every error
         * handler to cancel all pending requests carrying it.
         */
        const val tag = "TocServices"
    }

    /**
     * Get the level by Id
     */
    fun getTableOfContentData(
        levelId: Int,
        response: (List<UnitProgressDataClass>, completionPer: Int?, mode: Int?) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        APIService.getTableOfContentData(
            levelId,
            { tocResponse ->
                tocResponseData = tocResponse
                // Must run after the assignment above, because assignTOCtoDataClass parses the
                // stored field rather than the callback argument.
                tocUnitProgressModel = assignTOCtoDataClass()
                // Clearing first stops units from an earlier response piling up with the new ones.
                unitsProgressList.clear()

                //creating list of UnitProgressDataClass from tocUnitProgressModel
                for ((i, units) in tocUnitProgressModel.units.withIndex()) {
                    // The list is empty and i rises from 0, so each insert lands at the end; three
                    // units go to indices 0, 1 and 2 in model order.
                    unitsProgressList.add(
                        i,
                        UnitProgressDataClass(
                            units.unitNumber,
                            units.completionPercentage,
                            units.lessons
                        )
                    )
                }
                // The overall completion percentage and review mode are nullable and are passed
                // through unchanged.
                response(
                    unitsProgressList.toList(),
                    tocUnitProgressModel.completionPercentage,
                    tocUnitProgressModel.reviewMode
                )
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                // Pending tagged requests are cancelled before the caller learns of the error.
                error.invoke(it)
            }, tag
        )
    }

    /***
     * Get Review Lesson
     */
    fun getReviewLessonData(
        lessonId: String,
        response: (Lessons) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        APIService.getReviewLessonData(
            lessonId,
            {
                // Keeps only the first lesson of the first unit; first() throws
                // NoSuchElementException if units or that unit's lessons are empty.
                val lessons = gson.fromJson(it.toString(), TocModel::class.java).units.first()
                    .lessons.first()
                response(lessons)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }, tag
        )
    }


    /**
     * Convert TOC response into TocModel Data class
     */
    private fun assignTOCtoDataClass(): TocModel {
        // Turns the stored JSONObject back into text so Gson can map it onto TocModel.
        return gson.fromJson(tocResponseData?.toString(), TocModel::class.java)
    }

    fun getLessonDataFromBlob(
        lessonUrl: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        APIService.getLessonJSON(
            lessonUrl,
            {
                // The lesson JSON is handed on as received, without parsing.
                response.invoke(it)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }, tag
        )
    }

    /**
     * Get activity result
     */
    fun getActivityResults(
        activityRefId: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        APIService.getActivityResultData(
            activityRefId,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }, tag
        )
    }

    /**
     * Post activity Result
     */
    fun saveActivityResults(
        activityResultJSON: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        // No tag is passed here, so this request is not one of those grouped under tag.
        APIService.saveActivityResultsData(
            activityResultJSON,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            { errorMsg, s ->
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                // Forwards both the error and the extra string from APIService to the caller.
                error.invoke(errorMsg, s)
            }
        )
    }

    fun getReviewActivityResults(
        activityRefId: String,
        response: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        APIService.getReviewActivityResultData(
            activityRefId,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }, tag
        )
    }

    fun saveReviewActivityResults(
        activityResultJSON: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        // Mirrors saveActivityResults, but for the review endpoint.
        APIService.saveReviewActivityResultsData(
            activityResultJSON,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            { errorMsg, s ->
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(errorMsg, s)
            }
        )
    }

    fun saveLessonCompeleted(
        lessonId: String,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        // Untagged like the other save calls; its error callback has one argument, unlike the
        // two-argument save errors.
        APIService.saveLessonCompletedData(
            lessonId,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }
        )
    }

    fun eraseData(
        reviewModelJSONObject: JSONObject,
        response: (String) -> Unit,
        error: (CustomVolley.ErrorMsg, String?) -> Unit
    ) {
        // Sends the given JSON to the erase endpoint; the success callback receives a string.
        APIService.getEraseDataResponse(
            reviewModelJSONObject,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            { errorMsg, s ->
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(errorMsg, s)
            }
        )
    }

    fun getLessonProgress(
        lessonId: String,
        response: (Any) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        // The progress payload is typed Any, so callers must cast it themselves.
        APIService.getLessonProgressData(
            lessonId,
            { activityResponse ->
                response.invoke(activityResponse)
            },
            {
                // Cancel All Call Pending
                CustomVolley.cancel(tag)
                error.invoke(it)
            }, tag
        )
    }


}
