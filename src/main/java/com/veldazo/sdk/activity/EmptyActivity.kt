/*
 * A blank holding screen that clears the app's files directory and resets the Session recording
 * and audio-playing flags. After two seconds it asks ActivityFlow to load the next page and
 * finishes itself once that completes. On an internet or sync failure it shows the matching
 * CustomSnackbar, whose action calls loadPage again with isRetry true.
 */
package com.veldazo.sdk.activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.utils.HelperFunctions

class EmptyActivity : AppCompatActivity() {
    val tag = EmptyActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_empty)
        HelperFunctions.deleteFilDir(filesDir.absolutePath)
        Session.recording = false
        Session.audioPlaying = false
        // The Handler is created on the main thread in onCreate, so loadPage runs there 2000 ms
        // later.
        Handler().postDelayed({
            loadPage()
        }, 2000)
    }

    fun loadPage(isRetry: Boolean = false) {
        ActivityFlow.loadNextPage(
            context = this,
            completion = {
                this.finish()
            },
            internetError = {
                val snackBar = CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET) { loadPage(true) }
                snackBar.show()
            },
            syncError = {
                val snackBar = CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API) { loadPage(true) }
                snackBar.show()
            },
            isRetry = isRetry
        )
    }

    /**
     * super is not called, so back presses are only logged and never close this screen while the
     * next page loads.
     */
    override fun onBackPressed() {
        Log.i(tag, "back pressed")
    }

}
