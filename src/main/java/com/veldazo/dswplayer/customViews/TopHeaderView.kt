/*
 * A header bar with back, page-number and erase controls whose clicks are passed on to Callbacks,
 * plus setters for the lesson title and the page-number text. setTitle also switches the header to
 * its review-mode look when LessonFlow.isReviewMode is true.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.databinding.TopHeaderViewBinding

class TopHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @set:JvmName("assignCallback") var callback: Callbacks? = null
    fun setCallback(callback: Callbacks?) { this.callback = callback }

    private val binding: TopHeaderViewBinding =
        TopHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The listeners read callback at click time, so it may be assigned after construction;
        // clicks that happen while it is null are ignored.
        binding.back.setOnClickListener { callback?.closeInteractions() }
        binding.pageNumber.setOnClickListener { callback?.showPopup(binding.pageNumber) }
        binding.eraseIcon.setOnClickListener { callback?.showErasePopUp(it) }
    }

    fun setTitle(value: String) {
        // Review mode only shows the erase icon and the review title and shrinks the title to
        // 12sp; nothing here undoes that when the flag is false.
        if (LessonFlow.isReviewMode) {
            binding.eraseIcon.visibility = View.VISIBLE
            binding.ReviewLessonTitle.visibility = View.VISIBLE
            binding.UnitLessonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        binding.UnitLessonTitle.text = value
    }

    fun setJumpToActivityText(dropDownText: String) {
        binding.pageNumber.text = dropDownText
    }

    interface Callbacks {
        fun closeInteractions()
        fun showPopup(page: TextView)
        fun showErasePopUp(view: View)
    }
}
