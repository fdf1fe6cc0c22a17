package com.veldazo.sdk.customView.flashCards

import android.content.Context
import android.content.res.Configuration
import android.widget.RelativeLayout
import com.veldazo.sdk.utils.HelperFunctions

object CardUtils {

    /**
     * A copy with the same size, margins and rules.
     */
    fun cloneParams(params: RelativeLayout.LayoutParams): RelativeLayout.LayoutParams {
        val copy = RelativeLayout.LayoutParams(params.width, params.height)
        copy.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
        params.rules.forEachIndexed { verb, subject -> copy.addRule(verb, subject) }
        return copy
    }

    /**
     * Tablets: pads the stack so its cards get the size of the activities' default card, 0.4 (portrait)
     * or 0.5 (landscape) of the display height wide and 0.55 or 0.65 of it high.
     */
    fun setCardPadding(cardStack: CardStack, context: Context) {
        cardStack.post {
            val height = HelperFunctions.getWindowManager(context).height
            val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val cardWidth = (height * if (portrait) 0.4 else 0.5).toInt()
            val cardHeight = (height * if (portrait) 0.55 else 0.65).toInt()
            val horizontal = ((cardStack.width - cardWidth) / 2).coerceAtLeast(0)
            val vertical = ((cardStack.height - cardHeight) / 2).coerceAtLeast(0)
            cardStack.setPadding(horizontal, vertical, horizontal, vertical)
        }
    }
}
