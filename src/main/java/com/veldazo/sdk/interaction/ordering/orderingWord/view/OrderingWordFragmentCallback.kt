/*
 * Two-method contract: hide a bottom area and report whether it is expanded.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.view

interface OrderingWordFragmentCallback {
    fun hideBottom()
    fun isBottomExpanded() : Boolean
}
