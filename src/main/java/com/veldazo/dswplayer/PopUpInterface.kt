/*
 * Callback the popup list uses to report the row picked.
 */
package com.veldazo.dswplayer

interface PopUpInterface {
    fun saveAnswersCallBack(position: Int)
}
