/*
 * Shows the skip confirmation. The back button is ignored, so tapping skipMessage is the only way
 * out; it calls the superclass back handling, which finishes the screen.
 */
package com.veldazo.ls.lib.features.survey

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions
import kotlinx.android.synthetic.main.activity_survey_skip.*

class SurveySkipActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_survey_skip)

        skipMessage.setOnClickListener {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        //Disable Back Button
    }

}
