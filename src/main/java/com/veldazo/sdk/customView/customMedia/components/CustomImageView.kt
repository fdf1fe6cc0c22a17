/*
 * Shows a locally stored image, or a progress bar while that file is absent. setImageUrl stores
 * the server url and sub type and then runs checkLoad. checkLoad asks HelperFunctions whether a
 * matching file exists: if it does, it records the path, loads the image and reveals it; if not,
 * it shows only the progress bar. A click opens imagePath full screen while isFullScreen is true.
 */
package com.veldazo.sdk.customView.customMedia.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.veldazo.sdk.R
import com.veldazo.sdk.utils.HelperFunctions

class CustomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var imagePath: String? = null
    /**
     * checkLoad reads this flag, so it must be set before setImageUrl for the tap hint to appear.
     */
    var isShowTapFullScreen = false
    var isFullScreen: Boolean
    var imageServerUrl: String
    var subType: String


    init {
        LayoutInflater.from(context).inflate(R.layout.custom_image_view, this, true)
        findViewById<ImageView>(R.id.imageView).setOnClickListener {
            if (isFullScreen) {
                imagePath?.let { it1 -> HelperFunctions.showImageFullScreen(context, it1) }
            }
        }
        // The click listener reads this value at click time, not when it is attached. Until a load
        // succeeds, imagePath is null and clicks do nothing.
        isFullScreen = true
        imageServerUrl = ""
        subType = ""


    }

    fun setImageUrl(imageServerUrl: String, subType: String) {
        this.imageServerUrl = imageServerUrl
        this.subType = subType
        checkLoad()
    }

    /**
     * Within this class, only setImageUrl calls this method. A file that arrives later is not
     * shown until setImageUrl is called again.
     */
    private fun checkLoad() {
        if (HelperFunctions.isFileAvailableInDir(imageServerUrl, subType)) {
            imagePath = HelperFunctions.getDownloadedFilePath(imageServerUrl, subType)
            HelperFunctions.loadImageView(context, findViewById(R.id.imageView), imagePath!!)
            findViewById<ProgressBar>(R.id.progressBar).visibility = INVISIBLE
            findViewById<TextView>(R.id.tapFullScreen).visibility = if (this.isShowTapFullScreen) VISIBLE else INVISIBLE
            findViewById<ImageView>(R.id.imageView).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.imageView).visibility =  INVISIBLE
            findViewById<TextView>(R.id.tapFullScreen).visibility = INVISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility =  VISIBLE

        }
    }
}
