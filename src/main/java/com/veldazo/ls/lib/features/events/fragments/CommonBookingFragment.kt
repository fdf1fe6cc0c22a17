/*
 * Lists the bookable classes of one category, such as encounters or channel classes, and passes
 * the user's book, cancel and join actions to CommonBookingAdapter through the IBookingFragment
 * callbacks. getAvailableClassList fetches the list from CONSTRUCTED_API and parses it into
 * classData. validateAndSetClassData then filters it by access, gives it to the adapter and builds
 * a strip of date-range chips that picks which items the adapter shows. The fields stage, api and
 * classId record the last listing, booking or cancel request, so retryApiRequest can replay it
 * from the retry snackbar. isLoading stops onResume from starting a second listing request, and
 * isFilterApplied makes a listing call reuse the cached classData instead of fetching again. The
 * adapter is created in onActivityCreated, so it exists before the first onResume calls
 * getAvailableClassList.
 */
package com.veldazo.ls.lib.features.events.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.events.BookingActivity
import com.veldazo.ls.lib.features.events.adapters.CommonBookingAdapter
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.ErrorMessage
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.utils.Swrve

import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Also acts as the snackbar callback, so retryInternet and retryApiRequest are called from the
 * snackbar built in showError.
 */
class CommonBookingFragment : Fragment(), CommonBookingAdapter.IBookingFragment, CustomSnackbar.Callback {

    /**
     * Created in onActivityCreated. Code that reads it earlier throws
     * UninitializedPropertyAccessException, which is why the lifecycle methods and the booking
     * success path check ::adapter.isInitialized first.
     */
    lateinit var adapter: CommonBookingAdapter
    /**
     * Only applyChanges sets this to true; joinChannelClass, onBookClicked and onCancelBookClicked
     * set it back to false. While it is true, getAvailableClassList skips the network and
     * setDateWidget keeps the existing chips.
     */
    private var isFilterApplied = false
    /**
     * Filter selections from BookingActivity, set by onActivityResult or applyChanges. They are
     * passed to adapter.setFilters and used again each time a date chip is tapped.
     */
    private var checkDetails: ArrayList<BookingActivity.FilterDetails> = ArrayList()
    /**
     * These values live in the companion, so every instance shares them and reads whatever the
     * latest newInstance call stored. Nothing is put in the fragment's arguments Bundle.
     */
    companion object {
        var TAG = ""
        var fragmentName = ""
        private var classDataNew = ""
        var CONSTRUCTED_API = ""
        // TAG is rebuilt by wrapping its previous value. Starting from "", a call with "Encounter"
        // gives "{:-> Encounter}", and a later call with "Social Club" gives "{{:-> Encounter}:->
        // Social Club}".
        fun newInstance(constructedAPI: String, fragmentName: CharSequence): CommonBookingFragment {
            TAG = "{${TAG}:-> $fragmentName}"
            this.fragmentName = fragmentName.toString()
            Log.d(TAG, "newInstance")
            CONSTRUCTED_API = constructedAPI
            return CommonBookingFragment()
        }

    }

    /**
     * The request that retryApiRequest will replay. It is set to LISTING, BOOKING or CANCEL when a
     * request starts. It goes back to null on listing success, on the booking's second callback
     * and on cancel success.
     */
    private var stage: STAGE? = null
    /**
     * Booking or cancel endpoint kept only for a retry; each success callback clears it.
     */
    private var api: String? = null
    /**
     * Set to true when a request starts and to false in its callbacks; the adapter can also change
     * it through showLoading and hideLoading. onResume reloads only while it is false, and onPause
     * calls adapter.onPause only while it is false.
     */
    var isLoading = false
    /**
     * Reported by the adapter through showEmptyDatas; it picks which of the two layouts
     * showFilterEmptyMsg applies.
     */
    private var isFilteredDataEmpty = false
    /**
     * The last retry snackbar shown. onResume skips its refresh while this snackbar is visible,
     * and retryApiRequest dismisses it before retrying.
     */
    private var snackBar: CustomSnackbar? = null
    private var classId: String? = null
    /**
     * The last successful listing response. It stays null until the first success, and in that
     * case validateAndSetClassData falls through to showEmpty.
     */
    private var classData: AvailableClassResponse? = null
    private lateinit var viewModel: ProgressViewModel

    /**
     * Available classList list stage constants
     */
    enum class STAGE {
        /**
         * LISTING, BOOKING and CANCEL each map to a branch in retryApiRequest.
         */
        LISTING, BOOKING, CANCEL, JOIN
    }

    /**
     * Fragment Life cycle
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_book_class, container, false)
    }

    /**
     * The screen and event names come from the shared category name. For example, "Social Club"
     * becomes "events_book_social_club".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ProgressViewModel::class.java)
        // An exact match, so a name that only contains "Encounter" does not send this event.
        if(fragmentName == "Encounter"){
            Swrve.event("booking.click")
        }
        AnalyticsApplication.sendFireBaseScreen(
            requireActivity(),
            "events_book_${fragmentName.replace(' ','_').lowercase(Locale.getDefault())}",
            "CommonBookingFragment"
        )
        AnalyticsApplication.sendFireBaseEvent(
            requireActivity(),
            "events_book_${fragmentName.replace(' ','_').lowercase(Locale.getDefault())}",
            "CommonBookingFragment"
        )
    }

    /**
     * onActivityCreated runs after onViewCreated and before onStart, so the adapter exists when
     * doResume checks it. The adapter starts with an empty response, which validateAndSetClassData
     * later replaces.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = CommonBookingAdapter(
            requireContext(),
            this,
            AvailableClassResponse(),
            fragmentName
        )
    }

    /**
     * Request code 1 brings the filter selections back under "selectedFiltersData". Unlike
     * applyChanges, this path hands them to the adapter without setting isFilterApplied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (data != null) {
                if(data.extras != null){
                    data.extras!!.getParcelableArrayList<BookingActivity.FilterDetails>("selectedFiltersData")?.let {
                        checkDetails = it
                        adapter.setFilters(checkDetails)
                    }
                }
            }

        }
    }

    /**
     * ======================================== Stage- 1 ================================================================================================
     */
    override fun getAvailableClassList() {
        Log.d("findFilterAppled", isFilterApplied.toString())

        // Without a filter, the list is fetched from the network. With a filter, the cached
        // classData is reused and the adapter's timer is restarted.
        if (!isFilterApplied) {
            // The callbacks below check isAdded again, because the response can arrive after the
            // fragment is detached, and requireView or requireActivity would then throw.
            if (isAdded) {
                (requireActivity() as? BookingActivity)?.isLoading(true)
                // Recording LISTING lets retryApiRequest repeat this call after a connection or
                // sync error.
                stage = STAGE.LISTING
                isLoading = true
                // Three callbacks: the success JSON, a CustomVolley.ErrorMsg for network failures,
                // and a raw server error body.
                WebServices.getAvailableClassList(CONSTRUCTED_API,
                    {
                        Log.i(TAG, it.toString())
                        if (isAdded) {
                            isLoading = false
                            stage = null
                            (requireActivity() as? BookingActivity)?.isLoading(false)
                            // The response is parsed with Gson into AvailableClassResponse, a list
                            // of ClassResponseItem. setEmptyImage runs afterwards so the empty
                            // view fits the category when the list turns out to be empty.
                            classData = Gson().fromJson(it.toString(), AvailableClassResponse::class.java)
                            validateAndSetClassData()
                            setEmptyImage()
                        }
                    },
                    {
                        Log.e(TAG, it.toString())
                        if (isAdded) {
                            isLoading = false
                            // On a network failure the date strip and list are hidden and the
                            // empty container is shown. showError adds a retry snackbar only for
                            // connection, timeout or sync errors.
                            showError(it)
                            requireView().findViewById<HorizontalScrollView>(R.id.dateContainer).visibility = View.GONE
                            (requireActivity() as? BookingActivity)?.isLoading(false)
                            requireView().findViewById<RecyclerView>(R.id.availableClassList).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility =
                                View.VISIBLE
                        }
                    },
                    {
                        // isLoading is cleared even when the fragment is no longer attached.
                        Log.e(TAG, it)
                        isLoading = false
                        try {
                            if (isAdded) {
                                // The body is read as a single ErrorMessage. If parsing fails, or
                                // message is null and the !! throws, the catch block shows the
                                // generic toast instead.
                                val error = Gson().fromJson(it, ErrorMessage::class.java)
                                showErrorInDialog(error.message!!)
                                (requireActivity() as? BookingActivity)?.isLoading(false)
                            }
                        } catch (e: Exception) {
                            isLoading = false
                            (requireActivity() as? BookingActivity)?.isLoading(false)
                            showErrorToast()
                            e.printStackTrace()
                        }
                    })
            }
        } else {
            // No request is made here, so isLoading and stage stay as they are.
            validateAndSetClassData()
            adapter.runTimer()

        }
    }

    /**
     * Core function to do validation of available classList, channel and online data.
     */
    private fun validateAndSetClassData() {
        // The layout manager and adapter are set again on every call, so the RecyclerView is wired
        // up even on the filtered path with no fetch.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.availableClassList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.availableClassList).adapter = adapter
        classData?.let {
            // The access filter from getFilteredData runs before the Encounter filter and before
            // anything reaches the adapter.
            val classDataLocal = getFilteredData(it)
            val classDataUnused = AvailableClassResponse()
            // Taken only when showUnusedEncounters is exactly true; null or false use the else
            // branch. In this branch, items whose unitNumber is null are dropped.
            if (fragmentName.contains("Encounter") && SharedContext.showUnusedEncounters != null && SharedContext.showUnusedEncounters == true) {
                for (i in 0 until classDataLocal.size) {
                    classDataLocal[i].unitNumber?.let { unit ->
                        if (!unit.toInt().toString().contains("*"))
                            classDataUnused.add(classDataLocal[i])
                    }
                }
                // The adapter gets the list first, because setDateWidget calls
                // adapter.invalidateItems for the first chip.
                adapter.updateItems(classDataUnused)
                setDateWidget(classDataUnused)
                // With a filter applied, visibility is left to showFilterEmptyMsg, which
                // setDateWidget calls.
                if (!isFilterApplied) {
                    showClassList(classDataUnused)
                }
            } else {
                adapter.updateItems(classDataLocal)
                setDateWidget(classDataLocal)
                if (!isFilterApplied) {
                    showClassList(classDataLocal)
                }
            }
        } ?: run {
            // showEmpty makes the list visible even though the adapter holds no items yet.
            showEmpty()
        }
    }

    /**
     * Keeps online and in-center classes only when the student has that access; classes without an online flag are always kept.
     */
    private fun getFilteredData(data: AvailableClassResponse): AvailableClassResponse {
        // Builds a new list and leaves the parsed classData unchanged, so a later filtered pass
        // starts again from the full response.
        val response = AvailableClassResponse()
        data.forEach {
            when (it.isOnline) {
                true -> {
                    if (SharedContext.isOnlineClassAccess) {
                        response.add(it)
                    }
                }
                false -> {
                    if (SharedContext.isInCenterClassAccess) {
                        response.add(it)
                    }
                }
                else -> {
                    response.add(it)
                }
            }
        }
        return response
    }

    /**
     * The name reads the other way round. An empty list hides the list and date strip, shows the
     * empty container and turns off the booking filter, while a non-empty list goes to showEmpty,
     * which shows the list.
     */
    private fun showClassList(classDataLocal: AvailableClassResponse) {
        if (classDataLocal.size <= 0) {
            requireView().findViewById<RecyclerView>(R.id.availableClassList).visibility =
                View.GONE
            requireView().findViewById<HorizontalScrollView>(R.id.dateContainer).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility =
                View.VISIBLE
            (requireActivity() as? BookingActivity)?.isBookingFilterEnable(false)
        } else {
            showEmpty()
        }
    }

    /**
     * Errors
     */
    private fun showErrorInDialog(msg: String) {
        // The dialog's title is always "Sorry" and its button "OK".
        HelperFunctions.showNoActionAlertDialog(
            requireContext(),
            "Sorry",
            msg,
            "OK"
        )
    }

    /**
     * Helper functions
     */
    private fun showEmpty() {
        // This is the non-empty layout: list and date strip visible, empty container hidden,
        // booking filter turned on.
        requireView().findViewById<RecyclerView>(R.id.availableClassList).visibility =
            View.VISIBLE
        requireView().findViewById<HorizontalScrollView>(R.id.dateContainer).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility =
            View.GONE
        (requireActivity() as? BookingActivity)?.isBookingFilterEnable(true)
    }

    private fun showErrorToast() {
        // Used when a server error body cannot be turned into a message.
        Toast.makeText(requireContext(), "Something went wrong. Try again", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * The checks are separate ifs, so when a name matches more than one, the last match wins. The
     * last two use exact equality, so "Online English Corner" does not also take the "English
     * Corner" image. A name that matches none keeps the layout's default image and text.
     */
    private fun setEmptyImage() {
        if (fragmentName.contains("Encounter")) {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_group)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_encounters)
        }
        if (fragmentName.contains("Social Club")) {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_social_club_empty)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_social_club)
        }
        if (fragmentName.contains("Complementary Class")) {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_complementary_empty)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_complementary)
        }
        if (fragmentName.contains("Channel Class")) {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_channel_empty)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_channel)
        }
        if (fragmentName == "Online English Corner") {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_oec_empty)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_online_english_corner)
        }
        if (fragmentName == "English Corner") {
            requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                .setImageResource(R.drawable.ic_ec_empty)
            requireView().findViewById<TextView>(R.id.filterStatus).text =
                getString(R.string.no_english_corner)
        }
    }

    /**
     * Date widget
     */
    private fun setDateWidget(classData: AvailableClassResponse) {
        // Chips are rebuilt only without a filter. With a filter, the existing chips stay and only
        // the empty-state layout is refreshed.
        if (!isFilterApplied) {
            // Old chips are removed first, so a reload does not add a second set.
            requireView().findViewById<LinearLayout>(R.id.dateLayout).removeAllViews()
            getDateWidgetData(classData).forEachIndexed { index, s ->
                val dateTv = TextView(requireContext())
                dateTv.layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                dateTv.text = s
                // Stores the chip's position under the R.string.encounter key; the first chip is
                // 0.
                dateTv.setTag(R.string.encounter, index)
                // Gives "slot1", "slot2" and so on.
                dateTv.contentDescription = "slot${index + 1}"
                dateTv.gravity = Gravity.CENTER
                setTextViewColor(dateTv, index)
                registerOnClickListener(dateTv)
                if (index == 0) {
                    // Shows the first range's items as soon as the chips are built, to match the
                    // first chip being highlighted.
                    adapter.invalidateItems(dateTv.text.toString())
                }
                // setPadding and setMargins take pixels, not dp.
                dateTv.setPadding(48, 16, 48, 16)
                (dateTv.layoutParams as LinearLayoutCompat.LayoutParams).setMargins(14, 0, 24, 0)
                requireView().findViewById<LinearLayout>(R.id.dateLayout).addView(dateTv)
                requireView().findViewById<LinearLayout>(R.id.dateLayout).visibility = View.VISIBLE
            }
        } else {
            showFilterEmptyMsg()
        }
    }

    /**
     * Every child of dateLayout is cast to TextView, which works because setDateWidget adds only
     * TextViews there. The tap resets all chips to white, highlights this one and tells the
     * activity which date was chosen.
     */
    private fun registerOnClickListener(dateTv: TextView) {
        dateTv.setOnClickListener { view ->
            for (forList in 0 until requireView().findViewById<LinearLayout>(R.id.dateLayout).childCount) {
                (requireView().findViewById<LinearLayout>(R.id.dateLayout).getChildAt(forList) as TextView).let {
                    it.setBackgroundResource(R.drawable.corner_radius_white)
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_ls))
                }
            }
            dateTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_ls))
            dateTv.setBackgroundResource(R.drawable.corner_radius_accent_blue)
            (requireActivity() as? BookingActivity)?.dateSelected(dateTv.text.toString())
            // With a filter active and at least one option selected, the adapter applies both the
            // date and checkDetails. Otherwise it uses the date alone.
            if (!isFilterApplied) {
                adapter.invalidateItems(dateTv.text.toString())
            } else {
                if (isDataSelected(checkDetails))
                    adapter.filterInvalidateItems(dateTv.text.toString(), checkDetails)
                else
                    adapter.invalidateItems(dateTv.text.toString())
            }
        }
    }

    private fun showFilterEmptyMsg() {
        // Both layouts keep the date strip visible so another range can be picked. The empty one
        // makes the list INVISIBLE, which keeps its space, and hides the booking message and
        // status.
        if (isFilteredDataEmpty) {
            requireView().findViewById<RecyclerView>(R.id.availableClassList).visibility =
                View.INVISIBLE
            requireView().findViewById<HorizontalScrollView>(R.id.dateContainer).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.filterStatus).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.bookingMessage).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.bookingStatus).visibility =
                View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.availableClassList).visibility =
                View.VISIBLE
            requireView().findViewById<HorizontalScrollView>(R.id.dateContainer).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility =
                View.GONE
        }
    }

    private fun setTextViewColor(dateTv: TextView, pos: Int) {
        // Only the first chip starts highlighted, matching the invalidateItems call for index 0 in
        // setDateWidget.
        if (pos == 0) {
            dateTv.setBackgroundResource(R.drawable.corner_radius_accent_blue)
            dateTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_ls))
        } else {
            dateTv.setBackgroundResource(R.drawable.corner_radius_white)
            dateTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_ls))
        }
    }

    /**
     * Walks the sorted class dates and builds windows from midnight of a start day to 23:59:59 six
     * days later, or the same day for Channel Class and Online English Corner. A window that holds
     * a class adds a label. For classes on 3, 5 and 12 March, the first label is 3 to 9 March. The
     * 5 March date is then skipped because it falls before the window's end. For 12 March, the
     * start moves to 10 March and the label becomes 10 to 16 March.
     */
    private fun getDateWidgetData(classData: AvailableClassResponse): ArrayList<String> {
        val dateList = getDateList(classData)
        val dateArrayList = ArrayList<String>()
        var lastAddedTime: Date? = null
        var incrementIndex = 0
        while (incrementIndex < dateList.size) {
            var sDate = dateList[incrementIndex]
            // Dates that fall before the end of the last window are already covered, so they are
            // skipped.
            if (lastAddedTime != null && lastAddedTime.compareTo(sDate) > 0) {
                incrementIndex += 1
                continue
            }
            if (lastAddedTime != null && (!fragmentName.contains("Channel Class") || !fragmentName.contains(
                    "Online English Corner"
                ))
            ) {
                // Moves the window to start the day after the previous one ended, unless the two
                // dates share a day of month (see validateLastAdded).
                sDate = Date(validateLastAdded(lastAddedTime, sDate).timeInMillis)
            }
            val startCalender = Calendar.getInstance()
            startCalender.time = sDate
            val endCalender = Calendar.getInstance()
            endCalender.time = sDate
            // Single-day categories keep the end on the same day; all others reach six days ahead.
            if (fragmentName.contains("Channel Class") || fragmentName.contains(
                    "Online English Corner"
                )
            ) {
                endCalender.add(Calendar.DAY_OF_MONTH, 0)
            } else {
                endCalender.add(Calendar.DAY_OF_MONTH, 6)
            }
            // Widens the window to full days, so a class at any time on the first or last day
            // falls inside it.
            startCalender.set(Calendar.HOUR_OF_DAY, 0)
            startCalender.set(Calendar.MINUTE, 0)
            startCalender.set(Calendar.SECOND, 0)
            endCalender.set(Calendar.HOUR_OF_DAY, 23)
            endCalender.set(Calendar.MINUTE, 59)
            endCalender.set(Calendar.SECOND, 59)
            var isClassAvailable = false
            // Stops at the first class whose date is inside the window. Items without a usable
            // date are skipped.
            for (item in classData) {
                val date = getClassDate(item) ?: continue
                if (fragmentName.contains("Channel Class") && fragmentName.contains(
                        "Online English Corner"
                    )
                ) {
                    if (date!!.time == sDate.time) {
                        isClassAvailable = true
                        break
                    }
                } else if (date!!.time >= startCalender.time.time && date.time <= endCalender.time.time) {
                    isClassAvailable = true
                    break
                }
            }
            // With no class in the window, the index stays the same. The next pass retries the
            // same date from after this window, so the windows move forward until one covers it.
            if (!isClassAvailable) {
                lastAddedTime = endCalender.time
            } else {
                // Only a window with a class moves on to the next date.
                dateArrayList.addDate(getFormattedDate(endCalender, sDate))
                lastAddedTime = endCalender.time
                incrementIndex += 1
            }
        }
        return dateArrayList
    }

    /**
     * Prefers startDate and falls back to dateTime. Returns null when both are missing or
     * HelperFunctions.getFormattedServerDate gives null.
     */
    private fun getClassDate(classDatum: ClassResponseItem?): Date? {
        var dateTime = classDatum?.startDate
        if (dateTime == null)
            dateTime = classDatum?.dateTime
        return dateTime?.let { HelperFunctions.getFormattedServerDate(it) }
    }

    /**
     * Single-day categories show one date; all others show "start - end", with both parts from
     * HelperFunctions.getMonthDate.
     */
    private fun getFormattedDate(endCalender: Calendar, sDate: Date): String {
        return if (fragmentName.contains("Channel Class") || fragmentName.contains(
                "Online English Corner"
            )
        ) {
            HelperFunctions.getMonthDate(sDate)
        } else {
            "${HelperFunctions.getMonthDate(sDate)} - ${
                HelperFunctions.getMonthDate(
                    endCalender.time
                )
            }"
        }
    }

    /**
     * Skips labels already present, so two windows with the same text appear once.
     */
    private fun ArrayList<String>.addDate(sDate: String) {
        if (isEmpty())
            add(sDate)
        else {
            if (!contains(sDate))
                add(sDate)
        }
    }

    /**
     * Compares only the day of the month, through the Date.date property. On a match it returns
     * rDate. Otherwise it returns lastAddedTime plus one day, at lastAddedTime's time of day,
     * which the caller then resets to 00:00:00.
     */
    private fun validateLastAdded(lastAddedTime: Date, rDate: Date): Calendar {
        val next = Calendar.getInstance()
        if (lastAddedTime.date == rDate.date) {
            next.time = rDate
        } else {
            next.time = lastAddedTime
            next.add(Calendar.DATE, 1)
        }
        return next
    }

    /**
     * Each item is asserted non-null with !!. Items without startDate or dateTime, or whose date
     * does not parse, add nothing. The list is sorted ascending once, after the loop.
     */
    private fun getDateList(classData: AvailableClassResponse?): ArrayList<Date> {
        val dateList = ArrayList<Date>()
        classData?.forEach {
            var dateTime = it!!.startDate
            if (dateTime == null) {
                dateTime = it.dateTime
            }
            dateTime?.let { dt ->
                HelperFunctions.getFormattedServerDate(dt)?.let { date -> dateList.add(date) }
            }
        }.run {
            dateList.sortWith { date1, date2 ->
                if (date1 != null && date2 != null) date1.compareTo(date2) else 0
            }
        }
        return dateList
    }

    /**
     * ======================================== Stage- 2 ================================================================================================
     */

    override fun joinChannelClass(refClassId: String) {
        // Filters are cleared in both the fragment and the activity before the request, so the
        // list that follows is unfiltered.
        isLoading = true
        isFilterApplied = false
        (requireActivity() as? BookingActivity)?.clearFilterDatas()
        if (isAdded) {
            (requireActivity() as? BookingActivity)?.isLoading(true)
            val ssdsRefId = SharedContext.ssdsRefId
            // The path is classes/{refClassId}/students/{ssdsRefId}/join under LS_API_URL, the
            // same endpoint getSchemeData uses for channel classes.
            val endpoint = "${APIConfig.LS_API_URL}/classes/" +
                    "${refClassId}/students/" +
                    "${ssdsRefId}/join"
            // Callbacks in order: success, an empty second callback, network error, and server
            // error body.
            WebServices.joinChannelClass(requireContext(), endpoint,
                {
                    isLoading = false
                    if (isAdded) {
                        AnalyticsApplication.sendFireBaseEvent(
                            requireActivity(),
                            "${fragmentName.replace(' ', '_').lowercase(Locale.getDefault())}_joined",
                            "class_joined"
                        )
                        // The join response goes to the same adapter handler that getSchemeData
                        // uses.
                        adapter.onSchemeDataCompleted(it)

                    }
                },
                { },
                {
                    isLoading = false
                    if (isAdded) {
                        showError(it)
                        adapter.onSchemeDataFailure()
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                    }
                },
                {
                    // Tries the body as a JSON array and reads its first element, then as a single
                    // object, then shows the raw body. In each case errorMessage wins over
                    // message, and "Unknown Error" stays only when both are null.
                    var errorMsg = "Unknown Error"
                    Log.e(TAG, it)
                    isLoading = false
                    if (isAdded) {
                        try {
                            val array = JSONArray(it)
                            val errorVal = Gson().fromJson(
                                array.get(0).toString(),
                                ErrorMessage::class.java
                            )
                            errorVal.errorMessage?.let { errorStr ->
                                errorMsg = errorStr
                            } ?: run {
                                errorVal.message?.let { message ->
                                    errorMsg = message
                                }
                            }
                        } catch (e: Exception) {
                            try {
                                val obj = JSONObject(it)
                                val errorObj =
                                    Gson().fromJson(obj.toString(), ErrorMessage::class.java)
                                errorObj.errorMessage?.let { errorStr ->
                                    errorMsg = errorStr
                                } ?: run {
                                    errorObj.message?.let { message ->
                                        errorMsg = message
                                    }
                                }
                            } catch (e: Exception) {
                                errorMsg = it
                            }
                        }
                        HelperFunctions.showNoActionAlertDialog(
                            requireContext(),
                            "Sorry",
                            errorMsg,
                            "OK"
                        )
                        adapter.onSchemeDataFailure()
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                    }
                })
        }
    }

    /**
     * A channel class uses the join endpoint. Other classes use APIConfig.scheduledClasses with
     * every "/api" removed, followed by "/{refClassId}/Student/Url". When SharedContext.isChinaApp
     * is set, every "/snb" is also removed and "lsapi" becomes "snbapi".
     */
    override fun getSchemeData(refClassId: String, isChannelClass: Boolean) {
        if (isAdded) {
            (requireActivity() as? BookingActivity)?.isLoading(true)
            isLoading = true
            /*
            * We used  different endpoint for china App for scheme API's
            * */
            val api = if (SharedContext.isChinaApp) {
                when (isChannelClass) {
                    true -> {
                        val ssdsRefId = SharedContext.ssdsRefId
                        "${APIConfig.LS_API_URL}/classes/" +
                                "${refClassId}/students/" +
                                "${ssdsRefId}/join"
                    }
                    false -> {
                        APIConfig.scheduledClasses.replace("/api", "").replace("/snb", "")
                            .replace(
                                "lsapi",
                                "snbapi"
                            ) + "/$refClassId/Student/Url"
                    }
                }
            } else {
                if (isChannelClass) {
                    val ssdsRefId = SharedContext.ssdsRefId
                    "${APIConfig.LS_API_URL}/classes/" +
                            "${refClassId}/students/" +
                            "${ssdsRefId}/join"
                } else {
                    APIConfig.scheduledClasses.replace("/api", "") + "/$refClassId/Student/Url"
                }
            }
            WebServices.getSchemeData(api
                , {
                    if (isAdded) {
                        isLoading = false
                        adapter.onSchemeDataCompleted(it)
                    }
                }, {
                    if (isAdded) {
                        isLoading = false
                        showError(it)
                        adapter.onSchemeDataFailure()
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                    }
                }, {
                    Log.e(TAG, it)
                    if (isAdded) {
                        isLoading = false
                        // Starts from the raw body. If the body parses as an array, the first
                        // element's errorMessage, then message, then "Unknown Error" is used. The
                        // empty catch keeps the raw text when parsing fails.
                        var errorMsg = it
                        try {
                            val array = JSONArray(it)
                            val errorVal = Gson().fromJson(
                                array.get(0).toString(), ErrorMessage::class.java
                            )
                            errorMsg = errorVal.errorMessage ?: errorVal.message ?: "Unknown Error"
                        } catch (e: Exception) {

                        }
                        HelperFunctions.showNoActionAlertDialog(
                            requireContext(), "Sorry", errorMsg, "OK"
                        )
                        adapter.onSchemeDataFailure()
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                    }
                })

        }
    }

    /**
     * ======================================== Stage- 3 ================================================================================================
     */

    override fun onBookClicked(api: String) {
        // Filters are cleared before booking, so the list shown afterwards is unfiltered.
        isFilterApplied = false
        (requireActivity() as? BookingActivity)?.clearFilterDatas()
        if (isAdded) {
            isLoading = true
            (requireActivity() as? BookingActivity)?.isLoading(true)
            // Keeping the stage and the endpoint lets retryApiRequest repeat this booking.
            stage = STAGE.BOOKING
            this.api = api
            // Callbacks in order: success, a second string callback that also finishes the booking
            // and clears the stage, network error, and server error body.
            WebServices.bookAClass(api, {
                Log.e(TAG, it.toString())
                if (isAdded) {
                    isLoading = false
                    this.api = null
                    // DashboardHomeData.reset() is called only after a successful booking, before
                    // the adapter is told the booking finished.
                    DashboardHomeData.reset()
                    if (::adapter.isInitialized)
                        adapter.onBookingCompleted()
                }
            }, {
                Log.e(TAG, it)
                if (isAdded) {
                    isLoading = false
                    stage = null
                    this.api = null
                    adapter.onBookingCompleted()
                }
            }, {
                if (isAdded) {
                    isLoading = false
                    showError(it)
                    adapter.onInternetFailure()
                    (requireActivity() as? BookingActivity)?.isLoading(false)
                }
            }, {
                Log.e(TAG, it)
                if (isAdded) {
                    try {
                        val error = Gson().fromJson(it, ErrorMessage::class.java)
                        // Pressing OK reloads the list. A null message makes !! throw, and the
                        // catch then shows the toast.
                        HelperFunctions.showOkActionAlertDialog(
                            requireContext(), "Sorry", error.message!!, "OK"
                        ) {
                            isLoading = false
                            getAvailableClassList()
                        }
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                    } catch (e: Exception) {
                        isLoading = false
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                        showErrorToast()
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * ======================================== Stage- 4 ================================================================================================
     */
    override fun onCancelBookClicked(api: String, classId: String) {
        // Filters are cleared, as in onBookClicked, before the request.
        isFilterApplied = false
        (requireActivity() as? BookingActivity)?.clearFilterDatas()
        if (isAdded) {
            (requireActivity() as? BookingActivity)?.isLoading(true)
            stage = STAGE.CANCEL
            this.api = api
            this.classId = classId
            isLoading = true
            // The request takes only classId; api is kept only so retryApiRequest can replay the
            // cancel.
            WebServices.cancelBooking(classId, {
                // The retry state is cleared before the isAdded check, so it is cleared even when
                // the fragment has left.
                stage = null
                this.api = null
                this.classId = null
                if (isAdded) {
                    // The reload runs only after the confirmation message's callback. At that
                    // point the dashboard data is reset and the class reminder is turned off.
                    adapter.showCancelConfirmationMsg {
                        isLoading = false
                        DashboardHomeData.reset()
                        DashboardHomeData.isShowClassReminder = false
                        getAvailableClassList()
                        adapter.onFailure()
                    }
                }
            }, {
                isLoading = false
                Log.e(TAG, it.toString())
                if (isAdded) {
                    showError(it)
                    adapter.onInternetFailure()
                    (requireActivity() as? BookingActivity)?.isLoading(false)
                }
            }, {
                Log.e(TAG, it)
                isLoading = false
                if (isAdded) {
                    try {
                        // A blank error body cannot be parsed, so the list is reloaded and the
                        // generic toast is shown. A non-blank body shows its message in a dialog.
                        if (it.isBlank()) {
                            (requireActivity() as? BookingActivity)?.isLoading(false)
                            getAvailableClassList()
                            adapter.onFailure()
                            showErrorToast()
                        } else {
                            isLoading = false
                            val error = Gson().fromJson(it, ErrorMessage::class.java)
                            HelperFunctions.showNoActionAlertDialog(
                                requireContext(), "Sorry", error.message!!, "OK"
                            )
                            adapter.onFailure()
                            (requireActivity() as? BookingActivity)?.isLoading(false)
                        }
                    } catch (e: Exception) {
                        isLoading = false
                        (requireActivity() as? BookingActivity)?.isLoading(false)
                        showErrorToast()
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * ======================================== Impl methods ================================================================================================
     */
    override fun hideLoading() {
        isLoading = false
    }

    /**
     * Passes the date to BookingActivity.getDateMonthFilter.
     */
    override fun dateSelected(data: String) {
        (activity as BookingActivity?)?.getDateMonthFilter(data)
    }

    override fun showEmptyDatas(msg: Boolean) {
        // The adapter reports whether its filtered result is empty; showFilterEmptyMsg uses that
        // to pick the layout.
        isFilteredDataEmpty = msg
        showFilterEmptyMsg()
    }

    override fun showLoading() {
        isLoading = true
    }

    /**
     * ======================================== Snack bar callback ================================================================================================
     */
    private fun showError(it: CustomVolley.ErrorMsg) {
        // Connection and timeout errors get the INTERNET snackbar, and sync errors get the API
        // snackbar; both retry through retryApiRequest. Any other error shows nothing. The
        // snackbar is attached to the activity's rootBooking view.
        when (it) {
            CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(
                    requireActivity().findViewById(R.id.rootBooking),
                    CustomSnackbar.Type.INTERNET
                ) {
                    retryApiRequest()

                }
                snackBar?.show()
            }
            CustomVolley.ErrorMsg.SyncError -> {
                snackBar = CustomSnackbar.make(
                    requireActivity().findViewById(R.id.rootBooking),
                    CustomSnackbar.Type.API
                ) {
                    retryApiRequest()
                }
                snackBar?.show()
            }
            else -> {
            }
        }
    }

    /**
     * ======================================== Life cycle of fragment ================================================================================================
     */
    override fun onStart() {
        super.onStart()
        Log.d(TAG, "OnStart")
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "isLoading: $isLoading")
        // The default language is switched to English before the list reloads.
        HelperFunctions.setDefaultToEnglish()
        // While a retry snackbar is showing, no refresh starts, so the pending retry is the only
        // request.
        snackBar?.let {
            if (it.isShown) {
                Log.i(TAG, "No refresh needed")
            } else {
                doResume()
            }
        } ?: run {
            doResume()
        }
        Log.d(TAG, "OnResume")
    }

    private fun doResume() {
        // Skips the reload while a request is in flight, so resuming mid-request does not start a
        // second listing. adapter.disableUI runs before the new listing.
        if (!isLoading) {
            if (::adapter.isInitialized)
                adapter.disableUI()
            getAvailableClassList()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::adapter.isInitialized) {
            // adapter.onPause is not called while a request is in flight.
            if (!isLoading)
                adapter.onPause()
        }
        Log.d(TAG, "OnPause")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "OnStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "OnDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's onDestroy runs only if onActivityCreated created the adapter.
        if (::adapter.isInitialized)
            adapter.onDestroy()
        Log.d(TAG, "OnDestroy")
    }

    /**
     *    End of life cycle.
     */
    override fun onDetach() {
        super.onDetach()
    }

    override fun retryInternet() {
        // Snackbar callback; it goes through the same stage-based retry as retryApiRequest.
        retryApiRequest()
    }

    /**
     * SnackBar throughout retry api request based on stage.
     */
    override fun retryApiRequest() {
        // The snackbar is dismissed first. When there is still no connection, showError puts up a
        // new INTERNET snackbar. A null or JOIN stage, or a missing api or classId, replays
        // nothing.
        snackBar?.dismiss()
        if (NetworkUtil.getConnectivityStatus(requireContext())) {
            /**
             * Stage -1 -> get available classList to book.
             */
            if (stage == STAGE.LISTING)
                getAvailableClassList()
            /**
             * Stage -2 -> Book a class when user click.
             */
            if (stage == STAGE.BOOKING && api != null) {
                onBookClicked(api!!)
            }
            /**
             * Stage -3 -> Cancel booked class when user confirm on confirmation message.
             */
            if (stage == STAGE.CANCEL && api != null && classId != null) {
                onCancelBookClicked(api!!, classId!!)
            }
        } else {
            showError(CustomVolley.ErrorMsg.NoConnectionError)
        }
    }

    fun applyChanges(data: ArrayList<BookingActivity.FilterDetails>) {
        // The old list is emptied and then replaced. isFilterApplied becomes true without a
        // reload, so the next getAvailableClassList takes the cached path.
        checkDetails.clear()
        isFilterApplied = true
        checkDetails = data
        adapter.setFilters(checkDetails)
    }

    /**
     * True when any entry has selectedCount above 0; an empty list gives false.
     */
    private fun findSelected(list: ArrayList<BookingActivity.FilterDetails>): Boolean {
        val selectedList = java.util.ArrayList<BookingActivity.FilterDetails?>()
        for (data in list) {
            if (data.selectedCount > 0) {
                selectedList.add(data)
            }
        }
        return selectedList.isNotEmpty()
    }

    /**
     * Public wrapper around findSelected, used by the date-chip click to choose between
     * filterInvalidateItems and invalidateItems.
     */
    fun isDataSelected(data: ArrayList<BookingActivity.FilterDetails>): Boolean {
        return findSelected(data)
    }
}
