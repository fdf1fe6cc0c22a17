/*
 * Holds one shared player listener and forwards lifecycle, retry and speed calls to it. Each call
 * does nothing while no listener is set.
 */
package com.veldazo.sdk.customView.customMedia

object CurrentlyPlaying {
    var playingInstant: CurrentlyPlayingListener? = null

    fun stopPlaying() {
        playingInstant?.stopPlaying()
    }

    fun onPause() {
        playingInstant?.onPause()
    }

    fun onResume() {
        playingInstant?.onResume()
    }

    fun pausePlaying() {
        playingInstant?.stopPlaying()
        // Clearing the listener makes later forwarded calls do nothing until another listener is
        // assigned.
        playingInstant = null
    }

    fun onDestroy() {
        playingInstant?.onDestroy()
        playingInstant = null
    }

    fun apiRetry() {
        playingInstant?.retryInternetApi()
    }

    fun speedCalculated() {
        playingInstant?.calculatedSpeed()
    }
}
