/*
 * Builds a custom Material bottom bar that shows a message and a retry button, inflated from
 * R.layout.custom_snackbar. make creates the bar either from explicit text or from a Type that
 * picks the text, and the Type variant also blocks swipe dismissal and keeps the bar shown until
 * dismissed. Tapping retry swaps the button for a progress bar, waits one second, then checks
 * connectivity: if online it calls the Callback and measures internet speed, otherwise it resets
 * the text to the internet message. Whether a successful retry dismisses the bar or only restores
 * the button depends on isDismiss.
 */
package com.veldazo.sdk.customView

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil

class CustomSnackbar(
    parent: ViewGroup,
    content: View,
    message: String,
    buttonText: String,
    private val viewCallback: Callback,
    isDismiss: Boolean = false
) :
    BaseTransientBottomBar<CustomSnackbar>(
        parent,
        content,
        object : ContentViewCallback {
            /**
             * The content animation hooks only log and do nothing to the content views.
             */
            override fun animateContentIn(delay: Int, duration: Int) {
                Log.i("TAG", "anim cont")
            }

            override fun animateContentOut(delay: Int, duration: Int) {
                Log.i("TAG", "anim cont out")
            }
        }) {
    companion object {

         fun make(
            parent: ViewGroup,
            message: String,
            buttonText: String,
            viewCallback: Callback,
            isDismiss: Boolean = false
        ): CustomSnackbar {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_snackbar,
                parent, false
            )
            return CustomSnackbar(parent, view, message, buttonText, viewCallback, isDismiss)
        }

        /**
         * For Type.API the bar shows the sync-issue text with the try-again label, and for
         * INTERNET the internet message with the retry label. Both callback methods run action and
         * then recompute internet speed, and isDismiss is passed as true, so a successful retry
         * closes the bar.
         */
        fun make(
            parent: ViewGroup,
            type: Type,
            action: () -> Unit
        ): CustomSnackbar {
            val message =
                if (type == Type.API) parent.context.getString(R.string.sync_issue) else
                    parent.context.getString(R.string.internet_message)
            val buttonText =
                if (type == Type.API) parent.context.getString(R.string.try_again) else
                    parent.context.getString(R.string.retry)
            val customSnackbar =
                make(parent, message, buttonText, object : Callback {
                    override fun retryInternet() {
                        action()
                        Session.mInstance?.calculateInternetSpeed()
                    }

                    override fun retryApiRequest() {
                        action()
                        Session.mInstance?.calculateInternetSpeed()
                    }
                }, true)
            customSnackbar.behavior = NoSwipeBehavior()
            customSnackbar.duration = LENGTH_INDEFINITE
            return customSnackbar
        }


    }

    // Refusing swipe dismissal means the bar stays until dismiss is called.
    class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    interface Callback {
        fun retryInternet()
        fun retryApiRequest()

    }

    init {
        // The cast requires the parent to lay the view out with CoordinatorLayout params; any
        // other params type throws ClassCastException here.
        val layoutParams = view.layoutParams as CoordinatorLayout.LayoutParams

        // The same margin is applied left, right and bottom with none on top, and the Float is
        // truncated by toInt.
        val margin = HelperFunctions.pixelToDp(10F)
        layoutParams.setMargins(margin.toInt(), 0, margin.toInt(), margin.toInt())
        view.layoutParams = layoutParams
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.retryButton).text = buttonText
        view.elevation = this.context.resources.getDimension(R.dimen.padding_small)
        view.setBackgroundResource(R.drawable.snackbar_layout)

        view.findViewById<TextView>(R.id.retryButton).setOnClickListener {
            view.findViewById<TextView>(R.id.retryButton).visibility = View.INVISIBLE
            view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.VISIBLE

            Handler().postDelayed({
                if (NetworkUtil.getConnectivityStatus(context)) {
                    // The callback is chosen by the literal label: only button text exactly equal
                    // to RETRY calls retryInternet, and any other text calls retryApiRequest.
                    if (buttonText == "RETRY") {
                        viewCallback.retryInternet()
                    } else {
                        viewCallback.retryApiRequest()
                    }
                    Session.mInstance?.calculateInternetSpeed()
                    if (isDismiss)
                        dismiss()
                    else
                        dismissProgress()
                } else {
                    // While still offline the bar switches to the internet message and retry
                    // label, so the next tap takes the retryInternet branch if that label equals
                    // RETRY.
                    updateView(
                        context.getString(R.string.internet_message),
                        context.getString(R.string.retry)
                    )
                    dismissProgress()
                }
            }, 1000)
        }
    }

    // Returns the bar to its idle state: new text, progress bar hidden, button shown.
    fun updateView(message: String, buttonText: String) {
        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.retryButton).text = buttonText
        view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.retryButton).visibility = View.VISIBLE
    }

    private fun dismissProgress() {
        view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.retryButton).visibility = View.VISIBLE
    }

    enum class Type {
        INTERNET,
        API
    }
}
