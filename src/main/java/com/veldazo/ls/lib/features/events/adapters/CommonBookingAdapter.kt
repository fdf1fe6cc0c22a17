/*
 * Shows bookable classes in a RecyclerView and drives booking, standby, cancellation and joining
 * from each row. invalidateItems narrows the full class list to a date range and keeps a sorted
 * backup of it; setFilters then narrows that backup by date, time and location into filteredClass,
 * which is the list the rows read. Row clicks go through the shared clickable flag and a
 * confirmation dialog, then call back into the fragment; the fragment reports results back through
 * onBookingCompleted, onSchemeDataCompleted, onFailure and the other public hooks. A one-second
 * timer redraws the date, countdown and join state on every view holder created so far, so
 * onDestroy must be called to stop it.
 */
package com.veldazo.ls.lib.features.events.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.dashboard.adapters.BookingAdapter
import com.veldazo.ls.lib.features.events.BookingActivity
import com.veldazo.ls.lib.features.events.fragments.AvailableClassResponse
import com.veldazo.ls.lib.features.events.fragments.ClassResponseItem
import com.veldazo.ls.lib.features.events.fragments.CommonBookingFragment
import com.veldazo.ls.lib.features.events.utils.BookingUtils
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.Swrve

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * Many branches test whether fragmentName contains "Channel Class" or "Online English Corner";
 * those two names switch on the channel-style layout, countdown, description and join flow. The
 * callback fragment must also implement IBookingFragment, because the cast in the callbacks field
 * runs at construction and throws ClassCastException otherwise.
 */
class CommonBookingAdapter(val context: Context, val callback: CommonBookingFragment, private var classData: AvailableClassResponse, private val fragmentName: String) : RecyclerView.Adapter<CommonBookingAdapter.CustomViewHolder>() {
    /**
     * Set when the user confirms a book or cancel dialog or taps join. onBookingCompleted and
     * showCancelConfirmationMsg read it, and only the OK handler of the cancel dialog sets it back
     * to null.
     */
    var lastSelectedItem: ClassResponseItem? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val TAG: String = CommonBookingAdapter::class.java.simpleName
    /**
     * The list the rows show: getItemCount and onBindViewHolder index into it, and invalidateItems
     * and doAllFilter replace or refill it.
     */
    private var filteredClass: AvailableClassResponse = AvailableClassResponse()
    /**
     * Sorted date-range result saved by invalidateItems; doAllFilter starts every pass from a
     * clone of it, so the filters can change without running the date-range step again.
     */
    private var backupFilteredClass: AvailableClassResponse = AvailableClassResponse()
    private var dateFilteredClass: AvailableClassResponse = AvailableClassResponse()
    private var timeFilteredClass: AvailableClassResponse = AvailableClassResponse()
    private var locationFilteredClass: AvailableClassResponse = AvailableClassResponse()
    /**
     * The cast is checked here at construction, not at first use.
     */
    private var callbacks: IBookingFragment = callback as IBookingFragment
    /**
     * One flag shared by all rows. A tap on book, standby, join or cancel sets it to false, so
     * further taps are ignored until a dialog's CANCEL, onFailure, onSchemeDataFailure or
     * updateItems sets it back to true; onInternetFailure and disableUI also set it to false.
     */
    var clickable: Boolean = true
    /**
     * Every holder ever created is added here and none is removed; the timer walks this list
     * instead of asking the RecyclerView which rows are on screen.
     */
    private var arrayViewHolder: ArrayList<CustomViewHolder> = ArrayList<CustomViewHolder>()
    private var timer: Timer = Timer()

    interface IBookingFragment {
        fun onBookClicked(api: String)
        fun onCancelBookClicked(api: String, id: String)
        fun getAvailableClassList()
        fun showEmptyDatas(data: Boolean)
        fun showLoading()
        fun hideLoading()
        fun dateSelected(data: String)
        fun getSchemeData(refClassId: String, isChannelClass: Boolean)
        fun joinChannelClass(refClassId: String)
    }

    /**
     * The timer starts as soon as the adapter is constructed, before any row is bound.
     */
    init {
        runTimer()
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the old one is cancelled and a
     * fresh Timer replaces it; calling this twice leaves only one timer running. Ticks start at
     * once and repeat every 1000 ms.
     */
    fun runTimer() {
        timer.cancel()
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                (context as Activity).runOnUiThread {
                    arrayViewHolder.forEach { itemView: CustomViewHolder ->
                        itemView.itemData?.let {
                            // Logs under the tag of BookingAdapter, not under this class's TAG.
                            Log.i(BookingAdapter.TAG, "time updated")
                            setDateTime(itemView.parsedDate, itemView, it)
                            showJoinClass(itemView.parsedDate, it, itemView)
                        }
                    }
                }

            }
        }, 0, 1000)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = layoutInflater.inflate(R.layout.item_class_available, parent, false)
        val holder = CustomViewHolder(view)
        // Registers the holder for the timer refresh.
        arrayViewHolder.add(holder)
        return holder
    }

    override fun getItemCount(): Int = filteredClass.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val classItem: ClassResponseItem = filteredClass[position]
        // Holders are recycled and disableUIElements may have left this one's buttons disabled
        // after an earlier click, so every bind enables them again.
        enableUIElements(holder.bookBtn, holder.addToStandby, holder.cancelBtn, holder.joinBtn)
        setContentDescription(holder, position)

        if (classItem.description == null) {
            holder.titleTv.visibility = View.GONE
        } else {
            holder.titleTv.text = classItem.description
            holder.titleTv.visibility = View.VISIBLE
        }

        setMessage(holder.message, classItem)
        // The row date falls back from dateTime to startDate; the parsed value is kept on the
        // holder so the timer can redraw from it each second.
        holder.parsedDate = getTimeStamp(classItem.dateTime ?: classItem.startDate)
        holder.itemData = classItem
        setDateTime(holder.parsedDate, holder, classItem)

        showJoinClass(holder.parsedDate, classItem, holder)
        holder.description.text = getDescription(classItem)

        // Button choice: a status containing "Booked" shows only cancel; a status containing the
        // standby string shows only add-to-standby; any other status, or no status, shows only
        // book.
        if (classItem.status != null) {
            if (classItem.status.contains("Booked")) {
                holder.cancelBtn.visibility = View.VISIBLE
                holder.bookBtn.visibility = View.GONE
                holder.addToStandby.visibility = View.GONE
            } else {
                holder.cancelBtn.visibility = View.GONE
                if (classItem.status.contains(context.getString(R.string.standby))) {
                    holder.addToStandby.visibility = View.VISIBLE
                    holder.bookBtn.visibility = View.GONE
                } else {
                    holder.bookBtn.visibility = View.VISIBLE
                    holder.addToStandby.visibility = View.GONE
                }
            }
        } else {
            holder.cancelBtn.visibility = View.GONE
            holder.bookBtn.visibility = View.VISIBLE
            holder.addToStandby.visibility = View.GONE
        }
    }

    /**
     * A standby status is replaced by the standby-only text with an hourglass icon; any other
     * status is shown as it is, with the icon cleared so a recycled row does not keep it; a null
     * status hides the message.
     */
    private fun setMessage(message: TextView, classItem: ClassResponseItem) {
        if (classItem.status != null) {
            if (classItem.status.contains(context.getString(R.string.standby))) {
                message.text = context.getString(R.string.standby_only)
                message.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_baseline_hourglass_full_24), null, null, null)
            } else {
                message.text = classItem.status
                message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            message.visibility = View.VISIBLE
        } else {
            message.visibility = View.GONE
        }
    }

    /**
     * The row position is appended to each label, so at position 3 every view gets its own label
     * followed by "3" and rows can be told apart.
     */
    private fun setContentDescription(holder: CustomViewHolder, position: Int) {
        holder.dayTv.contentDescription = context.getString(R.string.al_day) + position
        holder.dateTv.contentDescription = context.getString(R.string.al_date) + position
        holder.joinBtn.contentDescription = context.getString(R.string.al_join) + position
        holder.bookBtn.contentDescription = context.getString(R.string.al_book) + position
        holder.timingTv.contentDescription = context.getString(R.string.al_time) + position
        holder.titleTv.contentDescription = context.getString(R.string.al_title) + position
        holder.message.contentDescription = context.getString(R.string.al_message) + position
        holder.cancelBtn.contentDescription = context.getString(R.string.al_cancel) + position
        holder.subTitleTv.contentDescription = context.getString(R.string.al_subtitle) + position
        holder.description.contentDescription = context.getString(R.string.al_description) + position

    }


    /**
     * Nothing changes when the date could not be parsed. A null joinClassAvailable hides the join
     * button, the timing text and the extra view; otherwise the fragment name picks the channel or
     * the other rule set.
     */
    private fun showJoinClass(parsedDate: Date?, classItem: ClassResponseItem, holder: CustomViewHolder) {
        if (parsedDate != null) {
            val isJoinClassAvail = classItem.joinClassAvailable
            if (isJoinClassAvail != null) {
                if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {
                    setChannelClassBehaviour(parsedDate, classItem.id, holder, isJoinClassAvail)
                } else {
                    setOtherClassBehaviour(parsedDate, classItem.id, holder, isJoinClassAvail)
                }

            } else {
                holder.view.visibility = View.GONE
                holder.joinBtn.visibility = View.GONE
                holder.timingTv.visibility = View.GONE
            }
        }
    }

    /**
     * The timing text and the extra view are hidden in every branch here. When
     * BookingUtils.isClassExpired reports true the join button is shown; otherwise it is shown
     * only when joining is available.
     */
    private fun setOtherClassBehaviour(parsedDate: Date, classId: String?, holder: CustomViewHolder, isAvail: Boolean) {
        holder.view.visibility = View.GONE
        if (BookingUtils.isClassExpired(parsedDate, classId)) {
            holder.view.visibility = View.GONE
            holder.timingTv.visibility = View.GONE
            holder.joinBtn.visibility = View.VISIBLE
        } else {
            if (isAvail) {
                holder.joinBtn.visibility = View.VISIBLE
                holder.timingTv.visibility = View.GONE
            } else {
                holder.joinBtn.visibility = View.GONE
                holder.timingTv.visibility = View.GONE
            }
        }

    }

    /**
     * When BookingUtils.isShowJoinButton is true the timing text is hidden and join is shown; it
     * is clickable only when joining is available, and when it is not, the extra view is shown
     * beside it. When false, join is hidden and not clickable, and the timing text keeps whatever
     * setTimeData set.
     */
    private fun setChannelClassBehaviour(parsedDate: Date, classId: String?, holder: CustomViewHolder, isAvail: Boolean) {
        val isClassToShowJoin: Boolean = BookingUtils.isShowJoinButton(parsedDate)
        holder.view.visibility = View.GONE
        if (isClassToShowJoin) {
            holder.timingTv.visibility = View.GONE
            if (isAvail) {
                holder.view.visibility = View.GONE
                holder.joinBtn.visibility = View.VISIBLE
                holder.joinBtn.isClickable = true
            } else {
                holder.view.visibility = View.VISIBLE
                holder.joinBtn.visibility = View.VISIBLE
                holder.joinBtn.isClickable = false
            }
        } else {
            holder.joinBtn.visibility = View.GONE
            holder.joinBtn.isClickable = false
            if (isClassToShowJoin) {
                holder.view.visibility = View.GONE
                holder.timingTv.visibility = View.GONE
            }
        }
    }

    /**
     * Returns null for a null server string; otherwise the result is whatever
     * HelperFunctions.getFormattedServerDate gives.
     */
    private fun getTimeStamp(date: String?): Date? {
        date?.let {
            return HelperFunctions.getFormattedServerDate(it)
        } ?: return null
    }


    /**
     * Does nothing for a null date. The day, date and time use three pattern strings, and the
     * AM/PM markers are rewritten, so "3:05 PM" becomes "3:05 p.m.".
     */
    private fun setDateTime(parsedDate: Date?, holder: CustomViewHolder, classItem: ClassResponseItem) {
        if (parsedDate != null) {
            val dateParserDay = Constants.getDateParser("EEE")
            val dateParserDate = Constants.getDateParser("MMM, dd")
            val dateParserTime = Constants.getDateParser("h:mm a")
            val time = dateParserTime.format(parsedDate).toString()
                    .replace("AM", "a.m.")
                    .replace("PM", "p.m.")
            //setting date and day text views
            holder.dateTv.text = dateParserDate.format(parsedDate).toString()
            holder.dayTv.text = dateParserDay.format(parsedDate).toString()

            //setting time to time text view
            if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {
                // Only channel-style rows get the live countdown, which is why the timer calls
                // this every second.
                setTimeData(holder.timingTv, holder.message, parsedDate)
            }

            if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {
                // For a channel-style row with duration 45 this reads "3:05 p.m., 45 mins"; other
                // rows show only the time.
                holder.subTitleTv.text = "$time, ${classItem.duration} mins"
            } else
                holder.subTitleTv.text = time
        }
    }

    /**
     * Before the class starts, the status message is hidden and the timing text comes from
     * HelperFunctions.getShowTiming; once it has started, the timing is hidden and the message
     * shows a fixed started notice.
     */
    private fun setTimeData(timingTv: TextView, message: TextView, date: Date) {
        if (!BookingUtils.isClassStarted(date)) {
            message.visibility = View.GONE
            val timming: String = HelperFunctions.getShowTiming(date,
                    (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")))
            if ((fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner"))) {
                timingTv.text = timming
                timingTv.visibility = View.VISIBLE
            } else {

                // For other fragment names a countdown is shown only when it is given in minutes.
                // "minutes" becomes "mins", "minute" becomes "min", and after trimming the first
                // three characters are dropped, so "in 5 minutes" becomes "5 mins".
                if (timming.contains("minutes") || timming.contains("minute")) {
                    val timerData: String = timming
                        .replace("minutes", "mins")
                        .replace("minute", "min").trim().substring(3)
                    timingTv.text = timerData
                    timingTv.visibility = View.VISIBLE
                } else {
                    timingTv.visibility = View.GONE
                }


            }

        } else {
            message.visibility = View.VISIBLE
            timingTv.visibility = View.GONE
            message.text = "This class has been started"
        }
    }

    /**
     * Channel-style rows list categories and seats: categories "B1" with 4 seats gives "B1,  | 4
     * seat(s)". Other rows join a level part and a centre part, for example "Level 3, My Center"
     * or "*, At North".
     */
    private fun getDescription(classItem: ClassResponseItem): StringBuilder {
        val messageBuilder = StringBuilder()
        if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {
            classItem.categories?.let { messageBuilder.append("$it, ") }
            classItem.numberOfSeats?.let { messageBuilder.append(" | ").append("$it seat(s)") }
        } else {
            // A category equal to the student's current level is shown as it is, and any other
            // category is shown as "*". With no category, a unit number 7 gives "Unit 7, ", and
            // with neither value the text is "*, ".
            fun levelDetails() {
                classItem.categories?.let {
                    if (SharedContext.studentCurrentLevel == it)
                        messageBuilder.append("$it, ")
                    else
                        messageBuilder.append("*, ")
                } ?: run {
                    classItem.unitNumber?.let {
                        messageBuilder.append("Unit ${classItem.unitNumber}, ")
                    } ?: messageBuilder.append("*, ")
                }
            }

            // isOnline true gives "Online". false with a centre name that differs from the
            // student's centre gives "At <name>". A null isOnline, a null centre name or the
            // student's own centre all give "My Center".
            fun centerDetails() {
                classItem.isOnline?.let {
                    if (it) {
                        messageBuilder.append("Online")
                    } else {
                        classItem.centerName?.let {
                            if (SharedContext.centerName != it)
                                messageBuilder.append("At $it")
                            else
                                messageBuilder.append("My Center")

                        } ?: messageBuilder.append("My Center")
                    }
                } ?: messageBuilder.append("My Center")
            }


            levelDetails()
            centerDetails()
        }

        return messageBuilder
    }

    /**
     * Shows the booked dialog for lastSelectedItem and does nothing when it is null. The title is
     * an optional "Standby for ", then the online status from BookingUtils, then "<fragmentName>
     * Booked". The Encounter check reads the fragment class's companion fragmentName, not this
     * adapter's field.
     */
    fun onBookingCompleted() {
        if (CommonBookingFragment.fragmentName.contains("Encounter"))
            Swrve.event("booking.encounter")
        lastSelectedItem?.let {
            val messageBuilder = StringBuilder()
            if (it.status != null) {
                if (it.status.contains(context.getString(R.string.standby))) messageBuilder.append("Standby for ")
            }
            HelperFunctions.showNoActionIconAlertDialog(context, context.resources.getDrawable(R.drawable.ic_tick_green_ls), messageBuilder.append(BookingUtils.getOnlineStatus(it)).append("$fragmentName Booked").toString(), getAlertMsg(it, false).toString(), "OK")
            {
                // Runs when OK is pressed. For fragmentName "Channel Class" with a non-empty
                // online status, the event is "online_channel_class_booked"; the list is then
                // reloaded through the callback.
                val onlineMsg = if (BookingUtils.getOnlineStatus(lastSelectedItem!!).isNotEmpty()) "online_" else ""
                var title = fragmentName.replace(' ', '_').lowercase(Locale.getDefault())
                Log.d("checkin", "$onlineMsg${title}_booked")
                AnalyticsApplication.sendFireBaseEvent(context, onlineMsg + title + "_booked", "class_booked")
                callback.getAvailableClassList()
            }
        }
    }


    /**
     * Channel-style responses carry the URL under "parameters"; all others carry it at the top
     * level. org.json's get and getJSONObject throw JSONException when a key is missing.
     */
    fun onSchemeDataCompleted(response: JSONObject) {
        val launchUrl: String
        if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {
            launchUrl = response.getJSONObject("parameters").get("url").toString()
        } else {
            launchUrl = response.get("url").toString()
        }

        // URLs with this marker open the companion app when it is installed, and its store page
        // when it is not.
        if (launchUrl.contains("digitalclassroom")) {
            if (HelperFunctions.isDCAppInstalled(context)) {
                launchDCApp(launchUrl)
            } else {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                        + HelperFunctions.getPackageId())))
            }
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // A JSON null value gives the text "null" after toString, and then the link is built
            // from the base URL, the sso path, a fresh access token and that scheme value.
            if (launchUrl == "null")
                SharedContext.getAccessToken({
                    intent.data = Uri.parse(Constants.getBaseURL().plus(APIConfig.ssoUrl)
                            .plus("?${Constants.TOKEN}=${it}&${Constants.SCHEME}=${launchUrl}"))
                    context.startActivity(intent)
                }) {

                }
            else {
                intent.data = Uri.parse(launchUrl)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Re-opens row clicks after the fragment's scheme-data request fails.
     */
    fun onSchemeDataFailure() {
        clickable = true
    }

    /**
     * Takes activityId from the query of the launch URL and puts it into a deep link together with
     * the user id and the stored access token; that link becomes the data of the package's launch
     * intent.
     */
    private fun launchDCApp(launchUrl: String) {
        val packageName = HelperFunctions.getPackageId()
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        launchIntent?.addCategory(Intent.ACTION_VIEW)

        val uri = Uri.parse(launchUrl)
        val activityId = uri.getQueryParameter("activityId")

        val authToken = Session.preferences.accessToken
        val authorization = "authorization"
        val userID = "userId"

        val resUrl = "digitalclassroom-wallstreetenglish://open?$userID=${SharedContext.userId}&activityId=${activityId}&$authorization=${authToken}"

        launchIntent?.data = Uri.parse(resUrl)
        context.startActivity(launchIntent)
    }

    internal fun enableUIElements(bookBtn: TextView, addToStandBy: TextView, cancelBtn: TextView, joinBtn: TextView) {
        bookBtn.isEnabled = true
        addToStandBy.isEnabled = true
        cancelBtn.isEnabled = true
        joinBtn.isEnabled = true
    }

    /**
     * isCancel has three meanings: null asks to confirm a booking, true asks to confirm a
     * cancellation, and false states the booking is done. For example, null with fragmentName
     * "Online English Corner" and an empty online status gives "Are you sure you want to book your
     * English Corner scheduled on <date>?".
     */
    private fun getAlertMsg(classResponseItem: ClassResponseItem, isCancel: Boolean?): StringBuilder {
        val builder = StringBuilder()
        // In the booked wording, "a" is used only when the online status is empty and the fragment
        // name has no "Encounter"; in every other case the article is "an".
        if (isCancel == null) builder.append("Are you sure you want to book your ") else if (isCancel) builder.append("Are you sure you want to cancel your ") else builder.append("You have booked " + if (BookingUtils.getOnlineStatus(classResponseItem).isEmpty() && !fragmentName.contains("Encounter")) "a " else "an ")
        if (classResponseItem.status != null) {
            if (classResponseItem.status.contains(context.getString(R.string.standby))) builder.append("standby for ")
        }

        builder.append(BookingUtils.getOnlineStatus(classResponseItem))

        if (isCancel == null) builder.append(fragmentName.replace("Online ", "") + " scheduled on ") else builder.append(fragmentName.replace("Online ", "") + " on ")
        (classResponseItem.dateTime
                ?: classResponseItem.startDate)?.let { builder.append(HelperFunctions.getDayMonthDateYear(HelperFunctions.getFormattedServerDate(it))) }
        builder.append(if (isCancel == null || isCancel) "?" else ".")
        return builder
    }


    /**
     * Blocks row clicks while there is no connection; a later onFailure or updateItems allows them
     * again.
     */
    fun onInternetFailure() {
        clickable = false
    }

    /**
     * Re-opens clicks and rebinds every row, and the rebind re-enables any buttons left disabled.
     */
    fun onFailure() {
        clickable = true
        notifyDataSetChanged()
    }

    /**
     * Builds the text "You have canceled your [standby for ]<online status><name> on <date>." The
     * date is taken from startDate first here, the reverse of the order in getAlertMsg.
     */
    private fun getCancelAlertMsg(classDetailsResponseItem: ClassResponseItem): StringBuilder {
        val messageBuilder = StringBuilder()
        messageBuilder.append("You have canceled your ")
        if (classDetailsResponseItem.status != null) {
            if (classDetailsResponseItem.status.contains(context.getString(R.string.standby))) messageBuilder.append("standby for ")
        }
        messageBuilder.append(BookingUtils.getOnlineStatus(classDetailsResponseItem))
        messageBuilder.append(fragmentName.replace("Online ", "") + " on ")
        (classDetailsResponseItem.startDate ?: classDetailsResponseItem.dateTime)?.let {
            val date = HelperFunctions.getFormattedServerDate(it)
            val displayDate = HelperFunctions.getDayMonthDateYear(date)
            messageBuilder.append(displayDate)
        }
        return messageBuilder.append(".")
    }

    /**
     * With no lastSelectedItem the completion runs at once and no dialog is shown. Otherwise it
     * runs only after OK, and the analytics event is sent before the item is cleared, because the
     * event reads it.
     */
    fun showCancelConfirmationMsg(completion: () -> Unit) {
        lastSelectedItem?.let {
            val messageBuilder = StringBuilder()
            if (it.status != null) {
                if (it.status.contains(context.getString(R.string.standby))) messageBuilder.append("Standby for ")
            }
            HelperFunctions.showOkActionAlertDialog(context, messageBuilder.append(BookingUtils.getOnlineStatus(it)).append("$fragmentName Canceled").toString(), getCancelAlertMsg(it).toString(), "OK") {
                val isOnline = if (BookingUtils.getOnlineStatus(lastSelectedItem!!).isNotEmpty()) "online_" else ""
                var title = fragmentName.replace(' ', '_').lowercase(Locale.getDefault())
                AnalyticsApplication.sendFireBaseEvent(context, isOnline + title + "_cancel", "class_cancelled")
                completion()
                lastSelectedItem = null
            }
        } ?: run {
            completion()
        }
    }

    /**
     * An inner class, so clicks can read and change the adapter's clickable flag, filteredClass
     * and lastSelectedItem.
     */
    inner class CustomViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val dayTv: TextView = itemView.findViewById(R.id.day)
        val dateTv: TextView = itemView.findViewById(R.id.date)
        val titleTv: TextView = itemView.findViewById(R.id.title)
        val subTitleTv: TextView = itemView.findViewById(R.id.subTitle)
        val description: TextView = itemView.findViewById(R.id.description)
        val message: TextView = itemView.findViewById(R.id.message)
        val timingTv: TextView = itemView.findViewById(R.id.timingTv)
        val bookBtn: TextView = itemView.findViewById(R.id.bookBtn)
        val joinBtn: TextView = itemView.findViewById(R.id.joinBtn)
        val addToStandby: TextView = itemView.findViewById(R.id.addToStandby)
        val cancelBtn: TextView = itemView.findViewById(R.id.cancelBtn)
        val view: View = itemView.findViewById(R.id.view)
        /**
         * Both fields are set in onBindViewHolder and read by the timer, so the once-a-second
         * redraw follows whatever class the holder is bound to at that moment.
         */
        var parsedDate: Date? = null
        var itemData: ClassResponseItem? = null

        init {
            bookBtn.setOnClickListener(this)
            addToStandby.setOnClickListener(this)
            joinBtn.setOnClickListener(this)
            cancelBtn.setOnClickListener(this)
        }

        /**
         * The lock is this holder, so it only keeps clicks on the same row apart; across rows the
         * clickable flag does that job.
         */
        @Synchronized
        override fun onClick(view: View?) {
            when (view?.id) {
                // Book and add-to-standby share one flow: disable the row, show loading, then
                // confirm. YES records the selection and sends the selfBook path; CANCEL re-opens
                // clicks, hides loading and rebinds the row, which re-enables its buttons.
                R.id.bookBtn, R.id.addToStandby -> {
                    if (clickable) {
                        clickable = false
                        disableUIElements()
                        getCurrentSelectedClass()?.let { selectedItem ->

                            callback.showLoading()
                            // With a standby status, an online class and fragmentName "Encounter",
                            // this reads "Book standby for Online Encounter".
                            val alertTitle = "Book${getOnlineTitle()} $fragmentName"
                            val alertMsg = getAlertMsg(selectedItem, null).toString()
                            HelperFunctions.showActionAlertDialog(context, alertTitle, alertMsg, "YES", "CANCEL", {
                                lastSelectedItem = selectedItem
                                callback.onBookClicked(getAPI())
                            }, {
                                clickable = true
                                callback.hideLoading()
                                getCurrentSelectedClass()?.let {
                                    notifyItemChanged(adapterPosition)
                                }
                            })
                        }
                    }
                }

                // Join leaves the row's buttons enabled and records the class id in preferences
                // before the call. Channel-style rows join directly; others first request scheme
                // data, which comes back through onSchemeDataCompleted or onSchemeDataFailure.
                // refClassId must be non-null, or the !! throws.
                R.id.joinBtn -> {
                    if (clickable) {
                        clickable = false
                        getCurrentSelectedClass()?.let { selectedItem ->
                            lastSelectedItem = selectedItem
                            Session.preferences.addJoinClassIds(lastSelectedItem!!.id)
                            if (fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) {

                                callback.joinChannelClass(lastSelectedItem!!.refClassId!!)
                            } else {
                                callback.getSchemeData(lastSelectedItem!!.refClassId!!, fragmentName.contains("Channel Class") || (fragmentName.contains("Online English Corner")))
                            }

                        }
                    }
                }

                // The cancel request sends the same selfBook path used for booking, together with
                // the class id.
                R.id.cancelBtn -> {
                    // Same disable, loading and confirm pattern as booking, but the title starts
                    // with "Cancel " and YES also passes the class id.
                    if (clickable) {
                        clickable = false
                        val alertTitleBuilder = StringBuilder()
                        alertTitleBuilder.append("Cancel ")
                        disableUIElements()
                        getCurrentSelectedClass()?.let { selectedItem ->
                            callback.showLoading()
                            if (selectedItem.status != null) {
                                if (selectedItem.status.contains(context.getString(R.string.standby))) alertTitleBuilder.append("standby for ")
                            }
                            // The title is "Cancel ", then "standby for " when the status has the
                            // standby text, then the online status and the fragment name.
                            val titleAlertFinal = alertTitleBuilder.append(BookingUtils.getOnlineStatus(selectedItem)).append(fragmentName).toString()
                            val msgAlert = getAlertMsg(selectedItem, true).toString()

                            HelperFunctions.showActionAlertDialog(context, titleAlertFinal, msgAlert, "YES", "CANCEL", {
                                lastSelectedItem = selectedItem
                                callback.onCancelBookClicked(getAPI(), selectedItem.id)
                            }, {
                                clickable = true
                                callback.hideLoading()
                                getCurrentSelectedClass()?.let {
                                    notifyItemChanged(adapterPosition)
                                }
                            })
                        }
                    }
                }
            }
        }

        /**
         * Each part starts with a space, so "Book" + result + " " + name reads correctly; with
         * neither standby nor online the result is empty.
         */
        private fun getOnlineTitle(): String {
            val builer = StringBuilder()
            getCurrentSelectedClass()?.let { selectedItem ->
                if (selectedItem.status != null) {
                    if (selectedItem.status.contains(context.getString(R.string.standby))) builer.append(" standby for")
                }

                if (selectedItem.isOnline != null) {
                    if (selectedItem.isOnline) builer.append(" Online") else builer.append("")

                }
            }
            return builer.toString()
        }

        /**
         * Disables all four buttons on this row only; onBindViewHolder enables them again on the
         * next bind.
         */
        fun disableUIElements() {
            bookBtn.isEnabled = false
            addToStandby.isEnabled = false
            cancelBtn.isEnabled = false
            joinBtn.isEnabled = false
        }

        /**
         * Builds "<classes path>/<class id>/selfBook/<ssdsRefId>"; for class id "42" the middle is
         * "/42/selfBook/". Booking and cancelling both use this path.
         */
        internal fun getAPI(): String {
            val builder = StringBuilder()
            builder.append(APIConfig.classes)
            builder.append("/")
            builder.append(getCurrentSelectedClass()?.id)
            builder.append("/selfBook/")
            builder.append(SharedContext.ssdsRefId)
            return builder.toString()
        }

        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to a
         * position, and filteredClass may have shrunk since the bind, so both ends are checked.
         */
        private fun getCurrentSelectedClass(): ClassResponseItem? {
            if (adapterPosition >= 0 && adapterPosition < filteredClass.size) {
                return filteredClass[adapterPosition]
            }
            return null
        }
    }

    /**
     * Collects the selected children of the groups titled "Date", "Time" and "Location". A date
     * name such as "Jan 05 - Jan 11" keeps only the part before the first "-", and location
     * filters use the child's id; a child with a null id is skipped.
     */
    fun setFilters(msg: ArrayList<BookingActivity.FilterDetails>) {
        val date = ArrayList<String>()
        val time = ArrayList<String>()
        val location = ArrayList<String>()


        msg.forEach { filter ->
            if (filter.title == "Date")
                filter.child.forEach {
                    if (it.isSelected) {
                        date.add(it.name.split("-")[0])
                    }
                }
            if (filter.title == "Time")
                filter.child.forEach {
                    if (it.isSelected) {
                        time.add(it.name)
                    }
                }
            if (filter.title == "Location")
                filter.child.forEach {
                    if (it.isSelected) {
                        it.id?.let { it1 -> location.add(it1) }
                    }
                }
        }
        doAllFilter(date, time, location)
    }

    /**
     * Each pass starts again from a clone of the backup, so filters that were removed no longer
     * apply. Stages run date, then time, then location, each taking the previous stage's output; a
     * stage with an empty or null list is skipped.
     */
    private fun doAllFilter(data: ArrayList<String>?, timeFilter: ArrayList<String>?, location: ArrayList<String>?) {
        backupFilteredClass.clone().let {
            filteredClass = it as AvailableClassResponse
            dateFilteredClass = it
            timeFilteredClass = it
            locationFilteredClass = it
        }

        if (!data.isNullOrEmpty()) {
            filterByDate(backupFilteredClass, data).let {
                dateFilteredClass.clear()
                it.forEach { data ->
                    dateFilteredClass.add(data)
                }
            }
            filteredClass = dateFilteredClass
        }

        if (!timeFilter.isNullOrEmpty()) {
            filterByTime(dateFilteredClass, timeFilter).let {
                timeFilteredClass.clear()
                it.forEach { data ->
                    timeFilteredClass.add(data)
                }
            }
            filteredClass = timeFilteredClass
        }

        if (!location.isNullOrEmpty()) {
            locationFilter(timeFilteredClass, location)
            filteredClass = locationFilteredClass
        }


        // The fragment is told whether to show its empty state before the rows are redrawn.
        if (filteredClass.size == 0) {
            callback.showEmptyDatas(true)
        } else {
            callback.showEmptyDatas(false)
        }
        notifyDataSetChanged()
    }

    /**
     * The order matters: invalidateItems rebuilds the backup for the new date range, then
     * setFilters applies the chosen filters on top of it.
     */
    fun filterInvalidateItems(date: String, filterItems: ArrayList<BookingActivity.FilterDetails>) {
        invalidateItems(date)
        setFilters(filterItems)
    }

    /**
     * Rebuilds filteredClass from classData for the given date and keeps a sorted clone as the
     * backup for doAllFilter. Bounds are parsed with the current year and are inclusive on both
     * ends.
     */
    fun invalidateItems(date: String) {
        callback.dateSelected(date)
        filteredClass.clear()
        callback.showEmptyDatas(false)
        val spanOverYear = checkYearApplicable(classData)
        classData.forEach {
            (it.startDate
                    ?: it.dateTime)?.let { startDate ->
                val parsedDate = HelperFunctions.getFormattedServerDate(startDate)
                var dateFilter1: Date
                var dateFilter2: Date
                if (!fragmentName.contains("Channel Class") && !fragmentName.contains("Online English Corner")) {
                    // For other fragment names the date is a range: "Jan 05 - Jan 11" loses "- "
                    // to give "Jan 05 Jan 11", so characters 0 to 5 give "Jan 05" and 7 to 12 give
                    // "Jan 11". The string must be at least 13 characters long after the removal,
                    // or substring throws.
                    dateFilter1 = Constants.MONTH_DATE.parse("${date.replace("- ", "").substring(0, 6)} ${Calendar.getInstance().get(Calendar.YEAR)}")
                    dateFilter2 = Constants.MONTH_DATE.parse("${date.replace("- ", "").substring(7, 13)} ${Calendar.getInstance().get(Calendar.YEAR)}")
                } else {
                    // Channel-style fragments pass one day, which becomes both the start and the
                    // end bound.
                    dateFilter1 = Constants.MONTH_DATE.parse(date + " " + Calendar.getInstance().get(Calendar.YEAR))
                    dateFilter2 = Constants.MONTH_DATE.parse(date + " " + Calendar.getInstance().get(Calendar.YEAR))
                }
                // move the filter range into next year when it falls after the year end
                if (spanOverYear && dateFilter1.toString().contains("Jan") && dateFilter2.toString().contains("Jan")) {
                    // Bounds are moved to the next year by testing the month name in
                    // Date.toString. If both fall in January of a range that spans the year end,
                    // both move. For "Dec 29 - Jan 04", the start stays and only the end moves, so
                    // the range crosses the new year.
                    Calendar.getInstance().apply {
                        time = dateFilter1
                        set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1)
                        dateFilter1 = this.time
                    }
                    Calendar.getInstance().apply {
                        time = dateFilter2
                        set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1)
                        dateFilter2 = this.time
                    }
                } else if (dateFilter1.toString().contains("Dec") && dateFilter2.toString().contains("Jan")) {
                    Calendar.getInstance().apply {
                        time = dateFilter2
                        set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1)
                        dateFilter2 = this.time
                    }
                } else if ((fragmentName.contains("Channel Class") || fragmentName.contains("Online English Corner")) && spanOverYear && dateFilter2.toString().contains("Jan")) {
                    Calendar.getInstance().apply {
                        time = dateFilter2
                        set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1)
                        dateFilter2 = this.time
                    }
                }
                Log.i(TAG, "$parsedDate----$dateFilter1---$dateFilter2")
                // An end bound at midnight is moved to 23:59:59, so classes later on the last day
                // still fall inside the range.
                if (dateFilter2.toString().contains("00:00:00")) {
                    Calendar.getInstance().apply {
                        time = dateFilter2
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        dateFilter2 = this.time
                    }
                }
                // The !! requires every start date to parse; a class inside both bounds, ends
                // included, is kept.
                if (parsedDate!!.time >= dateFilter1.time && parsedDate.time <= dateFilter2.time) filteredClass.add(it)
            }
        }
        // The sort compares the raw server strings, not parsed dates.
        filteredClass.sortBy { it.startDate ?: it.dateTime }
        backupFilteredClass = this.filteredClass.clone() as AvailableClassResponse
        notifyDataSetChanged()
    }

    /**
     * The value "Online" selects online classes; any other value is matched against
     * centerReferenceId of classes that are not online. The matches of each value are appended one
     * after another and then sorted by start date.
     */
    private fun locationFilter(data: AvailableClassResponse, filteringByLocation: ArrayList<String>) {
        val locationList: ArrayList<List<ClassResponseItem>> = ArrayList()
        filteringByLocation.forEach {
            when (it) {
                "Online" -> locationList.add(filterByLocation(data))
                else -> locationList.add(filterByLocationID(data, it))
            }
        }

        locationFilteredClass.clear()
        locationList.forEach {
            it.forEach { data ->
                locationFilteredClass.add(data)
            }
        }
        locationFilteredClass.sortBy { it.startDate ?: it.dateTime }
    }

    /**
     * Each filter such as "Jan 05 " becomes the key "Jan05". The class side drops the first four
     * characters of Date.toString, keeps seven and removes spaces, so a string starting "Tue Jan
     * 05 " also gives "Jan05". Only dateTime is checked, so items with a null dateTime never
     * match.
     */
    private fun filterByDate(category: AvailableClassResponse, filter: ArrayList<String>): List<ClassResponseItem> {
        val formated = ArrayList<String>()
        filter.forEach {
            formated.add(it.split(" ")[0].slice(0..2) + it.split(" ")[1])
        }
        return category.filter { item -> formated.contains(item.dateTime?.let { HelperFunctions.getFormattedServerDate(it)?.toString()?.removeRange(0..3)?.toString()?.substring(0..6)?.replace(" ", "") }) }
    }

    /**
     * Each filter is split on "to" into a start and an end, and the markers are rewritten to AM
     * and PM for parsing. The range and the class time are reparsed as times of day and shifted by
     * the same one day, so only the clock time is compared. For "9:00 a.m. to 12:00 p.m.", a class
     * at 10:30 a.m. is kept.
     */
    private fun filterByTime(category: AvailableClassResponse, filter: ArrayList<String>): List<ClassResponseItem> {
        val finalItems = ArrayList<ClassResponseItem>()
        category.forEach { item ->
            filter.forEach {
                val acStartTime = if (it.split("to")[0].contains("p.m.")) it.split("to")[0].replace(" p.m.", " PM") else it.split("to")[0].replace(" a.m.", " AM")
                val acEndTime = if (it.split("to")[1].contains("p.m.")) it.split("to")[1].replace(" p.m.", " PM") else it.split("to")[1].replace(" a.m.", " AM")
                val timingInS = if (item.dateTime == null) HelperFunctions.getTime(HelperFunctions.getFormattedServerDate(item.startDate!!)!!) else HelperFunctions.getTime(HelperFunctions.getFormattedServerDate(item.dateTime!!)!!)
                val timingInAMorPM = if (timingInS.contains("p.m.")) timingInS.replace(" p.m.", " PM") else timingInS.replace(" a.m.", " AM")
                val sdf24 = Constants.getDateParser("HH:mm:ss")
                val sdf12 = Constants.getDateParser("hh:mm a")
                val calstartTime: Calendar = Calendar.getInstance().apply {
                    time = sdf24.parse(sdf24.format(sdf12.parse(acStartTime)!!))!!
                    add(Calendar.DATE, 1)
                }
                val calendEndTime: Calendar = Calendar.getInstance().apply {
                    val endTimeNew = sdf24.format(sdf12.parse(acEndTime)!!)
                    // An end time of midnight becomes 23:59:59, so a range ending at 12:00 a.m.
                    // covers the rest of the evening instead of ending before it starts.
                    time = sdf24.parse(if (endTimeNew == "00:00:00") endTimeNew.replace("00:00:00", "23:59:59") else endTimeNew)!!
                    add(Calendar.DATE, 1)
                }
                val classTime = Calendar.getInstance().apply {
                    time = sdf24.parse(sdf24.format(sdf12.parse(timingInAMorPM)!!))!!
                    add(Calendar.DATE, 1)
                }.time
                // Both ends are inclusive.
                if ((classTime.after(calstartTime.time) && classTime.before(calendEndTime.time)) || (classTime == calstartTime.time) || (classTime == calendEndTime.time)) finalItems.add(item)
                else println("checkvalesfalse")
            }
        }
        finalItems.sortBy { it.startDate ?: it.dateTime }
        // A class that falls inside several chosen ranges is added once for each range, and
        // distinct removes the repeats.
        return finalItems.distinct()
    }

    /**
     * The match uses equality of the filter value with the id.
     */
    private fun filterByLocationID(category: AvailableClassResponse, filters: String) = category.filter { filters == it.centerReferenceId && it.isOnline == false }

    /**
     * Only isOnline == true matches; a null isOnline is left out.
     */
    private fun filterByLocation(category: AvailableClassResponse) = category.filter { it.isOnline == true }

    // true when the classes run from December into January
    private fun checkYearApplicable(classData: AvailableClassResponse): Boolean {
        // last is set by any December class and now by any January class. Calendar.MONTH counts
        // from 0, so 11 is December, and "11" is the only month value that contains "11". The
        // result is true when January classes exist and there are also December classes or the
        // current month is December.
        var last: Boolean = false
        var now: Boolean = false
        classData.forEach {
            (it.startDate ?: it.dateTime)?.let { startDate ->
                val parsedDate = HelperFunctions.getFormattedServerDate(startDate)
                if ("$parsedDate".contains("Dec")) last = true
                if ("$parsedDate".contains("Jan")) now = true
            }
        }
        return ((last || Calendar.getInstance().get(Calendar.MONTH).toString().contains("11")) && now)
    }

    /**
     * Replaces the source list and re-opens clicks, but filteredClass is not rebuilt until
     * invalidateItems runs; the redraw here only rebinds the current rows.
     */
    fun updateItems(classData: AvailableClassResponse) {
        clickable = true
        this.classData = classData
        notifyDataSetChanged()
    }

    /**
     * Stops the one-second refresh; without this call the timer thread keeps posting work to the
     * Activity.
     */
    fun onDestroy() {
        timer.cancel()
    }

    fun onPause() {
        // The timer keeps running until onDestroy.
    }

    /**
     * Blocks all row clicks until something sets clickable back to true.
     */
    fun disableUI() {
        clickable = false
    }
}
