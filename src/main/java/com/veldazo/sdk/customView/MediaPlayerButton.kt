/*
 * Inflates the player button layout and starts its ripple animation as soon as the view is
 * constructed.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.animation.ripple.RippleBackground

/*
    Audio play button with a ripple animation
 */
class MediaPlayerButton : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_button, this, true)

        findViewById<RippleBackground>(R.id.shapeRipplePlayer).startRippleAnimation()
    }

    /**
     * Recolors the ripple and the floating action button from color resources, then stops the
     * ripple. After this call the button shows the new colors without animating, and nothing in
     * this class restarts the ripple.
     */
    fun setAttrs(){
        findViewById<RippleBackground>(R.id.shapeRipplePlayer).setRippleColor(ContextCompat.getColor(getContext(), R.color.colorAccent50Iap))
        findViewById<FloatingActionButton>(R.id.playerButton).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_color_iap))
        findViewById<RippleBackground>(R.id.shapeRipplePlayer).stopRippleAnimation()
    }
}
