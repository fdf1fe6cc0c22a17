/*
 * Handles a cancel tap the same way as BookClickAction: it stores the item and disables the row.
 * It then calls onCancelBookClicked with holder.getAPI() and the item's id.
 */
package com.veldazo.ls.lib.features.events.adapters

import com.veldazo.ls.lib.features.events.fragments.ClassResponseItem

internal class CancelBookClickAction(
    private val adapter: CommonBookingAdapter,
    private val item: ClassResponseItem,
    private val holder: CommonBookingAdapter.CustomViewHolder
) : () -> Unit {

    override fun invoke() {
        adapter.lastSelectedItem = item
        holder.disableUIElements()
        adapter.callback.hideLoading()
        adapter.callback.onCancelBookClicked(holder.getAPI(), item.id)
    }
}
