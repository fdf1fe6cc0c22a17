/*
 * A stateless singleton retry action that calls CurrentlyPlaying.apiRetry when invoked.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying

internal object InternetErrorRetry : () -> Unit {
    override fun invoke() {
        CurrentlyPlaying.apiRetry()
    }
}
