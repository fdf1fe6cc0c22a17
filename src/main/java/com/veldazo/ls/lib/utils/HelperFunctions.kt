/*
 * Provides shared helpers for the app's screens. These cover custom alert, rating, language and
 * disclaimer dialogs, and date and relative-time text measured against the server clock kept in
 * Session. They also handle 401 responses by clearing session state and reopening LoginActivity,
 * check whether packages are installed and launch them, read JSON assets, and rewrite an asset URL
 * host. Each dialog helper inflates a layout, wires listeners that close the dialog and invoke the
 * caller's callbacks, and shows it. The time helpers share mutable SimpleDateFormat fields and
 * call setDefaultToEnglish before building text, because getShowTiming later picks its label by
 * matching English words in DateUtils output. showDialog keeps the star rating in the shared
 * ratingStarts field, so a rate dialog's state depends on how the previous one was closed.
 */
package com.veldazo.ls.lib.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.about.LanguageAdapter
import com.veldazo.ls.lib.features.about.LanguageSelectionAction
import com.veldazo.ls.lib.features.about.privacyPolicy.LanguageData
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.features.profile.viewModel.DefaultPopularValuesAdapter
import com.veldazo.ls.lib.features.profile.viewModel.OnValueSelection
import com.veldazo.ls.lib.webServices.WebServices

import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * Holds no instance state; every member lives in the companion object and is called as
 * HelperFunctions.member.
 */
class HelperFunctions {
    companion object {
        /**
         * Star rating shared by every rate dialog from showDialog. The rating bar listener writes
         * it, a newly shown dialog starts its bar and its positive button state from it, and both
         * buttons reset it to 0.
         */
        private var ratingStarts = 0f
        // sets the default locale to English
        fun setDefaultToEnglish() {
            // Compares only the language part, so a default such as en_GB is kept as is. Any other
            // language is replaced with Locale.ENGLISH as the process-wide default, not only for
            // the caller.
            val locale = Locale.getDefault().language
            if (locale != "en") {
                Locale.setDefault(Locale.ENGLISH)
            }
        }
        /**
         * Reads the isTablet boolean resource and sets requestedOrientation on the given Activity,
         * so it must be called with a live Activity.
         */
        fun setOrientation(context: Activity) {
            if (!context.resources.getBoolean(R.bool.isTablet)) {
                // portrait only on phones, sensor based orientation on tablets
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }

        /**
         * Returns the shorter side of the full display in pixels, including system bars, which is
         * the width the screen has in portrait. For example a 2400x1080 landscape reading gives
         * 1080. The cast means a non-Activity context throws ClassCastException.
         */
        fun getWidthPortrait(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        /*
            Helping functions to create some common logic
         */
        /*
           custom alert dialog with a positive completion action and a negative (dismissed) action
           Parameters: context, title, message, positiveText, negativeText, completion -> Unit, dismissed -> Unit
           */
        fun showActionAlertDialog(context: Context,
                                         title : String,
                                         msg : String,
                                         positiveText : String,
                                         negativeText : String,
                                         completion: () -> Unit,
                                         dismissed: () -> Unit,
                                         negativeTextColor: Int? = null
        ) {

            // Builds a non-cancellable dialog and then replaces its content with the action_dialog
            // layout, so the title, message and both buttons come from that layout rather than
            // from builder calls.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(false)

            val alertDialog = alertDialogBuilder.create()

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.action_dialog, null, false)

            val titleTv: TextView = view.findViewById(R.id.titleTv)
            val messageTv: TextView = view.findViewById(R.id.messageTv)
            val okTv: TextView = view.findViewById(R.id.okTv)
            val cancelTv: TextView = view.findViewById(R.id.cancelTv)

            okTv.contentDescription = context.resources.getString(R.string.okBtn)
            cancelTv.contentDescription = context.resources.getString(R.string.cancelBtn)

            titleTv.text = title
            messageTv.text = msg
            okTv.text = positiveText
            cancelTv.text = negativeText
            // negativeTextColor is a color resource id resolved through ContextCompat. When it is
            // null, the cancel text keeps the color from the layout.
            if (negativeTextColor != null) {
                cancelTv.setTextColor(ContextCompat.getColor(context, negativeTextColor))
            }
            // Runs after the custom color, so any title containing "Logout" (case-sensitive,
            // anywhere in the text) overrides negativeTextColor.
            if (title.contains("Logout")) {
                cancelTv.setTextColor(ContextCompat.getColor(context, R.color.logout_cancel_ls))
            }

            alertDialog.setView(view)
            // With both cancel paths turned off, the user can close the dialog only by tapping
            // okTv or cancelTv.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            // Each button cancels the dialog before running its callback, so the callback runs
            // with this dialog already closing.
            okTv.setOnClickListener {
                alertDialog.cancel()
                completion()
            }
            cancelTv.setOnClickListener {
                alertDialog.cancel()
                dismissed()
            }
        }


        /*
            custom alert dialog created button completion method for additional action
          Parameters: context, title, message, actionName, completion -> Unit
          */
        fun showOkActionAlertDialog(
            context: Context,
            title: String,
            msg: String,
            actionName: String,
            completion: () -> Unit
        ) {
            // Same construction as showActionAlertDialog, but with the single-button
            // no_action_dialog layout.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(false)
            val alertDialog = alertDialogBuilder.create()

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.no_action_dialog, null, false)

            val titleTv: TextView = view.findViewById(R.id.titleTv)
            val messageTv: TextView = view.findViewById(R.id.messageTv)
            val okTv: TextView = view.findViewById(R.id.okTv)

            okTv.contentDescription = context.resources.getString(R.string.okBtn)
            titleTv.text = title
            messageTv.text = msg
            okTv.text = actionName

            alertDialog.setView(view)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            // Unlike the other helpers, this one runs completion before cancelling, so code in
            // completion still finds the dialog showing.
            okTv.setOnClickListener {
                completion()
                alertDialog.cancel()
            }
        }

        fun showNoActionAlertDialog(
            context: Context,
            title: String,
            msg: String,
            actionName: String
        ) {

            // Informational variant: the button only cancels the dialog and reports nothing back
            // to the caller.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(false)
            val alertDialog = alertDialogBuilder.create()

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.no_action_dialog, null, false)

            val titleTv: TextView = view.findViewById(R.id.titleTv)
            val messageTv: TextView = view.findViewById(R.id.messageTv)
            val okTv: TextView = view.findViewById(R.id.okTv)

            okTv.contentDescription = context.resources.getString(R.string.okBtn)
            titleTv.text = title
            messageTv.text = msg
            okTv.text = actionName

            alertDialog.setView(view)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            okTv.setOnClickListener {
                alertDialog.cancel()
            }
        }

        /*
             custom alert dialog created button completion method for additional action
           Parameters: context, icon drawable image, title, message, positiveText, completion -> Unit
           */
        fun showNoActionIconAlertDialog(
            context: Context,
            icon: Drawable,
            title: String,
            msg: String,
            positiveText: String,
            completion: () -> Unit
        ) {
            // Uses the same no_action_dialog layout as the text-only variants; only this helper
            // fills and reveals the iconTitle image.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(false)

            val alertDialog = alertDialogBuilder.create()

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.no_action_dialog, null, false)
            val logoIcon: ImageView = view.findViewById(R.id.iconTitle)

            logoIcon.setImageDrawable(icon)
            logoIcon.visibility = View.VISIBLE  // show the icon as title

            val titleTv: TextView = view.findViewById(R.id.titleTv)
            val messageTv: TextView = view.findViewById(R.id.messageTv)
            val okTv: TextView = view.findViewById(R.id.okTv)

            okTv.contentDescription = context.resources.getString(R.string.okBtn)
            titleTv.text = title
            messageTv.text = msg
            okTv.text = positiveText

            alertDialog.setView(view)
            alertDialog.setCanceledOnTouchOutside(false)

            alertDialog.show()
            okTv.setOnClickListener {
                alertDialog.cancel()
                completion()
            }

        }

        /*
             general purpose alert dialog
             Parameters: context, layout , body , positiveText, negativeText  ,completion -> RatingBar, positive -> Unit, negative -> Unit
             */
        fun showDialog(
            context: Context,
            viewLayout: Int,
            bodyText: String,
            positiveText: String,
            negativeText: String,
            positiveCompletion: (ratingBars: RatingBar) -> Unit,
            positiveComplete: () -> Unit,
            negativeCompletion: () -> Unit
        ) {
            // The layout id selects the mode. rate_layout turns on the HTML body, the star rating
            // handling and positive button gating; any other layout is shown as inflated, with an
            // always-enabled positive button.
            val builder = MaterialAlertDialogBuilder(context, R.style.RatingDialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View = inflater.inflate(viewLayout, null)
            if (viewLayout == R.layout.rate_layout) {
                // Only the rate layout receives bodyText, parsed as HTML into rateMsg; other
                // layouts do not use bodyText.
                view.findViewById<TextView>(R.id.rateMsg).text = Html.fromHtml(bodyText)
            }
            builder.setView(view)
            // In rate mode the dialog is cancelled first and positiveCompletion receives the
            // RatingBar, so the caller reads the stars from it. positiveComplete is called only
            // for other layouts. ratingStarts is cleared in both cases, so the next rate dialog
            // opens with zero stars.
            builder.setPositiveButton(positiveText) { dialog, _ ->
                ratingStarts = 0f
                if (viewLayout == R.layout.rate_layout) {
                    dialog.cancel()
                    val rb = view.findViewById<RatingBar>(R.id.ratingBars)
                    positiveCompletion(rb)
                } else {
                    positiveComplete()
                    dialog.cancel()
                }
            }

            // Both modes handle negative the same way: clear ratingStarts, cancel, then run
            // negativeCompletion.
            builder.setNegativeButton(negativeText) { dialog, _ ->
                ratingStarts = 0f
                dialog.cancel()
                negativeCompletion()
            }

            val dialog = builder.create()
            if (viewLayout == R.layout.rate_layout) {
                // The show listener runs once the buttons exist. The positive button starts
                // enabled only when ratingStarts truncates to at least 1. For example, a stored
                // 0.5 truncates to 0 and leaves the button disabled with the un-submit color.
                dialog.setOnShowListener {
                    if (ratingStarts.toInt() > 0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                            true
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(context.resources.getColor(R.color.feedback_submit_ls))
                    } else {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(context.resources.getColor(R.color.feedback_un_submit_ls))
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                            false
                    }
                }
            } else {
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(context.resources.getColor(R.color.feedback_submit_ls))
                }
            }

            if (dialog.isShowing) {
                dialog.cancel()
                dialog.setOnCancelListener { _: DialogInterface? ->
                    dialog.show()
                }
            } else {
                dialog.show()
            }

            // These flags are set after show and still apply to later back presses and outside
            // touches.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            if (viewLayout == R.layout.rate_layout) {
                // findViewById on the dialog returns the bar only after show, which is why this
                // block comes last. The rating is restored before the listener is attached, so
                // restoring it does not trigger the listener.
                dialog.findViewById<RatingBar>(R.id.ratingBars)!!.rating = ratingStarts
                dialog.findViewById<RatingBar>(R.id.ratingBars)!!.onRatingBarChangeListener =
                    RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                        ratingStarts = rating
                        if (rating > 0) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                                true
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(
                                    context.resources.getColor(
                                        R.color.feedback_submit_ls
                                    )
                                )
                        } else {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(
                                    context.resources.getColor(
                                        R.color.feedback_un_submit_ls
                                    )
                                )
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                                false
                        }
                    }
            }
        }
        // method that shows a dialog with a list of selectable languages
        fun changeLanguageDialog(context: Context,
                                 languageSelectionAction: LanguageSelectionAction,
                                 view: View,
                                 languageList: ArrayList<LanguageData>,
                                 completion: () -> Unit
        ) {
            // The caller supplies the inflated view, which must contain recyclerView_languages,
            // textView_ok and textView_cancel.
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            val dialog: AlertDialog = builder.create()
            val recyclerView: RecyclerView = view.findViewById(
                R.id.recyclerView_languages
            )
            val tv_ok: TextView = view.findViewById(R.id.textView_ok)
            val tv_cancel: TextView = view.findViewById(R.id.textView_cancel)
            // position of the language saved in preferences
            var selectionPosition = languageList.indexOfFirst { it.language_code == Session.preferences.policyAndTermsLanguage }
            if (selectionPosition == -1) {
                // falls back to English when the saved language is not in the list
                selectionPosition = languageList.indexOfFirst { it.language_code == "en" }
            }
            // The button labels come from the preselected language entry, so the OK and cancel
            // text opens in that language. Kotlin's uppercase() is locale-invariant.
            tv_ok.text = languageList[selectionPosition].ok_text.uppercase()
            tv_cancel.text = languageList[selectionPosition].cancel_text.uppercase()
            val langPos = languageList.size - 1
            val languageAdapter = LanguageAdapter(context, languageList, languageSelectionAction)
            // Sets the cache size to the list size, so row views already created are kept instead
            // of returning to the recycled pool while scrolling.
            recyclerView.setItemViewCacheSize(languageList.size)
            // With 10 languages langPos is 9, so a selection at index 6 or later scrolls toward
            // the end, and index 5 or earlier jumps straight to the selection.
            val scroll = selectionPosition >= langPos - 3
            // scrolls to the end when the selection is among the last items, otherwise to the selection
            if (scroll) {
                recyclerView.smoothScrollToPosition(languageList.size)
            } else if (!scroll) {
                recyclerView.scrollToPosition(selectionPosition)
            }
            recyclerView.adapter = languageAdapter

            tv_ok.setOnClickListener {
               // Reports the language last tapped (held by SharedContext), else the one preselected.
               languageSelectionAction.onSelect(SharedContext.language.ifEmpty { languageList[selectionPosition].language_code })
                // The dialog is dismissed before completion runs, so completion runs after it has
                // gone.
                dialog.dismiss()
                completion()
            }
            tv_cancel.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()

            // limits the dialog size so it fits on the screen
            if (dialog.window != null && dialog.window?.decorView != null) {
                // On each layout change, if the decor view is taller than 70% of the visible
                // display frame, the window is set to 80% of the frame width and 70% of its
                // height. For example, a 2000 px tall frame caps at 1400 px. After resizing, the
                // height equals the cap, so the next pass does not resize again.
                dialog.window!!.decorView.addOnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    val windowRect = Rect()
                    val window = dialog.window
                    v.getWindowVisibleDisplayFrame(windowRect)
                    val windowHeight = 0.7f * windowRect.height()
                    val windowWidth = windowRect.width() * 0.8f
                    if (v.height > windowHeight && window != null) {
                        window.setLayout(windowWidth.toInt(), windowHeight.toInt())
                    }
                }
            }
        }

        /**
         * A null date gives an empty string; otherwise the result has the full month name, a
         * two-digit day and a four-digit year.
         */
        fun getMonthDateYear(incomingDate: Date?): String {
            if (incomingDate == null) {
                return ""
            }
            return Constants.getDateParser("MMMM dd, yyyy").format(incomingDate).toString()
        }

        /**
         * Same null rule, with the full weekday name in front of the month, day and year.
         */
        fun getDayMonthDateYear(incomingDate: Date?): String {
            if (incomingDate == null) {
                return ""
            }
            return Constants.getDateParser("EEEE, MMMM dd, yyyy").format(incomingDate).toString()
        }


        /**
         * Same null rule, with abbreviated weekday and month names.
         */
        fun getDate(incomingDate: Date?): String {
            if (incomingDate == null) {
                return ""
            }
            return Constants.getDateParser("EEE, MMM dd, yyyy").format(incomingDate).toString()
        }

        /**
         * Formats 12-hour time without a leading zero on the hour, then rewrites the markers,
         * giving text like 9:05 a.m. The replace matches only if the formatter emits AM or PM in
         * upper case.
         */
        fun getTime(incomingDate: Date?): String {
            if (incomingDate == null) {
                return ""
            }
            return Constants.getDateParser("h:mm a").format(incomingDate).toString()
                .replace("AM", "a.m.").replace("PM", "p.m.")
        }

        /**
         * Here the callbacks run before dismiss, and only acceptTv or cancelTv can close the
         * dialog.
         */
        fun showDisclaimerAlertDialog(context: Context, accept: () -> Unit, cancel: () -> Unit) {

            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(false)

            val alertDialog = alertDialogBuilder.create()

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_disclaimer, null, false)

            alertDialog.setView(view)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            view.findViewById<TextView>(R.id.acceptTv).setOnClickListener {
                accept()
                alertDialog.dismiss()
            }

            view.findViewById<TextView>(R.id.cancelTv).setOnClickListener {
                cancel()
                alertDialog.dismiss()
            }
        }


        /**
         * A null date returns getTime(null), which is an empty string. For channel classes,
         * DateUtils' server-relative string is returned through getValidTime. For other classes,
         * the English words in the relative string choose between a short relative label and clock
         * time.
         */
        fun getShowTiming(date: Date?, isChannelClass: Boolean): String {

            if (date==null){
                return getTime(date)

            }else{

                // Runs before the relative string is built, because the branches below match its
                // English words.
                setDefaultToEnglish()

                val relative: CharSequence = when (isChannelClass) {
                    true -> {
                        getFormattedChannelTime(date)
                    }
                    false -> {
                        getFormattedTime(date)
                    }
                }

                return when(isChannelClass){
                    true-> getValidTime(relative)
                    false->{
                        // Only minute- or hour-level strings get special handling. Seconds, days,
                        // and the empty string produced for events more than an hour ahead all
                        // fall through to clock time.
                        if (relative.contains("minute") || relative.contains("minutes")|| relative.contains("hour")){
                            // Future strings begin with "In". Minute counts become "in N minutes"
                            // via getMinFormat, a span of exactly one hour becomes "In an hour",
                            // and anything else falls back to clock time.
                            if (relative.contains("In")){
                                if (relative.contains("minute") || relative.contains("minutes")){
                                    val minFormat = getMinFormat(relative)
                                    if (minFormat.isNotEmpty()){
                                        return minFormat
                                    }

                                }
                                if (relative.contains("hour")){
                                    // Strips "In" and the hour words so that "In 1 hour" parses to
                                    // 1.
                                    val hour = relative.toString().replace("In", "").replace("hours",""
                                        ).replace("hour", "").trim().toInt()
                                    if (hour==1)return "In an hour"
                                }
                                getTime(date)
                            }else{
                                // Strips "ago" and the minute and hour words to get the count.
                                // "3 minutes ago" becomes 3 and keeps a relative label. "12
                                // minutes ago" and any hours are shown as clock time.
                                val timeBackNumber = relative.toString().replace("ago", "").replace("minutes", ""
                                    ).replace("minute", "").replace("hours", "").replace("hour", "").trim().toInt()
                                if (timeBackNumber <= 5 && !relative.contains("hour")) {
                                    "$timeBackNumber minutes ago"
                                }else{
                                    getTime(date)
                                }
                            }

                        }else{
                            getTime(date)
                        }
                    }
                }
            }
        }

        /**
         * Parses the count from a future minute string. "In 1 minute" gives "in 1 minute" and "In
         * 45 minutes" gives "in 45 minutes". A count above 59 gives an empty string, which makes
         * getShowTiming move on to its hour check.
         */
        private fun getMinFormat(timing: CharSequence): String {
            setDefaultToEnglish()

            val minuteInAheadOF = timing.toString().replace("In", "").replace("minutes", "").replace(
                "minute",
                ""
            ).trim().toInt()
            return if (minuteInAheadOF == 1) "in $minuteInAheadOF minute" else
                if (minuteInAheadOF <= 59) "in $minuteInAheadOF minutes" else ""
        }

        /**
         * currentMillis is how far the event lies ahead of server time, using the device clock if
         * the formatted server time does not parse. For example, 30 minutes ahead is 1,800,000 ms
         * and gets a relative string, while 90 minutes ahead gets an empty string. Past events are
         * negative, so they always get a relative string.
         */
        private fun getFormattedTime(eventDate: Date): CharSequence {

            setDefaultToEnglish()
            val currentMillis: Long = eventDate.time - (webServiceDateFormat.parse(
                getFormattedServerTime()
            )
                ?.time ?: System.currentTimeMillis())
            return if (currentMillis <= 3600000) {
                val timeStamp = eventDate.time
                // The server time is formatted and parsed again with webServiceDateFormat, which
                // drops milliseconds. The current device Date is the fallback.
                val serverMills: Array<out Date> =
                    webServiceDateFormat.parse(getFormattedServerTime())?.time?.let {
                        arrayOf(
                            Date(it)
                        )
                    } ?: arrayOf(Date())
                // SECOND_IN_MILLIS is the minimum resolution, so spans under a minute are reported
                // in seconds.
                DateUtils.getRelativeTimeSpanString(
                    timeStamp,
                    serverMills[0].time,
                    DateUtils.SECOND_IN_MILLIS
                )
            } else ""
        }

        /**
         * Produces the same server-relative string as getFormattedTime, but without the one-hour
         * cutoff, so any distance in the past or future is described.
         */
        private fun getFormattedChannelTime(eventDate: Date): CharSequence {

            setDefaultToEnglish()
            val timeStamp = eventDate.time
            val serverMills: Array<out Date> =
                webServiceDateFormat.parse(getFormattedServerTime())?.time?.let {
                    arrayOf(
                        Date(it)
                    )
                } ?: arrayOf(Date())
            return DateUtils.getRelativeTimeSpanString(
                timeStamp,
                serverMills[0].time,
                DateUtils.SECOND_IN_MILLIS
            )
        }

        /**
         * Formats Session.serverTime with webServiceDateFormat. The relative-time helpers parse
         * this text back with the same format, so they work with whole seconds.
         */
        fun getFormattedServerTime(): String {
            setDefaultToEnglish()
            return webServiceDateFormat.format(Session.serverTime)
        }
        /**
         * Logs the relative string under the timeUpdate tag and returns it as a String.
         */
        private fun getValidTime(timing: CharSequence): String {

            setDefaultToEnglish()
            val responseTime = if (timing.contains("minute") || timing.contains("minutes") || timing.contains(
                    "hour"
                ) || timing.contains("day")
                || timing.contains("Tomorrow")
            ) {
                timing
            } else {
                timing
            }
            Log.i("timeUpdate", "$responseTime")
            return responseTime.toString()
        }
        /*
        relative time of the date measured against the server time
      */

        fun getRelativeTime(it: Date): CharSequence {

            // Measures against server time with minute resolution, so spans are reported in
            // minutes or coarser units, never in seconds. If parsing fails, the reference is the
            // device time minus 20 seconds.
            setDefaultToEnglish()
            val timeStamp = it.time
            val serverMills: Array<out Date> =
                webServiceDateFormat.parse(getFormattedServerTime())?.time?.let {
                    arrayOf(
                        Date(it)
                    )
                } ?: arrayOf(Date(System.currentTimeMillis() - 20000))

            return DateUtils.getRelativeTimeSpanString(
                timeStamp,
                serverMills[0].time,
                DateUtils.MINUTE_IN_MILLIS
            )
        }

        /*
        monthDate representation format Jan 01
       */
        fun getMonthDate(date: Date): String {
            // Sets the English default before formatting; the day keeps its leading zero.
            setDefaultToEnglish()

            val format = Constants.getDateParser("MMM dd").format(
                date
            ).toString()

            return format
        }

        /**
         * Like getMonthDate, but with the full month name.
         */
        fun getMonthDateNew(date: Date): String {

            setDefaultToEnglish()
            val format = Constants.getDateParser("MMMM dd").format(
                date
            ).toString()

            return format
        }

        /**
         * Reads and writes millisecond timestamps in UTC; the other formats keep whatever time
         * zone Constants.getDateParser gives them. All of these are shared mutable vars, and
         * SimpleDateFormat is not thread-safe, so one instance should not be used from several
         * threads at once.
         */
        var serverDateFormat: SimpleDateFormat =
            Constants.getDateParser("yyyy-MM-dd'T'HH:mm:ss.SSS").also {
                it.timeZone = TimeZone.getTimeZone("UTC")
            }
        /**
         * Both prints and parses the server time in the relative-time helpers; the z field writes
         * a zone name, so the round trip keeps the same instant to the second.
         */
        var webServiceDateFormat: SimpleDateFormat = Constants.getDateParser("yyyy-MM-dd'T'HH:mm:ss z")
        var webServiceReportDateFormat: SimpleDateFormat =
            Constants.getDateParser("yyyy-MM-dd'T'HH:mm:ss")
        /**
         * Used by getFormattedServerDate; the Z field expects a numeric offset such as +0000.
         */
        var simpleDateFormat: SimpleDateFormat = Constants.getDateParser("yyyy-MM-dd'T'HH:mm:ssZ")
        var dateFormat: SimpleDateFormat = Constants.getDateParser("EEEE, MMM dd, yyyy")
        var timeFormat: SimpleDateFormat = Constants.getDateParser("HH:mm")
        var minutesSecondsFormat: SimpleDateFormat = Constants.getDateParser("mm:ss")


        // logs the user out when the server answers with 401
        fun checkIsUnauthorized(error: VolleyError): Boolean {
            // A null networkResponse, as with a timeout or no connection, returns false without
            // logging out. True is returned only after logOutUser has run.
            return if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                logOutUser()
                true
            } else {
                false
            }
        }

        /**
         * Session.isAppChina selects which of the two package ids is returned; isDCAppInstalled
         * looks up that id.
         */
        fun getPackageId(): String {
            return if (Session.isAppChina) {
                "com.wallstreetenglish.dc"
            } else {
                "com.wallstreetenglish.dc.row"
            }
        }

        /**
         * A successful lookup means installed; NameNotFoundException is caught and leaves false.
         * The context must be an Activity because of the cast.
         */
        fun isDCAppInstalled(context: Context): Boolean {
            var isDCInstalled = false
            try {
                val packageManager = (context as Activity).packageManager
                packageManager?.getPackageInfo(getPackageId(), PackageManager.GET_ACTIVITIES)
                isDCInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return isDCInstalled
        }

        /**
         * The same lookup for any package name, accepting any Context.
         */
        fun isAppInstalled(packageName: String, context: Context): Boolean {
            var isDCInstalled = false
            try {
                val packageManager = context.packageManager
                packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                isDCInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return isDCInstalled
        }

        /**
         * Does nothing when the package has no launch intent; otherwise it adds the launcher
         * category and starts the intent from the given context.
         */
        fun launchApp(packageName: String, context: Context) {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            intent?.addCategory(Intent.CATEGORY_LAUNCHER)
            intent?.let { context.startActivity(it) }
        }

        fun getFormattedServerDate(endDate: String): Date? {

            // All whitespace is removed before parsing. If the first parse fails, it is retried
            // with "+0000" appended, which reads a value without an offset as UTC. Null means
            // both attempts failed.
            val stringTime = endDate.replace(Regex("\\s"), "")
            try {
                return simpleDateFormat.parse(stringTime)
            } catch (e: Exception) {
                // A stack trace prints for each failed attempt, so a value that succeeds only on
                // the fallback still logs one trace.
                e.printStackTrace()
            }

            try {
                return simpleDateFormat.parse("$stringTime+0000")

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Runs only when the sdk Session holds an instance; otherwise nothing is cleared. The
         * steps go in order: clear the image cache, clear session data through SharedContext,
         * finish every activity in the running activity's task affinity, then start LoginActivity
         * from that finishing activity.
         */
        private fun logOutUser() {
            val currInstance = com.veldazo.sdk.Session.mInstance
            if (currInstance != null) {
                WebServices.clearCacheImage()
                SharedContext.logoutUser()
                currInstance.currentRunningActivity.finishAffinity()
                currInstance.currentRunningActivity.startActivity(
                    Intent(
                        currInstance.currentRunningActivity,
                        LoginActivity::class.java
                    )
                )

            }

        }

        /**
         * Returns true only when the response has a "response" key, englishAnytime is on, and the
         * user is new. One of two further cases must also hold: a non-trial user outside the China
         * app, with online classes visible by either the user flag or the territory flag, and with
         * online class access; or a trial user with onboarding access.
         */
        fun validateOnBoarding(res: JSONObject): Boolean {
            if (res.has("response") &&
                Session.preferences.englishAnytime &&
                        Session.preferences.isNewUser &&                             // Check If Fresh User Or Not
                        ((!SharedContext.isTrailUser && !Session.isAppChina &&
                                (Session.preferences.onlineClassesVisibilityFlag
                                        || Session.preferences.territoryOnlineClassesVisibilityFlag) &&
                                Session.preferences.isOnlineClassAccess) ||
                        (SharedContext.isTrailUser &&
                                Session.preferences.onboardingAccess))
            ) {
                return true
            }
            return false
        }

        /**
         * currentDate must be year-month-day separated by hyphens. The destructuring needs three
         * parts and parseInt needs digits in each. The month is turned from 1-based into
         * DatePicker's 0-based index and back again, and the result is not zero-padded, so month 3
         * and day 7 end in -3-7.
         */
        fun calendarDialog(context: Context,textView: TextView , currentDate: String,onSelection : (selectedDate:String) -> Unit) {
            // Fetch Current Date
            val calendar: Calendar = Calendar.getInstance()
            val (currYear, currMonth, currDay) = currentDate.split("-").toTypedArray()

            // Show Calendar UI
            val datePickerDialog = DatePickerDialog(
                context,
                R.style.CalendarDialog,
                { _, year, monthOfYear, dayOfMonth ->

                    val selectedDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                    textView.text = selectedDate
                    onSelection(selectedDate)

                }, Integer.parseInt(currYear), (Integer.parseInt(currMonth)) - 1, Integer.parseInt(
                    currDay
                )
            )
            // Pass Current Date to Calendar Picker Max Value
            datePickerDialog.datePicker.maxDate = calendar.timeInMillis
            datePickerDialog.show()


        }

        /**
         * A plain list dialog built with the framework AlertDialog. Tapping an item calls onAction
         * with that item's index in value, and the list dialog then dismisses itself.
         */
        fun spinnerView(
            context: Context,
            value: Array<String>,
            key: Array<String>? = null,
            onAction: (index: Int) -> Unit
        ) {
            val builder = android.app.AlertDialog.Builder(context)
            builder.setItems(value) { dialog, which ->
                onAction(which)
            }
            builder.create().show()

        }

        /**
         * The caller passes an already created dialog, whose content is replaced with
         * item_default_popular_values. The adapter receives the activity, key, value and
         * popularValuesCount. The none option only calls noneSelectionAction, so closing the
         * dialog is up to that callback.
         */
        fun spinnerView(
            context: Context,
            activity: Activity,
            dialog: AlertDialog,
            key: String,
            value: Array<String>,
            popularValuesCount: Int,
            valueSelected: OnValueSelection,
            noneSelectionAction : () -> Unit
        ) {

            val inflate =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflate.inflate(R.layout.item_default_popular_values, null, false)
            dialog.setView(view)

            val popularValuesListView: RecyclerView = view.findViewById(R.id.list_popularValues)
            view.findViewById<TextView>(R.id.noneSelected).setOnClickListener {
                noneSelectionAction.invoke()
            }
            popularValuesListView.adapter = DefaultPopularValuesAdapter(
                key = key,
                context = activity,
                data = value,
                popularValuesCount = popularValuesCount,
                valueSelected = valueSelected
            )
            dialog.show()
        }


        /**
         * Reads the whole asset as UTF-8 text, choosing the china or row policy file by
         * SharedContext.isChinaApp. Any error is reported to Rollbar and returns null.
         */
        fun readJSONFromAsset( context: Context): String? {
            return try {
                val inputStream = context.assets.open(
                    if (SharedContext.isChinaApp) "privacy_policy_china.json" else "privacy_policy_row.json"
                )
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }
            } catch (e: Exception) {
                Rollbar.instance()
                    .log(e, "Error reading JSON from asset")
                null
            }
        }

        /**
         * Reads the asset the same way, but a failure only prints a stack trace before returning
         * null.
         */
        fun readCountryCode( context: Context): String? {
            return try {
                val inputStream = context.assets.open("country_codes.json")
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun changePdfUrl(link: String, changedUrl: (changedURLStr: String) -> Unit) {
            val uri = Uri.parse(link)

            val changedUrlStr = link.replace("https://" + uri.authority, APIConfig.getCORE_COURSE_ASSET_URL())
            changedUrl(changedUrlStr)


        }
    }


}
