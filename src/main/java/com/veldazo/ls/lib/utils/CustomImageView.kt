/*
 * Image view that clips its drawing to a rounded rectangle covering its full width and height. The
 * corner radius comes from a companion value shared by every instance. Exceptions thrown while
 * drawing the image are logged to Rollbar instead of propagating.
 */
package com.veldazo.ls.lib.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rollbar.android.Rollbar

class CustomImageView : AppCompatImageView {
    companion object {
        /**
         * Mutable and shared, so a change affects every instance on its next draw.
         */
        var radius = 18.0f
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rect = RectF(0F, 0F, this.width.toFloat(), this.height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // The clip must be set before super.onDraw so that the image is painted only inside the
        // rounded shape.
        canvas.clipPath(path)
        try {
            super.onDraw(canvas)
        } catch (ex: Exception) {
            Rollbar.instance()?.log(ex)
        }
    }
}
