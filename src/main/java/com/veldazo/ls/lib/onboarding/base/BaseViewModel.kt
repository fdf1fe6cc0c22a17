/*
 * Gives subclassing ViewModels two observable Boolean flags, dataLoading and empty, each starting
 * at false.
 */
package com.veldazo.ls.lib.onboarding.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val dataLoading = MutableLiveData<Boolean>(false)
    val empty = MutableLiveData<Boolean>(false)
}
