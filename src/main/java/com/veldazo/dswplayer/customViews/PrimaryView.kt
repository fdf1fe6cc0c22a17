/*
 * Shows a title, an instruction text and a coloured vertical strip from an inflated layout.
 * Callers fill the texts and the strip colour through setters, titleClicked shows or hides both
 * texts together, and visible reports whether the instruction text is on screen right now.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.veldazo.dswplayer.databinding.PrimaryViewBinding

class PrimaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: PrimaryViewBinding =
        PrimaryViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setInteractionTitle(value: String) {
        binding.interactionTitle.text = value
    }

    val visible: Boolean
        get() = isVisible(binding.instructions)

    private fun isVisible(v: View?): Boolean {
        // A null view never counts as visible, and neither does one that isn't shown because it or
        // an ancestor is not VISIBLE or it is not attached to a window.
        if (v == null || !v.isShown) {
            return false
        }

        val actualPosition = Rect()
        v.getGlobalVisibleRect(actualPosition)
        // Screen bounds come from the system display metrics, with the bottom pulled up 2 pixels.
        // Rect.intersect needs a real overlap: on a 1080x1920 display the bounds end at y 1918, so
        // a view whose visible rect starts at y 1918 gives false.
        val screen =
            Rect(
                0, 0, Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels - 2
            )
        return actualPosition.intersect(screen)
    }


    fun setInstruction(value: String) {
        binding.instructions.text = value
    }

    fun titleClicked(isExpanded: Boolean) {

        // Only views that have text are toggled; an empty title or instruction keeps whatever
        // visibility it already had.
        if (binding.interactionTitle.text.isNotEmpty()) {
            binding.interactionTitle.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

        if (binding.instructions.text.isNotEmpty()) {
            binding.instructions.visibility = if (isExpanded) View.VISIBLE else View.GONE

        }
    }

    fun setStageHeader(color: Int) {
        binding.verticalStrip.setBackgroundColor(color)
    }
}
