/*
 * Lets a fill-in fragment tell its host whether to show the next and check buttons.
 */
package com.veldazo.sdk.interaction.fillIn.view.fragment

interface FillInFragmentCallback {
    fun isShowNextButton(isShow: Boolean)
    fun isShowCheckButton(isShow: Boolean)
}
