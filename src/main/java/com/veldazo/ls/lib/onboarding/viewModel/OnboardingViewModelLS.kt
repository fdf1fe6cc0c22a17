/*
 * fetchContent only sets the inherited dataLoading value to true.
 */
package com.veldazo.ls.lib.onboarding.viewModel

import com.veldazo.ls.lib.onboarding.base.BaseViewModel

class OnboardingViewModelLS : BaseViewModel() {

    fun fetchContent() {
        dataLoading.value = true
    }

}
