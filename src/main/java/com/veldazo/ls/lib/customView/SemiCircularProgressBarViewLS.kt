/*
 * Draws a gauge-style arc progress bar made of two round-capped stroked arcs: a full 250°
 * background track and a foreground arc whose sweep follows the progress value. Colours and stroke
 * width come from XML attributes, with resource fallbacks, and are read in init before the lazy
 * paints are first used. onSizeChanged fixes the square drawing bounds. setProgress animates the
 * sweep from zero, and onDraw paints the track first and the progress arc on top.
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

class SemiCircularProgressBarViewLS @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Holds the running animator so a new setProgress call can cancel it before starting another.
     */
    private var progressBarAnimation: Animator? = null
    private var animationDuration: Long = 1500
    private var backgroundPaintColor = 0
    private var progressPaintColor = 0
    private var strokeWidth = 0f
    /**
     * The lazy block runs on first access (onSizeChanged, onDraw or changeColor), which is after
     * init has filled in progressPaintColor and strokeWidth. An eager initializer would capture
     * the zero defaults instead.
     */
    private val progressPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = progressPaintColor
            strokeWidth = this@SemiCircularProgressBarViewLS.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = backgroundPaintColor
            strokeWidth = this@SemiCircularProgressBarViewLS.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }
    /**
     * The bounds are inset by the stroke width on every side so the thick round-capped stroke is
     * not clipped at the view edges. For example, a 200 px diameter with a 20 px stroke gives
     * 20..180.
     */
    private val rect = RectF()
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc goes from 145° round to 395° (35°).
     * This leaves a 110° gap centred on the bottom.
     */
    private val startAngle = 145f
    private val maxAngle = 250f

    private val maxProgress = 100

    private var angle: Float = 0f
    private var diameter = 0f

    init {
        val typedArrayAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.SemiCircularProgressBarViewLS)
        backgroundPaintColor =
            typedArrayAttrs.getColor(
                R.styleable.SemiCircularProgressBarViewLS_semiProgressBackgroundColor,
                context.getColor(R.color.bg_progress_bar_ls)
            )
        progressPaintColor =
            typedArrayAttrs.getColor(
                R.styleable.SemiCircularProgressBarViewLS_semiProgressForegroundColor,
                context.getColor(R.color.bg_progress_bar_ls_progress)
            )
        strokeWidth = typedArrayAttrs.getDimension(
            R.styleable.SemiCircularProgressBarViewLS_semiProgressStokeWidth,
            context.resources.getDimension(R.dimen.progress_bar_width)
        )
        typedArrayAttrs.recycle()
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        // Uses the shorter side so the arc stays circular and anchored at the top-left in
        // non-square views.
        diameter = min(width, height).toFloat()
        updateRect()
    }

    private fun updateRect() {
        rect.set(
            backgroundPaint.strokeWidth,
            backgroundPaint.strokeWidth,
            diameter - backgroundPaint.strokeWidth,
            diameter - backgroundPaint.strokeWidth
        )
    }

    private fun drawCircle(value: Float, canvas: Canvas, paint: Paint) {
        canvas.drawArc(rect, startAngle, value, false, paint)
    }

    /*
        100 - 250
        p - v

        p * 250 / 100  = v
    */
    private fun calculateAngle(progress: Float): Float {
        // The value is scaled linearly with no clamping: 40 gives 100°, 100 gives the full 250°,
        // and 120 would sweep 300°.
        return maxAngle / maxProgress * progress
    }

    override fun onDraw(canvas: Canvas) {
        drawCircle(maxAngle, canvas, backgroundPaint)
        drawCircle(angle, canvas, progressPaint)
    }

    fun setProgress(progress: Float) {
        progressBarAnimation?.cancel()
        // Always restarts from 0, and the fractional part is dropped by toInt, so 42.9 animates
        // 0..42 over 1500 ms in whole steps.
        ValueAnimator.ofInt(0, progress.toInt()).apply {
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                setProgressWithoutAnimation((animation.animatedValue as Int).toFloat())
            }
            repeatCount = 0
            duration = animationDuration
            start()
            progressBarAnimation = this
        }
    }

    private fun setProgressWithoutAnimation(progress: Float) {
        angle = calculateAngle(progress)
        // Each animation frame updates the sweep and requests a redraw, so onDraw picks up the new
        // angle.
        invalidate()
    }

    fun changeColor(progress: Int, background: Int) {
        progressPaint.color = progress
        backgroundPaint.color = background
    }
}
