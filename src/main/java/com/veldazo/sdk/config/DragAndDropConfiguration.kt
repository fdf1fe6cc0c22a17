/*
 * Resolves the feedback, scoring, retry, do-over, result and pagination flags for one
 * drag-and-drop interaction, with one constructor for each interaction JSON type. Each constructor
 * passes the same setting from up to three sources to ConfigurationHelper: the activity config,
 * then the interaction JSON, then iapConfig, then a fallback value. Several flags also branch on
 * the global ActivityFlow.type, which is read during construction, so it must be set before an
 * instance is built. Fields a constructor does not assign keep their initial values, and the
 * inherited isScorable is set by every constructor.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.helper.CategoriseWordsJson
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseJson
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordJson
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsJson
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.json.TextAndImageJson
import com.veldazo.sdk.utils.config.ConfigurationJson

open class DragAndDropConfiguration : InteractionData {
    /**
     * Only the MatchResponse constructor can make this true outside ACTIVITY flow without
     * consulting the helper.
     */
    var isDelayedFeedback: Boolean = false
    var isPaginationFeedback: Boolean = false
    /**
     * The initial 70 is passed as the fallback argument in the constructors that resolve
     * retryPercentage. The MatchResponse and TextAndImage constructors never touch it, so they
     * keep 70.
     */
    var retryPercentage: Int = 70
    /**
     * Stays false unless the CategoriseWords, PlaceWord or PoolIntoGaps constructor resolves it
     * during ACTIVITY flow.
     */
    var isDoOver: Boolean = false
    var isResult: Boolean = false
    var isShowCheckAnswer: Boolean = false
    var isShowPagination: Boolean = false

    /**
     * The retry percentage passes null in the interaction-JSON slot, because only the two config
     * sources can supply it.
     */
    constructor(
        json: CategoriseWordsJson,
        config: ConfigurationJson,
        iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
    ) {
        // The result is cast to Int, so a non-Int value from the helper throws ClassCastException
        // at construction.
        retryPercentage = ConfigurationHelper.scoreFlagPriority(
            config.retryPercentage,
            null,
            iapConfig.retryPercentage,
            retryPercentage
        ) as Int

        // The config, JSON and iapConfig values are nullable. Together with default = true, they
        // are resolved by the helper against the current flow type.
        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
            ActivityFlow.type,
            config.dragDrop?.delayedFeedback,
            json.delayedFeedback,
            iapConfig.dragDrop?.delayedFeedback,
            default = true
        )

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(
            config
        )

        // The `as Boolean` cast throws if the helper returns anything other than a Boolean.
        this.isScorable = ConfigurationHelper.scoreFlagPriority(
            config.dragDrop?.scorable,
            json.scorable,
            iapConfig.dragDrop?.scorable,
            false
        ) as Boolean

        // Do-over is considered only in ACTIVITY flow. Any other flow type forces it off before
        // isResult is computed.
        this.isDoOver = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagBoolean(
                ActivityFlow.type,
                config.dragDrop?.doOver,
                json.doOver,
                iapConfig.dragDrop?.doOver
            )
        } else {
            false
        }
        // This must run after isDoOver is set. If do-over is enabled, the result is always shown
        // and the resultType sources are ignored.
        this.isResult = if (!isDoOver) {
            ConfigurationHelper.commonFlagResult(
                ActivityFlow.type,
                config.dragDrop?.resultType,
                json.resultType,
                iapConfig.dragDrop?.resultType
            )
        } else {
            true
        }
        // Pagination visibility reads only the two config objects and not the interaction JSON.
        this.isShowPagination =  ConfigurationHelper.isShowPagination(config, iapConfig)
    }

    /**
     * This constructor has no do-over or retry handling, so isDoOver stays false and
     * retryPercentage stays 70.
     */
    constructor(
        json: MatchResponseJson,
        config: ConfigurationJson,
        iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
    ) {
        // Outside ACTIVITY flow, delayed feedback is forced on. Inside it, the sources are
        // resolved with scoreFlagPriority and a false fallback rather than commonFlagBoolean.
        this.isDelayedFeedback = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.scoreFlagPriority(
                config.dragDrop?.delayedFeedback,
                json.delayedFeedback,
                iapConfig.dragDrop?.delayedFeedback,
                defValue = false
            ) as Boolean
        } else {
            true
        }

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(
            config
        )

        this.isScorable = ConfigurationHelper.scoreFlagPriority(
            config.dragDrop?.scorable,
            json.scorable,
            iapConfig.dragDrop?.scorable,
            defValue = false
        ) as Boolean

        // The result flag is resolved only in ACTIVITY flow and is false in every other flow.
        this.isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagResult(
                ActivityFlow.type,
                config.dragDrop?.resultType,
                json.resultType,
                iapConfig.dragDrop?.resultType
            )
        } else {
            false
        }

        this.isShowPagination =  ConfigurationHelper.isShowPagination(config, iapConfig)
    }

    /**
     * This follows the same steps as the CategoriseWords constructor except for how isDoOver is
     * resolved.
     */
    constructor(
        json: PlaceWordJson,
        config: ConfigurationJson,
        iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
    ) {
        retryPercentage = ConfigurationHelper.scoreFlagPriority(
            config.retryPercentage,
            null,
            iapConfig.retryPercentage,
            retryPercentage
        ) as Int

        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
            ActivityFlow.type,
            config.dragDrop?.delayedFeedback,
            json.delayedFeedback,
            iapConfig.dragDrop?.delayedFeedback,
            default = true
        )

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(
            config
        )

        this.isScorable = ConfigurationHelper.scoreFlagPriority(
            config.dragDrop?.scorable,
            json.scorable,
            iapConfig.dragDrop?.scorable,
            false
        ) as Boolean

        // Here do-over is resolved with scoreFlagPriority and an explicit false fallback, not
        // commonFlagBoolean. The cast to Boolean throws on any other result.
        this.isDoOver = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.scoreFlagPriority(
                config.dragDrop?.doOver,
                json.doOver,
                iapConfig.dragDrop?.doOver,
                defValue = false
            ) as Boolean
        } else {
            false
        }
        this.isResult = if (!isDoOver) {
            ConfigurationHelper.commonFlagResult(
                ActivityFlow.type,
                config.dragDrop?.resultType,
                json.resultType,
                iapConfig.dragDrop?.resultType
            )
        } else {
            true
        }
        this.isShowPagination =  ConfigurationHelper.isShowPagination(config, iapConfig)
    }

    /**
     * This matches the CategoriseWords constructor step for step, including forcing isResult to
     * true when do-over is on.
     */
    constructor(
        json: PoolIntoGapsJson,
        config: ConfigurationJson,
        iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
    ) {
        retryPercentage = ConfigurationHelper.scoreFlagPriority(
            config.retryPercentage,
            null,
            iapConfig.retryPercentage,
            retryPercentage
        ) as Int

        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
            ActivityFlow.type,
            config.dragDrop?.delayedFeedback,
            json.delayedFeedback,
            iapConfig.dragDrop?.delayedFeedback,
            default = true
        )

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(
            config
        )

        this.isScorable = ConfigurationHelper.scoreFlagPriority(
            config.dragDrop?.scorable,
            json.scorable,
            iapConfig.dragDrop?.scorable,
            defValue = false
        ) as Boolean

        // Do-over resolves through commonFlagBoolean without a default argument, and only in
        // ACTIVITY flow.
        this.isDoOver = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagBoolean(
                ActivityFlow.type,
                config.dragDrop?.doOver,
                json.doOver,
                iapConfig.dragDrop?.doOver
            )
        } else {
            false
        }
        this.isResult = if (!isDoOver) {
            ConfigurationHelper.commonFlagResult(
                ActivityFlow.type,
                config.dragDrop?.resultType,
                json.resultType,
                iapConfig.dragDrop?.resultType
            )
        } else {
            true
        }

        this.isShowPagination =  ConfigurationHelper.isShowPagination(config, iapConfig)
    }

    /**
     * This constructor has no do-over or retry handling, so isDoOver stays false and
     * retryPercentage stays 70.
     */
    constructor(
        json: TextAndImageJson,
        config: ConfigurationJson,
        iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
    ) {
        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
            ActivityFlow.type,
            config.dragDrop?.delayedFeedback,
            json.delayedFeedback,
            iapConfig.dragDrop?.delayedFeedback,
            default = true
        )

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(
            config
        )

        this.isScorable = ConfigurationHelper.scoreFlagPriority(
            config.dragDrop?.scorable,
            json.scorable,
            iapConfig.dragDrop?.scorable,
            false
        ) as Boolean

        // Unlike the other constructors, the result is resolved unconditionally. There is no
        // do-over override and no flow-type check before the call.
        this.isResult = ConfigurationHelper.commonFlagResult(
            ActivityFlow.type,
            config.dragDrop?.resultType,
            json.resultType,
            iapConfig.dragDrop?.resultType
        )
        this.isShowPagination =  ConfigurationHelper.isShowPagination(config, iapConfig)
    }
}
