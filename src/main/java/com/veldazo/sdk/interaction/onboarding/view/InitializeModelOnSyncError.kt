/*
 * Invoking this no-argument callback calls initializeModel on the activity's onboardingViewModel
 * and does nothing else.
 */
package com.veldazo.sdk.interaction.onboarding.view

internal class InitializeModelOnSyncError constructor(
    private val activity: OnboardingPlayerActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.onboardingViewModel.initializeModel()
    }
}
