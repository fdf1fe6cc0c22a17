/*
 * Touch listener for the word bank list. On each move event it asks the list's parent not to
 * intercept, so the parent doesn't take over the gesture. It never consumes events itself, since
 * it always returns false.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class ScrollWordBankListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_MOVE) {
            rv.parent.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
