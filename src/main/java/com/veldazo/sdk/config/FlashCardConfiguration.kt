/*
 * Builds the runtime settings of a flash-card interaction from three sources: the lesson-wide
 * ConfigurationJson, the IAP ConfigurationJson (ConfigurationHelper.iapConfig unless another is
 * passed) and the interaction's own parsed JSON. Each constructor takes one mode's JSON type and
 * reads only that mode's section of both configurations. It hands each setting's candidates, plus
 * a default, to ConfigurationHelper, which picks the value. The do-over and result flags are
 * resolved only when ActivityFlow.type is ACTIVITY at construction time, and are false otherwise.
 * Fields a constructor doesn't resolve keep their preset values, so which settings are live
 * differs by mode.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper.PresentPronounceASRJson
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper.QuizJson
import com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.helper.RetrieveASRJson
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper.TypeInJson
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * There is no primary constructor, so the two vals isResult and shuffle must be assigned on every
 * path of every constructor; a new constructor or branch that omits either will not compile.
 * Because the class is open, any subclass must delegate to one of these four constructors.
 */
open class FlashCardConfiguration: InteractionData {
    /**
     * The default 2 is kept by the PresentPronounce and Quiz constructors, which never assign it.
     * Only the RetrieveASR and TypeIn constructors replace it, with a resolved value whose default
     * is 1.
     */
    var doOverRetryCount = 2
    var doOverAudioRetryCount = 0
    var audioReplayCount = 0
    var retryCount = 0
    /**
     * Assigned once per constructor and read-only afterwards, so result behaviour cannot be
     * changed on an existing instance.
     */
    val isResult: Boolean
    val shuffle: Boolean
    /**
     * Stays false unless the RetrieveASR or TypeIn constructor runs while ActivityFlow.type is
     * ACTIVITY.
     */
    var isDoOver =false
    /**
     * Only the TypeIn constructor resolves this; every other mode keeps false.
     */
    var strict = false

    /**
     * Reads only the flashcardRetrieveWithAsr section of both configurations. For the counts,
     * passed is null, so the interaction JSON cannot set them; shuffle, scorable, doOver and
     * resultType also offer the JSON value as a candidate.
     */
    constructor(json: RetrieveASRJson, lsConfig: ConfigurationJson, localIAPConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        doOverAudioRetryCount = 1
        audioReplayCount = 1
        retryCount = 1
        // Every setting goes through scoreFlagPriority with the same argument shape: lesson
        // config, JSON value, IAP config and a default. The choice among sources is therefore made
        // in one place, and changing it there changes every mode at once.
        retryCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveWithAsr?.retryCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.retryCount,
            defValue = 1,
        )
        doOverRetryCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveWithAsr?.doOverRetryCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.doOverRetryCount,
            defValue = 1,
        )
        doOverAudioRetryCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = null,
            passed = null,
            localIAPConfig = null,
            defValue = 1,
        )
        audioReplayCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveWithAsr?.audioReplayCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.audioReplayCount,
            defValue = 1,
        )
        shuffle = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveWithAsr?.shuffleCards,
            passed = json.shuffle,
            localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.shuffleCards,
            defValue = false,
        )
        // isScorable is assigned here but not declared in this class. It is resolved the same way
        // as shuffle, from the lesson config, JSON and IAP values, with default false.
        isScorable = (ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveWithAsr?.scorable,
            passed = json.scorable,
            localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.scorable,
            defValue = false,
        ))
        // Outside ACTIVITY mode no source is consulted, so a doOver value in any config has no
        // effect there. ActivityFlow.type is read only once, during construction; changing it
        // later does not update this object.
        isDoOver = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagBoolean(
                activityType = ActivityFlow.type,
                globalConfig = lsConfig.flashcardRetrieveWithAsr?.doOver,
                passed = json.doOver,
                localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.doOver,
            )
        } else {
            false
        }
        // This uses the same ACTIVITY gate as isDoOver. commonFlagResult turns the resultType
        // candidates into the Boolean stored here.
        isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagResult(
                activityType = ActivityFlow.type,
                globalConfig = lsConfig.flashcardRetrieveWithAsr?.resultType,
                passed = json.resultType,
                localIAPConfig = localIAPConfig.flashcardRetrieveWithAsr?.resultType,
            )
        } else {
            false
        }
    }

    /**
     * Serves two modes that share one JSON type, with subType deciding which config section is
     * read. Neither branch touches doOverRetryCount or isDoOver, so they stay 2 and false.
     * audioReplayCount and doOverAudioRetryCount stay at the 1 set just below.
     */
    constructor(json: PresentPronounceASRJson, lsConfig: ConfigurationJson, localIAPConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        doOverAudioRetryCount = 1
        audioReplayCount = 1
        retryCount = 1
        // This is an exact, case-sensitive string comparison. Any other subType value falls
        // through to the flashcardPresentPronounceAsr section.
        if (json.subType == "present_pronounce") {
            retryCount = ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounce?.retryCount,
                passed = null,
                localIAPConfig = localIAPConfig.flashcardPresentPronounce?.retryCount,
                defValue = 1,
            )
            shuffle = ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounce?.shuffleCards,
                passed = json.shuffle,
                localIAPConfig = localIAPConfig.flashcardPresentPronounce?.shuffleCards,
                defValue = false,
            )
            isScorable = (ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounce?.scorable,
                passed = json.scorable,
                localIAPConfig = localIAPConfig.flashcardPresentPronounce?.scorable,
                defValue = false,
            ) )

            isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
                ConfigurationHelper.commonFlagResult(
                    activityType = ActivityFlow.type,
                    globalConfig = lsConfig.flashcardPresentPronounce?.resultType,
                    passed = json.resultType,
                    localIAPConfig = localIAPConfig.flashcardPresentPronounce?.resultType,
                )
            } else {
                false
            }
        } else {
            // This branch mirrors the one above step for step and differs only in the section it
            // reads, so a setting added to one branch needs adding to the other.
            retryCount = ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounceAsr?.retryCount,
                passed = null,
                localIAPConfig = localIAPConfig.flashcardPresentPronounceAsr?.retryCount,
                defValue = 1,
            )
            shuffle = ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounceAsr?.shuffleCards,
                passed = json.shuffle,
                localIAPConfig = localIAPConfig.flashcardPresentPronounceAsr?.shuffleCards,
                defValue = false,
            )
            isScorable = (ConfigurationHelper.scoreFlagPriority(
                globalConfig = lsConfig.flashcardPresentPronounceAsr?.scorable,
                passed = json.scorable,
                localIAPConfig = localIAPConfig.flashcardPresentPronounceAsr?.scorable,
                defValue = false,
            ) )

            isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
                ConfigurationHelper.commonFlagResult(
                    activityType = ActivityFlow.type,
                    globalConfig = lsConfig.flashcardPresentPronounceAsr?.resultType,
                    passed = json.resultType,
                    localIAPConfig = localIAPConfig.flashcardPresentPronounceAsr?.resultType,
                )
            } else {
                false
            }
        }
    }

    /**
     * The only constructor that resolves strict. It reads the most settings from
     * flashcardRetrieveTypeIn: all three counts, shuffle, strict, scorable and the two
     * ACTIVITY-gated flags.
     */
    constructor(json: TypeInJson, lsConfig: ConfigurationJson, localIAPConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        doOverAudioRetryCount = 1
        audioReplayCount = 1
        retryCount = 1
        retryCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.retryCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.retryCount,
            defValue = 1,
        )
        audioReplayCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.audioReplayCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.audioReplayCount,
            defValue = 1,
        )
        doOverRetryCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.doOverRetryCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.doOverRetryCount,
            defValue = 1,
        )
        shuffle = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.shuffleCards,
            passed = json.shuffle,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.shuffleCards,
            defValue = false,
        )
        // Unlike the count settings, strict accepts the JSON value as a candidate, so an
        // individual interaction can request strict matching.
        strict = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.strict,
            passed = json.strict,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.strict,
            defValue = false,
        )
        isScorable = (ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardRetrieveTypeIn?.scorable,
            passed = json.scorable,
            localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.scorable,
            defValue = false,
        ) )
        isDoOver = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagBoolean(
                activityType = ActivityFlow.type,
                globalConfig = lsConfig.flashcardRetrieveTypeIn?.doOver,
                passed = json.doOver,
                localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.doOver,
            )
        } else {
            false
        }
        isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagResult(
                activityType = ActivityFlow.type,
                globalConfig = lsConfig.flashcardRetrieveTypeIn?.resultType,
                passed = json.resultType,
                localIAPConfig = localIAPConfig.flashcardRetrieveTypeIn?.resultType,
            )
        } else {
            false
        }
    }

    /**
     * Quiz resolves no retry settings: retryCount stays 1, doOverRetryCount stays 2, and isDoOver
     * and strict stay false. Only shuffle, audioReplayCount, scorable and resultType are read from
     * the flashcardQuiz section.
     */
    constructor(json: QuizJson, lsConfig: ConfigurationJson, localIAPConfig: ConfigurationJson = ConfigurationHelper.iapConfig) {
        doOverAudioRetryCount = 1
        audioReplayCount = 1
        retryCount = 1
        shuffle = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardQuiz?.shuffleCards,
            passed = json.shuffle,
            localIAPConfig = localIAPConfig.flashcardQuiz?.shuffleCards,
            defValue = false,
        )
        audioReplayCount = ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardQuiz?.audioReplayCount,
            passed = null,
            localIAPConfig = localIAPConfig.flashcardQuiz?.audioReplayCount,
            defValue = 1,
        )
        isScorable = (ConfigurationHelper.scoreFlagPriority(
            globalConfig = lsConfig.flashcardQuiz?.scorable,
            passed = json.scorable,
            localIAPConfig = localIAPConfig.flashcardQuiz?.scorable,
            defValue = false,
        ) )
        // In a non-ACTIVITY flow, isResult is false whatever resultType any of the three sources
        // gives.
        isResult = if (ActivityFlow.type == ActivityFlow.AssessmentType.ACTIVITY) {
            ConfigurationHelper.commonFlagResult(
                activityType = ActivityFlow.type,
                globalConfig = lsConfig.flashcardQuiz?.resultType,
                passed = json.resultType,
                localIAPConfig = localIAPConfig.flashcardQuiz?.resultType,
            )
        } else {
            false
        }
    }
}
