package com.veldazo.ls.lib.features.about.imageCredits

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions

/**
 * Fixed screen: the orientation is set before the layout, and back only finishes the activity.
 */
class WordbooksCopyrightsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_workbooks_copyrights)
        findViewById<ImageView>(R.id.aboutBack).setOnClickListener { finish() }
    }

}
