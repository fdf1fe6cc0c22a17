/*
 * Hosts one CommonBookingFragment, chosen by the integer "fragment" intent extra, and builds the
 * filter categories the user edits on the SelfBookingFilters screen. Pressing the filter button
 * rebuilds Date, Time and Location lists into filteringDatas and sends them, or the last returned
 * selections, for request code 1; onActivityResult stores the returned list and passes it to the
 * fragment through applyChanges. Date entries come from selectedMonthDate, so getDateMonthFilter
 * must have set it before the button is used. Location entries come from centers loaded by
 * linkedCentersAPI. The progress container gates both the filter button and back navigation.
 */
package com.veldazo.ls.lib.features.events

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.events.fragments.CommonBookingFragment
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.WebServices
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BookingActivity : AppCompatActivity() {

    private val TAG = BookingActivity::class.java.simpleName
    /**
     * True only when fragment 4 was opened; together with isChannelClassFragment it limits the
     * filter to the Time category.
     */
    private var isEnglishCorner = false
    /**
     * Set by getDateMonthFilter and parsed by getDatesList. Its text before the first "-" needs at
     * least six characters, or substring throws.
     */
    private var selectedMonthDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking)
        HelperFunctions.setOrientation(this)
        // Starts visible, so the filter button and back press do nothing until isLoading(false)
        // hides it.
        findViewById<LinearLayout>(R.id.progressContainer).visibility = View.VISIBLE
        Log.d(TAG, "onCreate")
        findViewById<AppCompatImageView>(R.id.backArrow).contentDescription = "backArrow"
        findViewById<AppCompatImageView>(R.id.backArrow).setOnClickListener {
            onBackPressed()
        }
        linkedCentersAPI()
        findViewById<AppCompatImageView>(R.id.bookingFilter).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.progressContainer).visibility == View.GONE) {
                // Rebuilds filteringDatas from current state before either list is sent, so the
                // Location entries reflect whatever centers have loaded by now.
                getFiltersListing()
                // Reopens the screen with the previously returned counts and selections when any
                // are active; otherwise it sends the fresh, unselected categories.
                if (isFilterApplied) {
                    val intent : Intent = Intent(this, SelfBookingFilters::class.java)
                    intent.putParcelableArrayListExtra("allFilters",appliedFiltersNew)
                    // Request code 1 is the only code handled in onActivityResult.
                    startActivityForResult(intent, 1)
                } else {
                    val intent : Intent = Intent(this, SelfBookingFilters::class.java)
                    intent.putParcelableArrayListExtra("allFilters",filteringDatas)
                    startActivityForResult(intent, 1)
                }
            }
        }

        // Runs only on first creation. On recreation the fragment manager restores the fragment
        // itself, and the title and flags come from the saved-state block below.
        if (intent.extras != null && savedInstanceState == null) {
            val bundle = intent.extras
            if (bundle != null) {
                // The extra is compared as Any? against an Int, so a value stored under another
                // numeric type matches no branch. Values outside 0–5 add no fragment and leave the
                // title unset.
                if (bundle.get("fragment") == 0) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.encounter)), "encounter")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.encounter)
                }
                else if (bundle.get("fragment") == 1) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.social_club)), "social_club")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.social_club)
                } else if (bundle.get("fragment") == 2) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.comp_class)), "comp_class")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.comp_class)
                } else if (bundle.get("fragment") == 3) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.channel_class)), "channel_class")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.channel_class)
                    // Makes getFiltersListing offer only the Time category for this screen.
                    isChannelClassFragment = true
                } else if (bundle.get("fragment") == 4) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.oec_class)), "oec_class")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.oec_class)
                    isEnglishCorner = true
                } else if (bundle.get("fragment") == 5) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.rootContainer, CommonBookingFragment.newInstance(getConstructedAPI(bundle), resources.getText(R.string.ec_class)), "ec_class")
                            .commit()
                    findViewById<TextView>(R.id.fragmentTitle).text = resources.getText(R.string.ec_class)
                }
            }
        }
        if (savedInstanceState != null) {
            // The title must be restored here because it is otherwise set only from the intent on
            // first creation.
            findViewById<TextView>(R.id.fragmentTitle).text = savedInstanceState.getCharSequence("fragmentTitle")
            isChannelClassFragment = savedInstanceState.getBoolean("isChannelClassFragment")
            isEnglishCorner = savedInstanceState.getBoolean("isEnglishCorner")
            isFilterApplied = savedInstanceState.getBoolean("isFilterApplied")
            selectedMonthDate = savedInstanceState.getString("selectedMonthDate") ?: ""
            appliedFiltersNew = savedInstanceState.getParcelableArrayList<FilterDetails>("appliedFiltersNew") ?: ArrayList()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves exactly the fields that onCreate reads back. The center list is not saved because
        // linkedCentersAPI refetches it on every onCreate.
        outState.putCharSequence("fragmentTitle", findViewById<TextView>(R.id.fragmentTitle).text)
        outState.putBoolean("isChannelClassFragment", isChannelClassFragment)
        outState.putBoolean("isEnglishCorner", isEnglishCorner)
        outState.putBoolean("isFilterApplied", isFilterApplied)
        outState.putString("selectedMonthDate", selectedMonthDate)
        outState.putParcelableArrayList("appliedFiltersNew", appliedFiltersNew)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                if (data != null && data.extras != null) {
                    // A missing data intent or missing extras leaves every filter field unchanged.
                    val list = data.extras!!.getParcelableArrayList<FilterDetails>("selectedFiltersData")
                    if (list != null) {
                        isFilterApplied = true
                        // Overrides the line above, so the flag ends true only if some returned
                        // category has selectedCount > 0. For example, Date 0 and Time 2 gives
                        // true, while all zeros gives false.
                        isFilterApplied = findSelected(list)
                        appliedFiltersNew = list
                        // Looks up the fragment added to rootContainer in onCreate and forwards
                        // the full list, including unselected categories.
                        val selectedFragment = supportFragmentManager.findFragmentById(R.id.rootContainer) as CommonBookingFragment?
                        selectedFragment?.applyChanges(list)
                    } else {
                        // appliedFiltersNew keeps its previous contents in this case.
                        isFilterApplied = false
                    }
                }
            }
        }
    }

    /**
     * Holds the list last returned by the filter screen; it is sent back out while isFilterApplied
     * is true.
     */
    var appliedFiltersNew = ArrayList<FilterDetails>()
    private var isFilterApplied = false
    private var isChannelClassFragment = false
    /**
     * The ChildDetails lists below are referenced directly by the FilterDetails entries in
     * filteringDatas, so clearing or refilling them changes those entries too.
     */
    private var locationChildDetails = ArrayList<ChildDetails>()
    private var crossCentersDetails = ArrayList<ChildDetails>()
    private var filteringDatas = ArrayList<FilterDetails>()
    private var dateChildDetails = ArrayList<ChildDetails>()
    private var timeChildDetails = ArrayList<ChildDetails>()

    /**
     * Returns whether at least one category has a positive selectedCount. An empty list gives
     * false.
     */
    private fun findSelected(datas: ArrayList<FilterDetails>): Boolean {
        var isChecked = false
        val selectedFilter : ArrayList<FilterDetails> =  ArrayList()
        for (i in datas.indices) {
            if (datas[i].selectedCount > 0) {
                selectedFilter.add(datas[i])
            }
        }
        if (selectedFilter.isNotEmpty()) {
            isChecked = true
        }
        return isChecked
    }

    /**
     * Resets every filter list and the applied flag, but keeps crossCentersDetails and
     * selectedMonthDate, so the next getFiltersListing can rebuild from them.
     */
    fun clearFilterDatas() {
        dateChildDetails.clear()
        timeChildDetails.clear()
        locationChildDetails.clear()
        filteringDatas.clear()
        appliedFiltersNew.clear()
        isFilterApplied = false
    }

    fun getFiltersListing() {
        getWeekDates(selectedMonthDate)
        getTimings()
        locationChildDetails.clear()
        // Copies the center list so the Online and My Center entries added below never accumulate
        // in crossCentersDetails across repeated calls.
        locationChildDetails = ArrayList(crossCentersDetails)

        if (SharedContext.isOnlineClassAccess) {
            locationChildDetails.add(ChildDetails("Online", "Online", false))
        }
        if (SharedContext.isInCenterClassAccess) {
            locationChildDetails.add(ChildDetails("My Center", SharedContext.centerRefID, false))
        }

        filteringDatas.clear()
        // Channel and Online English Corner screens get only Time. Every other screen gets Date,
        // Time and Location in that order.
        if (isChannelClassFragment || isEnglishCorner) {
            filteringDatas.add(FilterDetails("Time", 0, true, timeChildDetails))
        } else {
            filteringDatas.add(FilterDetails("Date", 0, true, dateChildDetails))
            filteringDatas.add(FilterDetails("Time", 0, true, timeChildDetails))
            filteringDatas.add(FilterDetails("Location", 0, true, locationChildDetails))
        }
    }

    /**
     * Returns the shared dateChildDetails instance itself, not a copy.
     */
    private fun getWeekDates(data: String) : ArrayList<ChildDetails> {
        dateChildDetails.clear()
        val datesList = getDatesList(data)
        for(item in datesList) {
            dateChildDetails.add(ChildDetails(item, isSelected = false))
        }
        return dateChildDetails
    }

    /**
     * Six four-hour slots that together cover the whole day.
     */
    private fun getTimings() {
        timeChildDetails.clear()
        timeChildDetails.add(ChildDetails("12:00 a.m. to 04:00 a.m.", isSelected = false))
        timeChildDetails.add(ChildDetails("04:00 a.m. to 08:00 a.m.", isSelected = false))
        timeChildDetails.add(ChildDetails("08:00 a.m. to 12:00 p.m.", isSelected = false))
        timeChildDetails.add(ChildDetails("12:00 p.m. to 04:00 p.m.", isSelected = false))
        timeChildDetails.add(ChildDetails("04:00 p.m. to 08:00 p.m.", isSelected = false))
        timeChildDetails.add(ChildDetails("08:00 p.m. to 12:00 a.m.", isSelected = false))
    }

    /**
     * The else branch serves fragment 5 and any other value. Every path joins APIConfig.users with
     * the current SharedContext.userId.
     */
    private fun getConstructedAPI(bundle: Bundle): String {
        return when {
            bundle.get("fragment") == 0 -> {
                APIConfig.users + "/" + SharedContext.userId + "/encounters"
            }
            bundle.get("fragment") == 1 -> {
                APIConfig.users + "/" + SharedContext.userId + "/nonEncounters/available?classType=SocialClub"
            }
            bundle.get("fragment") == 2 -> {
                APIConfig.users + "/" + SharedContext.userId + "/nonEncounters/available?classType=ComplementaryClass"
            }
            bundle.get("fragment") == 3 -> {
                APIConfig.users + "/" + SharedContext.userId + "/channelClasses"
            }
            bundle.get("fragment") == 4 -> {
                APIConfig.users + "/" + SharedContext.userId + "/noPreBookingClasses?classType=OnlineEnglishCorner"
            }
            else -> {
                APIConfig.users + "/" + SharedContext.userId + "/nonEncounters/available?classType=EnglishCorner"
            }
        }
    }

    private fun linkedCentersAPI() {
        // The success callback receives a JSON array of centers. Each element must have "name" and
        // "centerReferenceId" strings, or getString throws.
        WebServices.linkedCenterDetails(
            {
                // An empty array keeps any centers already loaded instead of clearing them.
                if (it.length() > 0) {
                    crossCentersDetails.clear()
                    for (i in 0 until it.length()) {
                        crossCentersDetails.add(ChildDetails(it.getJSONObject(i).getString("name"), (it.getJSONObject(i).getString("centerReferenceId")), false))
                    }
                }
            },
            {
                // Failures only log, so Location keeps whatever it held, possibly just the Online
                // and My Center entries.
                Log.d("findcentrs", "Error")
            }
        )
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    override fun onBackPressed() {
        // Back navigation is swallowed while the progress container is visible.
        if (findViewById<LinearLayout>(R.id.progressContainer).visibility == View.GONE) {
            super.onBackPressed()
        }
    }

    fun isLoading(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.progressContainer).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.progressContainer).visibility = View.GONE
        }
    }

    /**
     * Stores the range text only; the date lists are rebuilt from it on the next
     * getFiltersListing.
     */
    fun getDateMonthFilter(data: String) {
        selectedMonthDate = data
    }

    /**
     * Builds seven consecutive day labels starting at the date in the range text. The first six
     * characters plus the current year are parsed with MONTH_DATE. The result is formatted through
     * Date.toString and parsed back with inputFormat. The start is then stepped one day at a time
     * up to six days later.
     */
    private fun getDatesList(datas: String): ArrayList<String> {
        val daysOfWeek = arrayOf("SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY")
        val inputFormat = Constants.getDateParser("EEE MMM dd HH:mm:ss zzzz yyyy")
        val monthDateformat = Constants.MONTH_DATE
        val date: Date
        val currentCalendar = Calendar.getInstance()
        val list = datas.split("-")
        val startDatess = list[0]
        val startDateString = startDatess.replace("- ", "").substring(0, 6)

        // Assumes the range falls in the current calendar year, and throws if MONTH_DATE returns
        // null.
        date = monthDateformat.parse("$startDateString ${currentCalendar.get(Calendar.YEAR)}")!!

        val dateString = date.toString()


        val endCalendar = Calendar.getInstance()
        // If the round trip fails, the end falls back to February 1, 1990, because MONTH is
        // zero-based. The start falls back to now, so the loop below adds nothing and an empty
        // list is returned.
        endCalendar.time = try {
            // inputFormat here is
            // SimpleDateFormat instance
            inputFormat.parse(dateString)
        } catch (e: Exception) {
            Rollbar.instance().log(e)
            val defaultCalendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, 1)
                set(Calendar.YEAR, 1990)
            }
            defaultCalendar.time
        }
        // End is start plus six days.
        endCalendar.add(Calendar.DATE, 6)
        val endOfNextWeek = endCalendar.time

        val dates: ArrayList<Date> = ArrayList<Date>()

        // get start date in milliseconds
        var cTime = try {
            inputFormat.parse(dateString)!!.time
        } catch (e: Exception) {
            Rollbar.instance().log(e)
            System.currentTimeMillis()
        }
        // loop until no more dates, add date
        // to list and +1 day
        val stepCalendar = Calendar.getInstance()
        stepCalendar.timeInMillis = cTime
        // Inclusive bound: start day D through D+6 gives seven dates.
        while (stepCalendar.timeInMillis <= endOfNextWeek.time) {
            dates.add(stepCalendar.time)
            // Steps by one calendar day.
            stepCalendar.add(Calendar.DATE, 1)
        }

        // Build a label with the date and
        // the name of the day for each date
        var datesList = ArrayList<String>()
        for (i in dates.indices) {
            val date = dates[i]
            val dateString = HelperFunctions.getMonthDateNew(date)
            // Date.day is 0 for Sunday through 6 for Saturday, so it indexes daysOfWeek directly.
            // "SUNDAY" becomes "Sunday".
            val day = daysOfWeek[date.day].lowercase(Locale.getDefault()).capitalize()
            datesList.add("$dateString - $day")
        }

        return datesList
    }

    /**
     * Lets the fragment enable or disable the filter button.
     */
    fun isBookingFilterEnable(data: Boolean) {
        findViewById<AppCompatImageView>(R.id.bookingFilter).isEnabled = data
    }

    /**
     * Called when the user picks a new date range. With filters applied, only the Date category is
     * regenerated and its count reset, and Time and Location selections survive. Without filters,
     * the local lists are just emptied.
     */
    fun dateSelected(date : String) {
        if (isFilterApplied) {
            dateChildDetails.clear()
            for ((index, data) in  appliedFiltersNew.withIndex()) {
                if (data.title == "Date") {
                    appliedFiltersNew[index].selectedCount = 0
                    appliedFiltersNew[index].child.clear()
                    // The Date category now shares dateChildDetails, which the next getWeekDates
                    // call clears and refills.
                    appliedFiltersNew[index].child= getWeekDates(date)
                }
            }
        } else {
            dateChildDetails.clear()
            timeChildDetails.clear()
            locationChildDetails.clear()
            filteringDatas.clear()
            isFilterApplied = false
        }
    }

    // Parcelable class
    data class FilterDetails(
        var title: String,
        var selectedCount: Int,
        val isVisible: Boolean, var child: ArrayList<ChildDetails>
    ) : Parcelable {

        /**
         * Reads fields in the same order writeToParcel writes them. A null title becomes an empty
         * string, and the children are rebuilt through ChildDetails.CREATOR.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.createTypedArrayList(ChildDetails.CREATOR) as ArrayList<ChildDetails>
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeInt(selectedCount)
            // The Boolean is stored as a byte; any nonzero byte reads back as true.
            parcel.writeByte(if (isVisible) 1 else 0)
            parcel.writeTypedList(child)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FilterDetails> {
            override fun createFromParcel(parcel: Parcel): FilterDetails {
                return FilterDetails(parcel)
            }

            override fun newArray(size: Int): Array<FilterDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One selectable option in a filter category. id carries a center reference for locations and
     * stays null for dates and times.
     */
    data class ChildDetails(
        var name: String,
        var id: String? = null,
        var isSelected: Boolean
    ) : Parcelable {

        /**
         * Field order must match writeToParcel: name, id, then selection byte.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // writeString accepts null, so a null id round-trips as null.
            parcel.writeString(id)
            parcel.writeByte(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ChildDetails> {
            override fun createFromParcel(parcel: Parcel): ChildDetails {
                return ChildDetails(parcel)
            }

            override fun newArray(size: Int): Array<ChildDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
