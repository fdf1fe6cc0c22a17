/*
 * Draws a ring-shaped progress indicator: a full background circle with a foreground arc over it.
 * Both are stroked with round caps, using colors and a width read from XML attributes with
 * resource defaults. onSizeChanged sizes a square bounding rect from the smaller side, and onDraw
 * paints both arcs starting near the top. setProgress animates an integer from 0 to the target,
 * and each step is turned into a sweep angle before the view is invalidated. A new setProgress
 * call cancels the previous animation, so only one drives the arc at a time.
 */
package com.veldazo.ls.lib.customView

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.veldazo.ls.lib.R
import kotlin.math.min

class CircularProgressBarViewLS @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Side length of the square drawing area, taken from the smaller of width and height; it stays
     * zero until the first size change.
     */
    private var diameter: Float = 0f
    private val progressPaint: Paint
    private val backgroundPaint: Paint
    /**
     * Holds the running animation so the next setProgress call can cancel it before starting
     * another.
     */
    private var progressBarAnimation: Animator? = null
    private var animationDuration = 1500L

    private var backgroundPaintColor: Int
    private var progressPaintColor: Int
    private var strokeWidth: Float

    private val rect = RectF()

    private val startAngle = -89.75f
    private val maxAngle = 360f
    private val maxProgress = 100
    /**
     * Sweep of the foreground arc in degrees; starting at 0.5 gives a non-zero sweep before any
     * progress is set.
     */
    private var angle = 0.5f

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBarViewLS)
        backgroundPaintColor = arr.getColor(
            R.styleable.CircularProgressBarViewLS_progressBackgroundColor,
            context.getColor(R.color.bg_progress_bar_ls)
        )
        progressPaintColor = arr.getColor(
            R.styleable.CircularProgressBarViewLS_progressForegroundColor,
            context.getColor(R.color.bg_progress_bar_ls_progress)
        )
        strokeWidth = arr.getDimension(
            R.styleable.CircularProgressBarViewLS_progressStokeWidth,
            context.resources.getDimension(R.dimen.progress_bar_width)
        )
        // The colors and width have already been copied into fields, so the TypedArray can be
        // released here.
        arr.recycle()
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = progressPaintColor
            strokeWidth = this@CircularProgressBarViewLS.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = backgroundPaintColor
            strokeWidth = this@CircularProgressBarViewLS.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawCircle(maxAngle, canvas, backgroundPaint)
        drawCircle(angle, canvas, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The smaller side keeps the ring circular in a non-square view, with the square anchored
        // at the top-left corner.
        diameter = min(w, h).toFloat()
        updateRect()
    }

    /**
     * Insets the bounds by the full stroke width on each side, so the stroke stays inside the
     * view; for example, diameter 200 and stroke 10 give a rect from 10 to 190.
     */
    private fun updateRect() {
        rect.set(
            backgroundPaint.strokeWidth,
            backgroundPaint.strokeWidth,
            diameter - backgroundPaint.strokeWidth,
            diameter - backgroundPaint.strokeWidth
        )
    }

    private fun drawCircle(angle: Float, canvas: Canvas, paint: Paint) {
        canvas.drawArc(rect, startAngle, angle, false, paint)
    }

    // Full circle only at 100%, otherwise capped below 360 so the round caps don't overlap
    private fun calculateAngle(progress: Float): Float {
        // Maps 0–100 onto 0–353 degrees: 50 gives 176.5, 0 gives 0 raised to the 0.5 floor, and
        // exactly 100 jumps to 360.
        return when (progress) {
            maxProgress.toFloat() -> maxAngle
            else -> (353f / maxProgress * progress).coerceAtLeast(0.5f)
        }
    }

    fun setProgress(progress: Float) {
        progressBarAnimation?.cancel()
        // Always counts up from 0, so each call replays the fill from empty; toInt drops the
        // fraction, so 42.9 animates to 42.
        ValueAnimator.ofInt(0, progress.toInt()).apply {
            interpolator = LinearInterpolator()
            addUpdateListener { setProgressWithoutAnimation((it.animatedValue as Int).toFloat()) }
            repeatCount = 0
            duration = animationDuration
            start()
            progressBarAnimation = this
        }

    }

    private fun setProgressWithoutAnimation(progress: Float) {
        angle = calculateAngle(progress)
        invalidate()
    }
}
