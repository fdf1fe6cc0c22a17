/*
 * A ViewPager whose pages the user cannot change: it neither intercepts nor handles touch swipes
 * and refuses arrow-key paging, so only code calling setCurrentItem moves pages.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

@Suppress("CustomViewStyleable")
class NonSwipeablePager @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : ViewPager(context!!, attrs) {

    /**
     * Returning false leaves every touch to the child pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    // Also blocks page changes triggered by arrow keys
    override fun arrowScroll(direction: Int): Boolean {
        return false
    }
}
