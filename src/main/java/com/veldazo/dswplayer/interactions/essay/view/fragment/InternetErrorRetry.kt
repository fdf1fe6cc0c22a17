/*
 * A single shared, stateless retry action that delegates to CurrentlyPlaying.apiRetry when
 * invoked.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying

private object InternetErrorRetry : () -> Unit {
    override fun invoke() {
        CurrentlyPlaying.apiRetry()
    }
}
