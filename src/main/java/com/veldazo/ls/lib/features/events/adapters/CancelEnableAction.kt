/*
 * Same steps as BookEnableAction: sets adapter.clickable, hides the loading indicator and hands
 * the row's book, standby, cancel and join buttons to enableUIElements.
 */
package com.veldazo.ls.lib.features.events.adapters

internal class CancelEnableAction(
    private val adapter: CommonBookingAdapter,
    private val holder: CommonBookingAdapter.CustomViewHolder
) : () -> Unit {
    override fun invoke() {
        adapter.clickable = true
        adapter.callback.hideLoading()
        adapter.enableUIElements(
            holder.bookBtn,
            holder.addToStandby,
            holder.cancelBtn,
            holder.joinBtn
        )
    }
}
