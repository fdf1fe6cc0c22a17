/*
 * Prepares lesson data for a short-answer screen. onCreate sends the unit and lesson header, the
 * first interaction's activity number and the stage to the Callback, caches that interaction, and
 * then fills customMediaList from the question parts. Most getters read only the first
 * interaction, its first content entry and the first secondary screen of dswActivity, so
 * dswActivity must be assigned before onCreate runs. Saving, erasing and loading results are
 * passed to LessonFlow, and the outcomes come back through the caller's lambdas.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.viewModel

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWInteraction
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.ReviewModel
import org.json.JSONObject

class ShortAnswersViewModel(callbacks: Callback, json: DSWLessonModel?) {

    interface Callback {
        fun setTitle(title: String)
        fun setActivityTitle(title: String)
        fun setStageColor(stage: String)
    }

    private var callback: Callback? = callbacks
    private var model: DSWLessonModel? = json
    var dswActivity: DSWActivity? = null
    var interactions: DSWInteraction? = null
    var attemptCount = 1
    var initialAttemptCount = 1
    /**
     * Entries are appended and never cleared, so each call to getShortAnswerMediaContent adds the
     * question media again after the call made by onCreate.
     */
    val customMediaList = ArrayList<CustomMediaViewData>()
    fun onCreate() {
        val lessonIntro = "Unit ${model?.unit} | Lesson ${model?.lessonSequence}"
        callback?.setTitle(lessonIntro)
        // Only getImageMode reads this cached field; the other getters read dswActivity again.
        interactions = dswActivity?.interactions?.get(0)
        // Falls back to an empty title when there is no activity, interaction or activityNumber.
        val activityName = dswActivity?.interactions?.get(0)?.activityNumber ?: ""
        callback?.setActivityTitle(activityName)
        callback?.setStageColor(model?.stage ?: "")
        getShortAnswerMediaContent()
    }

    fun isSecondaryScreens(): Boolean {
        // Returns true when secondaryScreens is null or empty, so true means there is no secondary
        // screen.
        return dswActivity?.secondaryScreens.isNullOrEmpty()
    }

    fun getInteractionTitle(): String {
        return dswActivity?.interactions?.get(0)?.studentActivityTitle.orEmpty()
    }

    fun getSecondaryMedia(): ArrayList<CustomMediaViewData>? {
        // Uses secondaryContentMedia unless it is null; an empty list is still returned rather
        // than falling back to secondaryImages.
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContentMedia
            ?: dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryImages
    }

    fun getSubType(): String {
        // toString on a missing subType gives the text "null", not an empty string.
        return dswActivity?.interactions?.get(0)?.subType.toString()
    }

    fun getSecondaryText(): String {
        return dswActivity?.secondaryScreens?.get(0)?.contents?.get(0)?.secondaryContent ?: ""
    }

    fun getAuxiliaryMedia(): ArrayList<CustomMediaViewData> {
        val audioVideosList = ArrayList<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.auxiliaryMedia?.let {
            it.forEach { media ->
                if (media.type.equals("video") || media.type.equals("audio")) {
                    audioVideosList.add(media)
                }
            }
        }
        return audioVideosList
    }

    fun isFirstItemExample(): Boolean {
        // Requires firstItemAsExample to be present, because casting null to Boolean throws.
        return dswActivity?.interactions?.get(0)?.firstItemAsExample as Boolean
    }

    fun getInstruction(): String {
        return dswActivity?.interactions?.get(0)?.instruction ?: ""
    }

    fun getAuxiliaryImageMedia(): ArrayList<CustomMediaViewData> {
        val imagesList = ArrayList<CustomMediaViewData>()
        dswActivity?.interactions?.get(0)?.let {
            it.auxiliaryMedia?.forEach { media ->
                if (media.type.equals("image")) {
                    imagesList.add(media)
                }
            }

        }
        return imagesList
    }

    fun getShortAnswerMediaContent(): ArrayList<CustomMediaViewData> {
        // Each question's questionPartMedia is added in question order, and questions without
        // media add nothing.
        dswActivity?.interactions?.get(0)?.contents?.get(0)?.question?.forEach {
            it.questionPartMedia?.let { it1 ->
                customMediaList.addAll(it1)
            }
        }
        return customMediaList
    }

    fun getImageMode(): BaseGenericView.ImageMode {
        val imageOrientation = interactions?.imageOrientation
        // Any other orientation, including null or different casing, maps to ImageMode.None.
        return if (imageOrientation == "portrait") BaseGenericView.ImageMode.Portrait
        else if (imageOrientation == "landscape") BaseGenericView.ImageMode.Landscape
        else BaseGenericView.ImageMode.None
    }

    fun getAnswers(): List<String> {
        // The cast is unchecked for the element type, and it throws when answers or any link in
        // the chain is null.
        return dswActivity?.interactions?.get(0)?.contents?.get(0)?.answers as List<String>
    }

    fun getColumnQuestions(): List<DSWQuestion> {
        // Throws NullPointerException when the question list or any step before it is missing.
        return dswActivity?.interactions?.get(0)?.contents?.get(0)?.question!!
    }

    fun saveTypeInActivityResults(
        activityResults: ActivityResults,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, String?) -> Unit
    ) {
        // The error lambda gets both the snackbar type and an optional message.
        LessonFlow.saveActivityResultByStudentId(activityResults, response = { response(it) }, error = { errorMsg , msg ->
            error(errorMsg, msg)
        })
    }

    fun getEraseResponse(
        reviewModel: ReviewModel,
        response: (String) -> Unit,
        error: (CustomSnackbar.Type, String?) -> Unit
    ) {
        LessonFlow.eraseDataByStudentId(reviewModel, response = {
            response(it)
        }, error = { errorMsg: CustomSnackbar.Type, msg: String? ->
            error(errorMsg, msg)
        })
    }


    fun getTypeInActivityResults(
        activityContentId: String, response: ((JSONObject) -> Unit),
        error: (CustomSnackbar.Type) -> Unit
    ) {
        // Unlike the save and erase calls, the error callback here gets only the snackbar type,
        // with no message.
        LessonFlow.getActivityResultByActivityReferenceId(activityContentId, {
            response(it)
        }, {
            error(it)
        })
    }

}
