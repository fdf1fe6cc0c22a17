package com.veldazo.dswplayer.customViews.customMedia

/**
 * Holds the currently playing media view in a static object so that it can be
 * accessed directly and stopped without needing a Context.
 */
object CurrentlyPlaying {

    var playingInstant: CurrentlyPlayingListener? = null

    fun stopPlaying() {
        playingInstant?.let {
            it.stopPlaying()
        }
    }

    fun onPause(){
        playingInstant?.let {
            it.onPause()
        }
    }

    fun onResume(){
        playingInstant?.let {
            it.onResume()
        }
    }

    /**
     * Unlike stopPlaying, this also clears the reference, so later onPause, onResume, apiRetry or
     * speedCalculated calls do nothing until a new listener is assigned.
     */
    fun pausePlaying(){
        playingInstant?.let {
            it.stopPlaying()
            playingInstant = null
        }
    }

    fun onDestroy(){
        playingInstant?.let {
            it.onDestroy()
            playingInstant = null
        }
    }

    fun apiRetry(){
        playingInstant?.let {
            it.retryInternetApi()
        }
    }

    fun speedCalculated(){
        playingInstant?.let {
            it.calculatedSpeed()
        }
    }
}
