/*
 * Wraps a PracticeCategoryModel built from the category JSON and configuration, and exposes its
 * data as LiveData for a screen to observe. Step position starts at -1, and each nextStep call
 * moves it forward and publishes the new index. The content property reads the model's contents
 * entry at the current step.
 */
package com.veldazo.sdk.interaction.practice.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.veldazo.sdk.interaction.practice.model.PracticeCategoryModel
import com.veldazo.sdk.interaction.practice.viewModel.helper.PracticeCategoryJson
import com.veldazo.sdk.utils.config.ConfigurationJson

class PracticeCategoryViewModel(categoryJson: PracticeCategoryJson, iapConfiguration: ConfigurationJson) {
    val model = PracticeCategoryModel(categoryJson, iapConfiguration)
    /**
     * Starts at 0 while stepIndex is -1, so observers see 0 both before and after the first
     * nextStep call.
     */
    var nextStepLiveDataValue = MutableLiveData<Int>(0)
    var stepIndex = -1
    var screenTitle = MutableLiveData<String>()
    var forTodayTitle = MutableLiveData<String>()
    var forTodayAuthor = MutableLiveData<String>()
    var clickedHeadWordText = MutableLiveData<String>()
    var networkIssue = MutableLiveData<Boolean>()

    val content get() = model.contents[stepIndex]

    val subtype get() = model.subType

    val forTodayTitleLink get() = model.forTodayTitleLink.toString()


    fun nextStep() {
        // Pre-increment publishes the new index: the first call moves -1 to 0 and emits 0.
        nextStepLiveDataValue.value = ++stepIndex
    }

    fun headWordClicked(headWordText: String) {
        clickedHeadWordText.value = headWordText
        Log.d("HeadwordText: ", headWordText)
    }

    /**
     * Runs after the property initializers above it, so the model and the LiveData holders already
     * exist. The for-today fields are filled only for the "fortoday" subtype.
     */
    init {
        screenTitle.value = model.title
        if (subtype == "fortoday") {
            forTodayTitle.value = model.title
            forTodayAuthor.value = model.forTodayAuthor
        }
    }

}
