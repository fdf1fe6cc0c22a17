/*
 * Shows a downloaded image inside one of two cards, portrait or landscape, and keeps a progress
 * bar showing until the file is on the device. setImageUrl stores the server URL and subType, then
 * checkLoad asks HelperFunctions whether the file exists in the download directory. If it does,
 * checkLoad resolves the local path into imagePath and loads it into the card that matches the
 * mode. The click listeners read that same imagePath to open the image full screen.
 */
package com.veldazo.dswplayer.customViews.customMedia.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView

import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.helpers.HelperFunctions

class CustomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When false, taps on either card do nothing.
     */
    var isFullScreen = true
    var imageServerUrl: String = ""
    var subType: String = ""
    /**
     * Stays null until checkLoad finds the downloaded file, so taps made before then do nothing.
     */
    var imagePath:String? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.custom_image_view_dsw, this, true)
        // Both cards get the same listener because checkLoad makes only one of them visible at a
        // time, based on imageMode.
        findViewById<CardView>(R.id.landscapeCardView).setOnClickListener {
            if (isFullScreen) {
                imagePath?.let { path->
                    HelperFunctions.showImageFullScreen(context, path)
                }
            }
        }
        findViewById<CardView>(R.id.portraitCardView).setOnClickListener {
            if (isFullScreen) {
                imagePath?.let { path->
                    HelperFunctions.showImageFullScreen(context, path)
                }
            }
        }
    }
    /**
     * This is the only place loading starts. Assigning the fields directly does not redisplay
     * anything.
     */
    fun setImageUrl(imageServerUrl: String, subType: String, imageMode: BaseGenericView.ImageMode) {
        this.imageServerUrl = imageServerUrl
        this.subType = subType
        checkLoad(imageMode)

    }


    private fun checkLoad(imageMode: BaseGenericView.ImageMode) {
        // An empty URL and a file not yet in the directory both leave the spinner showing and the
        // cards unchanged. Nothing here retries, so showing the image later needs another
        // setImageUrl call.
        if (imageServerUrl.isNotEmpty()) {
            if (HelperFunctions.isFileAvailableInDir(imageServerUrl, subType)) {
                imagePath = HelperFunctions.getDownloadedFilePath(imageServerUrl, subType)
                // Any mode other than Portrait takes the landscape branch.
                if (imageMode == BaseGenericView.ImageMode.Portrait){
                    findViewById<CardView>(R.id.landscapeCardView).visibility= View.GONE
                    findViewById<CardView>(R.id.portraitCardView).visibility= View.VISIBLE
                    // The !! relies on getDownloadedFilePath having returned a non-null path on
                    // the line above.
                    HelperFunctions.loadImageView(
                        context,
                        findViewById(R.id.imagePortraitView),
                        imagePath!!
                    )

                }else{
                    findViewById<CardView>(R.id.portraitCardView).visibility= View.GONE
                    findViewById<CardView>(R.id.landscapeCardView).visibility= View.VISIBLE
                    HelperFunctions.loadImageView(
                        context,
                        findViewById(R.id.imageView),
                        imagePath!!
                    )
                }
                // INVISIBLE rather than GONE keeps the progress bar's space reserved in the
                // layout.
                findViewById<ProgressBar>(R.id.progressBar).visibility= View.INVISIBLE
            }else{
                findViewById<ProgressBar>(R.id.progressBar).visibility= View.VISIBLE
            }
        }else{
            findViewById<ProgressBar>(R.id.progressBar).visibility= View.VISIBLE
        }
    }
}
