package com.veldazo.sdk.interaction.onboarding.view

/**
 * A single shared object is enough because it holds no state.
 */
internal object LoadDataCallback : Function1<Boolean, Unit> {
    override fun invoke(getLastPage: Boolean) {
        // The result is intentionally ignored.
    }
}
