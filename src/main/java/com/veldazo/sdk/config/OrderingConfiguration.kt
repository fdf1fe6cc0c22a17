/*
 * Derives the feedback, scoring, result and pagination flags for an ordering interaction from
 * three sources: the activity JSON, the passed ConfigurationJson, and an iapConfig that defaults
 * to ConfigurationHelper.iapConfig. Each constructor reads ActivityFlow.type while it runs, so
 * that value must be set before an instance is built, and later changes do not reach it. The flags
 * are public vars that callers may overwrite after construction.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordJson
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphJson
import com.veldazo.sdk.utils.config.ConfigurationJson

open class OrderingConfiguration: InteractionData {
    var isShowCheckAnswer = false
    /**
     * The paragraph constructor passes this starting value as the last argument to
     * scoreFlagPriority. The word constructor never assigns it, so word instances keep 70.
     */
    var retryPercentage: Int = 70
    var isDelayedFeedback = false
    var isPaginationFeedback = false
    var isResult = false
    var isShowPagination = false
    var isDoOver = false

    /**
     * The word variant leaves retryPercentage at 70 and isDoOver at false, and takes isResult
     * straight from the resultType sources.
     */
    constructor(json: OrderingWordJson, config: ConfigurationJson, iapConfig : ConfigurationJson = ConfigurationHelper.iapConfig)  {
        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(ActivityFlow.type,config.dragDrop?.delayedFeedback,json.delayedFeedback, iapConfig.dragDrop?.delayedFeedback, default = true)

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(config)

        this.isScorable = ConfigurationHelper.scoreFlagPriority(config.dragDrop?.scorable,json.scorable,iapConfig.dragDrop?.scorable, false)

        this.isResult = ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.dragDrop?.resultType,json.resultType, iapConfig.dragDrop?.resultType)

        isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
    }

    constructor(json: OrderingParagraphJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig)  {
        this.retryPercentage = ConfigurationHelper.scoreFlagPriority(config.retryPercentage, null, iapConfig.retryPercentage, this.retryPercentage)

        this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(ActivityFlow.type,config.dragDrop?.delayedFeedback,json.delayedFeedback, iapConfig.dragDrop?.delayedFeedback, default = true)

        this.isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(config)

        this.isScorable = ConfigurationHelper.scoreFlagPriority(config.dragDrop?.scorable,json.scorable,iapConfig.dragDrop?.scorable, false)

        // Do-over is considered only when ActivityFlow.type is ACTIVITY. Any other flow forces
        // false without consulting the JSON or either config.
        this.isDoOver =  if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY)
            ConfigurationHelper.commonFlagBoolean(ActivityFlow.type, config.dragDrop?.doOver,json.doOver, iapConfig.dragDrop?.doOver)
        else
            false

        // This must run after isDoOver is set. A do-over turns isResult on, and the resultType
        // sources are consulted only when do-over is off. For example, ACTIVITY with doOver true
        // gives isResult true whatever resultType says.
        this.isResult = if(isDoOver) {
            isDoOver
        } else {
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.dragDrop?.resultType,json.resultType, iapConfig.dragDrop?.resultType)
        }

        isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
    }
}
