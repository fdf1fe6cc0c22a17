/*
 * Shows the level list tab from the activity-scoped ShareMyLibraryViewModel. It observes
 * liveLevelList and starts a progress load each time the view is created. On failure it hides the
 * loading screen and offers a snackbar retry that repeats the load.
 */
package com.veldazo.dsw.mylibrary.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldazo.dsw.databinding.FragmentLevelListBinding
import com.veldazo.dsw.mylibrary.Adapter.LevelListAdapter
import com.veldazo.dsw.mylibrary.ViewModel.ShareMyLibraryViewModel
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.webServices.CustomVolley

/**
 * Shows the 20 levels as a list with their progress.
 */
class LevelListFragment : Fragment() {
    private lateinit var binding: FragmentLevelListBinding
    private val sharedMyLibraryViewModel: ShareMyLibraryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLevelListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission builds a new adapter and layout manager, so the list is rebuilt in full
        // from the latest levels.
        sharedMyLibraryViewModel.liveLevelList.observe(viewLifecycleOwner) {
            binding.levelListRecyclerView.apply {
                adapter = LevelListAdapter(it)
                layoutManager = LinearLayoutManager(this@LevelListFragment.activity)
            }
        }
        // Unlike the book tab, the loading screen is shown on every view creation, including the
        // first.
        sharedMyLibraryViewModel.loadingScreen.value = true
        loadLevelListView()
    }

    private fun loadLevelListView() {
        sharedMyLibraryViewModel.getLevelListProgress { showError(it) }
    }

    private fun showError(it: CustomVolley.ErrorMsg) {
        // postValue queues the update to the main thread, so it works whichever thread calls back.
        sharedMyLibraryViewModel.loadingScreen.postValue(false)
        // SyncError picks the API snackbar; every other ErrorMsg picks the internet one.
        val type = if (CustomVolley.ErrorMsg.SyncError == it) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET
        // The snackbar action retries loading the levels
        CustomSnackbar.make(binding.root, type) {
            sharedMyLibraryViewModel.loadingScreen.value = true
            loadLevelListView()
        }.show()
    }
}
