/*
 * Holds the retry limit and the result flag for the recording interactions, with one constructor
 * per JSON model, plain and ASR. Every constructor fills the same two read-only values.
 * maxRetryCount comes from the section's retry count in config and iapConfig, and the JSON's slot
 * is passed as null. isResult comes from the section's resultType across config, the JSON and
 * iapConfig. isResult is computed only when ActivityFlow.type is ACTIVITY at construction time and
 * is false for every other flow, so ActivityFlow.type must be set before an instance is built.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationJson
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.ReadNRecordJson
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRJson
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.ReadNRecordJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.RepeatNPracticeJsonASR
import com.veldazo.sdk.utils.config.ConfigurationJson

open class RecordingConfiguration : InteractionData {
    /**
     * The fallback given to scoreFlagPriority is 5 for the plain recording models and 3 for the
     * ASR read and repeat models. ConversationASRJson always gets 0 without reading any config.
     */
    val maxRetryCount: Int
    val isResult: Boolean

    /**
     * This constructor reads the readAndRecord section of both configs. Each constructor below
     * reads its own matching section, so a new model needs both its section and its fallback
     * chosen.
     */
    constructor(json: ReadNRecordJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        this.maxRetryCount = ConfigurationHelper.scoreFlagPriority(config.readAndRecord?.retryCount, null, iapConfig.readAndRecord?.retryCount, 5)

        // Outside the ACTIVITY flow the resultType sources are skipped entirely, so any other
        // AssessmentType yields false even if the JSON asks for a result.
        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.readAndRecord?.resultType,json.resultType, iapConfig.readAndRecord?.resultType)
        else
            false
    }

    constructor(json: RepeatNPracticeJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig)  {
        this.maxRetryCount = ConfigurationHelper.scoreFlagPriority(config.repeatFromAudio?.retryCount, null, iapConfig.repeatFromAudio?.retryCount, 5)

        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.repeatFromAudio?.resultType,json.resultType, iapConfig.repeatFromAudio?.resultType)
        else
            false
    }

    /**
     * Conversation reads activityRetryCount rather than retryCount from its section.
     */
    constructor(json: ConversationJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig)  {
        this.maxRetryCount = ConfigurationHelper.scoreFlagPriority(config.conversation?.activityRetryCount, null, iapConfig.conversation?.activityRetryCount, 5)

        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.conversation?.resultType,json.resultType, iapConfig.conversation?.resultType)
        else
            false
    }

    /**
     * The ASR variants read the separate readAndRecordAsr and repeatFromAudioAsr sections and fall
     * back to 3 instead of 5.
     */
    constructor(json: ReadNRecordJsonASR, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        this.maxRetryCount = ConfigurationHelper.scoreFlagPriority(config.readAndRecordAsr?.retryCount, null, iapConfig.readAndRecordAsr?.retryCount, 3)

        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.readAndRecordAsr?.resultType,json.resultType, iapConfig.readAndRecordAsr?.resultType)
        else
            false
    }

    constructor(json: RepeatNPracticeJsonASR, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig)  {
        this.maxRetryCount = ConfigurationHelper.scoreFlagPriority(config.repeatFromAudioAsr?.retryCount, null, iapConfig.repeatFromAudioAsr?.retryCount, 3)

        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.repeatFromAudioAsr?.resultType,json.resultType, iapConfig.repeatFromAudioAsr?.resultType)
        else
            false
    }

    constructor(json: ConversationASRJson, config: ConfigurationJson, iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig)  {
        // This is fixed at 0; neither config nor iapConfig is read for the ASR conversation retry
        // limit.
        this.maxRetryCount = 0

        this.isResult = if(ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY )
            ConfigurationHelper.commonFlagResult(ActivityFlow.type, config.conversationAsr?.resultType,json.resultType, iapConfig.conversationAsr?.resultType)
        else
            false
    }
}
