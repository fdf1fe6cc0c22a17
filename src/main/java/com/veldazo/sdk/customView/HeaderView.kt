/*
 * Custom header bar that inflates the interactions header layout; its title, instruction, page
 * label and hide flag each write straight into their views before storing the value. The close
 * button opens a confirmation alert built from string resources, and the lambda given to that
 * alert asks the registered Callbacks to close interactions.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.utils.HelperFunctions

class HeaderView : LinearLayout {

    /**
     * The JvmName on this setter keeps its JVM name from clashing with the explicit setCallback
     * below, so both setters can exist.
     */
    @set:JvmName("assignCallback") var callback: Callbacks? = null
    fun setCallback(callback: Callbacks?) { this.callback = callback }

    interface Callbacks{
        fun closeInteractions()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.interactions_headers, this, true)

        // This is checked only once, at construction, so a later change in onboarding state does
        // not show or hide the button; INVISIBLE keeps the button's layout space.
        if(OnboardingFlow.isInProgress())
            findViewById<ImageView>(R.id.closeBtn).setVisibility(View.INVISIBLE);

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener{
            val title = resources.getString(R.string.exit_dialog_title)
            val txt = resources.getString(R.string.exit_dialog_desc)
            val positiveBtn = resources.getString(R.string.exit_dialog_positive)
            val negativeTxt = resources.getString(R.string.exit_dialog_negative)
            HelperFunctions.showMaterialAlert(context,
                title,
                txt,
                positiveBtn,
                negativeTxt,{
                    // This uses a safe call, so if no callback is registered the alert's action
                    // does nothing.
                    callback?.closeInteractions()
                })
        }

    }


    var title: String = ""
        @JvmName("assignTitle") set(value) {
            findViewById<TextView>(R.id.titleText).text = HelperFunctions.setHtml(value)
            field = value
        }
    fun setTitle(title: String) { this.title = title }

    /**
     * This shares the instructions TextView with instruct, so whichever of the two was set last is
     * what shows, and the other's stored value goes stale.
     */
    var instruction: String = ""
        set(value) {
            findViewById<TextView>(R.id.instructions).text = HelperFunctions.setHtml(value)
            field = value
        }

    var instruct: Spannable? = null
        set(value) {
            findViewById<TextView>(R.id.instructions).text = value
            field = value
        }

    var pagination: String = ""
        @JvmName("assignPagination") set(value) {
            findViewById<TextView>(R.id.pageNumber).text = value
            field = value
        }
    fun setPagination(pagination: String) { this.pagination = pagination }

    /**
     * Setting true makes the instructions view GONE, which frees its space; setting false makes it
     * VISIBLE again.
     */
    var isHide: Boolean = false
        set(value) {
            findViewById<TextView>(R.id.instructions).visibility = if (value) View.GONE else View.VISIBLE
            field = value
        }

    fun hideTitle(){
        findViewById<TextView>(R.id.titleText).visibility = View.GONE;
    }

}
