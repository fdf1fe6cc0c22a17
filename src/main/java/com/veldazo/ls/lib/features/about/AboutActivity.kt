/*
 * Shows the About screen, hides rows based on the app variant and opens a separate activity for
 * each tapped entry. Orientation is set before setContentView, and visibility is applied before
 * the listeners are attached. Hidden views still get listeners but cannot be tapped while they are
 * GONE.
 */
package com.veldazo.ls.lib.features.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.about.imageCredits.ImageCreditsActivity
import com.veldazo.ls.lib.features.about.imageCredits.WordbooksCopyrightsActivity
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyActivity
import com.veldazo.ls.lib.features.about.termsAndConditions.TermsConditionActivity
import com.veldazo.ls.lib.utils.HelperFunctions

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_about)

        // The terms and privacy rows are shown only when Session.isAppChina() returns true.
        if (!Session.isAppChina()) {
            findViewById<LinearLayout>(R.id.termsLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.privacyLayout).visibility = View.GONE
        }
        // This flag is separate and comes from the stored preferences. When it is set, the image
        // credits, the wordbook notice and the privacy divider are hidden, so both checks can
        // apply together.
        if (Session.preferences.isChinaApp) {
            findViewById<TextView>(R.id.imageCreditsText).visibility = View.GONE
            findViewById<View>(R.id.imageCreditsLine).visibility = View.GONE
            findViewById<TextView>(R.id.workBookNoticeText).visibility = View.GONE
            findViewById<View>(R.id.privacyLine).visibility = View.GONE
        }


        findViewById<TextView>(R.id.privacyText).setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }

        findViewById<TextView>(R.id.termsText).setOnClickListener {
            startActivity(Intent(this, TermsConditionActivity::class.java))
        }

        // The back arrow behaves like the system back action.
        findViewById<ImageView>(R.id.aboutBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.imageCreditsText).setOnClickListener {
            startActivity(Intent(this, ImageCreditsActivity::class.java))
        }

        findViewById<TextView>(R.id.workBookNoticeText).setOnClickListener {
            startActivity(Intent(this, WordbooksCopyrightsActivity::class.java))
        }
    }
}
