/*
 * Resolves display flags by layering settings: a value from the lesson configuration wins, then an
 * optional passed value, then the bundled default configuration, then a hard-coded default. The
 * bundled defaults are parsed once from an asset and shared by every call. getAssessmentPagination
 * picks the feedback field that matches the assessment type and remediation state, then hands the
 * precedence to scoreFlagPriority. The common flag helpers use that same precedence only for the
 * ACTIVITY type and return a fixed value for every other type.
 */
package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

class ConfigurationHelper {

    companion object {
        /**
         * Built lazily on first access; if the asset text is null, "{}" is parsed instead so Gson
         * still returns an object.
         */
        val iapConfig: ConfigurationJson by lazy {
            HelperFunctions.gson.fromJson(HelperFunctions.loadJSONFromAsset("iap_default_config.json")?:"{}", ConfigurationJson::class.java)
        }

        /**
         * The type and remediation defaults read the current ActivityFlow state, so callers
         * passing only lsConfig get flags for the flow in progress.
         */
        fun getAssessmentPagination(lsConfig: ConfigurationJson, json: ConfigurationJson = iapConfig, activityFlowType: ActivityFlow.AssessmentType = ActivityFlow.type, isRemediation: Boolean = ActivityFlow.isRemediation()): Boolean {
            val assessmentConfiguration = lsConfig.assessmentConfiguration
            // Requires the default configuration to contain assessmentConfiguration; otherwise the
            // !! throws a NullPointerException.
            val iapAssessmentConfiguration = json.assessmentConfiguration!!
            return when(activityFlowType) {
                ActivityFlow.AssessmentType.END_OF_LESSON -> {
                    // Remediation is only checked for END_OF_LESSON, since level remediation has
                    // its own type.
                    if(isRemediation)
                        // With passed always null, the order is lesson config, then default
                        // config, then true.
                        scoreFlagPriority(
                            globalConfig = assessmentConfiguration?.endOfLessonRemediationFeedback,
                            passed = null,
                            localIAPConfig = iapAssessmentConfiguration.endOfLessonRemediationFeedback,
                            defValue = true
                        )
                    else
                        scoreFlagPriority(
                            globalConfig = assessmentConfiguration?.endOfLessonFeedback,
                            passed = null,
                            localIAPConfig = iapAssessmentConfiguration.endOfLessonFeedback,
                            defValue = true
                        )
                }
                ActivityFlow.AssessmentType.END_OF_LEVEL -> {
                    scoreFlagPriority(
                        globalConfig = assessmentConfiguration?.endOfLevelFeedback,
                        passed = null,
                        localIAPConfig = iapAssessmentConfiguration.endOfLevelFeedback,
                        defValue = true
                    )
                }
                ActivityFlow.AssessmentType.END_OF_LEVEL_REMEDIATION -> {
                    scoreFlagPriority(
                        globalConfig = assessmentConfiguration?.endOfLevelRemediationFeedback,
                        passed = null,
                        localIAPConfig = iapAssessmentConfiguration.endOfLevelRemediationFeedback,
                        defValue = true
                    )
                }
                // Plain activities always get true, whatever either configuration holds.
                ActivityFlow.AssessmentType.ACTIVITY -> true
            }
        }

        /**
         * Only presence is tested, so any non-null string, even an empty one, gives true; other
         * types always get false.
         */
        fun commonFlagResult(activityType: ActivityFlow.AssessmentType, globalConfig: String?, passed: String?, localIAPConfig: String?, defaultValue: Boolean = false): Boolean {
            return if (activityType == ActivityFlow.AssessmentType.ACTIVITY) {
                when {
                    globalConfig != null -> true
                    passed != null -> true
                    localIAPConfig != null -> true
                    else -> defaultValue
                }
            }else {
                false
            }
        }

        /**
         * For example, ACTIVITY with globalConfig null, passed false and localIAPConfig true gives
         * false; other types return ifAssessmentDefault.
         */
        fun commonFlagBoolean(activityType: ActivityFlow.AssessmentType, globalConfig: Boolean?, passed: Boolean?, localIAPConfig: Boolean?, default: Boolean = false, ifAssessmentDefault: Boolean = false): Boolean {
            return if (activityType == ActivityFlow.AssessmentType.ACTIVITY) {
                when {
                    globalConfig != null -> globalConfig
                    passed != null -> passed
                    localIAPConfig != null -> localIAPConfig
                    else -> default
                }
            }else {
                ifAssessmentDefault
            }
        }

        fun isShowPagination(config: ConfigurationJson, json: ConfigurationJson): Boolean {
            // The trailing return true makes pagination shown when neither configuration sets
            // showPagination.
            return config.pagination?.showPagination ?: json.pagination?.showPagination ?: return true
        }

        // First non-null value wins: ls config, then author config, then default config
        fun <T> scoreFlagPriority(globalConfig: T?, passed: T?, localIAPConfig: T?, defValue: T): T {
             // A non-null false still wins, so (false, null, true, true) returns false.
             return when {
                globalConfig != null -> globalConfig
                passed != null -> passed
                localIAPConfig != null -> localIAPConfig
                else -> defValue
            }
        }
    }
}
