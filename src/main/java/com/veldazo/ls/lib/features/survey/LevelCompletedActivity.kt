/*
 * Congratulates the user named in SharedContext on finishing the level given in the "level" extra.
 * Tapping the nextPage image opens SurveyFormActivity with the "feedbackId" extra forwarded under
 * USERFEEDBACKID and finishes this screen, so it is not shown again on return. Back presses are
 * ignored.
 */
package com.veldazo.ls.lib.features.survey

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.utils.HelperFunctions

class LevelCompletedActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    HelperFunctions.setOrientation(this)

    setContentView(R.layout.activity_level_completed)

    var studentName = findViewById<TextView>(R.id.studentName)
    studentName.text = SharedContext.userName + "!"

    var completedLevel = findViewById<TextView>(R.id.completedLevel)
    // A missing extra gives null, which the string concatenation renders as "Level null".
    val level = "Level " + intent.getStringExtra("level")
    completedLevel.text = "You’ve completed $level"

    val feedbackId = intent.getStringExtra("feedbackId")

    var nextPage = findViewById<ImageView>(R.id.nextPage)
    nextPage.setOnClickListener{ _ ->

        var i = Intent(this, SurveyFormActivity::class.java)
        i.putExtra(USERFEEDBACKID, feedbackId)

        startActivity(i)
        finish()
    }
  }

  override fun onBackPressed() {
    //disable back button
  }

  companion object {
    const val USERFEEDBACKID = "userFeedbackId"
  }
}
