package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.commonMC.json.MultipleChoiceJson
import com.veldazo.sdk.interaction.commonMC.json.ReadForMeaningJson
import com.veldazo.sdk.interaction.commonMC.json.TextResponseJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForLanguageJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForMeaningJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillJson
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * This class contents configuration of Multiple-choice question
 *
 * @property isDelayedFeedback Delayed feedback for Multiple-choice question
 * @property retryPercentage Retry percentage for Multiple-choice interaction, taken from config, then iapConfig, with a default of 70
 * @property isPaginationFeedback Check Feedback should be pagination
 * @property isDoOver Do-over flag, only set when [ActivityFlow.type] is ACTIVITY
 * @property isResult Whether the result is shown; always true when [isDoOver] is set
 * @property isRetry Check Retry should be enable or not; always false when [isDelayedFeedback] is set
 * @property isShowCheckAnswer It show Check answer button or not.
 * @property isShowPagination Whether pagination is shown
 *
 * @param json [MultipleChoiceJson]
 * @param config [ConfigurationJson]
 * @param iapConfig [ConfigurationJson] by type default [ConfigurationHelper.iapConfig]
 */
open class MultipleChoiceConfiguration : InteractionData {
	/**
	 * Property initializers run before every constructor body, so a constructor that never assigns
	 * a field keeps its value here. The WatchForLanguageJson and GapFillJson constructors leave
	 * retryPercentage at 70, and only the MultipleChoiceJson and TextResponseJson constructors can
	 * set isDoOver.
	 */
	var retryPercentage: Int = 70
	var isDelayedFeedback: Boolean = false
	var isPaginationFeedback: Boolean = false
	var isDoOver: Boolean = false
	var isResult: Boolean = false
	var isRetry: Boolean = false
	var isShowCheckAnswer: Boolean = false
	var isShowPagination: Boolean = false

	/**
	 * @param json [MultipleChoiceJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: MultipleChoiceJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {
		// config comes first, then iapConfig; the item JSON contributes nothing (null in the second
		// slot). The last argument is the field initializer, 70, because initializers run before
		// this body. The cast throws if the resolved value is not an Int.
		retryPercentage = ConfigurationHelper.scoreFlagPriority(config.retryPercentage, null, iapConfig.retryPercentage,
			retryPercentage) as Int

		// Must run before isRetry, which is forced false whenever this resolves true.
		this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
			ActivityFlow.type,
			config.mcqPage?.delayedFeedback,
			json.delayedFeedback,
			iapConfig.mcqPage?.delayedFeedback,
			default = true
		)

		isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(config)


		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)
		// ActivityFlow.type is read once, at construction, so a later change to it does not update
		// this flag. Outside ACTIVITY the doOver values in config, json and iapConfig are ignored.
		isDoOver =
			if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY)
				ConfigurationHelper.scoreFlagPriority(
					config.mcqPage?.doOver,
					json.doOver,
					iapConfig.mcqPage?.doOver,
					false
				)
			else false
		// This depends on isDoOver above. Moving it earlier would read the false initializer
		// instead.
		isResult =
			if (isDoOver) true else ConfigurationHelper.commonFlagResult(
				ActivityFlow.type,
				config.mcqPage?.resultType,
				json.resultType,
				iapConfig.mcqPage?.resultType
			)

		// This reads isDelayedFeedback, so it must stay after that assignment. With delayed
		// feedback on, no retry source is consulted at all.
		isRetry =
			if (isDelayedFeedback) {
				false
			} else {
				ConfigurationHelper.scoreFlagPriority(
					config.mcqPage?.mcqRetry,
					json.retry,
					iapConfig.mcqPage?.mcqRetry,
					false
				)
			}
		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
	}

	/**
	 * @param json [ReadForMeaningJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: ReadForMeaningJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {

		retryPercentage = ConfigurationHelper.scoreFlagPriority(config.retryPercentage, null, iapConfig.retryPercentage,
			retryPercentage) as Int

		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)

		// Read-for-meaning always shows the result. Delayed feedback, do-over and retry stay false
		// and are not read from any source.
		isResult = true
		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
	}

	/**
	 * @param json [TextResponseJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: TextResponseJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {

		retryPercentage = ConfigurationHelper.scoreFlagPriority(config.retryPercentage, null, iapConfig.retryPercentage,
			retryPercentage) as Int

		this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
			ActivityFlow.type,
			config.mcqPage?.delayedFeedback,
			json.delayedFeedback,
			iapConfig.mcqPage?.delayedFeedback,
			default = true
		)

		isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(config)


		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)
		isDoOver =
			if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY)
				ConfigurationHelper.scoreFlagPriority(
					config.mcqPage?.doOver,
					json.doOver,
					iapConfig.mcqPage?.doOver,
					false
				)
			else false
		isResult =
			if (isDoOver) true else ConfigurationHelper.commonFlagResult(
				ActivityFlow.type,
				config.mcqPage?.resultType,
				json.resultType,
				iapConfig.mcqPage?.resultType
			)

		isRetry =
			if (isDelayedFeedback) {
				false
			} else {
				ConfigurationHelper.scoreFlagPriority(
					config.mcqPage?.mcqRetry,
					json.retry,
					iapConfig.mcqPage?.mcqRetry,
					false
				)
			}
		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
	}

	/**
	 * @param json [WatchForLanguageJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: WatchForLanguageJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {
		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)

		// There is no do-over step here, so isResult comes only from commonFlagResult.
		isResult = ConfigurationHelper.commonFlagResult(
			ActivityFlow.type,
			config.mcqPage?.resultType,
			json.resultType,
			iapConfig.mcqPage?.resultType
		)
		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)

	}

	/**
	 * @param json [WatchForMeaningJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: WatchForMeaningJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {
		retryPercentage = ConfigurationHelper.scoreFlagPriority(config.retryPercentage, null, iapConfig.retryPercentage,
			retryPercentage) as Int

		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)

		// As with ReadForMeaningJson, the result is always shown, and delayed feedback, do-over
		// and retry keep their false initializers.
		isResult = true
		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
	}

	/**
	 * @param json [GapFillJson]
	 * @param config [ConfigurationJson]
	 * @param iapConfig [ConfigurationJson]
	 */
	constructor(
		json: GapFillJson,
		config: ConfigurationJson,
		iapConfig: ConfigurationJson = ConfigurationHelper.iapConfig
	) {
		this.isDelayedFeedback = ConfigurationHelper.commonFlagBoolean(
			ActivityFlow.type,
			config.mcqPage?.delayedFeedback,
			json.delayedFeedback,
			iapConfig.mcqPage?.delayedFeedback,
			default = true
		)

		isPaginationFeedback = ConfigurationHelper.getAssessmentPagination(config)

		isScorable = ConfigurationHelper.scoreFlagPriority(
			config.mcqPage?.scorable,
			json.scorable,
			iapConfig.mcqPage?.scorable,
			false
		)


		// Gap fill has no do-over step, so isResult comes only from commonFlagResult and is never
		// forced true.
		isResult = ConfigurationHelper.commonFlagResult(
			ActivityFlow.type,
			config.mcqPage?.resultType,
			json.resultType,
			iapConfig.mcqPage?.resultType
		)

		isRetry =
			if (isDelayedFeedback) {
				false
			} else {
				ConfigurationHelper.scoreFlagPriority(
					config.mcqPage?.mcqRetry,
					json.retry,
					iapConfig.mcqPage?.mcqRetry,
					false
				)
			}

		isShowPagination = ConfigurationHelper.isShowPagination(config, iapConfig)
	}


}
