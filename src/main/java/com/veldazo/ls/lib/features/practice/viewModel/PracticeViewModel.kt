/*
 * Loads practice items page by page through PracticeRepository into one growing list, then
 * publishes that list with a has-more flag. offSet, totalSize and practiceDetailsData persist
 * between calls, so each call continues after the last loaded page rather than restarting.
 */
package com.veldazo.ls.lib.features.practice.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.veldazo.ls.lib.features.practice.entities.Practice
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.features.practice.repository.PracticeRepository
import com.veldazo.ls.lib.webServices.CustomVolley

class PracticeViewModel : ViewModel() {
    var offSet: Int = 0
    var loading = MutableLiveData<Boolean>()
    val practiceLiveData: MutableLiveData<Pair<ArrayList<Practice>, Boolean>> =
        MutableLiveData() // boolean for hasMore elements in server
    private val practiceRepository = PracticeRepository()

    fun getPracticeViewData(
        practiceRequest: PracticeRequest, error: (msg: CustomVolley.ErrorMsg) -> Unit
    ) {
        loading.value = true
        practiceRequest.offset =
            offSet // request the page that starts at the current offSet
        practiceRepository.getPracticeListData(practiceRequest, { responseData ->
            val pracRes = Gson().fromJson(responseData.toString(), PracticeJson::class.java)

            // A missing totalItemCount becomes 0, so totalSize != offSet holds once items arrive;
            // only the 8-item limit or an empty page ends the loop, and hasMore is false.
            totalSize = pracRes.totalItemCount ?: 0
            // advance the offSet by the number of items in the response
            offSet += pracRes.elements.size

            practiceDetailsData.addAll(pracRes.elements)


            // Example: with 5 items per page and 20 on the server, the first reply gives 5 items
            // and offSet 5, so the next page is fetched; then 10 items are published with hasMore
            // true, since 20 > 10.
            if (practiceDetailsData.size < 8 && totalSize != offSet && pracRes.elements.isNotEmpty()) {
                // fewer than 8 items loaded and more remain on the server: fetch the next page
                getPracticeViewData(practiceRequest, error)
            } else {
                practiceLiveData.value = Pair(
                    practiceDetailsData,
                    totalSize > offSet
                )
                loading.value = false
            }


        }, {
            loading.value = false
            error(it)
        })
    }

    fun checkSearchTextIsValid(searchTextKey: String): Boolean {
        // Search text is valid only with three or more characters.
        if (searchTextKey.length > 2) return true else return false

    }

    data class PracticeJson(
        var elements: List<Practice>, var totalItemCount: Int?
    )

    private var totalSize: Int = -1
    var practiceDetailsData = ArrayList<Practice>()

    /**
     * update Practice status
     */
    var practiceStateUpdated = MutableLiveData<Boolean>()

    fun updatePracticeStatus(
        updateRequest: PracticeRequest,
        error: (msg: CustomVolley.ErrorMsg) -> Unit
    ) {
        practiceRepository.updatePracticeCompletionStatus(updateRequest, {
            // Only success is signalled; the reply string is ignored.
            practiceStateUpdated.value = true
        }) { error(it) }
    }

}
