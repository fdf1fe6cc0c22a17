/*
 * Shows a list of booked classes, styling each row by the class type found in its type name and
 * switching its date, time, cancel and join controls as the start time passes. Every row holder
 * created is kept in a list that a one-second timer walks on the UI thread, re-running the date,
 * materials and cancel/join checks so rows change state without a rebind. For an expired class,
 * the caller is asked through the Callback whether it can still be joined; onClassAccessCompleted
 * stores the answer on the matching holders. Join and cancel taps are gated by isClickable and
 * record lastSelectedItem, which onSchemeDataCompleted and showCancelConfirmationMsg later read to
 * launch the class or report the cancellation.
 */
package com.veldazo.ls.lib.features.dashboard.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponse
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponseItem
import com.veldazo.ls.lib.features.events.utils.BookingUtils
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.Swrve
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * context must be an Activity, because the timer casts it to one to post work to the UI thread.
 * response is read by position for binding, counting and clicks, so it must stay in step with the
 * positions the adapter reports.
 */
class BookingAdapter(
    val context: Context,
    private val response: ClassDetailsResponse,
    val callback: Callback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Item of the last join or cancel tap. onSchemeDataCompleted and showCancelConfirmationMsg
     * read it, and the OK action of the cancellation notice sets it back to null.
     */
    private var lastSelectedItem: ClassDetailsResponseItem? = null
    /**
     * Shared across all rows: a join or cancel tap sets it to false. It is public, so owners may
     * reset it; here it returns to true in onSchemeDataFailure and in the second action of the
     * cancel dialog.
     */
    var isClickable = true
    /**
     * Both clock icons are loaded once and shared by every row. setTimeAttrs picks white for the
     * highlighted badge and for Encounter rows, and black otherwise.
     */
    private val whiteTimeIcon: Drawable = context.resources.getDrawable(R.drawable.ic_baseline_access_time_24)
    private val blackTimeIcon: Drawable = context.resources.getDrawable(R.drawable.ic_baseline_access_time_black)
    /**
     * Every holder created, in creation order. The timer and onClassAccessCompleted walk this list
     * and match rows by each holder's itemData, so that field must be current. Holders are added
     * here but never removed.
     */
    private val arrayViewHolder = arrayListOf<ClassViewHolder>()
    /**
     * Fires every 1000 ms from construction, with no initial delay, until onPause or onDestroy
     * cancels it.
     */
    private val timer = Timer()

    init {
        // Refresh date, time and join/cancel state of every created row once per second
        timer.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the timer's background thread, so all view work is posted to the UI thread
            // through the Activity.
            override fun run() {
                (context as Activity).runOnUiThread {
                    Log.i(TAG, "time updated")
                    arrayViewHolder.forEach {
                        // Holders that have not been bound yet have null itemData and are skipped.
                        val itemData = it.itemData
                        itemData?.let { data ->
                            setDateTime(it.date, it.time, it.classStartedMsg, data)
                            checkMaterials(data, it.viewMaterialsLayout)
                            validateCancelJoin(data, it.joinButton, it.cancelTv, it.time, it.classType, it.classStartedMsg, it.isClassAccessed)
                        }
                    }
                }
            }
        },0, 1000)

    }

    /**
     * Maps the type name to a view-type constant by substring, in a fixed order. Online English
     * Corner is tested before English Corner because the shorter name is contained in the longer
     * one: 'Online English Corner' yields ONLINE_EC, not EC_CLASS. All types inflate the same
     * layout, so the value only keeps holders in separate recycling pools per type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (response[position].classTypeName.contains("Encounter")) {
            ENCOUNTER
        } else if (response[position].classTypeName.contains("Social Club")) {
            SOCIAL_CLUB
        } else if (response[position].classTypeName.contains("Complementary Class")) {
            COMP_CLASS
        } else if (response[position].classTypeName.contains("Channel Class")) {
            CHANNEL_CLASS
        } else if (response[position].classTypeName.contains("Online English Corner")) {
            ONLINE_EC
        } else if (response[position].classTypeName.contains("English Corner")) {
            EC_CLASS
        } else {
            OTHER_CLASS
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The same row layout serves every view type; the differences are applied at bind time.
        val v =
            layoutInflater.inflate(R.layout.item_classes_booked, parent, false)
        val classViewHolder = ClassViewHolder(v)
        // Registered so the timer refresh can reach it; the list grows by one for each created
        // holder.
        arrayViewHolder.add(classViewHolder)
        return classViewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = response[position]
        if (holder is ClassViewHolder) {
            // A recycled holder that now shows a different class drops its cached access answer,
            // so the new class is asked afresh. Rebinding the same class keeps the answer. This
            // check must run before setAttrs, which overwrites itemData.
            if (holder.itemData?.refClassId != item.refClassId) {
                holder.isClassAccessed = null
            }
            holder.itemContainer.contentDescription = item.classId
            // For example, 'Online Social Club' is shown as 'Social Club'.
            holder.title.text =
                item.classTypeName.replace("Online ", "")

            setContentDescription(holder)
            setSubTitle(item, holder.subTitle)
            setClassType(item, holder.classType)
            checkMaterials(item, holder.viewMaterialsLayout)
            setDateTime(holder.date, holder.time, holder.classStartedMsg, item)
            validateCancelJoin(item, holder.joinButton, holder.cancelTv, holder.time, holder.classType, holder.classStartedMsg, holder.isClassAccessed)
            setStandByMode(holder.standBy, item)
            // setAttrs stores the item as holder.itemData. Until it runs, the steps above use the
            // item passed in, not the holder's previous data.
            setAttrs(holder, item)
            setBgAttrs(holder, item)
        }
    }

    /**
     * Appends the holder's current position to each label so every view in the list gets a
     * distinct description. For example, the title of row 3 gets the al_title string followed by
     * 3.
     */
    private fun setContentDescription(holder: ClassViewHolder) {
        holder.title.contentDescription = context.getString(R.string.al_title) + holder.adapterPosition
        holder.subTitle.contentDescription = context.getString(R.string.al_subtitle) + holder.adapterPosition
        holder.date.contentDescription = context.getString(R.string.al_date) + holder.adapterPosition
        holder.time.contentDescription = context.getString(R.string.al_time) + holder.adapterPosition
        holder.classType.contentDescription = context.getString(R.string.al_class_type) + holder.adapterPosition
        holder.classStartedMsg.contentDescription = context.getString(R.string.al_class_started_msg) + holder.adapterPosition
        holder.standBy.contentDescription = context.getString(R.string.al_standby) + holder.adapterPosition
        holder.joinButton.contentDescription = context.getString(R.string.al_join) + holder.adapterPosition
        holder.viewMaterialsLayout.contentDescription = context.getString(R.string.view_materials) + holder.adapterPosition
        holder.cancelTv.contentDescription = context.getString(R.string.al_cancel) + holder.adapterPosition
    }

    /**
     * Picks colours and icons using the same substring order as getItemViewType. Only the
     * Encounter branch passes custom colours to setClassBackground, hides the second divider and
     * replaces the materials icon. Every other branch uses the defaults plus its own stripe colour
     * and icon.
     */
    private fun setBgAttrs(
        holder: ClassViewHolder,
        itemData: ClassDetailsResponseItem
    ) {
        when {
            itemData.classTypeName.contains("Encounter") -> {
                setClassBackground(
                    holder,
                    bgColor = ContextCompat.getColor(context, R.color.encounter_ls),
                    viewDividerBackground = ContextCompat.getColor(context, R.color.more_line_encounter),
                    viewMaterialsTextColor = ContextCompat.getColor(context, R.color.text_focus_ls)
                )
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.encounter_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_book_encounter)
                holder.viewMaterialsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.encounter_ls))
                holder.viewDivider2.visibility = View.GONE
                // Set after setClassBackground has put the default materials icon, so this one is
                // the icon that shows.
                holder.viewMaterialImage.setImageResource(R.drawable.ic_view_material_complementary)

            }
            itemData.classTypeName.contains("Social Club") -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.social_club_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_social_club_class)

            }
            itemData.classTypeName.contains("Complementary Class") -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.complementary_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_complementary_class)

            }
            itemData.classTypeName.contains("Channel Class") -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.channel_class_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_channel_class)
            }
            itemData.classTypeName.contains("Online English Corner") -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.oec_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_oec)
            }
            itemData.classTypeName.contains("English Corner") -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.ec_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_ec)
            }
            else -> {
                setClassBackground(holder)
                holder.classTypeColor.setBackgroundColor(ContextCompat.getColor(context, R.color.other_class_ls))
                holder.classTypeImage.setImageResource(R.drawable.ic_default_class)
            }
        }
    }

    /**
     * The defaults give the white row, the standard divider and the progress-coloured materials
     * text used by all non-Encounter types. The materials icon is always reset to the default
     * here.
     */
    private fun setClassBackground(
        holder: ClassViewHolder,
        bgColor: Int = ContextCompat.getColor(context, R.color.white_ls),
        viewDividerBackground: Int = ContextCompat.getColor(context, R.color.more_line),
        viewMaterialsTextColor: Int = ContextCompat.getColor(context, R.color.progress_ls)
    ) {
        holder.itemContainer.setBackgroundColor(bgColor)
        holder.viewMaterialsLayout.setBackgroundColor(bgColor)
        holder.viewDivider.setBackgroundColor(viewDividerBackground)
        holder.viewMaterials.setTextColor(viewMaterialsTextColor)
        holder.viewMaterialImage.setImageResource(R.drawable.ic_view_material)

    }

    /**
     * Also records itemData on the holder, which the timer and onClassAccessCompleted rely on to
     * find the row. Encounter rows get white text on their coloured background; all others get
     * black. The time label's colour is handled separately in setTimeAttrs.
     */
    private fun setAttrs(
        holder: ClassViewHolder,
        itemData: ClassDetailsResponseItem
    ) {
        val whiteColor = ContextCompat.getColor(context, R.color.white_ls)
        val blackcolor = ContextCompat.getColor(context, R.color.black_ls)
        holder.itemData = itemData
        if (itemData.classTypeName.contains("Encounter")) {
            holder.title.setTextColor(whiteColor)
            holder.subTitle.setTextColor(whiteColor)
            holder.date.setTextColor(whiteColor)
            holder.standBy.setTextColor(whiteColor)
            holder.classType.setTextColor(whiteColor)
            holder.classStartedMsg.setTextColor(whiteColor)
            holder.cancelTv.setTextColor(ContextCompat.getColor(context, R.color.cancel_encounter_ls))
        } else {
            holder.title.setTextColor(blackcolor)
            holder.subTitle.setTextColor(blackcolor)
            holder.date.setTextColor(blackcolor)
            holder.standBy.setTextColor(blackcolor)
            holder.classType.setTextColor(blackcolor)
            holder.classStartedMsg.setTextColor(blackcolor)
            holder.cancelTv.setTextColor(ContextCompat.getColor(context, R.color.cancel_class_ls))
        }


    }

    /**
     * bookMode 1 marks a standby booking. Any other value, including null, hides the label.
     */
    private fun setStandByMode(standBy: TextView, itemData: ClassDetailsResponseItem) {
        if (itemData.bookMode == 1) {
            standBy.visibility = View.VISIBLE
        } else {
            standBy.visibility = View.GONE
        }
    }


    /**
     * Runs on every bind and every timer tick. Cancel visibility is first set from cancelAvailable
     * and may then be hidden again. For an expired class with no cached answer,
     * callback.isClassAccessed is called, and called again on each tick until an answer is stored;
     * a null refClassId means no call is made. Until then the join button keeps its current
     * visibility. Classes that have not expired go to showHideJoin.
     */
    private fun validateCancelJoin(
        data: ClassDetailsResponseItem,
        joinBtn: TextView,
        cancelTv: TextView,
        timeTv: TextView,
        classType: TextView,
        classStartedMsg: TextView,
        isClassAccessed: Boolean?
    ) {
        primaryCancelValidation(data, cancelTv)
        // A null startDate gives a null date, which is passed to BookingUtils as is.
        val date = data.startDate?.let { HelperFunctions.getFormattedServerDate(it) }
        if (BookingUtils.isClassExpired(date, data.classId)) {
            cancelTv.visibility = View.GONE
            timeTv.visibility = View.GONE
            classType.visibility = View.GONE
            if (isClassAccessed == null) {
                data.refClassId?.let { callback.isClassAccessed(it, date, data) }
            } else {
                joinBtn.visibility = if (isClassAccessed) View.VISIBLE else View.GONE
            }
        } else {
            showHideJoin(data, date, classType, cancelTv, timeTv, joinBtn, classStartedMsg, isClassAccessed)
        }
    }

    /**
     * A started online class hides type, cancel and time. It shows the join button unless the
     * booking is standby or access was answered false; a null answer still shows it. For example,
     * bookMode 0 with isClassAccessed null gives VISIBLE, and bookMode 1 gives GONE. A started
     * in-centre class hides the same views and never shows join. A class that has not started only
     * hides join.
     */
    private fun showHideJoin(
        data: ClassDetailsResponseItem,
        parseDate: Date?,
        classType: TextView,
        cancelTv: TextView,
        timeTv: TextView,
        joinBtn: TextView,
        classStartedMsg: TextView,
        isClassAccessed: Boolean?
    ) {
        val isClassStarted = BookingUtils.isShowJoinButton(parseDate)
        if (data.isOnline && isClassStarted) {
            classType.visibility = View.GONE
            cancelTv.visibility = View.GONE
            timeTv.visibility = View.GONE
            joinBtn.visibility = if (data.bookMode != 1 &&
                data.isOnline &&
                (isClassAccessed == null || isClassAccessed)
            ) View.VISIBLE else View.GONE
            setClassStartedMsg(classStartedMsg, isClassStarted, data)
        } else {
            joinBtn.visibility = View.GONE
            if (isClassStarted) {
                timeTv.visibility = View.GONE
                classType.visibility = View.GONE
                cancelTv.visibility = View.GONE
                setClassStartedMsg(classStartedMsg, isClassStarted, data)
            }
        }
    }

    /**
     * The response must hold a boolean 'classAccessed' value; otherwise JSONObject.getBoolean
     * throws. Each holder that currently shows the same refClassId stores the answer and redraws
     * its join state right away, without waiting for the next tick.
     */
    fun onClassAccessCompleted(response: JSONObject, parseDate: Date?, data: ClassDetailsResponseItem) {
        Log.i(TAG, response.toString())
        arrayViewHolder.forEach {
            if (data.refClassId == it.itemData?.refClassId) {
                it.isClassAccessed = response.getBoolean("classAccessed")
                showHideJoin(data, parseDate, it.classType, it.cancelTv, it.time, it.joinButton, it.classStartedMsg, it.isClassAccessed)
            }
        }
    }

    /**
     * Builds the message from the getOnlineStatus prefix, then the short title with 'Online'
     * removed, then ' started'. For example, an Encounter with an empty prefix gives 'Encounter
     * started'.
     */
    private fun setClassStartedMsg(classStartedMsg: TextView, isClassStarted: Boolean, data: ClassDetailsResponseItem) {
        val builder = StringBuilder()
        builder.append(BookingUtils.getOnlineStatus(data))
        if (isClassStarted) {
            builder.append(getItemTitle(data.classTypeName).replace("Online", "") + " started")
            classStartedMsg.text = builder.toString()
            classStartedMsg.visibility = View.VISIBLE
        } else {
            classStartedMsg.visibility = View.GONE
        }
    }

    /**
     * Only an explicit true shows the cancel link; false and null both hide it.
     */
    private fun primaryCancelValidation(
        data: ClassDetailsResponseItem,
        cancelTv: TextView
    ) {
        if (data.cancelAvailable == true) {
            cancelTv.visibility = View.VISIBLE
        } else {
            cancelTv.visibility = View.GONE
        }
    }

    /**
     * Joins description and unit with ', Unit '. For example, description 'Travel' with a
     * classUnit that converts to 5 gives 'Travel, Unit 5'. A unit alone gives 'Unit 5', and with
     * neither the view is hidden.
     */
    private fun setSubTitle(itemData: ClassDetailsResponseItem, subTitle: TextView) {
        val builder = StringBuilder()
        if (itemData.description != null) {
            builder.append(itemData.description)
        }

        itemData.classUnit?.toInt()?.let {
            if (builder.isNotEmpty()) {
                builder.append(", Unit ")
            } else {
                builder.append("Unit ")
            }
            builder.append(it)
        }
        if (builder.toString() == "") {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
            subTitle.text = builder.toString()
        }

    }

    /**
     * A centre name that differs from the user's SharedContext.centerName shows 'At <centre>'. A
     * matching or missing name falls back to 'Online' or 'My Center'.
     */
    private fun setClassType(itemData: ClassDetailsResponseItem, classType: TextView) {
        val centerName = itemData.centerName
        if (centerName == null) {
            checkOnline(itemData, classType)
        } else {
            val userCenter = SharedContext.centerName
            if (userCenter != centerName) {
                classType.text = "At $centerName"
            } else {
                checkOnline(itemData, classType)
            }
        }
    }

    private fun checkOnline(itemData: ClassDetailsResponseItem, classType: TextView) {
        if (itemData.isOnline) {
            classType.text = "Online"
        } else {
            classType.text = "My Center"
        }
    }

    /**
     * materialsUrl is turned into a string, so any non-null value whose string form is non-empty
     * shows the materials link.
     */
    private fun checkMaterials(itemData: ClassDetailsResponseItem, view: LinearLayout) {
        val link = itemData.materialsUrl?.toString()
        if (link != null && link.isNotEmpty()) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Reduces a type name to its short title using the same substring order as getItemViewType, so
     * any name containing 'Encounter' becomes 'Encounter'. Names that match none of the tests are
     * returned unchanged. Online English Corner is the only title that keeps the word 'Online'.
     */
    private fun getItemTitle(classTypeName: String): String {
        return if (classTypeName.contains("Encounter")) {
            "Encounter"
        } else if (classTypeName.contains("Social Club")) {
            "Social Club"
        } else if (classTypeName.contains("Complementary Class")) {
            "Complementary Class"
        } else if (classTypeName.contains("Channel Class")) {
            "Channel Class"
        } else if (classTypeName.contains("Online English Corner")) {
            "Online English Corner"
        } else if (classTypeName.contains("English Corner")) {
            "English Corner"
        } else {
            classTypeName
        }
    }

    /**
     * Does nothing when startDate is null. Before the start, it shows the formatted date and time.
     * Once BookingUtils.isClassStarted reports true, it hides both and shows the started message
     * instead; the timer makes this switch happen within about a second.
     */
    private fun setDateTime(
        date: TextView,
        time: TextView,
        classStartedMsg: TextView,
        itemClass: ClassDetailsResponseItem
    ) {
        itemClass.startDate?.let {
            val serverDate = HelperFunctions.getFormattedServerDate(it)
            val isClassStarted = BookingUtils.isClassStarted(serverDate)
            if (!isClassStarted) {
                date.visibility = View.VISIBLE
                time.visibility = View.VISIBLE
                // An empty startDate still makes the date view visible but leaves its previous
                // text.
                if (it.isNotEmpty()) {
                    date.text = serverDate.let { dateValue -> HelperFunctions.getDate(dateValue) }
                }
                val constructedTime = serverDate.let { time -> HelperFunctions.getShowTiming(time, false) }
                time.text = constructedTime
                setTimeAttrs(constructedTime, time, itemClass)
            } else {
                date.visibility = View.GONE
                time.visibility = View.GONE
                setClassStartedMsg(classStartedMsg, isClassStarted, itemClass)
            }
        }
    }

    /**
     * A time string containing neither 'a.m.' nor 'p.m.' is drawn as a blue badge with white text,
     * a white icon and side padding. A clock time gets no padding and follows the row's text
     * colour. The string returned by HelperFunctions.getShowTiming decides the branch; the padding
     * values are raw pixels.
     */
    private fun setTimeAttrs(
        constructedTime: String,
        time: TextView,
        itemClass: ClassDetailsResponseItem
    ) {
        if (!constructedTime.contains("a.m.") && !constructedTime.contains("p.m.")) {
            time.setTextColor(ContextCompat.getColor(context, R.color.white_ls))
            time.setBackgroundResource(R.drawable.corner_radius_btn_blue)
            time.setPadding(24, 0, 24, 0)
            time.setCompoundDrawablesWithIntrinsicBounds(whiteTimeIcon, null, null, null)
            time.compoundDrawablePadding = 18
        } else {
            time.setPadding(0, 0, 0, 0)
            if (itemClass.classTypeName.contains("Encounter")) {
                time.setTextColor(ContextCompat.getColor(context, R.color.white_ls))
                time.setCompoundDrawablesWithIntrinsicBounds(whiteTimeIcon, null, null, null)
            } else {
                time.setTextColor(ContextCompat.getColor(context, R.color.black_ls))
                time.setCompoundDrawablesWithIntrinsicBounds(blackTimeIcon, null, null, null)
            }
            time.compoundDrawablePadding = 12
        }
    }

    override fun getItemCount(): Int {
        return response.size
    }

    /**
     * An inner class, so it can read the adapter's response, callback, isClickable and
     * lastSelectedItem. itemData and isClassAccessed are per-holder state, read by the timer
     * refresh and by onClassAccessCompleted.
     */
    @Suppress("Unused")
    inner class ClassViewHolder (itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val title: TextView = itemView.findViewById(R.id.title)
        val subTitle: TextView = itemView.findViewById(R.id.subTitle)
        val date: TextView = itemView.findViewById(R.id.date)
        val time: TextView = itemView.findViewById(R.id.time)
        val classType: TextView = itemView.findViewById(R.id.classType)
        val cancelTv: TextView = itemView.findViewById(R.id.cancel)
        val classTypeColor: View = itemView.findViewById(R.id.classTypeColor)
        val itemContainer: ConstraintLayout = itemView.findViewById(R.id.itemContainer)
        val classTypeImage: AppCompatImageView = itemView.findViewById(R.id.classTypeImage)
        val joinButton: TextView = itemView.findViewById(R.id.joinButton)
        val classStartedMsg: TextView = itemView.findViewById(R.id.classStartedMsg)
        val viewMaterialsLayout: LinearLayout = itemView.findViewById(R.id.linearLayout_viewMaterials)
        val viewMaterialImage: ImageView = itemView.findViewById(R.id.imageView_view_materials)
        val viewMaterials: TextView = itemView.findViewById(R.id.view_materials)
        val viewDivider: View = itemView.findViewById(R.id.view_divider_materials_1)
        val viewDivider2: View = itemView.findViewById(R.id.view_divider_materials_2)
        val standBy: TextView = itemView.findViewById(R.id.standBy)
        /**
         * Set by setAttrs during binding; null until the first bind.
         */
        var itemData: ClassDetailsResponseItem? = null
        /**
         * null means the class has not been asked about yet, or the holder was rebound to another
         * class. true or false is the answer stored by onClassAccessCompleted.
         */
        var isClassAccessed: Boolean? = null

        init {
            joinButton.setOnClickListener(this)
            viewMaterialsLayout.setOnClickListener(this)
            cancelTv.setOnClickListener(this)
        }

        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) while the row has no valid position, so
         * taps in that state get null and do nothing further.
         */
        private fun getCurrentSelectedClass(): ClassDetailsResponseItem? {
            if (adapterPosition in 0 until response.size) {
                return response[adapterPosition]
            }
            return null
        }

        /**
         * The lock is on this holder, not on the adapter. Click listeners are invoked on the UI
         * thread.
         */
        @Synchronized
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.joinButton -> {
                    if (isClickable) {
                        // Cleared before the lookup, so further join or cancel taps on any row are
                        // ignored until isClickable is reset.
                        isClickable = false
                        getCurrentSelectedClass()?.let {
                            lastSelectedItem = it
                            // The event name is the type name with spaces turned into underscores,
                            // lower-cased, plus '_joined'. For example, 'Social Club' gives
                            // 'social_club_joined'.
                            AnalyticsApplication.sendFireBaseEvent(
                                context,
                                "${lastSelectedItem!!.classTypeName.replace(' ', '_').lowercase(Locale.getDefault())}_joined",
                                "class_joined"
                            )
                            Session.preferences.addJoinClassIds(lastSelectedItem!!.classId)
                            // The flag is true for Channel Class and Online English Corner types.
                            // refClassId must be non-null here, or the !! throws.
                            callback.getSchemeData(
                                lastSelectedItem!!.refClassId!!,
                                lastSelectedItem!!.classTypeName.contains("Channel Class") || lastSelectedItem!!.classTypeName.contains("Online English Corner")
                            )
                        }
                    }

                }
                R.id.linearLayout_viewMaterials -> {
                    callback.viewMaterials(response[adapterPosition].materialsUrl.toString())
                }
                R.id.cancel -> {
                    if (isClickable) {
                        isClickable = false
                        getCurrentSelectedClass()?.let {
                            // Loading is shown before the dialog opens; the dialog's second action
                            // hides it again and re-enables taps.
                            callback.showLoading()
                            lastSelectedItem = it
                            cancelClicked(
                                lastSelectedItem!!,
                                getAlertMsg(it).toString()
                            )
                        }
                    }

                }
            }
        }
    }

    /**
     * For a standby booking the title reads 'Cancel standby for ' followed by the online prefix
     * and the short title. The first action passes classId to callback.cancelBooking and leaves
     * isClickable false. The second action sets isClickable back to true and calls hideLoading.
     */
    private fun cancelClicked(
        classDetailsResponseItem: ClassDetailsResponseItem,
        message: String
    ) {
        val messageBuilder = java.lang.StringBuilder()
        messageBuilder.append("Cancel ")
        classDetailsResponseItem.bookMode?.let {
            if (it == 1) {
                messageBuilder.append("standby for ")
            }
        }
        messageBuilder.append(BookingUtils.getOnlineStatus(classDetailsResponseItem) + getItemTitle(classDetailsResponseItem.classTypeName))
        HelperFunctions.showActionAlertDialog(
            context,
            messageBuilder.toString(),
            message,
            "YES",
            "CANCEL", {
                callback.cancelBooking(classDetailsResponseItem.classId)
            }, {
                isClickable = true
                callback.hideLoading()
            })
    }

    /**
     * Body of the cancel dialog. For bookMode 1 it reads 'Are you sure you want to cancel your
     * standby for Social Club on <day>?'. It uses the full type name, unlike the title, and leaves
     * out the date when startDate is null.
     */
    private fun getAlertMsg(classDetailsResponseItem: ClassDetailsResponseItem): StringBuilder {
        val alertMessage = java.lang.StringBuilder()
        alertMessage.append("Are you sure you want to cancel your ")
        classDetailsResponseItem.bookMode?.let {
            if (it == 1) {
                alertMessage.append("standby for ")
            }
        }
        alertMessage.append(classDetailsResponseItem.classTypeName + " on ")
        classDetailsResponseItem.startDate?.let {
            alertMessage.append(HelperFunctions.getDayMonthDateYear(HelperFunctions.getFormattedServerDate(it)))
        }
        alertMessage.append("?")
        return alertMessage
    }

    /**
     * Stops the per-second refresh. A java.util.Timer cannot be scheduled again after cancel, so
     * the rows stop refreshing for the rest of this adapter's life.
     */
    fun onDestroy() {
        timer.cancel()
    }

    /**
     * Has the same effect on the timer as onDestroy.
     */
    fun onPause() {
        timer.cancel()
    }

    /**
     * Handles the scheme response after a join. A URL containing 'digitalclassroom' opens the
     * separate app if it is installed, and otherwise its store listing. A url that reads 'null'
     * opens a portal link built with the access token. Any other URL is opened with ACTION_VIEW.
     * An Encounter selection first sends an attend event.
     */
    fun onSchemeDataCompleted(response: JSONObject) {
        if (lastSelectedItem != null) {
            if (lastSelectedItem!!.classTypeName.contains("Encounter")) {
                Swrve.event("encounter.attend")
            }
        }
        // JSONObject.get throws if 'url' is absent. A JSON null value yields the text 'null',
        // which is tested below.
        var url = response["url"].toString()
        if (url.contains("digitalclassroom")) {
            val isAppInstalled = HelperFunctions.isDCAppInstalled(context)
            if (isAppInstalled) {
                launchDCApp(url)
            } else {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://play.google.com/store/apps/details?id=${HelperFunctions.getPackageId()}"
                        )
                    )
                )
            }
        } else {
            if (url == "null") {
                SharedContext.getAccessToken({
                    // The token's 'Bearer ' prefix becomes 'Bearer+', so the space is written as
                    // '+' in the query value.
                    val wseUrl = (
                            "https://portal.example/" +
                                    "&Authorization=${it.replace("Bearer ", "Bearer+")}"
                            )
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(wseUrl)))
                }, {})
            } else {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    /**
     * Builds a deep link carrying the user id, the activityId query parameter of the response URL
     * and the stored access token, and sets it as the data of the other app's launch intent.
     */
    private fun launchDCApp(respUrl: String) {
        val packageId = HelperFunctions.getPackageId()
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageId)
        launchIntent?.addCategory(Intent.ACTION_VIEW)
        val activityId = Uri.parse(respUrl).getQueryParameter("activityId")
        val authorization = Session.preferences.accessToken
        val dcUrl = "digitalclassroom-example://open?userId=${SharedContext.userId}&activityId=${activityId}&authorization=${authorization}"
        launchIntent?.data = Uri.parse(dcUrl)
        context.startActivity(launchIntent)
    }

    /**
     * Only re-enables taps; lastSelectedItem still holds the item whose join failed.
     */
    fun onSchemeDataFailure() {

        isClickable = true
    }

    private fun isAppInstalled(): Boolean {
        val appInstalled: Boolean
        appInstalled = try {
            val packageManager = (context as Activity).packageManager
            packageManager?.getPackageInfo(HelperFunctions.getPackageId(), PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return appInstalled
    }

    /**
     * View-type ids returned by getItemViewType.
     */
    companion object {
        val TAG = BookingAdapter::class.java.simpleName
        const val ENCOUNTER = 10
        const val SOCIAL_CLUB = 11
        const val COMP_CLASS = 12
        const val CHANNEL_CLASS = 13
        const val ONLINE_EC = 14
        const val EC_CLASS = 15
        const val OTHER_CLASS = 16
    }

    /**
     * Implemented by the owner of the list. isClassAccessed receives the parsed start date and the
     * item, which onClassAccessCompleted takes back so it can redraw the matching rows.
     */
    interface Callback {
        fun viewMaterials(link: String)
        fun getDataFromBackend()
        fun cancelBooking(classId: String)
        fun showLoading()
        fun hideLoading()
        fun isClassAccessed(refClassId: String, parseDate: Date?, data: ClassDetailsResponseItem)
        fun getSchemeData(refClassId: String, isChannelClass: Boolean)
    }

    /**
     * Body of the post-cancel notice, for example 'You have canceled your standby for
     * <prefix>Social Club on <day>.'. The prefix comes from getOnlineStatus, and 'Online ' is
     * removed from the type name.
     */
    private fun getCancelAlertMsg(classDetailsResponseItem: ClassDetailsResponseItem): StringBuilder {
        val alertMessage = java.lang.StringBuilder()
        alertMessage.append("You have canceled your ")
        classDetailsResponseItem.bookMode?.let {
            if (it == 1) {
                alertMessage.append("standby for ")
            }
        }
        alertMessage.append(BookingUtils.getOnlineStatus(classDetailsResponseItem))
        alertMessage.append(classDetailsResponseItem.classTypeName.replace("Online ", "") + " on ")
        classDetailsResponseItem.startDate?.let {
            alertMessage.append(HelperFunctions.getDayMonthDateYear(HelperFunctions.getFormattedServerDate(it)))
        }
        alertMessage.append(".")
        return alertMessage
    }

    /**
     * Shows the cancellation notice for lastSelectedItem and runs completion after OK. With no
     * selection it runs completion at once. The OK action sends an event such as
     * 'online_social_club_cancel' when getOnlineStatus is non-empty, or 'social_club_cancel'
     * otherwise.
     */
    fun showCancelConfirmationMsg(completion: () -> Unit) {
        lastSelectedItem?.let {
            val titleString = java.lang.StringBuilder()
            it.bookMode?.let { it ->
                titleString.append(if (it == 1) "Standby for " else "")
            }
            val title = titleString.append(
                BookingUtils.getOnlineStatus(it) + "${getItemTitle(it.classTypeName)} Canceled"
            ).toString()
            val alertMsg = getCancelAlertMsg(it).toString()
            HelperFunctions.showOkActionAlertDialog(context, title, alertMsg,
                "OK") {
                Log.d("checkin33", "${
                    if(BookingUtils.getOnlineStatus(lastSelectedItem!!).isNotEmpty()) {
                        "online_"
                    } else ""
                }${
                    getItemTitle(lastSelectedItem!!.classTypeName).replace(
                        ' ',
                        '_'
                    ).lowercase(Locale.getDefault())
                }")
                AnalyticsApplication.sendFireBaseEvent(context, "${
                    if(BookingUtils.getOnlineStatus(lastSelectedItem!!).isNotEmpty()) {
                        "online_"
                    } else ""
                }${
                    getItemTitle(lastSelectedItem!!.classTypeName).replace(
                        ' ',
                        '_'
                    ).lowercase(Locale.getDefault())
                }_cancel","class_cancelled")
                // Cleared only after the event is sent, because the event name is built from it.
                lastSelectedItem = null
                completion()
            }
        } ?: kotlin.run {
            completion()
        }
    }
}
