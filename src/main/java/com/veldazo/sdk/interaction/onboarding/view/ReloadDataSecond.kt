/*
 * Invoking this callback calls loadData on the activity passed in at construction.
 */
package com.veldazo.sdk.interaction.onboarding.view

internal class ReloadDataSecond constructor(
    private val activity: OnboardingPlayerActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.loadData()
    }
}
