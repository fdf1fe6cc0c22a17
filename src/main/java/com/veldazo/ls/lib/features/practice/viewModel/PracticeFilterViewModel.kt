/*
 * Keeps the chosen practice filter values in a ViewModel; level and unit start as their "All"
 * labels, and the type and current level start at zero.
 */
package com.veldazo.ls.lib.features.practice.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PracticeFilterViewModel : ViewModel() {

    /**
     * Practice filter state
     */
    var loading = MutableLiveData<Boolean>()
    var practiceSelectedType: Int = 0

    var practiceSelectedLevel: String = "All Levels"
    var practiceSelectedUnit: String = "All Units"
    var currentLevel: Int = 0
    var isPracticeTypeSelected = MutableLiveData<Boolean>()

}
