/*
 * Exposes the repository's book and level lists as LiveData for the screens, writing each result
 * and clearing loadingScreen when it arrives, and passing failures on to the caller's callback.
 */
package com.veldazo.dsw.mylibrary.ViewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldazo.dsw.mylibrary.BookListDataClass
import com.veldazo.dsw.mylibrary.LevelListDataClass
import com.veldazo.dsw.mylibrary.repository.MyLibraryRepository
import com.veldazo.ls.lib.webServices.CustomVolley

internal class ShareMyLibraryViewModel : ViewModel() {

    private val myLibraryRepository: MyLibraryRepository = MyLibraryRepository()
    val liveBookList = MutableLiveData<List<BookListDataClass>>()
    val liveLevelList = MutableLiveData<List<LevelListDataClass>>()
    var firstTimeScreenLoad = false
    var loadingScreen = MutableLiveData(false)

    /**
     * The level list carries progress only if getLevelImageForBookView has already succeeded,
     * because the repository owned here reuses that earlier response.
     */
    fun getLevelListProgress(error: (CustomVolley.ErrorMsg) -> Unit) {
        myLibraryRepository.getLevelListData(response = {
            liveLevelList.value = it
            loadingScreen.value = false
        }) {
            error(it)
        }
    }

    fun getLevelImageForBookView(error: (CustomVolley.ErrorMsg) -> Unit) {
        myLibraryRepository.getBookListData(response = {
            liveBookList.value = it
            loadingScreen.value = false
        }) {
            error(it)
        }
    }
}
