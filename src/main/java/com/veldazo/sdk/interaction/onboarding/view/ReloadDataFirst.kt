/*
 * A no-argument callback whose invoke simply calls loadData on the held activity.
 */
package com.veldazo.sdk.interaction.onboarding.view

internal class ReloadDataFirst constructor(
    private val activity: OnboardingPlayerActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.loadData()
    }
}
