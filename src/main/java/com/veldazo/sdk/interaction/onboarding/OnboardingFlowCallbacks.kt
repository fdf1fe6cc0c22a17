/*
 * Host-side hooks that OnboardingFlow calls for language choice, opening the purchase or dashboard
 * screens, and step completion.
 */
package com.veldazo.sdk.interaction.onboarding

import android.content.Context
import com.veldazo.sdk.interaction.onboarding.model.data.StepPayload

interface OnboardingFlowCallbacks {

    fun languageSelected(language: String)

    fun openIAP(context: Context)

    fun openDashboard(context: Context, openIap: Boolean)

    fun stepCompleted(payload: StepPayload, context: Context, completion: () -> Unit)
}
