/*
 * Loads a level's table-of-contents progress through TocRepository and publishes it as LiveData
 * for the screen, and also acts as the player's lesson manager by registering itself with
 * LessonFlow when it is created. Every repository call is callback-based: success results are
 * either written to LiveData or passed straight to the caller. On the player-facing methods, a
 * repository SyncError becomes a CustomSnackbar API error and every other error becomes INTERNET.
 * dswActivityCompleted re-fetches progress for selectedLevelId, so the host should set that field
 * before the player reports a completion.
 */
package com.veldazo.dsw.tableofcontent.ViewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.veldazo.dsw.tableofcontent.Model.Lessons
import com.veldazo.dsw.tableofcontent.UnitProgressDataClass
import com.veldazo.dsw.tableofcontent.repository.TocRepository
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.lesson.PlayerLessonManager
import com.veldazo.ls.lib.webServices.CustomVolley

import org.json.JSONObject

class TOCViewModel : ViewModel(), PlayerLessonManager {

    private val tocRepository = TocRepository()
    val liveTocList = MutableLiveData<List<UnitProgressDataClass>>()

    var activityCallback: ActivityCallback? = null
    var callBack: Callback? = null
    /**
     * Set by dswActivityCompleted with postValue, so it can be raised from any thread.
     */
    var loadingScreen = MutableLiveData(false)
    var levelCompletionPercentage: MutableLiveData<Int> = MutableLiveData(0)
    var isReviewMode: MutableLiveData<Boolean> = MutableLiveData(false)
    var showContinueButton: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * The level that dswActivityCompleted reloads. It stays 0 unless the host assigns it.
     */
    var selectedLevelId = 0

    init {
        // Each new instance overwrites the manager that LessonFlow held before, so player calls go
        // to the most recently created view model.
        LessonFlow.playerLessonManager = this
    }

    interface Callback {
        fun displayErrorView(it: CustomVolley.ErrorMsg)
    }

    interface ActivityCallback {
        fun navigateToDashBoard()
    }

    fun getUnitsProgressData(levelId: Int, error: (CustomVolley.ErrorMsg) -> Unit) {
        // The success path calls checkLastActivityInLevel before liveTocList is set, so
        // showContinueButton is already current when list observers fire. The repository reports
        // review mode as an Int: 1 means true and any other value means false. These fields are
        // assigned with value, so this callback must run on the main thread.
        tocRepository.getTableOfContentData(
            levelId,
            { unitsProgressList, completionPercentage, isReviewMode ->
                checkLastActivityInLevel(unitsProgressList)
                this.isReviewMode.value = isReviewMode == 1
                liveTocList.value = unitsProgressList
                levelCompletionPercentage.value = completionPercentage
            }, { error(it) })
    }

    fun getReviewLessonData(
        lessonId: String,
        response: (Lessons) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        tocRepository.getReviewLessonData(lessonId, { response(it) }, { error(it) })
    }

    private fun checkLastActivityInLevel(unitsProgressList: List<UnitProgressDataClass>) {
        // Reads only the isLastActivityInLevel flag, not completion status, and scans every
        // activity without stopping early. For example, one flagged activity in the second of two
        // units gives true, while an empty list gives false.
        var isLastActivityCompleted = false
        unitsProgressList.forEach {
            it.lessons.forEach {
                it.activities.forEach {
                    if (it.isLastActivityInLevel) {
                        isLastActivityCompleted = true
                    }
                }
            }
        }

        showContinueButton.value = isLastActivityCompleted
    }

    fun getLessonData(
        lessonUrl: String,
        lessonDataResponse: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        tocRepository.getLessonDataFromBlob(lessonUrl, { lessonDataResponse(it) }, { error(it) })
    }

    private fun getActivityResults(
        activityReferenceId: String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        tocRepository.getActivityResults(
            activityReferenceId, { activityResultResponse(it) }, { error(it) }
        )
    }

    override fun getActivityResultByActivityReferenceId(
        activityReferenceId: String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    ) {
        // Narrows the repository error to a snackbar type. For example, SyncError becomes API, and
        // a timeout or any other ErrorMsg becomes INTERNET.
        getActivityResults(activityReferenceId,
            { activityResultResponse(it) }, {
                error(
                    if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API
                    else CustomSnackbar.Type.INTERNET
                )
            })
    }

    override fun saveActivityResultByStudentId(
        activityResultSaveData: JSONObject,
        activityResultSaveResponse: (String) -> Unit,
        error: (CustomSnackbar.Type, String) -> Unit
    ) {
        // Save errors also carry a server message. A null message is passed on as an empty string,
        // so the player's callback always receives non-null text.
        tocRepository.saveActivityResults(activityResultSaveData,
            { activityResultSaveResponse(it) },
            { errorMsg, message ->
                error(
                    if (CustomVolley.ErrorMsg.SyncError == errorMsg) CustomSnackbar.Type.API
                    else CustomSnackbar.Type.INTERNET, message.orEmpty()
                )
            }
        )
    }

    override fun getReviewActivityResultByActivityReferenceId(
        activityReferenceId: String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    ) {
        // Uses the review endpoint instead of getActivityResults, but applies the same
        // SyncError-to-API mapping.
        tocRepository.getReviewActivityResults(activityReferenceId,
            { activityResultResponse(it) }, {
                error(
                    if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API
                    else CustomSnackbar.Type.INTERNET
                )
            })
    }

    override fun saveReviewActivityResultByStudentId(
        activityResultSaveData: JSONObject,
        activityResultSaveResponse: (String) -> Unit,
        error: (CustomSnackbar.Type, String) -> Unit
    ) {
        tocRepository.saveReviewActivityResults(activityResultSaveData,
            { activityResultSaveResponse(it) }, { errorMsg, message ->
                error(
                    if (CustomVolley.ErrorMsg.SyncError == errorMsg) CustomSnackbar.Type.API
                    else CustomSnackbar.Type.INTERNET, message.orEmpty()
                )
            })
    }

    override fun eraseDataByStudentId(
        reviewModel: JSONObject,
        activityResultResponse: (String) -> Unit,
        error: (CustomSnackbar.Type, String) -> Unit
    ) {
        // Erase results and errors follow the same shape as the save methods: a success string, or
        // a snackbar type with a non-null message.
        tocRepository.eraseData(reviewModel, { activityResultResponse(it) }, { errorMsg, message ->
            error(
                if (CustomVolley.ErrorMsg.SyncError == errorMsg) {
                    CustomSnackbar.Type.API
                } else CustomSnackbar.Type.INTERNET, message.orEmpty()
            )
        })
    }

    override fun saveLessonCompleteByStudentId(
        lessonId: String,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    ) {
        // The repository's success string is forwarded unchanged to the player.
        tocRepository.saveLessonCompeleted(lessonId, {
            response(it)
        }, {
            error(
                if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API
                else CustomSnackbar.Type.INTERNET
            )
        })
    }

    override fun getLessonProgressByStudentId(
        lessonId: String,
        activityResultResponse: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    ) {
        tocRepository.getLessonProgress(lessonId, {
            // The repository's success value is only forwarded when it is a JSONObject. For any
            // other type, neither the response callback nor the error callback is invoked.
            if (it is JSONObject) {
                activityResultResponse(it)
            }
        }, {
            error(
                if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API
                else CustomSnackbar.Type.INTERNET
            )
        })
    }

    override fun dswActivityCompleted() {
        // Refresh the table of contents data for the selected level after an activity is completed
        loadingScreen.postValue(true)
        // Failures go to callBack rather than to the player. If no callBack is attached, the error
        // is dropped.
        getUnitsProgressData(selectedLevelId, {
            callBack?.displayErrorView(it)
        })
    }

    override fun navigateToDashBoard() {
        // Forwards the player's request to the host screen, and does nothing while
        // activityCallback is null.
        activityCallback?.navigateToDashBoard()
    }
}
