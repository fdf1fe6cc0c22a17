/*
 * Lets a fragment tell its implementer whether to show the Next and Check buttons.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.view.fragment

interface ShortAnswerMultiPartFragmentCallback {
    fun isShowNextButton(isShow: Boolean)

    fun isShowCheckButton(isShow: Boolean)

}
