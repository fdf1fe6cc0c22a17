/*
 * Onboarding play button that reports its first tap to a Callback and starts a ripple. It ignores
 * further taps until stopAnimation stops the ripple and clears isClicked.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.animation.ripple.RippleBackground

class MediaPlayerButtonOnboarding : LinearLayout, View.OnClickListener {

    interface Callback {
        fun mediaButtonClicked()
    }

    var callback: Callback? = null
    var isClicked = false
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_button_onboarding, this, true)
        findViewById<FloatingActionButton>(R.id.playerButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only taps on playerButton count. The latch is set before notifying, so a callback that
        // reads isClicked already sees true.
        if (v?.id == R.id.playerButton && !isClicked) {
            isClicked = true
            callback?.mediaButtonClicked()
            findViewById<RippleBackground>(R.id.shapeRipplePlayer).startRippleAnimation()
        }
    }

    /**
     * Re-arms the button, so the next tap notifies the callback and starts the ripple again.
     */
    fun stopAnimation(){
        findViewById<RippleBackground>(R.id.shapeRipplePlayer).stopRippleAnimation()
        isClicked = false
    }
}
