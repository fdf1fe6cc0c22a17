package com.veldazo.ls.lib.features.login

/**
 * OnboardingData
 *
 * data class to hold all the onboarding data including step, and all other onboarding details
 *
 * Properties:
 *
 * @property userid String? - store user id
 * @property startedDate String? - store onboarding start date
 * @property completed Boolean? - store if user has completed onboarding or not
 * @property currentStep Int? - store current step of user in onboarding
 * @property dataVersion String? - store data version
 * @property id String? - store id
 */
data class OnboardingData (
    val userid: String?,
    val startedDate: String?,
    val completed:Boolean?,
    val currentStep: Int?,
    val dataVersion:String?,
    val id: String?
)
