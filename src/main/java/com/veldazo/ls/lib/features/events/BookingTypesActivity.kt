/*
 * Fetches the upcoming classes, reduces each class's type name to one of six fixed names, and
 * shows those names as coloured tiles in a grid in a fixed order. requestClassTypes shows the
 * progress overlay and hands onSuccess, onError and onServerError to the web call. Each of these
 * callbacks hides the overlay again, and onSuccess also fills actualClassTypes and builds the
 * adapter. A tap looks up its position in getOrderedClassType(actualClassTypes), the same ordering
 * the adapter was given, and either opens BookingActivity with a fragment index or shows a
 * self-booking dialog. Connection and sync errors show a snackbar whose retry checks connectivity
 * before repeating the request, and isClickable guards taps against repeats.
 */
package com.veldazo.ls.lib.features.events

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.ErrorMessage
import com.veldazo.ls.lib.webServices.WebServices

import org.json.JSONObject

/**
 * Acts as its own click, grid item click and snackbar retry listener; registerOnClickListeners
 * wires the views to it in onCreate.
 */
class BookingTypesActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemClickListener, CustomSnackbar.Callback {

    /**
     * Raw "count" extra from the launching intent, kept untrimmed; it is null when the extra is
     * absent, and the class count dialog only appears when it is non-empty and not "0".
     */
    var count: String? = null
    /**
     * Shared tap gate for onItemClick: a tap sets it false, and it is set true again by the
     * dialog's OK action or 100 ms after a booking screen opens.
     */
    private var isClickable = true
    private var snackBar: CustomSnackbar? = null
    /**
     * Last parsed response; it is only read in onSuccess right after being set.
     */
    private var classTypes: ResponseClass? = null
    private val TAG: String = BookingTypesActivity::class.java.simpleName
    /**
     * Distinct canonical type names in arrival order. It is never cleared, so a repeated request
     * after a retry only adds names not already present.
     */
    private var actualClassTypes = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_types)
        HelperFunctions.setOrientation(this)
        registerOnClickListeners()
        setInfoDetails()
        requestClassTypes()
        // The class count container is shown only when the no-show penalty flag is on, and its
        // visibility is set again on every create.
        if (SharedContext.noShowPenaltyEnabledFlag) {
            findViewById<RelativeLayout>(R.id.classCountContainer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.classCountContainer).visibility = View.GONE
        }
    }

    private fun setInfoDetails() {
        // Example: count "3 " shows "3" with the enabled info icon; "0" or "" hides the text while
        // keeping its space and shows the disabled icon; a missing extra leaves both views as
        // inflated.
        if (intent.extras != null) {
            count = intent.extras?.getString("count", null)
            if (count != null) {
                if (count != "0" && count!!.isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(R.drawable.ic_baseline_info_24)
                    findViewById<TextView>(R.id.countTv).text = count!!.trim()
                    findViewById<TextView>(R.id.countTv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.countTv).visibility = View.INVISIBLE
                    findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(R.drawable.ic_baseline_info_disabled_24)
                }
            }
        }
    }

    private fun registerOnClickListeners() {
        findViewById<AppCompatImageView>(R.id.infoIcon).setOnClickListener(this)
        findViewById<TextView>(R.id.countTv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.classCountContainer).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.backArrow).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.backArrow).contentDescription = "backArrow"
        // The grid reports item taps here; the tile views get no click listeners of their own.
        findViewById<GridView>(R.id.gridView).onItemClickListener = this
    }

    private fun requestClassTypes() {
        // The overlay stays up until one of the three callbacks hides it, and onBackPressed
        // ignores back presses while it is visible.
        findViewById<LinearLayout>(R.id.progressContainer).visibility = View.VISIBLE
        WebServices.getUpcomingClass(
            ::onSuccess,
            ::onError,
            ::onServerError
        )
    }

    private fun onSuccess(response: JSONObject) {
        findViewById<LinearLayout>(R.id.progressContainer).visibility = View.GONE
        // Gson maps the JSON "elements" array onto ResponseClass by field name, so each element is
        // read through its "typeName" string.
        classTypes = Gson().fromJson(response.toString(), ResponseClass::class.java)
        for (element in classTypes!!.elements) {
            val name = getTypeName(element)
            // Unknown types map to "" and are dropped, and duplicates are skipped, so each
            // canonical name appears at most once.
            if (name.isNotEmpty() && !actualClassTypes.contains(name)) {
                // Outside the China app, any name containing "English Corner" is left out, which
                // removes both the online and the in-person English Corner types.
                if (Session.Companion.isAppChina || (!name.contains("Online English Corner") && !name.contains("English Corner"))) {
                    actualClassTypes.add(name)
                }
            }
        }
        // The adapter gets the reordered list, not actualClassTypes itself; onItemClick rebuilds
        // the same order to map positions back to names.
        findViewById<GridView>(R.id.gridView).adapter = BookingTypesAdapter(this@BookingTypesActivity, getOrderedClassType(actualClassTypes))
    }

    /**
     * Builds the fixed display order Encounter, Social Club, Complementary Class, Channel Class,
     * Online English Corner, English Corner, keeping only the names present in the input. Example:
     * input [Social Club, Channel Class, Encounter] gives [Encounter, Social Club, Channel Class].
     * Names outside these six are not carried over.
     */
    private fun getOrderedClassType(actualClassTypes: ArrayList<String>): ArrayList<String> {
        val orderList = arrayListOf<String>()
        if (orderList.isEmpty() && actualClassTypes.contains("Encounter")) {
            orderList.add("Encounter")
        }
        if (!orderList.contains("Social Club") && actualClassTypes.contains("Social Club")) {
            orderList.add("Social Club")
        }
        if (!orderList.contains("Complementary Class") && actualClassTypes.contains("Complementary Class")) {
            orderList.add("Complementary Class")
        }
        if (!orderList.contains("Channel Class") && actualClassTypes.contains("Channel Class")) {
            orderList.add("Channel Class")
        }
        if (!orderList.contains("Online English Corner") && actualClassTypes.contains("Online English Corner")) {
            orderList.add("Online English Corner")
        }
        if (!orderList.contains("English Corner") && actualClassTypes.contains("English Corner")) {
            orderList.add("English Corner")
        }
        return orderList
    }

    /**
     * The first four types match on a substring and the two English Corner types only on the exact
     * name. Branches are tried in order, so a name containing both "Channel Class" and "Encounter"
     * maps to "Channel Class", and any other name maps to "".
     */
    private fun getTypeName(classType: Elements): String {
        return when {
            classType.typeName.contains("Channel Class") -> {
                "Channel Class"
            }
            classType.typeName.contains("Complementary Class") -> {
                "Complementary Class"
            }
            classType.typeName.contains("Social Club") -> {
                "Social Club"
            }
            classType.typeName.contains("Encounter") -> {
                "Encounter"
            }
            classType.typeName == "English Corner" -> {
                "English Corner"
            }
            classType.typeName == "Online English Corner" -> {
                "Online English Corner"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Errors other than no connection, timeout and sync error are only logged and show nothing to
     * the user.
     */
    private fun onError(error: CustomVolley.ErrorMsg) {
        Log.e(TAG, error.toString())
        showError(error)
        findViewById<LinearLayout>(R.id.progressContainer).visibility = View.GONE
    }

    private fun onServerError(error: String) {
        Log.e(TAG, error)
        // The server error body is parsed as an ErrorMessage. A body that is not one, or has no
        // message, is shown as the text it came as.
        val errorMessage = try { Gson().fromJson(error, ErrorMessage::class.java)?.message } catch (e: JsonSyntaxException) { null }
        HelperFunctions.showNoActionAlertDialog(this@BookingTypesActivity, "Sorry", errorMessage ?: error, "OK")
        findViewById<LinearLayout>(R.id.progressContainer).visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back, whether from the system or the back arrow, only closes the screen once loading has
        // ended.
        if (findViewById<LinearLayout>(R.id.progressContainer).visibility != View.VISIBLE)
            finish()
    }

    @Synchronized
    override fun onClick(v: View?) {
        when (v?.id) {
            // All three parts of the count badge open the same dialog.
            R.id.classCountContainer, R.id.countTv, R.id.infoIcon -> {
                showAvailableClassCount()
            }
            R.id.backArrow -> {
                onBackPressed()
            }
        }
    }

    private fun showAvailableClassCount() {
        // No dialog appears for a null, empty or "0" count, matching the disabled icon that
        // setInfoDetails sets for "0" and empty values.
        if (count != null && count?.isNotEmpty()!!) {
            if (count != "0")
                HelperFunctions.showNoActionAlertDialog(
                    this,
                    "$count bookings available", "You have $count more Complementary and Social Club classes available in this level.", "OK"
                )
        }
    }

    @Synchronized
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When self-booking is off, the tapped tile of the ordered grid list is checked. isClickable
        // stays false until the dialog's OK action resets it, so further taps are ignored while
        // the dialog is open.
        if (!SharedContext.isSelfBookingEnabled() && isClickable && getOrderedClassType(actualClassTypes)[position] != "Channel Class" && getOrderedClassType(actualClassTypes)[position] != "Online English Corner") {
            isClickable = false
            val classType = getOrderedClassType(actualClassTypes)[position]
            HelperFunctions.showOkActionAlertDialog(this@BookingTypesActivity, "Self-booking for $classType is not available", "Please Contact a staff member to book your $classType.", "OK") {
                isClickable = true
            }
            return
        }
        if (isClickable) {
            isClickable = false;
            // The "fragment" extra gets 0 to 5 in the order of getOrderedClassType, so Encounter
            // opens fragment 0 and English Corner fragment 5.
            when (getOrderedClassType(actualClassTypes)[position]) {
                "Encounter" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 0)
                    )
                }
                "Social Club" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 1)
                    )
                }
                "Complementary Class" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 2)
                    )
                }
                "Channel Class" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 3)
                    )
                }
                "Online English Corner" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 4)
                    )
                }
                "English Corner" -> {
                    startActivity(
                        Intent(this, BookingActivity::class.java).putExtra("fragment", 5)
                    )
                }
            }
            // Re-enable item clicks shortly after opening the booking screen
            Handler(Looper.myLooper()!!).postDelayed({ isClickable = true }, 100)
        }
    }

    /**
     * Shows one tile per name in classTypes. getItem and getItemId return fixed values, so a tile
     * is identified by its position or by its view's tag.
     */
    class BookingTypesAdapter(val context: Context, private val classTypes: ArrayList<String>) : BaseAdapter() {
        override fun getCount(): Int {
            return classTypes.size
        }

        override fun getItem(position: Int): Any {
            return ""
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var gridView = convertView
            // Items are inflated only when no view is passed in; every view is styled for its
            // position, since the grid may pass in a view of another type.
            if (convertView == null) {
                gridView = View(context)
                gridView = inflater.inflate(R.layout.booking_type_item, null)
            }
            // The tag holds the type name, the same string used to pick the style below.
            gridView!!.tag = classTypes[position]
            val imageView = gridView.findViewById<AppCompatImageView>(R.id.imageView)
            val classType = gridView.findViewById<TextView>(R.id.classType)
            val itemView = gridView.findViewById<CardView>(R.id.itemView)
            // A name outside the six cases keeps whatever colours, icon and text the reused or
            // newly inflated view already had.
            when (classTypes[position]) {
                "Encounter" -> {
                    itemView.contentDescription = "encounterWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.encounter_ls, R.drawable.ic_book_encounter, R.color.white_ls, false)
                    classType.text =  "Encounter"
                }
                "Social Club" -> {
                    itemView.contentDescription = "socialClubWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.social_club_ls, R.drawable.ic_social_club_class, R.color.black_ls, false)
                    classType.text =  "Social Club"
                }
                "Complementary Class" -> {
                    itemView.contentDescription = "complementaryClassWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.complementary_ls, R.drawable.ic_complementary_class, R.color.black_ls, false)
                    classType.text =  "Complementary Class"
                }
                "Channel Class" -> {
                    itemView.contentDescription = "channelClassWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.channel_ls, R.drawable.ic_channel_class, R.color.black_ls, true)
                    classType.text =  "Channel Class"
                }
                "Online English Corner" -> {
                    itemView.contentDescription = "onlineEnglishCornerWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.oec_ls, R.drawable.ic_oec, R.color.black_ls, true)
                    classType.text =  "Online English Corner"
                }
                "English Corner" -> {
                    itemView.contentDescription = "englishCornerWidget"
                    setItemAttrs(itemView, imageView, classType, R.color.ec_ls, R.drawable.ic_ec, R.color.black_ls, false)
                    classType.text =  "English Corner"
                }
            }
            return gridView
        }

        /**
         * Colours the card, sets the icon and text colour, and chooses the foreground overlay:
         * tiles that can be booked get a transparent foreground, and other tiles get the
         * disable_class_ls tint while self-booking is off. Online English Corner passes true for
         * isChannelClass, so it stays undimmed like Channel Class, matching the exemption in
         * onItemClick.
         */
        private fun setItemAttrs(
            itemView: CardView,
            imageView: AppCompatImageView,
            classType: TextView,
            bgColor: Int,
            imageSource: Int,
            textColor: Int,
            isChannelClass: Boolean
        ) {
            itemView.setCardBackgroundColor(ContextCompat.getColor(context, bgColor))
            imageView.setImageResource(imageSource)
            classType.setTextColor(ContextCompat.getColor(context, textColor))
            if (isChannelClass || SharedContext.isSelfBookingEnabled()) {
                itemView.foreground = ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent))
            } else {
                itemView.foreground = ColorDrawable(ContextCompat.getColor(context, R.color.disable_class_ls))
            }
        }
    }

    /**
     * A null error and connection or timeout errors share the INTERNET snackbar, a sync error uses
     * the API snackbar, and every snackbar's action calls retryApiRequest. Other error values show
     * nothing.
     */
    private fun showError(error: CustomVolley.ErrorMsg?) {
        when {
            error == null -> {
                snackBar = CustomSnackbar.make(findViewById(R.id.rootTypes), CustomSnackbar.Type.INTERNET) { retryApiRequest() }
                snackBar?.show()
            }
            error == CustomVolley.ErrorMsg.NoConnectionError || error == CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(findViewById(R.id.rootTypes), CustomSnackbar.Type.INTERNET) { retryApiRequest() }
                snackBar?.show()
            }
            error == CustomVolley.ErrorMsg.SyncError -> {
                snackBar = CustomSnackbar.make(findViewById(R.id.rootTypes), CustomSnackbar.Type.API) { retryApiRequest() }
                snackBar?.show()
            }
        }
    }

    /**
     * Both retry callbacks take the same path.
     */
    override fun retryInternet() {
        retryApiRequest()
    }

    override fun retryApiRequest() {
        // The old snackbar is dismissed first. Without a connection, a new INTERNET snackbar
        // replaces it instead of a request being sent.
        snackBar?.dismiss()
        if (NetworkUtil.getConnectivityStatus(this@BookingTypesActivity))
            requestClassTypes()
        else
            showError(null)
    }

    /**
     * Shape of the upcoming class response as Gson reads it; only each element's typeName is kept.
     */
    data class ResponseClass(val elements: ArrayList<Elements>)

    data class Elements(val typeName: String)

}
