/*
 * Vertical LinearLayoutManager whose scrolling can be switched on and off at runtime through the
 * scrollable flag.
 */
package com.veldazo.sdk.customView

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLinearLayoutManager(context: Context, private var scrollable: Boolean): LinearLayoutManager(context,
    LinearLayoutManager.VERTICAL,false) {
    fun enableScrolling() {
        scrollable = true
    }

    fun disableScrolling() {
        scrollable = false
    }

    /**
     * Both checks AND the flag with the base result, so horizontal scrolling stays off for this
     * vertical manager whatever the flag says.
     */
    override fun canScrollVertically(): Boolean = super.canScrollVertically() && scrollable
    override fun canScrollHorizontally(): Boolean = super.canScrollHorizontally() && scrollable
}
