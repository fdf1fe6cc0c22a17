package com.veldazo.dsw.mylibrary.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.veldazo.dsw.databinding.FragmentBookListBinding
import com.veldazo.dsw.mylibrary.Adapter.BookListAdapter
import com.veldazo.dsw.mylibrary.ViewModel.ShareMyLibraryViewModel
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.webServices.CustomVolley

/**
 * Shows the 20 book covers as a carousel.
 */
class BookListFragment : Fragment() {
    private lateinit var binding: FragmentBookListBinding
    /**
     * Shared with MyLibraryActivity, which owns the loading screen and keeps the book list for the
     * list tab.
     */
    private val sharedMyLibraryViewModel: ShareMyLibraryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBookListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedMyLibraryViewModel.liveBookList.observe(viewLifecycleOwner) {
            binding.bookListViewPager.adapter = BookListAdapter(it)
        }
        // The activity already shows the loading screen for the first fragment; later switches
        // back to this tab show it here.
        if (sharedMyLibraryViewModel.firstTimeScreenLoad) {
            sharedMyLibraryViewModel.firstTimeScreenLoad = false
        } else {
            sharedMyLibraryViewModel.loadingScreen.value = true
        }
        loadBookView()
    }

    private fun loadBookView() {
        sharedMyLibraryViewModel.getLevelImageForBookView { showError(it) }
    }

    private fun showError(it: CustomVolley.ErrorMsg) {
        sharedMyLibraryViewModel.loadingScreen.postValue(false)
        val type = if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET
        // The snackbar action retries loading the books
        CustomSnackbar.make(binding.bookListLayout, type) {
            sharedMyLibraryViewModel.loadingScreen.value = true
            loadBookView()
        }.show()
    }
}
