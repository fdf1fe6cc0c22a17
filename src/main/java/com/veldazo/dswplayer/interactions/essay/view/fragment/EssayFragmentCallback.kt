/*
 * Contract for toggling whether a check button and a next button are shown.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

interface EssayFragmentCallback {
    fun isShowCheckButton(isShow: Boolean)
    fun isShowNextButton(isShow: Boolean)
}
