package com.veldazo.sdk.customView.customMedia

/**
 * Receives the calls that CurrentlyPlaying forwards to the registered player.
 */
interface CurrentlyPlayingListener {
    fun stopPlaying()
    fun onPause()
    fun onResume()
    fun onDestroy()
    fun retryInternetApi()

    // Optional callback; does nothing unless overridden.
    fun calculatedSpeed() {}
}
