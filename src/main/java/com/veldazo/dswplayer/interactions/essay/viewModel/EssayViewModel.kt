/*
 * Supplies an essay interaction screen with its header text, prompt text, media lists and result
 * storage, all drawn from a lesson model and its current activity. Only the first interaction and
 * the first content of the first secondary screen are read. The host must set dswActivity before
 * calling onCreate or the getters. onCreate then pushes header values through the Callback, while
 * save, load and erase requests are handed to LessonFlow along with the caller's response and
 * error lambdas.
 */
package com.veldazo.dswplayer.interactions.essay.viewModel

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import org.json.JSONObject

class EssayViewModel(callbacks: Callback, json: DSWLessonModel?) {

    private var callback: Callback? = callbacks
    private var model: DSWLessonModel? = json
    var dswActivity: DSWActivity? = null
    var attemptCount = 1
    var initialAttemptCount = 1

    fun onCreate() {
        // With unit 3 and lessonSequence 2 this gives "Unit 3 | Lesson 2"; a null model gives
        // "Unit null | Lesson null", because string templates print null.
        val title = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        callback?.setTitle(title)
        // Falls back to an empty string when the first interaction has no activity number.
        val activityTitle =
            if (dswActivity?.interactions?.get(0)?.activityNumber == null) "" else dswActivity?.interactions?.get(
                0
            )?.activityNumber!!
        callback?.setActivityTitle(activityTitle)
        callback?.setStageColor( model?.stage ?: "")
    }

    fun getContentId(): String {
        // Throws NullPointerException when dswActivity or its contentId is null.
        return dswActivity?.contentId!!
    }

    fun getInstruction(): String {
        return if (dswActivity?.interactions?.get(0)?.instruction == null) "" else dswActivity?.interactions?.get(
            0
        )?.instruction!!
    }

    fun getInteractionTitle(): String{
        return dswActivity?.interactions?.get(0)?.studentActivityTitle ?: ""
    }

    fun getSubType(): String {
        // Calling toString on a null subType yields the text "null", not an empty string.
        return dswActivity?.interactions?.get(0)?.subType.toString()
    }

    fun getSecondaryText() : String {
        // get(0) throws on an empty secondaryScreens or contents list, so callers can check
        // isSecondaryScreens first.
        return if (dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent == null) {
            ""
        } else {
            dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent!!
        }
    }

    fun isSecondaryScreens(): Boolean {
        // Returns true when the list is empty or when dswActivity or secondaryScreens is null, so
        // true means no secondary screen is available.
        return dswActivity?.secondaryScreens?.isEmpty() ?: true
    }

    fun getModelAnswer(): String {
        // A missing model answer becomes the text "null" here as well.
        return dswActivity?.interactions?.get(0)?.contents?.get(0)?.modelAnswer.toString()
    }

    // Falls back to the secondary images when no secondary content media is set
    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>?{
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia ?: dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = ArrayList<CustomMediaViewData>()
        // Keeps the source order; any type other than video or audio is dropped here, and images
        // are collected by getAuxiliaryImageMedia instead.
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach { media ->
            when(media.type) {
                // Videos are only kept when they have an image path
                "video" -> {
                    if (!media.imagePath.isNullOrEmpty()) {
                        auxiliaryMediaList.add(media)
                    }
                }
                "audio" -> auxiliaryMediaList.add(media)
            }
        }
        return auxiliaryMediaList
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val auxiliaryMediaList = ArrayList<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.forEach { media ->
            if(media.type == "image") {
                auxiliaryMediaList.add(media)
            }
        }
        return auxiliaryMediaList
    }

    fun saveTypeInActivityResults(activityResults: ActivityResults, response: (String) -> Unit, error: (CustomSnackbar.Type, String?) -> Unit) {
        // The error lambda receives a snackbar type and an optional message.
        LessonFlow.saveActivityResultByStudentId(
            activityResults,
            response,
            error
        )
    }

    fun getTypeInActivityResults(
        activityContentId: String,
        response: (JSONObject) -> Unit,
        error: (CustomSnackbar.Type) -> Unit
    ){
        // The fetched result arrives as a JSONObject; on error only the snackbar type is passed.
        LessonFlow.getActivityResultByActivityReferenceId(
            activityContentId,
            response,
            error
        )
    }

    fun getEraseResponse(reviewModel : ReviewModel, response: (String) -> Unit, error: (CustomSnackbar.Type, String?) -> Unit) {
        LessonFlow.eraseDataByStudentId(reviewModel, response, error)
    }

    /**
     * Implemented by the host screen; onCreate calls setTitle, then setActivityTitle, then
     * setStageColor.
     */
    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
    }
}
