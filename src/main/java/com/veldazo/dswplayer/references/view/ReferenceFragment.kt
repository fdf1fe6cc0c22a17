/*
 * Hosts the reference tabs. onViewCreated builds a ReferenceViewModel with this fragment as its
 * callbacks and the "referenceKey" argument list, then asks it for the tabs, which come back
 * through setTabList. The close button forwards to the host activity through Callback.
 */
package com.veldazo.dswplayer.references.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.veldazo.dswplayer.customViews.CustomTabLayout
import com.veldazo.dswplayer.databinding.FragmentReferenceBinding
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.references.viewModel.ReferenceViewModel

/**
 * This is the parent fragment for all the reference tabs in the lesson.
 */
class ReferenceFragment : Fragment(), ReferenceViewModel.CallBacks {
    private lateinit var binding : FragmentReferenceBinding
    private var callback: Callback? = null
    private var referenceViewModel: ReferenceViewModel?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentReferenceBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        referenceViewModel = ReferenceViewModel().onCreate(this,
            requireArguments().getParcelableArrayList("referenceKey"))
        // The host activity must be MainActivityPlayer, or this cast throws.
        callback = activity as MainActivityPlayer
        referenceViewModel?.getAllTabList()
        binding.close.setOnClickListener {
            callback?.closeButtonClicked()
        }
    }

    interface Callback {
        fun closeButtonClicked()
    }

    override fun onPause() {
        super.onPause()
        Log.d("resume", "resume")
        // Posted to the main looper with a 100 ms delay; it then resets the custom tab's pager
        // position.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.customTab.resetPagerPosition()}, 100)
    }

    override fun setTabList(list: ArrayList<CustomTabLayout.CustomTabItem>) {
        if (list.size > 0) {
            // Tabs are shown in ascending order; a single tab skips sorting.
            if(list.size >1) list.sortBy {it.order }
            binding.customTab.setDataToView(list)
        } else {
            // An empty list shows the no-content view, and no tabs are set.
            binding.noContent.visibility = View.VISIBLE
        }
    }
}
