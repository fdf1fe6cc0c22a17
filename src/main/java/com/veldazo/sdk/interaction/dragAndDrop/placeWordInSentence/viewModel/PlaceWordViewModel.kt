/*
 * Drives the sequence of place-word steps held in PlaceWordModel. Each next() stores the previous
 * step's answer, moves stepIndex on and resets the per-step selection state. It then either asks
 * the callback to load a step fragment or, once past the last step, scores the run and reports a
 * result type. retry() sets the model's after-retry flag and restarts from -1, so steps already
 * correct are skipped. interactionType and getResultType turn the model's do-over, delayed,
 * pagination and scorable flags into a feedback mode and a result screen.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.viewModel

import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordJson
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class PlaceWordViewModel(json: PlaceWordJson, config: ConfigurationJson, val callback: Callback) {

    val model = PlaceWordModel(json = json, config = config)

    /**
     * Starts at -1 because next() increments before use, so the first step is 0; it equals
     * contentList.size once all steps are done.
     */
    var stepIndex = -1

    /**
     * -1 means nothing is selected; position 0 is the answer and higher positions index distractor
     * at position - 1 (see getAnswer).
     */
    var optionSelectedPosition = -1
    var optionSelectedIndex = 0
    /**
     * In DELAYED_NO_REVEAL mode, the step counts as correct only if this and optionDisablePosition
     * are both 0 when next() runs.
     */
    var answerSelectedPosition = -1
    var optionDisablePosition = -1

    var isDisableClickAction = false

    /**
     * Lets common feedback show at most once per step; next() resets it.
     */
    var isFeedbackShown = false

    fun onCreate() {
        next()
    }

    fun next() {
        // Must run before stepIndex++ so the answer is stored on the step just finished.
        updateCorrectAnswer()

        stepIndex++

        optionSelectedPosition = -1
        optionSelectedIndex = 0
        answerSelectedPosition = -1
        optionDisablePosition = -1

        isDisableClickAction = false

        isFeedbackShown = false

        if (stepIndex < model.contentList.size) {
            // After a retry, steps whose isCorrect is true are skipped by recursing; null counts
            // as not correct. Example with 3 steps where only step 1 is correct: step 0 loads, and
            // the next call skips step 1 and loads step 2.
            if (model.isAfterRetry && content.isCorrect ?: false) {
                next()
            } else {
                callback.loadFragment()
            }
        } else {
            calculateScore()

            callback.result(model.isResult, getResultType(), model.resultPercentage)
        }

    }

    /**
     * The default reads the stored flag, and passing true suppresses the feedback. Nothing is
     * shown after a retry or when commonFeedback is null or blank, but the flag is still set.
     */
    fun showFeedback(isFeedbackShown: Boolean = this.isFeedbackShown) {
        if (!isFeedbackShown && !model.isAfterRetry) {
            this.isFeedbackShown = true
            if (!content.commonFeedback.isNullOrBlank()) {
                showFeedbackNoCondition()
            }
        }
    }

    fun showFeedbackNoCondition() {
        // Callers must make sure commonFeedback is not null, or the !! throws.
        callback.showFeedback(content.commonFeedback!!, content.commonFeedbackMedia)
    }

    fun retry() {
        model.isAfterRetry = true

        // The next() call then runs updateCorrectAnswer with stepIndex -1, which skips it, and
        // advances to step 0.
        stepIndex = -1
        next()
    }

    private fun updateCorrectAnswer() {
        if (stepIndex != -1) {
            // Only DELAYED_NO_REVEAL stores answers here; in the other modes isCorrect is not set
            // by this class.
            if (interactionType == Type.DELAYED_NO_REVEAL) {
                content.setAnswer(optionDisablePosition == 0 && answerSelectedPosition == 0)
            }
        }
    }

    fun getAnswer(index: Int = optionSelectedPosition): PlaceWordModel.PlaceWordCustomWords {
        // Example: index 2 returns distractor[1].
        return if (index == 0) {
            content.answers
        } else {
            content.distractor[index - 1]
        }
    }

    val title: String
        get() = model.title
    val contentId: String
        get() = model.contentId
    val type: String
        get() = model.type
    val subType: String
        get() = model.subType
    val instruction: String
        get() = model.instruction
    val instructionMedia: ArrayList<CustomMediaViewData>?
        get() = model.instructionMedia
    val description: String
        get() = model.description
    val descriptionMedia: ArrayList<CustomMediaViewData>?
        get() = model.descriptionMedia
    /**
     * Example: stepIndex 1 out of 4 steps gives "2/4".
     */
    val pagination: String
        get() = if (model.isShowPagination) "${stepIndex + 1}/${model.contentList.size}" else ""
    val interactionType: Type
        get() {
            // The conditions are checked in order. A do-over before any retry gives INSTANT, and a
            // do-over after a retry or no delayed feedback gives INSTANT_RETRY. Delayed feedback
            // without pagination feedback gives DELAYED_NO_REVEAL, and everything else gives
            // DELAYED.
            return if (model.isDoOver && !model.isAfterRetry) {
                Type.INSTANT
            } else if ((model.isDoOver && model.isAfterRetry) || !model.isDelayedFeedback) {
                Type.INSTANT_RETRY
            } else if (model.isDelayedFeedback && !model.isPaginationFeedback) {
                Type.DELAYED_NO_REVEAL
            } else {
                Type.DELAYED
            }
        }

    val content: PlaceWordModel.Content
        get() = if (stepIndex < model.contentList.size) {
            model.contentList[stepIndex]
        } else {
            model.contentList[0]
        }

    interface Callback {
        fun loadFragment()
        fun result(isShowResult: Boolean, resultType: ResultFragment.Type, score: Int)
        fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?)
    }

    enum class Type {
        INSTANT,
        INSTANT_RETRY,
        DELAYED,
        DELAYED_NO_REVEAL
    }

    private fun getResultType(isDoOver: Boolean = model.isDoOver,
                              isAfterRetryDoOver: Boolean = model.isAfterRetry,
                              isScorable: Boolean = model.isScorable,
                              resultPercentage: Int = model.resultPercentage,
                              retryPercentage: Int = model.retryPercentage): ResultFragment.Type {
        // Without do-over, the only choice is whether to show the percentage. After a do-over
        // retry, a scorable result at or above retryPercentage gives AFTER_DO_OVER.
        return if (isDoOver) {
            if (!isAfterRetryDoOver) {
                doOverBeforeRetry(resultPercentage, retryPercentage, isScorable)
            } else if (isScorable) {
                if (resultPercentage >= retryPercentage)
                    ResultFragment.Type.AFTER_DO_OVER
                else
                    ResultFragment.Type.AFTER_DO_OVER_LOW
            } else {
                ResultFragment.Type.ONLY_NEXT
            }
        } else {
            if (isScorable) {
                ResultFragment.Type.ONLY_NEXT_PERCENTAGE
            } else {
                ResultFragment.Type.ONLY_NEXT
            }
        }
    }

    /**
     * Example with retryPercentage 70 and scorable: 100 gives NO_RETRY_DO_OVER, 80 gives
     * OPTIONAL_RETRY_DO_OVER and 50 gives COMPULSORY_RETRY_DO_OVER.
     */
    private fun doOverBeforeRetry(resultPercentage: Int, retryPercentage: Int, isScorable: Boolean): ResultFragment.Type {
        return if (resultPercentage >= retryPercentage) {
            if (resultPercentage == 100) {
                if (isScorable) {
                    ResultFragment.Type.NO_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT
                }
            } else {
                if (isScorable) {
                    ResultFragment.Type.OPTIONAL_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT_RETRY
                }
            }
        } else {
            if (isScorable) {
                ResultFragment.Type.COMPULSORY_RETRY_DO_OVER
            } else {
                ResultFragment.Type.ONLY_RETRY
            }
        }
    }

    private fun calculateScore() {
        // Only the first pass sets resultPercentage; after a retry the earlier percentage stays.
        // Example: 2 of 3 correct gives 66.67, which rounds to 67.
        if (!model.isAfterRetry) {
            var correctAnswerCount = 0

            model.contentList.forEach {
                if (it.isCorrect == true) {
                    correctAnswerCount++
                }
            }

            val percentage: Int = ((correctAnswerCount.toFloat() / model.contentList.size.toFloat()) * 100).roundToInt()

            model.resultPercentage = percentage
        }
    }
}
