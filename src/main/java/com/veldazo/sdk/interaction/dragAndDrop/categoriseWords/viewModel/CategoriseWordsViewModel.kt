/*
 * Turns the parsed interaction JSON and configuration into a CategoriseWordsModel and pushes its
 * content to the view. The push goes through Callback in onCreate, which also copies the model's
 * flags into public fields. onCreate must run before those fields are read; until then they hold
 * defaults. Feedback is shown once, guarded by a flag that changeFeedbackStatus clears. setScore
 * records the user's results back into the model.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel

import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.CategoriesAdapter
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.helper.CategoriseWordsJson
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.util.Collections

class CategoriseWordsViewModel(
    json: CategoriseWordsJson,
    iapConfiguration: ConfigurationJson,
    viewCallback: Callback
) {

    val model = CategoriseWordsModel(json, iapConfiguration)
    /**
     * Nullable so it can be cleared; every call goes through ?., so a null callback silently skips
     * view updates.
     */
    var viewCallback: Callback? = viewCallback
    private var isFeedbackShown = false //if feedback is already shown or not
    var subtype: String? = ""
    var scorable = false
    var doOver = false
    var isResult = false
    var isDistractor = false
    var delayedFeedback = false
    var totalAnswerSize = 0
    var paginatedFeedback = false
    /**
     * Null until onCreate copies it from the model.
     */
    var categoryWiseAnswerList: ArrayList<CategoriseWordsModel.AnswerCategory>? = null

    fun onCreate() {
        subtype = model.subType
        scorable = model.isScorable
        doOver = model.isDoOver
        isResult = model.isResult
        isDistractor = model.isDistractor
        totalAnswerSize = model.totalAnswerSize
        delayedFeedback = model.isDelayedFeedback
        paginatedFeedback = model.isPaginationFeedback
        categoryWiseAnswerList = model.categoryWiseAnswerList

        viewCallback?.let {
            it.setTitle(model.title)
            it.setDescription(model.description, model.descriptionMedia)
            it.setInstruction(model.instruction, model.instructionMedia)
            // The shuffle works in place on the model's own list, so its stored order changes
            // before the view sees it.
            Collections.shuffle(model.choicesList)        //random the answer list order
            it.setChoiceList(model.choicesList)
            it.loadData()
        }
    }

    fun showFeedback() {
        // The flag is set even when commonFeedback is null, so later calls show nothing until
        // changeFeedbackStatus resets it.
        if (!isFeedbackShown) {
            isFeedbackShown = true
            model.commonFeedback?.let {
                viewCallback?.showCommonFeedback(it, model.commonFeedbackMedia)
            }
        }
    }

    /**
     * Bypasses and leaves untouched the once-only flag; the !! throws if the model has no common
     * feedback.
     */
    fun showFeedbackNoCondition(){
        viewCallback?.showCommonFeedback(model.commonFeedback!!, model.commonFeedbackMedia)
    }

    fun changeFeedbackStatus(){
        isFeedbackShown = false;
    }
    fun nextButtonClicked(){
        viewCallback?.nextButtonClicked()
    }

    fun submitButtonClicked(){
        viewCallback?.submitButtonClicked()
    }

    /**
     * totalQuestionCorrect is stored for every type, but the delayed types also switch to
     * CORRECT_ANSWER calculation. They then append each answer from the shared dAnswerList to
     * questionArray, marked correct only when its score is 1. For example, scores [1, 0, 1] are
     * recorded as correct, wrong, correct.
     */
    fun setScore(answerCorrect : Int, type: Type){
        model.totalQuestionCorrect = answerCorrect
        if(type == Type.DELAYED || type == Type.DELAYED_DISTRACTOR){
            model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER
            for (categoriseAnswer in CategoriesAdapter.dAnswerList){
                categoriseAnswer.setAnswer(
                    categoriseAnswer.score == 1)
                model.questionArray.add(categoriseAnswer)
            }
        }
    }
    /**
     * Implemented by the view; onCreate calls the setters, then setChoiceList, then loadData, in
     * that order.
     */
    interface Callback {
        fun setTitle(title: String)
        fun setDescription(description: String,descriptionMedia: ArrayList<CustomMediaViewData>?)
        fun setInstruction(instruction: String, instructionMedia: ArrayList<CustomMediaViewData>?)
        fun setChoiceList(choicesList: ArrayList<CategoriseWordsModel.Answers>)
        fun showCommonFeedback(commonFeedback: String, commonFeedbackMedia: ArrayList<CustomMediaViewData>?)
        fun loadData()
        fun nextButtonClicked()
        fun submitButtonClicked()
    }

    //Store user interaction Type  for calculating the score
    enum class Type{
        INSTANT,
        DO_OVER,
        DO_OVER_DISTRACTOR,
        /**
         * DELAYED and DELAYED_DISTRACTOR are the only values that make setScore fill
         * questionArray.
         */
        DELAYED,
        DELAYED_DISTRACTOR,
        INSTANT_DISTRACTOR,
        DO_OVER_ACTION,
        DO_OVER_ACTION_DISTRACTOR
    }
}
