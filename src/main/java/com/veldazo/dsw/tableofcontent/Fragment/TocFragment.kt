/*
 * Shows the table of contents from the activity-scoped TOCViewModel. onViewCreated observes
 * liveTocList and builds a new TocAdapter for each emission. It then registers itself as the view
 * model's callback and requests unit progress for selectedLevelId. Errors, from either the
 * request's lambda or the callback, end the loading state and show a snackbar whose action repeats
 * the same request.
 */
package com.veldazo.dsw.tableofcontent.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldazo.dsw.databinding.FragmentTocBinding
import com.veldazo.dsw.tableofcontent.Adapter.TocAdapter
import com.veldazo.dsw.tableofcontent.ViewModel.TOCViewModel
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.webServices.CustomVolley

class TocFragment : Fragment(), TOCViewModel.Callback {
    private lateinit var binding: FragmentTocBinding
    /**
     * Scoped to the host activity rather than this fragment, so its state outlives this fragment's
     * view.
     */
    private val tocViewModel: TOCViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTocBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tocViewModel.liveTocList.observe(viewLifecycleOwner) {
            binding.tocListRecyclerView.apply {
                // Review mode is read once per emission, so a later change to it only shows after
                // the next list arrives.
                adapter = TocAdapter(it,tocViewModel,tocViewModel.isReviewMode.value,binding.tocListLayout)
                layoutManager = LinearLayoutManager(this@TocFragment.activity)
                // A delivered list is what ends the loading state.
                tocViewModel.loadingScreen.postValue(false)
            }
        }
        // Registered so the view model can report errors through displayErrorView.
        tocViewModel.callBack = this
        loadUnitsProgressView(tocViewModel.selectedLevelId)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun loadUnitsProgressView(selectedLevelId: Int) {
        tocViewModel.getUnitsProgressData(selectedLevelId){showError(it)}
    }

    private fun showError(it: CustomVolley.ErrorMsg) {
        tocViewModel.loadingScreen.postValue(false)
        // Only SyncError maps to the API snackbar; every other error is shown as a connectivity
        // problem.
        val type = if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET
        // The snackbar action retries loading the progress of the selected level
        CustomSnackbar.make(binding.tocListLayout,type) {
            loadUnitsProgressView(tocViewModel.selectedLevelId)
        }.show()
    }

    /**
     * Shares showError with the request's own error lambda, so both paths behave the same.
     */
    override fun displayErrorView(it: CustomVolley.ErrorMsg) {
        showError(it)
    }


}
