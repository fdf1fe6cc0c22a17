/*
 * Shows the user's booked classes in a list and acts as the callback target for that list's
 * BookingAdapter. Each resume runs doResume, then getDataFromBackend, then requestClassCount; only
 * the success of that count request starts the booked-class request, whose result either builds a
 * new adapter or shows an empty-state panel. The adapter calls back here for scheme data,
 * class-access checks, cancellation and course materials. Each of those network calls sets
 * isLoading and the activity's loading indicator, and clears both in its callbacks. Connection and
 * sync failures show a retry snackbar, which repeats either the pending cancellation or the full
 * reload.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.dashboard.adapters.BookingAdapter
import com.veldazo.ls.lib.features.dashboard.fragments.entities.CountResponseModel
import com.veldazo.ls.lib.features.dashboard.viewModel.BookingViewModel
import com.veldazo.ls.lib.features.events.BookingTypesActivity
import com.veldazo.ls.lib.features.events.fragments.CommonBookingFragment
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.ErrorMessage
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.utils.Swrve

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class BookedClassFragment :Fragment(),BookingAdapter.Callback ,View.OnClickListener,
    CustomSnackbar.Callback {
    val TAG= BookedClassFragment::class.java.simpleName
    /**
     * Together with classId, this records a cancellation that failed on a connection or sync
     * error, so retryApiRequest can repeat it instead of reloading the list.
     */
    private var isCancelBooking=false
    private var classId:String?=null
    /**
     * Holds the most recent retry snackbar. onResume checks whether it is still shown so the
     * screen does not reload behind it, and onDestroy dismisses it.
     */
    private var snackBar: CustomSnackbar?=null
    /**
     * Assigned only in requestClassCount's success callback. showClassCount reads it without a
     * check because it runs only after that success. The count dialog checks isInitialized first.
     */
    lateinit var countModel: CountResponseModel
    private var viewModel: BookingViewModel?=null
    /**
     * While true, doResume starts no second load and onPause leaves the adapter running. Every
     * request path resets it in its callbacks.
     */
    var isLoading=false
    /**
     * Captured from the container in onCreateView and used only by retryApiRequest for the
     * connectivity check. If it is null, a retry always ends in the no-connection snackbar.
     */
    var activityContext:Context?= null
    // Fallback response used when the class-access request fails
    private val tempResponse = JSONObject("{\"classAccessed\": false}")
    /**
     * Replaced by a new adapter on every non-empty load. Lifecycle code checks isInitialized,
     * while callbacks that only the adapter can trigger use it directly.
     */
    lateinit var adapter: BookingAdapter
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.i(TAG, "onAttach")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.i(TAG, "onCreateView")
        activityContext=container?.context
        return inflater.inflate(R.layout.fragment_booking,container,false)
    }
    /**
     * The book button stays invisible until the first booked-list request succeeds. The count
     * container's visibility follows noShowPenaltyEnabledFlag here and is applied again on every
     * load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")
        Swrve.event("booking.view")
        AnalyticsApplication.sendFireBaseScreen(requireActivity(),"events", "BookedClassFragment")
        AnalyticsApplication.sendFireBaseEvent(requireActivity(),"events", "BookedClassFragment")
        registerOnClickListeners()
          requireView().findViewById<AppCompatButton>(R.id.bookClassButton).visibility=View.INVISIBLE
        if (SharedContext.noShowPenaltyEnabledFlag) {
            requireView().findViewById<RelativeLayout>(R.id.classCountContainer).visibility=View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.classCountContainer).visibility=View.GONE
        }
    }
    /**
     * Pauses the adapter only when no request is in flight, whereas onStop pauses it
     * unconditionally.
     */
    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause")
        if(::adapter.isInitialized&&!isLoading)
            adapter.onPause()
    }
    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onPause")
        if(::adapter.isInitialized)
            adapter.onPause()
    }

    /**
     * Reloads on every resume unless the retry snackbar is still visible. In that case adapter
     * clicks stay disabled until the user retries from the snackbar.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume")
        HelperFunctions.setDefaultToEnglish()
        if(snackBar==null)
            doResume()
        else {
            if (snackBar!!.isShown) {
                if(::adapter.isInitialized)
                    adapter.isClickable = false
            } else {
               doResume()
            }
        }
    }
    fun doResume(){
        if (!isLoading) {
            disableUIElements()
            getDataFromBackend()
        }
    }

    override fun onDetach() {
        super.onDetach()
        Log.i(TAG, "onDetach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(TAG, "onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
        if(::adapter.isInitialized)
        adapter.onDestroy()
        snackBar?.dismiss()
    }


    /**
     * Hides the count and blocks taps for the duration of a load. enableUIElements restores the
     * clicks but not the count's visibility, which showClassCount decides.
     */
    private fun disableUIElements() {
        requireView().findViewById<TextView>(R.id.countTv).visibility=View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.classCountContainer).isClickable=false
        requireView().findViewById<AppCompatImageView>(R.id.infoIcon).isClickable=false
        requireView().findViewById<TextView>(R.id.countTv).isClickable=false
        requireView().findViewById<AppCompatButton>(R.id.bookClassButton).isEnabled=false
    }
    fun enableUIElements(){
        requireView().findViewById<RelativeLayout>(R.id.classCountContainer).isClickable=true
        requireView().findViewById<AppCompatImageView>(R.id.infoIcon).isClickable=true
        requireView().findViewById<TextView>(R.id.countTv).isClickable=true
        requireView().findViewById<AppCompatButton>(R.id.bookClassButton).isEnabled=true
    }
    private fun registerOnClickListeners() {

        requireView().findViewById<AppCompatImageView>(R.id.infoIcon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.countTv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.classCountContainer).setOnClickListener(
            this
        )
        requireView().findViewById<AppCompatButton>(R.id.bookClassButton).setOnClickListener(this)
    }
    /**
     * Runs two requests in sequence: class counts first, then the booked list inside the count
     * completion. If the count request fails, the completion never runs, the list is not
     * requested, and requestClassCount clears the loading state itself.
     */
    override fun getDataFromBackend() {
        if (isAdded){
            isLoading=true
            showHideLoading(true)
            requestClassCount(){
                if (isAdded) {
                    if (SharedContext.noShowPenaltyEnabledFlag) {
                        requireView().findViewById<RelativeLayout>(R.id.classCountContainer).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.classCountContainer).visibility =
                            View.GONE
                    }
                    WebServices.getBookedClassList({
                        Log.e(TAG, it.toString())
                        isLoading=false
                        if (isAdded) {
                            showHideLoading(false)
                            requireView().findViewById<AppCompatButton>(R.id.bookClassButton).visibility=View.VISIBLE
                            enableUIElements()
                            // Runs after enableUIElements on purpose, so that a zero count or
                            // disabled self-booking can turn the count controls back to
                            // non-clickable.
                            showClassCount()
                            // The empty check compares the response's string form. An empty JSON
                            // array prints as "[]" and a null result as "null"; both lead to the
                            // empty-state panel.
                            if (it.toString() != "[]" && it.toString() != "null") {
                                requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility=View.GONE
                                requireView().findViewById<RecyclerView>(R.id.bookedClassList).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                                // Parses the whole response with Gson into ClassDetailsResponse
                                // and builds a fresh adapter with this fragment as its callback.
                                val classResponse = Gson().fromJson(it.toString(), ClassDetailsResponse::class.java)
                                adapter=BookingAdapter(requireContext(),classResponse,this)
                                requireView().findViewById<RecyclerView>(R.id.bookedClassList).adapter=adapter
                                requireView().findViewById<RecyclerView>(R.id.bookedClassList).visibility=View.VISIBLE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.bookedClassList).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.noClassContainer).visibility = View.VISIBLE
                                // The empty-state image and text depend on whether self-booking is
                                // enabled, telling the user either that nothing is booked or that
                                // staff must book for them.
                                if (SharedContext.isSelfBookingEnabled()) {
                                    requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                                        .setImageResource(R.drawable.ic_booked_class)
                                    requireView().findViewById<TextView>(R.id.bookingStatus).text =
                                        "No classes booked"
                                    requireView().findViewById<TextView>(R.id.bookingMessage).text =
                                        "You have not booked any classes yet."
                                } else {
                                    requireView().findViewById<AppCompatImageView>(R.id.bookingImage)
                                        .setImageResource(R.drawable.ic_self_book_disabled)
                                    requireView().findViewById<TextView>(R.id.bookingStatus).text =
                                        "Self-booking is not available."
                                    requireView().findViewById<TextView>(R.id.bookingMessage).text =
                                        "Please contact a staff member to book a class."
                                }
                            }
                        }
                    }, {
                        // This failure callback receives a CustomVolley.ErrorMsg. Only connection,
                        // timeout and sync errors lead to a snackbar; any other kind just
                        // re-enables the UI.
                        Log.e(TAG, it.toString())
                        isLoading=false
                        if (isAdded) {
                            showError(it)
                            showHideLoading(false)
                            enableUIElements()
                        }

                    }, {
                        // This callback receives a plain message string, which is shown as a
                        // toast.
                        Log.e(TAG, it)
                        isLoading=false
                        if (isAdded) {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                            showHideLoading(false)
                            enableUIElements()
                        }
                    })
                }
            }
        }
    }
    fun showHideLoading(show: Boolean) {
        (activity as DashboardActivity?)?.isLoading(show)
    }
    /**
     * Builds the URL from APIConfig.scheduledClasses by removing "/api" and appending
     * "/<refClassId>/Student/Url". When isChinaApp is set, it also removes "/snb" and swaps
     * "lsapi" for "snbapi", so a base containing "lsapi" and "/api" ends up pointing at "snbapi"
     * without either path segment.
     */
    override fun getSchemeData(refClassId: String, isChannelClass: Boolean) {
        showHideLoading(true)
        isLoading=true
        val schemeUrl :String = if (SharedContext.isChinaApp) {
            APIConfig.scheduledClasses.replace("/api", "").replace("/snb", "").replace("lsapi", "snbapi")+"/"+refClassId+"/Student/Url"
        } else {
            APIConfig.scheduledClasses.replace("/api", "")+"/"+refClassId+"/Student/Url"
        }
        if (isAdded) {
            WebServices.getSchemeData(
                schemeUrl,
                {
                    isLoading=false
                    if (isAdded)
                        // The raw scheme response goes to the adapter, which owns what happens
                        // next. The loading indicator is hidden even if the fragment was detached
                        // meanwhile.
                        adapter.onSchemeDataCompleted(it)
                    showHideLoading(false)
                }, {
                    if (isAdded) {
                        showError(it)
                        adapter.onSchemeDataFailure()
                    }
                    isLoading=false
                    showHideLoading(false)
                },
                {
                    // The error body is read as a JSON array. Its first element is parsed as
                    // ErrorMessage, falling back from errorMessage to message to "Unknown Error".
                    // If parsing throws, the raw string is shown as is. isLoading is cleared only
                    // when the dialog's OK is tapped.
                    Log.e(CommonBookingFragment.TAG, it)
                    if (isAdded) {
                        var errorResponse = it
                        try {
                            val errorArray = JSONArray(it)
                            errorResponse =
                                Gson().fromJson(errorArray[0].toString(), ErrorMessage::class.java)
                                    .errorMessage ?: Gson().fromJson(
                                    errorArray[0].toString(),
                                    ErrorMessage::class.java
                                ).message ?: "Unknown Error"
                        } catch (ex: Exception) {
                        }
                        HelperFunctions.showOkActionAlertDialog(
                            requireContext(),
                            "Sorry",
                            errorResponse,
                            "OK"
                        ) {
                            isLoading = false
                        }
                        adapter.onSchemeDataFailure()
                        showHideLoading(false)
                    }
                })
        }
    }

    /**
     * Every outcome reaches adapter.onClassAccessCompleted with the same date and item. Failures
     * substitute tempResponse, so the adapter continues its flow as if access was denied rather
     * than waiting.
     */
    override fun isClassAccessed(refClassId: String, parseDate: Date?, data: ClassDetailsResponseItem) {
        showHideLoading(true)
        isLoading=true
        if (isAdded) {
            WebServices.isClassAccessed(refClassId, {
                showHideLoading(false)
                isLoading=false
                Log.i(BookingAdapter.TAG, it.toString())
                if (isAdded)
                    adapter.onClassAccessCompleted(it, parseDate, data)
            }, {
                Log.e(TAG, it.toString())
                if (isAdded)
                    adapter.onClassAccessCompleted(tempResponse, parseDate, data)
                showHideLoading(false)
                isLoading=false
            }, {
                Log.e(TAG, it)
                if (isAdded)
                    adapter.onClassAccessCompleted(tempResponse, parseDate, data)
                showHideLoading(false)
                isLoading=false
            })
        }
    }

    /**
     * Lets the adapter mark work in progress without touching the activity's loading indicator,
     * which keeps doResume and onPause from interfering.
     */
    override fun showLoading() {
        isLoading=true
    }

    override fun hideLoading() {
        isLoading=false
    }
    private fun showErrorToast() {
        Toast.makeText(
            requireContext(),
            "Something went wrong. Try again",
            Toast.LENGTH_SHORT
        ).show()
    }
    /**
     * Converts the link through HelperFunctions.changePdfUrl and opens the returned URL with an
     * ACTION_VIEW intent, leaving the choice of app to the system.
     */
    override fun viewMaterials(link: String) {
        HelperFunctions.changePdfUrl(link) { viewerUrl ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(viewerUrl)
            startActivity(intent)
        }
    }
    /**
     * Both snackbar types retry through retryApiRequest and disable adapter clicks while shown.
     * Replacing snackBar here means onResume tracks only the most recent snackbar.
     */
    fun showError(error: CustomVolley.ErrorMsg){
        when(error){
            CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(requireActivity().findViewById(R.id.rootDashboard),
                    CustomSnackbar.Type.INTERNET) { retryApiRequest() }
                if(::adapter.isInitialized)
                adapter.isClickable = false
                snackBar?.show()
            }
            CustomVolley.ErrorMsg.SyncError -> {
                snackBar = CustomSnackbar.make(
                    requireActivity().findViewById(R.id.rootDashboard),
                    CustomSnackbar.Type.API
                ) { retryApiRequest() }
                if(::adapter.isInitialized)
                adapter.isClickable = false
                snackBar?.show()
            }
            else -> {}
        }
    }
    /**
     * Shows the count only when it is positive and self-booking is enabled. A count of 7 displays
     * "7", while 100 or more displays the three_digit_constant string. A count of 0 hides the
     * number, greys the icon and makes the container non-clickable.
     */
    fun showClassCount() {
        if(SharedContext.isSelfBookingEnabled()) {
            requireView().findViewById<TextView>(R.id.countTv).visibility = View.VISIBLE
        }
        if (countModel.availableCCorSCPerLevel > 0 &&
                SharedContext.isSelfBookingEnabled()) {
            requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
                .setImageResource(R.drawable.ic_baseline_info_24)
            requireView().findViewById<RelativeLayout>(R.id.classCountContainer).isClickable = true
            requireView().findViewById<AppCompatImageView>(R.id.infoIcon).isClickable = true
            requireView().findViewById<TextView>(R.id.countTv).isClickable = true
            if(countModel.availableCCorSCPerLevel>=100)
                requireView().findViewById<TextView>(R.id.countTv).text = getString(R.string.three_digit_constant)
            else
                requireView().findViewById<TextView>(R.id.countTv).text =
                    countModel.availableCCorSCPerLevel.toString().trim()

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
                .setImageResource(R.drawable.ic_baseline_info_disabled_24)
            requireView().findViewById<RelativeLayout>(R.id.classCountContainer).isClickable = false
            requireView().findViewById<AppCompatImageView>(R.id.infoIcon).isClickable = false
            requireView().findViewById<TextView>(R.id.countTv).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.countTv).isClickable = false
        }
    }
    /**
     * Stores classId and isCancelBooking before sending, so a retry after a connection failure can
     * resend the same cancellation.
     */
    override fun cancelBooking(classId: String) {
        if (isAdded) {
            isLoading=true
            showHideLoading(true)
            isCancelBooking=true
            this.classId=classId
            WebServices.cancelBooking(
                classId, {
                    isCancelBooking=false
                    this.classId=null
                    if (isAdded)
                        // The dashboard data is reset and the list reloaded only after the
                        // adapter's confirmation message completes, so the cancelled class stays
                        // listed until then.
                        adapter.showCancelConfirmationMsg(){
                            DashboardHomeData.reset()
                            DashboardHomeData.isShowClassReminder =false
                            enableChildClick()
                            isLoading=false
                            getDataFromBackend()
                        }
                }, {
                    Log.e(TAG, it.toString())
                    isLoading=false
                    // Keeps the pending cancellation, with classId untouched, so retryApiRequest
                    // repeats it. Adapter clicks stay disabled until a retry succeeds.
                    isCancelBooking=true
                    if (isAdded) {
                        disableChildClick()
                        showError(it)
                    }
                    showHideLoading(false)
                }, {
                    // A message-string failure ends the pending cancellation. A non-blank message
                    // is parsed as a single ErrorMessage object, not an array as in getSchemeData,
                    // and shown in a dialog. A blank message triggers a toast and a full reload.
                    Log.e(BookingAdapter.TAG, it)
                    isCancelBooking=false
                    this.classId=null
                    if (isAdded) {
                        var errorResponse = it
                        if (errorResponse.isNotBlank()) {
                            Log.e(CommonBookingFragment.TAG, it)
                            try {
                                errorResponse =  Gson().fromJson(it, ErrorMessage::class.java).errorMessage
                                        ?: Gson().fromJson(it, ErrorMessage::class.java).message
                                        ?: "Unknown Error"

                            } catch (ex: Exception) {
                            }
                            HelperFunctions.showOkActionAlertDialog(requireContext(),"Sorry",errorResponse,"OK"){
                                isLoading=false
                            }
                            enableChildClick()
                            showHideLoading(false)
                        } else {
                            isLoading=false
                            showHideLoading(false)
                            enableChildClick()
                            getDataFromBackend()
                            Toast.makeText(requireContext(), "Something went wrong. Try again",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }
    fun enableChildClick(){
        if(::adapter.isInitialized)
            adapter.isClickable = true
    }
    private fun disableChildClick(){
        if(::adapter.isInitialized)
            adapter.isClickable = false
    }
    /**
     * Calls completion on both success branches. When self-booking is disabled, it hides the count
     * first. Failures never call completion: they reset the loading state and show a snackbar or a
     * toast instead.
     */
    private fun requestClassCount(completion:()->Unit){
        if (isAdded) {
            WebServices.getClassCounts(
                {
                    // Gson parses the response's string form into CountResponseModel, replacing
                    // any previous count.
                    countModel = Gson().fromJson(it.toString(), CountResponseModel::class.java)
                    if (countModel.availableCCorSCPerLevel.toString().isNotEmpty() &&
                            SharedContext.isSelfBookingEnabled()
                    ) {
                        completion()
                    } else {
                        if (isAdded && view != null)
                            requireView().findViewById<TextView>(R.id.countTv).visibility=View.INVISIBLE
                        completion()
                    }

                }, {
                    Log.e(TAG, it.toString())
                    isLoading=false
                    showHideLoading(false)
                    if (isAdded) {
                        showError(it)
                        enableUIElements()
                    }

                }, {
                    Log.e(TAG, it)
                    isLoading=false
                    showHideLoading(false)
                    if (isAdded) {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                        enableUIElements()
                    }
                })
        }
    }

    /**
     * Passes the count text exactly as displayed, so the extra may hold the three_digit_constant
     * string or stale hidden text rather than a number.
     */
    private fun navigateToBooking() {
        AnalyticsApplication.sendFireBaseScreen(
            requireActivity(),
            "events_book_class",
            "BookedClassFragment"
        )
        AnalyticsApplication.sendFireBaseEvent(
            requireActivity(),
            "events_book_class",
            "BookedClassFragment"
        )
        val bookingIntent = Intent(activity, BookingTypesActivity::class.java)
        bookingIntent.putExtra("count", requireView().findViewById<TextView>(R.id.countTv).text.toString())
        startActivity(bookingIntent)

    }

    /**
     * All three count controls open the same availability dialog. The book button starts the
     * booking flow.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.infoIcon,R.id.countTv,R.id.classCountContainer -> {
                showAvailableClassCountDialog()
            }
            R.id.bookClassButton -> {
                navigateToBooking()
            }
        }
    }
    /**
     * Does nothing until a count has loaded. It uses the same 100-or-more rule as showClassCount,
     * so the dialog and the badge show the same text.
     */
    private fun showAvailableClassCountDialog() {
         if(::countModel.isInitialized){
            val count=if(countModel.availableCCorSCPerLevel>=100) getString(R.string.three_digit_constant)
            else countModel.availableCCorSCPerLevel.toString()
            if(isAdded) {
                HelperFunctions.showNoActionAlertDialog(
                    requireContext(),
                    "$count bookings available.",
                    "You have $count more Complementary and Social Club classes available in this level.",
                    "OK"
                )
            }
        }
    }

    /**
     * Both snackbar types share one retry path.
     */
    override fun retryInternet() {
        retryApiRequest()
    }
    /**
     * Dismisses the snackbar and retries only when activityContext exists and the network is
     * reachable. A pending cancellation with a non-empty classId is resent; otherwise the whole
     * list reloads. With no connection, adapter clicks are disabled again and a fresh
     * no-connection snackbar replaces the old one.
     */
    override fun retryApiRequest() {
        snackBar?.dismiss()
        activityContext?.let {
            if (NetworkUtil.getConnectivityStatus(it)){
                enableChildClick()
                if(isCancelBooking&&classId!=null&&classId!!.isNotEmpty()) {
                    cancelBooking(classId!!)
                }else {
                    getDataFromBackend()
                }
                return
            }
        }
        disableChildClick()
        showError(CustomVolley.ErrorMsg.NoConnectionError)

    }
}
