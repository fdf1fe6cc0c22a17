/*
 * Builds the fill-in interaction's flags once, in the constructor, from the item JSON, the
 * activity configuration and an in-app configuration that defaults to ConfigurationHelper's shared
 * one.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.fillIn.viewModel.helper.FillInJson
import com.veldazo.sdk.utils.config.ConfigurationJson

open class FillInConfiguration(json: FillInJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig) : InteractionData() {
    var isShowCheckAnswer = false
    var isPaginationFeedback = false
    var isResult = false
    var isShowPagination = false

    init {

        isPaginationFeedback  = ConfigurationHelper.getAssessmentPagination(config)

        // Hands ConfigurationHelper the scorable values from the activity config, item JSON and
        // in-app config, with false as the last argument.
        isScorable = ConfigurationHelper.scoreFlagPriority(config.fillIn?.scorable, json.scorable, iapConfig.fillIn?.scorable, false)

        // Only the ACTIVITY assessment type derives a result flag; every other flow leaves it
        // false, whatever the JSON or configs hold.
        isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY)
            ConfigurationHelper.commonFlagResult(activityType = ActivityFlow.type, config.fillIn?.resultType, json.resultType, iapConfig.fillIn?.resultType) else false



        // Reads both configurations, not the item JSON.
        isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
    }
}
