/*
 * Shows a lesson header made of a title, a stage icon, a coloured strip and an expand/collapse
 * arrow. Tapping the title or the arrow flips an expanded flag, swaps the arrow icon and reports
 * the new state through Callbacks.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.databinding.HeaderViewBinding

class HeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(
        context,
        attrs,
        defStyleAttr
    ), View.OnClickListener {
    /**
     * Passing true attaches the inflated layout directly to this LinearLayout.
     */
    private val binding = HeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Renaming the setter on the JVM keeps it from clashing with the explicit setCallback function
     * below.
     */
    @set:JvmName("assignCallback") var callback: Callbacks? = null
    fun setCallback(callback: Callbacks?) { this.callback = callback }
    /**
     * Starts as true, so the first tap reports collapsed (false). The arrow shown before that tap
     * comes from the layout.
     */
    private var isExpanded = true

    init {
        binding.Activitytitle.setOnClickListener(this)
        binding.titleExpandCollapse.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The title and the arrow act the same; clicks from any other view are ignored.
        if (v?.id == binding.Activitytitle.id || v?.id == binding.titleExpandCollapse.id) {
            if (isExpanded) {
                isExpanded = false
                callback?.titleClicked(false)
                inverseIcon()
            } else {
                isExpanded = true
                callback?.titleClicked(true)
                inverseIcon()
            }
        }
    }

    /**
     * Reads the flag after onClick has already flipped it: collapsed shows the left arrow and
     * expanded shows the down arrow.
     */
    private fun inverseIcon() {
        if (!isExpanded) {
            binding.titleExpandCollapse.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_left_s_line))
        } else {
            binding.titleExpandCollapse.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down_s_line))
        }
    }

    fun setActivityTitle(value: String) {
        // For example, "3" is shown as "Activity 3".
        binding.Activitytitle.text = "Activity $value"
    }

    fun setStageHeader(color: Int) {
        binding.verticalStripTitle.setBackgroundColor(color)
    }

    fun setStageIcon(stage: String) {
        // Stages map to icons from 6 (mastery) down to 1 (survival). Any other string leaves the
        // current icon unchanged.
        when (stage) {
            "mastery" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_6)
            }
            "milestone" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_5)
            }
            "threshold" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_4)
            }
            "upperWaystage" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_3)
            }
            "waystage" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_2)
            }
            "survival" -> {
                binding.stageIcon.setImageResource(R.drawable.ic_icon_stage_1)
            }
        }
    }

    fun isInstructionsEmpty(value: Boolean) {
        // Only the arrow is hidden; the title still responds to taps and still toggles the state.
        binding.titleExpandCollapse.visibility = if (value) View.GONE else View.VISIBLE
    }

    interface Callbacks {
        fun titleClicked(isExpanded: Boolean)
    }
}
