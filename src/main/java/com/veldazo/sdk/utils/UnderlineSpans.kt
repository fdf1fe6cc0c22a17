package com.veldazo.sdk.utils

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws text, then a line under it in the text's colour; dashed says whether the line is dotted.
 */
abstract class ScoreUnderlineSpan(private val text: String, private val dashed: Boolean) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let {
            val metrics = paint.fontMetricsInt
            it.ascent = metrics.ascent
            it.descent = metrics.descent
            it.top = metrics.top
            it.bottom = metrics.bottom
        }
        return paint.measureText(this.text).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText(this.text, x, y.toFloat(), paint)
        val line = Paint(paint)
        line.style = Paint.Style.STROKE
        line.strokeWidth = paint.textSize / 12
        if (dashed) line.pathEffect = DashPathEffect(floatArrayOf(line.strokeWidth, line.strokeWidth * 2), 0f)
        val lineY = y + paint.descent() / 2
        canvas.drawLine(x, lineY, x + paint.measureText(this.text), lineY, line)
    }
}

/** Dotted underline: ASR "So - so" words. */
class DottedUnderlineSpan(text: String) : ScoreUnderlineSpan(text, true)

/** Solid underline: ASR "Improve" words. */
class CustomUnderlineSpan(text: String) : ScoreUnderlineSpan(text, false)
