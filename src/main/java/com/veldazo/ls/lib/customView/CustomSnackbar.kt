/*
 * Shows a bottom bar with a message, a retry button and a hidden spinner, inflated from a layout
 * and managed by the Material transient bottom-bar base class. Tapping the button swaps it for the
 * spinner and checks connectivity one second later. If online, the bar calls the callback method
 * chosen by the button text, then either dismisses itself or restores the button. If offline, it
 * switches to the internet message and restores the button. The companion factories inflate the
 * layout, and the type-based one picks texts for API or internet failures, routes both callbacks
 * to one lambda, and makes the bar non-swipeable and indefinite.
 */
package com.veldazo.ls.lib.customView

import android.content.res.Resources
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.veldazo.ls.lib.R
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
             * Both content animation hooks do nothing, so the inner content runs no animation of
             * its own on show or hide.
             */
            override fun animateContentIn(delay: Int, duration: Int) {}


            override fun animateContentOut(delay: Int, duration: Int) {}
        }) {

    init {
        // The cast requires the bar's params to be CoordinatorLayout.LayoutParams and throws
        // otherwise; it sets a 10 dp margin on the left, right and bottom, with none on top.
        view.layoutParams = (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
            val margins = pixelToDp(10F).toInt()
            setMargins(margins, 0, margins, margins)
        }

        view.findViewById<TextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.retryButton).text = buttonText
        view.elevation = context.resources.getDimension(R.dimen.padding_small)
        view.setBackgroundResource(R.drawable.bg_snackbar_layout)
        view.findViewById<TextView>(R.id.retryButton).setOnClickListener {
            view.findViewById<TextView>(R.id.retryButton).visibility = View.INVISIBLE
            view.findViewById<ProgressBar>(R.id.progressBarRetry).visibility = View.VISIBLE

            // Handler() binds to the looper of the thread running the click listener, and the
            // block runs 1000 ms later, leaving the spinner visible meanwhile.
            Handler().postDelayed({
                if (NetworkUtil.getConnectivityStatus(context)) {
                    // Only a button text equal to the literal RETRY calls retryInternet; any other
                    // text calls retryApiRequest.
                    if (buttonText == "RETRY") {
                        viewCallback.retryInternet()
                    } else {
                        viewCallback.retryApiRequest()
                    }
                    // isDismiss decides whether a successful retry closes the bar or leaves it
                    // showing with the button restored.
                    if (isDismiss) {
                        dismiss()
                    } else {
                        dismissProgress()
                    }
                } else {
                    updateView(
                        context.getString(R.string.internet_message),
                        context.getString(R.string.retry)
                    )
                    dismissProgress()
                }
            }, 1000)

        }
    }

    // Treats the argument as a dp value and returns pixels using the system display metrics; for
    // example, 10 on a density-2 screen gives 20.
    fun pixelToDp(px: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            px,
            Resources.getSystem().displayMetrics
        )
    }

    // Puts the bar back in its idle state with the button shown and the spinner hidden; the click
    // handler still branches on the button text given at construction, not on the text set here.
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

    interface Callback {
        fun retryInternet()

        fun retryApiRequest()
    }

    companion object {

        fun make(
            parent: ViewGroup,
            message: String,
            buttonText: String,
            viewCallback: Callback,
            isDismiss: Boolean = false
        ): CustomSnackbar {
            return CustomSnackbar(
                parent,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_snackbar, parent, false),
                message = message,
                buttonText = buttonText,
                viewCallback = viewCallback,
                isDismiss = isDismiss
            )
        }

        /**
         * API selects the sync-issue message with the try-again label, and any other type selects
         * the internet message with the retry label.
         */
        fun make(parent: ViewGroup, type: Type, retry: () -> Unit): CustomSnackbar {
            val message = if (type == Type.API) parent.context.getString(R.string.sync_issue_ls)
            else parent.context.getString(R.string.internet_message)
            val buttonText = if (type == Type.API) parent.context.getString(R.string.try_again)
            else parent.context.getString(R.string.retry)
            val snackbar = make(
                parent = parent,
                message = message,
                buttonText = buttonText,
                viewCallback = object : Callback {
                    override fun retryInternet() {
                        retry()
                    }

                    override fun retryApiRequest() {
                        retry()
                    }
                },
                isDismiss = true
            )
            // Swiping cannot remove the bar and it has no timeout, so with isDismiss true it
            // closes only after a successful retry or a dismiss call from outside.
            snackbar.behavior = NoSwipeBehavior()
            snackbar.duration = LENGTH_INDEFINITE

            return snackbar
        }
    }

    class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }
}
