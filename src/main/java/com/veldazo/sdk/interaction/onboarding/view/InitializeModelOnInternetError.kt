/*
 * A no-argument callback that, when invoked, calls initializeModel on the held activity's
 * onboardingViewModel.
 */
package com.veldazo.sdk.interaction.onboarding.view

internal class InitializeModelOnInternetError constructor(
    private val activity: OnboardingPlayerActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.onboardingViewModel.initializeModel()
    }
}
