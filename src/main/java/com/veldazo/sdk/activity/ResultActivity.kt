/*
 * Shows the end-of-interaction result and routes the user onward. With a non-empty score extra, it
 * shows the percentage and uses the score and the doOver flag to choose the image, the texts and
 * which of the compulsory retry, optional retry and finish buttons appear. Without that extra, a
 * plain completion layout is used instead. Retry buttons set Constants' do-over flag and close.
 * Finish clears that flag, sets forceClose on two interaction screens and opens a loader, and
 * isClicked blocks repeat taps until the activity resumes.
 */
package com.veldazo.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view.CategoryWordsActivity
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.ordering.paragraph.view.OrderingParagraphActivity
import com.veldazo.sdk.utils.Constants
import com.veldazo.sdk.utils.HelperFunctions

class ResultActivity : AppCompatActivity(), View.OnClickListener {
    var isClicked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        // The score arrives as a string and must parse as an Int, since value.toInt() below throws
        // otherwise.
        val value = intent.getStringExtra("score")
        val doOver = intent.getBooleanExtra("doOver", false)
        if (!value.isNullOrEmpty()) {
            setContentView(R.layout.fragment_result)
            findViewById<TextView>(R.id.percent).text = "$value%"
            // This sets the default look from doOver alone, with both retry buttons hidden; the
            // when below may overwrite it.
            if (doOver) {
                findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_low_score)
                findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.result_need_work)
                findViewById<TextView>(R.id.description).text = resources.getString(R.string.result_need_work_completed_message)
            } else {
                findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_high_score)
                findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE

            when {
                // A score of 100 always gets the success look with no retry buttons, even when
                // doOver is true.
                value.toInt() == 100 -> {
                    findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_high_score)
                    findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                    findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
                    findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                }
                // For example, 65 with doOver true shows only the compulsory retry and hides
                // finish, so the user must redo; with doOver false the settings above stay.
                value.toInt() <= 70 ->
                    if (doOver) {
                        findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_low_score)
                        findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.result_need_work)
                        findViewById<TextView>(R.id.description).text = resources.getString(R.string.result_need_work_completed_message)
                        findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.VISIBLE
                        findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                        findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.GONE
                    }
                else ->
                    if (doOver) {
                        findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_high_score)
                        findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                        findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
                        findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                        findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.VISIBLE
                    }
            }
            findViewById<FloatingActionButton>(R.id.retryButton).setOnClickListener(this)
            findViewById<FloatingActionButton>(R.id.compulsoryRetry).setOnClickListener(this)
            findViewById<FloatingActionButton>(R.id.finishInteraction).setOnClickListener(this)
        } else {
            // Only finishInteraction and closeBtn are wired in this layout.
            setContentView(R.layout.interactions_result)
            findViewById<FloatingActionButton>(R.id.finishInteraction).setOnClickListener(this)
        }
        findViewById<android.view.View>(R.id.closeBtn).setOnClickListener { onBackPressed() }
        // During onboarding the close button is hidden, but the system back button still reaches
        // onBackPressed.
        if (OnboardingFlow.isInProgress()) findViewById<android.view.View>(R.id.closeBtn).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset so that, after returning to this screen, the buttons respond again.
        isClicked = false
    }

    /**
     * Back never closes directly: it opens the exit dialog, whose completion callback sets
     * Constants' finish-interaction flag and closes this screen.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative),
            completion = {
                Constants.setFinishInteraction(true)
                finish()
            })
    }

    override fun onClick(view: android.view.View?) {
        // Inside run, id and findViewById resolve to the clicked view, which is why the activity
        // is named explicitly as this@ResultActivity below.
        view!!.run {
            when (id) {
                // Both retry buttons act the same way: they set the do-over flag and close this
                // screen.
                R.id.compulsoryRetry, R.id.retryButton -> {
                    if (!isClicked) {
                        isClicked = true
                        Constants.setFromDoOver(true)
                        finish()
                    }
                }
                R.id.finishInteraction -> {
                    if (!isClicked) {
                        isClicked = true
                        Constants.setFromDoOver(false)
                        // These static flags are set on both screens, whichever one led here.
                        CategoryWordsActivity.forceClose = true
                        OrderingParagraphActivity.forceClose = true
                        // findViewById gives null when the layout has no retryButton. The optional
                        // retry shows only for 71 to 99 with doOver, and in that case
                        // EmptyActivity starts directly with no transition animation.
                        if (this@ResultActivity.findViewById<FloatingActionButton>(R.id.retryButton) != null &&
                            this@ResultActivity.findViewById<FloatingActionButton>(R.id.retryButton).visibility == android.view.View.VISIBLE
                        ) {
                            startActivity(Intent(this@ResultActivity, EmptyActivity::class.java))
                            overridePendingTransition(0, 0)
                        } else {
                            // In every other case the loader opens through HelperFunctions.
                            HelperFunctions.openEmptyLoaderActivity(this@ResultActivity)
                        }
                        this@ResultActivity.finish()
                    }
                }
            }
        }
    }
}
