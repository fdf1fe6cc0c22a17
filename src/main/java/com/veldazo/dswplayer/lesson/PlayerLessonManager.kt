/*
 * Declares what a lesson player needs from its host: signalling completion, returning to a
 * dashboard, and saving, fetching or erasing activity, review and lesson data. Every data method
 * returns nothing and reports its outcome through callbacks: a success lambda taking a String or
 * JSONObject, and an error lambda taking a CustomSnackbar.Type.
 */
package com.veldazo.dswplayer.lesson

import com.veldazo.dswplayer.customViews.CustomSnackbar
import org.json.JSONObject

interface PlayerLessonManager {
    fun dswActivityCompleted()

    fun navigateToDashBoard()
    /**
     * The save and erase methods also give their error callback a message string, while the fetch
     * methods and saveLessonCompleteByStudentId pass only the type.
     */
    fun saveActivityResultByStudentId(
        activityResultSaveData : JSONObject,
        activityResultSaveResponse: (String) -> Unit,
        error: ((CustomSnackbar.Type, errorMessage: String) -> Unit)
    )
    fun getActivityResultByActivityReferenceId(
        activityReferenceId : String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    )
    fun saveReviewActivityResultByStudentId(
        activityResultSaveData : JSONObject,
        activityResultSaveResponse: (String) -> Unit,
        error: ((CustomSnackbar.Type, errorMessage: String) -> Unit)
    )
    fun getReviewActivityResultByActivityReferenceId(
        activityReferenceId : String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    )
    fun eraseDataByStudentId(
        reviewModel : JSONObject,
        activityResultResponse: (String) -> Unit,
        error: ((CustomSnackbar.Type, errorMessage: String) -> Unit)
    )

    fun getLessonProgressByStudentId(
        lessonId : String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    )

    fun saveLessonCompleteByStudentId(
        lessonId : String,
        lessonCompleted: (String) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    )
}
