/*
 * Builds a bottom bar from the custom_snackbar_dsw layout that shows a message and a retry button,
 * and runs a delayed connectivity check when the button is pressed. The init block sets margins,
 * constraints, elevation and background, then wires the button. A press swaps the button for a
 * progress bar and waits one second. If the network is up, it calls the Callback and the session's
 * speed check; if not, it shows the internet message again. One make factory takes explicit text
 * and a Callback. The other maps a Type to strings, wraps a plain lambda, and returns a bar that
 * cannot be swiped away, stays until dismissed and dismisses itself after a successful retry.
 */
package com.veldazo.dswplayer.customViews

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.google.android.material.snackbar.Snackbar
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.application.Session
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil

/**
 * The content callback only logs, so the content is not animated separately from the bar itself.
 */
class CustomSnackbar(
    parent: ViewGroup,
    content: View,
    message: String,
    buttonText: String,
    private val viewCallback: Callback,
    isDismiss: Boolean = false
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, object : ContentViewCallback {
    override fun animateContentIn(delay: Int, duration: Int) {
        Log.i("TAG", "anim cont")
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        Log.i("TAG", "anim cont out")
    }
}) {

    // The Type-based make installs this so the bar cannot be swiped away.
    class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    interface Callback {
        fun retryInternet()
        fun retryApiRequest()
    }

    // Sets new texts and returns the bar to its idle state, with the button shown and the progress
    // bar hidden.
    fun updateView(message: String, buttonText: String) {
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.retryButton).text = buttonText
        view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.retryButton).visibility = View.VISIBLE
    }

    init {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        // The converted value is truncated to Int and used for the left, right and bottom margins;
        // the top margin stays 0.
        val margin = HelperFunctions.pixelToDp(10f).toInt()
        params.setMargins(margin, 0, margin, margin)
        params.bottomToBottom = ConstraintSet.PARENT_ID

        view.layoutParams = params

        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.retryButton).text = buttonText
        params.bottomToBottom = ConstraintSet.PARENT_ID
        view.elevation = context.resources.getDimension(R.dimen.padding_small)
        view.setBackgroundResource(R.drawable.snackbar_layout_dsw)

        view.findViewById<TextView>(R.id.retryButton).setOnClickListener {
            view.findViewById<TextView>(R.id.retryButton).visibility = View.INVISIBLE
            view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.VISIBLE
            // Takes the looper of the thread that runs the click listener, which for a view click
            // is the main thread, so the one-second delayed check runs back on that thread.
            Handler(Looper.myLooper()!!).postDelayed({
                if (NetworkUtil.getConnectivityStatus(context)) {
                    // The callback is chosen by comparing the button text with the literal RETRY,
                    // not by Type; any other text routes to retryApiRequest.
                    if (buttonText == "RETRY") {
                        viewCallback.retryInternet()
                    } else {
                        viewCallback.retryApiRequest()
                    }
                    // The callbacks built by the Type-based make also call this, so on that path
                    // each successful retry calls it twice.
                    Session.mInstance?.calculateInternetSpeed()
                    // With isDismiss true, a successful retry removes the bar; with false, the bar
                    // stays and only the button is restored.
                    if (isDismiss) {
                        this@CustomSnackbar.dismiss()
                    } else {
                        dismissProgress()
                    }

                } else {
                    // When offline, the texts are reset to the internet message and the retry
                    // label whatever the bar showed first, so which callback a later press picks
                    // depends on that label's text.
                    updateView(context.getString(R.string.internet_message), context.getString(R.string.retry))
                    dismissProgress()
                }
            }, 1000)
        }
    }

    private fun dismissProgress() {
        view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.retryButton).visibility = View.VISIBLE
    }

    companion object {

        fun make(
            parent: ViewGroup,
            message: String,
            buttonText: String,
            viewCallback: Callback,
            isDismiss: Boolean = false
        ): CustomSnackbar {
            val content = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_snackbar_dsw, parent, false)

            return CustomSnackbar(parent, content, message, buttonText, viewCallback, isDismiss)
        }

        /**
         * For example, Type.API gives sync_issue_dsw with try_again, and INTERNET gives
         * internet_message with retry. Both callback methods run the same lambda, so the RETRY
         * test in init does not change what runs here.
         */
        fun make(parent: ViewGroup, type: Type, retry: () -> Unit): CustomSnackbar {
            val message = if (type == Type.API) {
                parent.context.getString(R.string.sync_issue_dsw)
            } else {
                parent.context.getString(R.string.internet_message)
            }

            val buttonText =
                if (type == Type.API)
                    parent.context.getString(R.string.try_again)
                else
                    parent.context.getString(R.string.retry)

            val callback = object : Callback {
                override fun retryInternet() {
                    retry()
                    Session.mInstance?.calculateInternetSpeed()
                }

                override fun retryApiRequest() {
                    retry()
                    Session.mInstance?.calculateInternetSpeed()
                }
            }

            val snackbar = make(parent, message, buttonText, callback, isDismiss = true)
            snackbar.setBehavior(NoSwipeBehavior())
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE)

            return snackbar;
        }
    }

    enum class Type {
        INTERNET,
        API
    }
}
