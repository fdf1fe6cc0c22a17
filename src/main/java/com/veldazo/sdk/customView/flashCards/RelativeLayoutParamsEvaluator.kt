/*
 * Interpolates RelativeLayout margins for a property animator, moving each of the four margins
 * linearly from the start params toward the end params by the animation fraction.
 */
package com.veldazo.sdk.customView.flashCards

import android.animation.TypeEvaluator
import android.widget.RelativeLayout

class RelativeLayoutParamsEvaluator : TypeEvaluator<RelativeLayout.LayoutParams>  {
    override fun evaluate(fraction: Float, start: RelativeLayout.LayoutParams, end: RelativeLayout.LayoutParams)
        : RelativeLayout.LayoutParams {
        val outParams = CardUtils.cloneParams(start)
        // Example: left 10 to 50 at fraction 0.5 gives 10 + 20 = 30, and toInt truncates toward
        // zero.
        outParams.leftMargin += ((end.leftMargin - start.leftMargin) * fraction).toInt()
        outParams.rightMargin += ((end.rightMargin - start.rightMargin) * fraction).toInt()
        outParams.topMargin += ((end.topMargin - start.topMargin) * fraction).toInt()
        outParams.bottomMargin += ((end.bottomMargin - start.bottomMargin) * fraction).toInt()
        return outParams
    }
}
