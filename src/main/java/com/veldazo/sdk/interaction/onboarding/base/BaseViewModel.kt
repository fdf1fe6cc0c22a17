package com.veldazo.sdk.interaction.onboarding.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base class for view models, holding the shared loading and empty state flags.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Both flags start false, so observers never receive a null initial value.
     */
    val dataLoading = MutableLiveData<Boolean>().apply { value = false }

    val empty = MutableLiveData<Boolean>().apply { value = false }
}
