/*
 * Shows a searchable, filterable, paged list of practice items inside DashboardActivity and opens
 * the item the user taps. onViewCreated sets up the RecyclerView and adapter, observes the view
 * model's loading, list and status LiveData, wires the search, filter and clear controls, and then
 * makes the first load. Search, filter results, resume and paging all end in loadPracticeData,
 * either directly or through resetAndLoadPracticeData, which builds a PracticeRequest from
 * searchText and practiceSelectedFilterData. Tapping an item either opens it at once or first
 * marks it in progress, and the practiceStateUpdated observer then opens it. The flags
 * isPageLoadFirstTime and isFromFilterPage, plus the static ActivityFlow fields, carry state
 * between these paths.
 */
package com.veldazo.ls.lib.features.practice.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.practice.activity.PracticeFilterActivity
import com.veldazo.ls.lib.features.practice.adapters.PracticeViewAdapter
import com.veldazo.ls.lib.features.practice.entities.Practice
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.features.practice.entities.PracticeSelectedFilterData
import com.veldazo.ls.lib.features.practice.viewModel.PracticeViewModel
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.utils.Swrve

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the adapter's PaginationCallback, so the adapter can ask for the next page through
 * fetchPracticeDataOnPaging.
 */
class PracticeFragment : Fragment(), PracticeViewAdapter.PaginationCallback {
    private val TAG = PracticeFragment::class.java.simpleName
    private lateinit var practiceViewModel: PracticeViewModel
    /**
     * The same list instance is handed to the adapter, and the list observer clears and refills it
     * in place, so this reference must never be reassigned.
     */
    private val practiceData = ArrayList<Practice>()
    private lateinit var practiceAdapter: PracticeViewAdapter
    /**
     * When true, the next loading emission goes to DashboardActivity.isLoading and the flag flips
     * to false, so later emissions drive the local progress bar instead. It is set back to true
     * before search-cleared reloads, item taps, filter results and resume reloads.
     */
    private var isPageLoadFirstTime = true
    var searchText = ""
    /**
     * Set only by a filter result and cleared by typing or by the empty-state branch, so the
     * filter-specific "no data" text shows at most once per filter result.
     */
    private var isFromFilterPage = false
    /**
     * Assigned only in the item-click observer, so updatePracticeStatus and
     * openPracticeInteraction must not run before a tap.
     */
    private lateinit var selectedPracticeItem: Practice
    private var snackBar: CustomSnackbar? = null
    /**
     * Starts with zeros and false, is sent to PracticeFilterActivity, and is replaced by that
     * activity's result.
     */
    private var practiceSelectedFilterData =
        PracticeSelectedFilterData(0, 0, 0, false)
    /**
     * Holds the pending debounced search so that each keystroke can cancel the previous one.
     */
    var practiceOnTextChangedJob: Job? = null

    /**
     * statusKey is compared with Practice.status. NOT_STARTED (1) causes a status update before
     * opening, IN_PROGRESS (2) is the state that gets sent, and COMPLETED (3) is checked in
     * onResume for analytics.
     */
    enum class practiceCompletionStatus(var statusKey: Int) {
        NOT_STARTED(1),
        IN_PROGRESS(2),
        COMPLETED(3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_practice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")

        requireView().findViewById<RecyclerView>(R.id.practiceListRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        practiceAdapter = PracticeViewAdapter(requireContext(), practiceData).apply {
            callback = this@PracticeFragment
        }

        requireView().findViewById<RecyclerView>(R.id.practiceListRecyclerView).adapter =
            practiceAdapter
        practiceViewModel = ViewModelProvider(this)[PracticeViewModel::class.java]

        practiceViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            val activity = activity as DashboardActivity?
            if (isPageLoadFirstTime) {
                isPageLoadFirstTime = false
                activity?.isLoading(isLoading)
            } else {
                activity?.isLoading(false)
                if (isLoading)
                    requireView().findViewById<ProgressBar>(R.id.practiceProgressBar).visibility =
                        View.VISIBLE
                else
                    requireView().findViewById<ProgressBar>(R.id.practiceProgressBar).visibility =
                        View.INVISIBLE
            }
        }

        // The emitted pair holds the item list first and the adapter's pagination flag second. The
        // whole list is replaced and the adapter is fully redrawn. An empty list shows the no-data
        // container, with the filter wording if the load came from a filter result.
        practiceViewModel.practiceLiveData.observe(viewLifecycleOwner) {
            practiceData.clear()
            practiceData.addAll(it.first)
            practiceAdapter.isPagination = it.second
            practiceAdapter.triggered = false
            practiceAdapter.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.noPracticeContainer).visibility =
                if (it.first.size > 0) View.GONE else View.VISIBLE
            if (requireView().findViewById<LinearLayout>(R.id.noPracticeContainer).visibility == View.VISIBLE) {
                if (isFromFilterPage) {
                    isFromFilterPage = false
                    requireView().findViewById<TextView>(R.id.noDataHeaderText).text =
                        context?.getString(R.string.practice_filter_no_data_header)
                    requireView().findViewById<TextView>(R.id.noDataDescriptionText).text =
                        context?.getString(R.string.practice_filter_no_data_description)
                } else {
                    requireView().findViewById<TextView>(R.id.noDataHeaderText).text =
                        context?.getString(R.string.practice_no_data_header)
                    requireView().findViewById<TextView>(R.id.noDataDescriptionText).text =
                        context?.getString(R.string.practice_no_data_description)
                }
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.PracticeSearchEditText)
            ?.addTextChangedListener(object : TextWatcher {
                // Acts only when the field becomes empty, as after the clear button. It then
                // reloads right away with an empty searchText and the first-load indicator, and
                // hides the clear icon.
                override fun afterTextChanged(charSequence: Editable?) {
                    Log.i(tag, "after text change")
                    isFromFilterPage = false
                    if (charSequence?.length == 0) {
                        searchText = charSequence.trim().toString()
                        isPageLoadFirstTime = true
                        resetAndLoadPracticeData()
                        requireView().findViewById<AppCompatImageView>(R.id.practiceSearchClear).visibility =
                            View.GONE
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                    Log.i(tag, "text changed")
                }

                override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    Log.i(tag, "on text change")
                    // The clear icon is shown here for non-blank text but hidden only in
                    // afterTextChanged, so text made of spaces alone leaves it as it was.
                    if (charSequence?.trim().toString().isNotEmpty()) {
                        requireView().findViewById<AppCompatImageView>(R.id.practiceSearchClear).visibility =
                            View.VISIBLE
                    }
                    // Debounce: each change cancels the pending job. Only after 500 ms without a
                    // further change is searchText updated and, if the view model accepts it, the
                    // list reloaded. Typing three characters quickly therefore gives one reload.
                    practiceOnTextChangedJob?.cancel()
                    practiceOnTextChangedJob = lifecycleScope.launch(Dispatchers.Main) {
                        delay(500)
                        searchText = charSequence?.trim().toString()
                        if (practiceViewModel.checkSearchTextIsValid(searchText)) {
                            updateFireBaseEvent("practice_search")
                            resetAndLoadPracticeData()
                        }
                    }
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.PracticeSearchEditText)
            ?.setOnEditorActionListener { _, actionId, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    // searchText changes only in the debounced job or when the field is cleared,
                    // so pressing Done within 500 ms of typing reloads with the previous text.
                    if (searchText.trim().isNotEmpty()) {
                        resetAndLoadPracticeData()
                    }
                    hideInputKeyboard()
                }
                return@setOnEditorActionListener false
            }

        // Request code 0. onActivityResult does not check the request code and looks only at the
        // result code.
        requireView().findViewById<AppCompatImageView>(R.id.practiceFilter).setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), PracticeFilterActivity::class.java).putExtra(
                    "practice_selected_filter_data", practiceSelectedFilterData
                ), 0
            )
        }

        // Loading is set to true while isPageLoadFirstTime is true, so the indicator goes to the
        // activity. A status of null or anything other than 1 opens the item directly; for
        // example, status 3 opens at once, while status 1 is first updated to in progress.
        practiceAdapter.clickedPracticeData.observe(viewLifecycleOwner) {
            isPageLoadFirstTime = true
            practiceViewModel.loading.value = true
            snackBar?.dismiss()
            if (practiceAdapter.clickedPracticeData.value != null) {
                updateFireBaseEvent("practice_view_click")
                selectedPracticeItem = practiceAdapter.clickedPracticeData.value!!
                ActivityFlow.selectedPracticeId = selectedPracticeItem.id.toString()
                ActivityFlow.selectedPracticeIdState = selectedPracticeItem.status ?: 0
                if (selectedPracticeItem.status == null || selectedPracticeItem.status != practiceCompletionStatus.NOT_STARTED.statusKey)
                    openPracticeInteraction()
                else
                    updatePracticeStatus()
            }
        }

        // Fires after a successful status update. The ActivityFlow flag makes onResume reload the
        // list when the user returns.
        practiceViewModel.practiceStateUpdated.observe(viewLifecycleOwner) {
            if (practiceViewModel.practiceStateUpdated.value == true) {
                ActivityFlow.practiceStateUpdated = true
                openPracticeInteraction()
            }
        }

        // Clearing the text fires afterTextChanged with an empty value, which performs the reload;
        // this handler only drops focus and hides the keyboard.
        requireView().findViewById<AppCompatImageView>(R.id.practiceSearchClear).setOnClickListener {
            (requireView().findViewById<TextInputEditText>(R.id.PracticeSearchEditText).text)?.clear()
            requireView().findViewById<TextInputEditText>(R.id.PracticeSearchEditText).clearFocus()
            (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }

        loadPracticeData()
    }

    /**
     * The lambda passed to the view model receives an error type. CustomVolley.ErrorMsg.SyncError
     * maps to an API snackbar and any other value maps to an INTERNET snackbar. Its retry action
     * calls this method again with the same selectedPracticeItem.
     */
    fun updatePracticeStatus() {
        val practiceRequest = PracticeRequest()
        practiceRequest.practiceId = selectedPracticeItem.id.toString()
        practiceRequest.state = practiceCompletionStatus.IN_PROGRESS.statusKey
        practiceViewModel.updatePracticeStatus(practiceRequest) {
            val viewGroup = requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup
            snackBar = CustomSnackbar.make(
                viewGroup,
                if (it == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API
                else CustomSnackbar.Type.INTERNET
            ) {
                updatePracticeStatus()
            }
            requireView().findViewById<ProgressBar>(R.id.practiceProgressBar).visibility =
                View.GONE
            snackBar?.show()
        }
    }

    private fun openPracticeInteraction() {
        // Opens the item only while the fragment is attached and the dashboard title reads exactly
        // "Practice". Otherwise the tap does nothing more.
        if (activity != null && requireActivity().findViewById<TextView>(R.id.fragmentTitle)?.text == "Practice") {
            // The first lambda gets an error type and shows a retry snackbar through showError.
            // The second lambda only switches loading off.
            IapIntegration.openEnglishAnyTime(
                requireActivity(),
                {
                    showError(
                        if (it == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API
                        else CustomSnackbar.Type.INTERNET
                    )
                },
                { practiceViewModel.loading.value = false },
                true,
                selectedPracticeItem.url.toString()
            )
        }
    }

    /**
     * Dismisses any earlier snackbar first, so only one is shown at a time. Its retry action calls
     * openPracticeInteraction again.
     */
    private fun showError(errorType: CustomSnackbar.Type) {
        practiceViewModel.loading.value = false
        snackBar?.dismiss()
        if (activity != null) {
            val viewGroup = requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup
            snackBar = CustomSnackbar.make(viewGroup, errorType) { openPracticeInteraction() }
            requireView().findViewById<ProgressBar>(R.id.practiceProgressBar).visibility =
                View.GONE
            snackBar?.show()
        }
    }

    /**
     * Clears focus and restarts input on the search field.
     */
    private fun hideInputKeyboard() {
        requireView().findViewById<TextInputEditText>(R.id.PracticeSearchEditText).clearFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).restartInput(
            requireView().findViewById(R.id.PracticeSearchEditText)
        )
    }

    /**
     * Before loading, zeroes the view model's offSet and replaces practiceDetailsData with an
     * empty list, so this load starts from that reset state. loadPracticeData on its own, as used
     * for paging, keeps both.
     */
    fun resetAndLoadPracticeData() {
        practiceViewModel.offSet = 0
        practiceViewModel.practiceDetailsData = ArrayList()
        loadPracticeData()
    }

    /**
     * ActivityFlow.practiceStateUpdated is set after a status update, so returning from a practice
     * reloads the list once and then clears the flag. The completed event is sent only if
     * selectedPracticeIdState, recorded at tap time, is 3.
     */
    override fun onResume() {
        super.onResume()
        updateFireBaseEvent("practice_home")
        if (ActivityFlow.practiceStateUpdated) {
            if (ActivityFlow.selectedPracticeIdState == practiceCompletionStatus.COMPLETED.statusKey)
                updateFireBaseEvent("practice_completed")
            isPageLoadFirstTime = true
            ActivityFlow.practiceStateUpdated = false
            resetAndLoadPracticeData()
        }
    }

    /**
     * On tablets 16 items are requested; otherwise count keeps the PracticeRequest default. The
     * filter's selectedType, selectLevel and selectedUnit are sent as category, levels and units.
     */
    fun loadPracticeData() {
        val practiceRequest = PracticeRequest()
        if (resources.getBoolean(R.bool.isTablet))
            practiceRequest.count = 16
        practiceRequest.searchPhrase = searchText
        practiceRequest.category = practiceSelectedFilterData.selectedType
        practiceRequest.levels = practiceSelectedFilterData.selectLevel
        practiceRequest.units = practiceSelectedFilterData.selectedUnit
        // The lambda runs with an error type, shows an API or INTERNET snackbar and hides the
        // progress bar. Its retry repeats the same load, keeping the current offset.
        practiceViewModel.getPracticeViewData(practiceRequest) {
            val viewGroup = requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup
            snackBar = CustomSnackbar.make(
                viewGroup,
                if (it == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API
                else CustomSnackbar.Type.INTERNET
            ) {
                loadPracticeData()
            }
            requireView().findViewById<ProgressBar>(R.id.practiceProgressBar).visibility =
                View.GONE
            snackBar?.show()
        }
    }

    override fun onDestroy() {
        practiceViewModel.loading.removeObservers(this)
        practiceViewModel.practiceLiveData.removeObservers(this)
        super.onDestroy()
    }

    /**
     * Paging calls loadPracticeData without a reset, so the view model's offset and accumulated
     * data carry on.
     */
    override fun fetchPracticeDataOnPaging() {
        loadPracticeData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK triggers a full reload. The filter data and the filter flag change only
        // when extras are present, and that extra must then be a PracticeSelectedFilterData,
        // because the cast fails on any other value.
        if (resultCode == Activity.RESULT_OK) {
            data?.extras?.let { bundle ->
                isPageLoadFirstTime = true
                isFromFilterPage = true
                bundle.get("practice_selected_filter_data")
                    .let { practiceSelectedFilterData = it as PracticeSelectedFilterData }
            }
            resetAndLoadPracticeData()
        }
    }

    /**
     * Sends the same name to Swrve and to Firebase, both as a screen and as an event, tagged with
     * "PracticeFragment". requireActivity means it must be called while the fragment is attached.
     */
    fun updateFireBaseEvent(eventName: String) {
        Swrve.event(eventName)
        AnalyticsApplication.sendFireBaseScreen(
            requireActivity(), eventName, "PracticeFragment"
        )
        AnalyticsApplication.sendFireBaseEvent(
            requireActivity(), eventName, "PracticeFragment"
        )
    }
}
