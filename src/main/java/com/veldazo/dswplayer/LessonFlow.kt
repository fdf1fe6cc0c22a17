/*
 * Holds the lesson session state for the whole process and routes reads and writes of activity
 * results to one of two places. In container mode (isContainerApp) they go to an in-memory map
 * keyed by activityIndex; otherwise they go to playerLessonManager, using its review or normal
 * calls depending on isReviewMode. Callbacks are passed through unchanged, and each result is
 * turned into a JSONObject through Gson. While playerLessonManager is null, every call that relies
 * on it does nothing and no callback runs. dswActivityCompleted and navigateToNMADashBoard end a
 * session by clearing review mode, the end-of-lesson flag, activityList and the local answers,
 * while ids and paths keep their values.
 */
package com.veldazo.dswplayer

import android.content.Context
import com.google.gson.Gson
import com.veldazo.dswplayer.customViews.CustomSnackbar.Type
import com.veldazo.dswplayer.lesson.PlayerLessonManager
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.DSWActivityState
import com.veldazo.dswplayer.lesson.model.ReviewModel
import org.json.JSONObject
import java.util.WeakHashMap

object LessonFlow {

    var courseContentId = ""
    var studentId = ""
    var isReviewMode = false
    /**
     * Null means the flag has not been set yet, and resetLessonFlow puts it back to null instead
     * of false.
     */
    var isEndOfLessonViewed: Boolean? = null
    var absolutePath = ""
    var lessonCompletionStatus: Int = 0
    var activityList: ArrayList<DSWActivityState> = arrayListOf()
    /**
     * In container mode, the get and save paths read this value when they run, so it must point at
     * the current activity first.
     */
    var activityIndex = 0
    var isInCompletedActivity = false
    var isContainerApp = false

    /**
     * Filled only in container mode and shared by the review and normal paths, so both write to
     * the same slot for a given index. resetLessonFlow replaces it with a new map.
     */
    private var localUserAnswerLessonMap: WeakHashMap<Int, ActivityResults> = WeakHashMap()
    var playerLessonManager: PlayerLessonManager? = null
    var activityContext: Context? = null
    var currentLessonJson: JSONObject? = null
    var dndCategoriseSaveUserData: ActivityResults? = null

    fun getActivityResultByActivityReferenceId(
        activityReferenceId: String,
        response: (JSONObject) -> Unit,
        error: (Type) -> Unit
    ) {
        // Both branches pass the callbacks through unchanged; only the backing call differs.
        if (isReviewMode) {
            getReviewActivityResult(
                activityReferenceId,
                response = { data ->
                    response(data)
                },
                error = { errorType ->
                    error(errorType)
                }
            )
        } else {
            getActivityResult(
                activityReferenceId,
                response = { data ->
                    response(data)
                },
                error = { errorType ->
                    error(errorType)
                }
            )
        }
    }

    fun eraseDataByStudentId(
        reviewModel: ReviewModel,
        response: (String) -> Unit,
        error: (Type, String?) -> Unit
    ) {
        // The ReviewModel is sent as Gson JSON, with no local branch, so this runs only through
        // the manager even in container mode.
        playerLessonManager?.eraseDataByStudentId(
            getEraseDataJSOnObj(reviewModel),
            activityResultResponse = { data: String ->
                response(data)
            },
            error = { errorMsg: Type, d: String? ->
                error(errorMsg, d)
            }
        )
    }

    private fun getEraseDataJSOnObj(reviewModel: ReviewModel): JSONObject {
        return JSONObject(Gson().toJson(reviewModel))
    }

    private fun getActivityResult(
        activityReferenceId: String,
        response: (JSONObject) -> Unit,
        error: (Type) -> Unit
    ) {
        // In container mode activityReferenceId is ignored, and a missing entry for activityIndex
        // fires neither response nor error.
        if (isContainerApp) {
            localUserAnswerLessonMap[activityIndex]?.let {
                response(getActivityResultJSONObj(it))
            }
        } else {
            playerLessonManager?.getActivityResultByActivityReferenceId(
                activityReferenceId,
                activityResultResponse = { data: JSONObject -> response(data) },
                error = { errorType: Type -> error(errorType) }
            )
        }
    }

    private fun saveActivityResult(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (Type, String?) -> Unit
    ) {
        if (isContainerApp) {
            // Saving again at the same index replaces the earlier answer. The response runs at
            // once with an empty string.
            localUserAnswerLessonMap[activityIndex] = activityResults
            response("")
        } else {
            playerLessonManager?.saveActivityResultByStudentId(
                getActivityResultJSONObj(activityResults),
                activityResultSaveResponse = { data: String ->
                    ActivityDuration.duration = 1
                    response(data)
                },
                error = { errorMsg: Type, d: String? ->
                    error(errorMsg, d)
                }
            )
        }
    }

    fun saveActivityResultByStudentId(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (Type, String?) -> Unit
    ) {
        if (isReviewMode) {
            saveReviewActivityResult(
                activityResults,
                response = { data: String ->
                    response(data)
                },
                error = { errorMsg: Type, d: String? ->
                    error(errorMsg, d)
                }
            )
        } else {
            saveActivityResult(
                activityResults,
                response = { data: String ->
                    response(data)
                },
                error = { errorMsg: Type, d: String? ->
                    error(errorMsg, d)
                }
            )
        }
    }

    private fun getReviewActivityResult(
        activityReferenceId: String,
        response: (JSONObject) -> Unit,
        error: (Type) -> Unit
    ) {
        // Reads the same map as getActivityResult, so in container mode a review read returns
        // whatever was saved last at activityIndex.
        if (isContainerApp) {
            localUserAnswerLessonMap[activityIndex]?.let {
                response(getActivityResultJSONObj(it))
            }
        } else {
            playerLessonManager?.getReviewActivityResultByActivityReferenceId(
                activityReferenceId,
                activityResultResponse = { data: JSONObject -> response(data) },
                error = { errorType: Type ->
                    error(errorType)
                })
        }
    }

    private fun saveReviewActivityResult(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (Type, String?) -> Unit
    ) {
        if (isContainerApp) {
            // Writes the same slot as saveActivityResult, so for one index in container mode
            // review and normal answers overwrite each other.
            localUserAnswerLessonMap[activityIndex] = activityResults
            response("")
        } else {

            playerLessonManager?.saveReviewActivityResultByStudentId(
                getActivityResultJSONObj(activityResults),
                activityResultSaveResponse = { data: String ->
                    ActivityDuration.duration = 1
                    response(data)
                },
                error = { errorMsg: Type, d: String? ->
                    error(errorMsg, d)
                }
            )
        }
    }

    fun saveLessonCompleteByStudentId(
        lessonId: String,
        lessonCompleted: (String) -> Unit,
        error: (Type) -> Unit
    ) {
        // Has no container branch, so completion is recorded only through the manager.
        playerLessonManager?.saveLessonCompleteByStudentId(lessonId,
            lessonCompleted = { data: String -> lessonCompleted(data) },
            error = { errorType: Type -> error(errorType) }
        )
    }

    fun getLessonProgressByStudentId(
        lessonId: String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (Type) -> Unit
    ) {
        playerLessonManager?.getLessonProgressByStudentId(
            lessonId,
            activityResultResponse = { data ->
                activityResultResponse(data)
            },
            error = { errorType ->
                error(errorType)
            }
        )
    }

    /**
     * The manager is notified before the state is cleared, so anything it reads from this object
     * during the call still sees the session values.
     */
    fun dswActivityCompleted() {
        playerLessonManager?.dswActivityCompleted()
        resetLessonFlow()
    }

    fun navigateToNMADashBoard() {
        playerLessonManager?.navigateToDashBoard()
        resetLessonFlow()
    }

    /**
     * Serializes with Gson and then parses the result, so the keys follow Gson's field naming for
     * ActivityResults.
     */
    private fun getActivityResultJSONObj(activityResult: ActivityResults): JSONObject {
        return JSONObject(Gson().toJson(activityResult))
    }

    /**
     * Does not touch courseContentId, studentId, activityIndex, isContainerApp or
     * playerLessonManager, so these carry into the next session unless the caller resets them.
     */
    private fun resetLessonFlow() {
        isReviewMode = false
        isEndOfLessonViewed = null
        activityList = arrayListOf()
        localUserAnswerLessonMap = WeakHashMap()
    }
}
