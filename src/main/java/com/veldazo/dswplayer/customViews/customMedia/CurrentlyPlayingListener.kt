/*
 * Lifecycle and retry callbacks for a playing media view; calculatedSpeed does nothing by default.
 */
package com.veldazo.dswplayer.customViews.customMedia

interface CurrentlyPlayingListener {
    fun stopPlaying()
    fun onPause()
    fun onDestroy()
    fun onResume()
    fun retryInternetApi()
    fun calculatedSpeed() {}
}
