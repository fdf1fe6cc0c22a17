package com.veldazo.sdk.config

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

class ConfigurationHelper {

    companion object {
        val iapConfig: ConfigurationJson by lazy {
            // Evaluated once, on first access. If the asset can't be loaded, "{}" is parsed
            // instead, so every field may be null.
            HelperFunctions.gson.fromJson(HelperFunctions.loadJSONFromAsset("iap_default_config.json")?:"{}", ConfigurationJson::class.java)
        }

        /**
         * Default arguments read ActivityFlow's current state at each call, not once.
         */
        fun getAssessmentPagination(lsConfig: ConfigurationJson, json: ConfigurationJson = iapConfig, activityFlowType: ActivityFlow.AssessmentType = ActivityFlow.type, isRemediation: Boolean = ActivityFlow.isRemediation): Boolean {
            val assessmentConfiguration = lsConfig.assessmentConfiguration
            // Throws if the default config has no assessmentConfiguration; only the ls config's
            // section may be missing.
            val assessmentConfiguration1 = json.assessmentConfiguration!!
            return when(activityFlowType) {
                ActivityFlow.AssessmentType.END_OF_LESSON -> {
                    if(isRemediation)
                        // authorConfig is always null here, so the chain goes straight from the ls
                        // value to the default config, then true.
                        scoreFlagPriority(
                            lsConfig = assessmentConfiguration?.endOfLessonRemediationFeedback,
                            authorConfig = null,
                            defaultConfig = assessmentConfiguration1.endOfLessonRemediationFeedback,
                            defaultValue = true
                        )
                    else
                        scoreFlagPriority(
                            lsConfig = assessmentConfiguration?.endOfLessonFeedback,
                            authorConfig = null,
                            defaultConfig = assessmentConfiguration1.endOfLessonFeedback,
                            defaultValue = true
                        )
                }
                ActivityFlow.AssessmentType.END_OF_LEVEL -> {
                    scoreFlagPriority(
                        lsConfig = assessmentConfiguration?.endOfLevelFeedback,
                        authorConfig = null,
                        defaultConfig = assessmentConfiguration1.endOfLevelFeedback,
                        defaultValue = true
                    )
                }
                ActivityFlow.AssessmentType.END_OF_LEVEL_REMEDIATION -> {
                    scoreFlagPriority(
                        lsConfig = assessmentConfiguration?.endOfLevelRemediationFeedback,
                        authorConfig = null,
                        defaultConfig = assessmentConfiguration1.endOfLevelRemediationFeedback,
                        defaultValue = true
                    )
                }
                // Plain activities always paginate, whatever either config says.
                ActivityFlow.AssessmentType.ACTIVITY -> true
            }
        }

        fun commonFlagResult(activityType: ActivityFlow.AssessmentType, lsConfig: String?, authorConfig: String?, defaultConfig: String?, defaultValue: Boolean = false): Boolean {
            return if (activityType == ActivityFlow.AssessmentType.ACTIVITY) {
                when {
                    // Only whether a string is present counts; its content is ignored. Assessment
                    // types always get false.
                    lsConfig != null -> true
                    authorConfig != null -> true
                    defaultConfig != null -> true
                    else -> defaultValue
                }
            }else {
                false
            }
        }

        fun commonFlagBoolean(activityType: ActivityFlow.AssessmentType, lsConfig: Boolean?, authorConfig: Boolean?, defaultConfig: Boolean?, defaultValue: Boolean = false, ifAssessmentDefault: Boolean = false): Boolean {
            return if (activityType == ActivityFlow.AssessmentType.ACTIVITY) {
                when {
                    lsConfig != null -> lsConfig
                    authorConfig != null -> authorConfig
                    defaultConfig != null -> defaultConfig
                    else -> defaultValue
                }
            }else {
                // Assessment types ignore every config level and get ifAssessmentDefault.
                ifAssessmentDefault
            }
        }

        fun isShowPagination(config: ConfigurationJson, json: ConfigurationJson): Boolean {
            // Returns true only when neither config sets showPagination.
            return config.pagination?.showPagination ?: json.pagination?.showPagination ?: return true
        }

        // First non-null value wins: ls config, then author config, then default config
        fun <T> scoreFlagPriority(lsConfig: T?, authorConfig: T?, defaultConfig: T?, defaultValue: T): T {
             // An explicit false still wins: ls=false, default=true gives false.
             return when {
                lsConfig != null -> lsConfig
                authorConfig != null -> authorConfig
                defaultConfig != null -> defaultConfig
                else -> defaultValue
            }
        }
    }
}
