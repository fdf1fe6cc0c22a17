/*
 * Shows the survey-completed screen, whose doneNext image is the only exit: it calls the
 * superclass onBackPressed, bypassing the override that ignores back presses, so the activity
 * closes the default way.
 */
package com.veldazo.ls.lib.features.survey

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions

class SurveyCompletedActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    HelperFunctions.setOrientation(this)

    setContentView(R.layout.activity_survey_completed)
    var doneNextPage = findViewById<ImageView>(R.id.doneNext)
    doneNextPage.setOnClickListener{ _ ->
        super.onBackPressed()
    }
  }

  override fun onBackPressed() {
    //disable back button
  }
}
