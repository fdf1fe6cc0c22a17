/*
 * Shows a media screen built from one JSON string passed in the launch intent under "jsonKey". It
 * fills a header with the title and content id, an optional description view and a media view.
 * onCreate sets up the views, then loadData loads the description and starts the media view only
 * after the description completes. Internet or API failures show a snackbar that retries.
 * Lifecycle events are forwarded to CurrentlyPlaying, and onResume sends analytics named by
 * typeScreen.
 */
package com.veldazo.sdk.interaction.video

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import android.widget.TextView

class VideoActivity : AppCompatActivity(), HeaderView.Callbacks, BaseGenericView.Callback {
    /**
     * Throws if the intent has no extras. The first read also sets typeScreen as a side effect, so
     * type "Video" gives "media_Video" and a null type gives "media_null".
     */
    private val json: VideoJson by lazy { HelperFunctions.gson.fromJson(intent.extras!!.getString("jsonKey"), VideoJson::class.java).also { typeScreen = "media_" + it.type } }
    /**
     * Stays null until json is first read. setHeader reads json during onCreate, so onResume
     * normally finds it set.
     */
    private var typeScreen: String? = null
    /**
     * Reads the same extra as json, but as the raw string, defaulting to empty when it is missing.
     */
    private val jsonString: String by lazy { intent.extras?.getString("jsonKey", "") ?: "" }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        HelperFunctions.setOrientation(this)
        setHeader()
        setDescription()
        setVideoCustomView()

        // Opens the loader screen and then finishes this one, so back navigation does not return
        // here.
        findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            HelperFunctions.openEmptyLoaderActivity(this)
            finish()
        }
        loadData()
    }

    private fun setDescription() {
        if (json.description.isNullOrBlank()) {
            findViewById<BaseGenericView>(R.id.descriptionCustomView).visibility = View.GONE
        } else {
            findViewById<BaseGenericView>(R.id.descriptionCustomView).setData(json.description
                    ?: "", json.descriptionMedia, json.type ?: "Video")
            findViewById<BaseGenericView>(R.id.descriptionCustomView).fontSize = 14f
            findViewById<BaseGenericView>(R.id.descriptionCustomView).retryCount = -1
            findViewById<BaseGenericView>(R.id.descriptionCustomView).callback = this
        }
    }

    fun loadData() {
        // The two loads are chained, and each error snackbar's retry reruns the whole chain
        // starting from the description. The description still loads first even when
        // setDescription has hidden that view.
        findViewById<BaseGenericView>(R.id.descriptionCustomView).loadContent(completion = {
            findViewById<BaseGenericView>(R.id.customView).loadContent(completion = {

            }, internetError = {
                CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET, action = {
                    loadData()
                }).show()
            }, syncError = {
                CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API, action = {
                    loadData()
                }).show()
            })
        }, internetError = {
            CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET, action = {
                loadData()
            }).show()
        }, syncError = {
            CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API, action = {
                loadData()
            }).show()
        })
    }

    private fun setVideoCustomView() {
        // Parses the whole payload as a single media item. For an empty payload Gson yields null,
        // and the view then gets a null list instead of a one-item list.
        val media = HelperFunctions.gson.fromJson<CustomMediaViewData>(jsonString, CustomMediaViewData::class.java)

        findViewById<BaseGenericView>(R.id.customView).setData("[media]0[/media]", if (media != null) arrayListOf(media) else null, json.type
                ?: "Video")
        findViewById<BaseGenericView>(R.id.customView).fontSize = 14f
        findViewById<BaseGenericView>(R.id.customView).retryCount = -1
        findViewById<BaseGenericView>(R.id.customView).callback = this
    }

    private fun setHeader() {
        // The instructions text is hidden by looking it up inside the header view.
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        findViewById<HeaderView>(R.id.headerView).callback = this
        findViewById<HeaderView>(R.id.headerView).title = json.title ?: ""
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text = json.contentId
    }


    override fun onPause() {
        // Playback is paused before the superclass call.
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
        // Runs on every resume, including returns from the background, so the screen view is
        // reported each time.
        typeScreen?.run {
            Analytics.sendScreenViews(this@VideoActivity, this, "VideoActivity")
            Analytics.sendFireBaseEvent(this@VideoActivity, this, "VideoActivity")
        }
    }

    override fun onDestroy() {
        CurrentlyPlaying.onDestroy()
        super.onDestroy()
    }

    override fun closeInteractions() {
        finish()
    }

    /**
     * Back press does not finish directly. Only the dialog's positive action calls
     * closeInteractions.
     */
    override fun onBackPressed() = HelperFunctions.showMaterialAlert(this, resources.getString(R.string.exit_dialog_title), resources.getString(R.string.exit_dialog_desc), resources.getString(R.string.exit_dialog_positive), resources.getString(R.string.exit_dialog_negative)) { closeInteractions() }


    override fun playCompleted() {

    }

    /**
     * Handles playback errors raised by the media views. Its retry calls CurrentlyPlaying.apiRetry
     * and does not rerun loadData.
     */
    override fun internetError() {
        CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET, action = {
            CurrentlyPlaying.apiRetry()
        }).show()
    }
}
