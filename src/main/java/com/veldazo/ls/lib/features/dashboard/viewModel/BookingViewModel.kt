/*
 * Android view model that exposes booking state as observable LiveData: a loading flag, booked
 * class details and available-booking counts.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponse
import com.veldazo.ls.lib.features.dashboard.fragments.entities.CountResponseModel

class BookingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Declared var, so the LiveData object itself can be replaced, not only its value.
     */
    var loading = MutableLiveData<Boolean>()

    var bookedClassList = MutableLiveData<ClassDetailsResponse>()
    /**
     * Carries a CountResponseModel and holds no value until one is set or posted.
     */
    var availableBookings= MutableLiveData<CountResponseModel>()

    companion object
}
