/*
 * Shows a completion screen after a lesson, mini-cycle, checkpoint or remediation, picking the
 * title, texts and animated progress from the intent extras. onCreate sets which buttons show
 * based on onboarding state, wires their listeners, then calls showView, which reads the TYPE
 * extra and hands off to setText, setProgressBar, showTick and disableTouch. The most recently
 * started progress animator and tick image are kept in fields so onDestroy can stop them. Continue
 * passes control to the onboarding or IAP integration, which finishes the activity on success; on
 * failure a snackbar offers a retry. Back and the dashboard button both leave through
 * IapIntegration.exitEnglishAnyTime.
 */
package com.veldazo.ls.lib.iap

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow

class EnglishAnyTimeCongratulationActivity : AppCompatActivity() {

    /**
     * Keys and values for the intent extras that showView reads, plus the subtitle and description
     * strings it shows exactly as written.
     */
    companion object {
        const val TYPE = "type"
        const val TYPE_REMEDIATION = "type_remediation"
        const val TYPE_MINI_CYCLE = "type_mini_cycle"
        const val TYPE_CHECKPOINT = "type_checkpoint"
        const val TYPE_LESSON = "type_lesson"
        const val LEVEL = "level"
        const val UNIT = "unit"
        const val LESSON = "lesson"
        const val MINI_CYCLE = "mini_cycle"
        /**
         * RESULT_TYPE is only read when TYPE is TYPE_CHECKPOINT and picks one of the three
         * RESULT_TYPE_* branches.
         */
        const val RESULT_TYPE = "result_type"
        const val RESULT_TYPE_ABOVE_CAN_DO_PASS = "result_type_above_can_do_pass"
        const val RESULT_TYPE_ABOVE_CAN_DO_FAIL = "result_type_above_can_do_fail"
        const val RESULT_TYPE_BELOW = "result_type_below"
        const val LESSON_DESCRIPTION = "You have completed the lesson."
        const val MINI_CYCLE_DESCRIPTION = "You have completed a mini-cycle."
        const val CHECKPOINT_CAN_DO_PASS_DESCRIPTION = "You have completed the level."
        const val CHECKPOINT_CAN_DO_FAIL_DESCRIPTION = "You just need a little more practice\nbefore completing the level."
        const val CHECKPOINT_BELOW_DESCRIPTION = "You need more practice. Review your\nlessons and try again."
        const val REMEDIATION_DESCRIPTION = "You have completed the level."
        const val CONGRATULATIONS = "Congratulations!"
        /**
         * Used as the subtitle in place of CONGRATULATIONS only for RESULT_TYPE_BELOW.
         */
        const val SORRY = "YOU ARE ALMOST THERE"
    }

    /**
     * Each branch of showView starts at most one animator through setProgressBar, so this single
     * reference is enough for onDestroy to cancel it.
     */
    private var progressBarAnimation: ValueAnimator? = null
    /**
     * The image whose fade-in was started last, so onDestroy can clear its running animation.
     */
    private var tickAnimation: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_any_time_congratulation)
        HelperFunctions.setOrientation(this)

        // During onboarding only the continue button is offered. Otherwise the dashboard button
        // appears as well; continue is visible in both cases.
        if (OnboardingFlow.isInProgress()) {
            findViewById<Button>(R.id.continueButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.backToDashboardButton).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.continueButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.backToDashboardButton).visibility = View.VISIBLE
        }

        findViewById<Button>(R.id.continueButton).setOnClickListener {
            // The loading overlay goes up before the request starts so the user sees work in
            // progress while openEnglishAnyTime waits on its callbacks.
            findViewById<FrameLayout>(R.id.loading).visibility = View.VISIBLE
            openEnglishAnyTime()
        }

        findViewById<Button>(R.id.backToDashboardButton).setOnClickListener {
            goToDashboard()
        }
        // showView runs after the listeners are wired. The TYPE_MINI_CYCLE branch sets continue to
        // visible again, which it already is from the block above.
        showView()
    }


    private fun showView() {
        // With no extras, or a TYPE that matches no branch, nothing here runs and the layout keeps
        // its defaults. Bundle.getInt returns 0 for a missing key, so absent numbers show as 0.
        intent.extras?.let { extras ->
            when (extras.getString(TYPE)) {
                TYPE_REMEDIATION -> {
                    // For LEVEL 3 this reads "Level 3  |  Remediation", with two spaces on each
                    // side of the bar.
                    findViewById<TextView>(R.id.titleTextView).text = "Level " + extras.getInt(LEVEL) + "  |  Remediation"

                    disableTouch(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                    setText(CONGRATULATIONS, REMEDIATION_DESCRIPTION)
                    findViewById<RelativeLayout>(R.id.checkoutLayout).visibility = View.VISIBLE
                    setProgressBar(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                    showTick(findViewById<ImageView>(R.id.checkpointTickImageView))
                }
                TYPE_MINI_CYCLE -> {
                    // The event name joins the numbers with letter prefixes. For level 2, unit 3,
                    // lesson 4, mini-cycle 1 it is "L2U3l4MC1".
                    AnalyticsApplication.sendFireBaseEvent(this, "L" + extras.getInt(LEVEL) + "U" + extras.getInt(UNIT) + "l" + extras.getInt(LESSON) + "MC" + extras.getInt(MINI_CYCLE), "mini_cycle_completed")

                    findViewById<TextView>(R.id.titleTextView).text = "Unit " + extras.getInt(UNIT) + "  |  Lesson " + extras.getInt(LESSON)
                    setText(CONGRATULATIONS, MINI_CYCLE_DESCRIPTION)
                    findViewById<RelativeLayout>(R.id.miniCycleLayout).visibility = View.VISIBLE
                    // The mini-cycle number decides which of the three bars animates and which are
                    // already full.
                    showProgressBarMiniCycle(extras.getInt(MINI_CYCLE))
                    findViewById<Button>(R.id.continueButton).visibility = View.VISIBLE
                }
                TYPE_LESSON -> {
                    AnalyticsApplication.sendFireBaseEvent(this, "L" + extras.getInt(LEVEL) + "U" + extras.getInt(UNIT) + "l" + extras.getInt(LESSON), "lesson_completed")

                    findViewById<TextView>(R.id.titleTextView).text = "Unit " + extras.getInt(UNIT) + "  |  Lesson " + extras.getInt(LESSON)
                    setText(CONGRATULATIONS, LESSON_DESCRIPTION)
                    findViewById<RelativeLayout>(R.id.checkoutLayout).visibility = View.VISIBLE
                    setProgressBar(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                    showTick(findViewById<ImageView>(R.id.checkpointTickImageView))
                    disableTouch(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                }
                TYPE_CHECKPOINT -> {
                    findViewById<TextView>(R.id.titleTextView).text = "Level " + extras.getInt(LEVEL) + "  |  Checkpoint"
                    findViewById<RelativeLayout>(R.id.checkoutLayout).visibility = View.VISIBLE
                    disableTouch(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                    AnalyticsApplication.sendFireBaseEvent(this, "L" + extras.getInt(LEVEL), "level_completed")

                    // A RESULT_TYPE that matches none of these cases leaves the checkpoint layout
                    // visible, but with no texts set and no animation.
                    when(extras.getString(RESULT_TYPE)) {
                        RESULT_TYPE_ABOVE_CAN_DO_PASS -> {
                            setText(CONGRATULATIONS, CHECKPOINT_CAN_DO_PASS_DESCRIPTION)
                            setProgressBar(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                            showTick(findViewById<ImageView>(R.id.checkpointTickImageView))
                        }
                        RESULT_TYPE_ABOVE_CAN_DO_FAIL -> {
                            setText(CONGRATULATIONS, CHECKPOINT_CAN_DO_FAIL_DESCRIPTION)
                            setProgressBar(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                            showTick(findViewById<ImageView>(R.id.checkpointTickImageView))
                        }
                        // A below result animates the bar but shows no tick.
                        RESULT_TYPE_BELOW -> {
                            setText(SORRY, CHECKPOINT_BELOW_DESCRIPTION)
                            setProgressBar(findViewById<ProgressBar>(R.id.checkpointProgressBar))
                        }
                    }
                }
            }
        }
    }

    /**
     * Bars before the current mini-cycle are filled at once with their ticks shown, and the
     * current bar animates. For miniCycle 3, bars 1 and 2 jump to 100 and bar 3 animates with a
     * tick fade. For miniCycle 1, only bar 1 animates. A value above 3 fills bars 1 and 2 with
     * nothing animated, and 0 or less changes nothing.
     */
    private fun showProgressBarMiniCycle(miniCycle: Int) {

        if (miniCycle > 1) {
            findViewById<ProgressBar>(R.id.miniCycle1ProgressBar).progress = 100
            findViewById<ImageView>(R.id.miniCycle1TickImageView).visibility = View.VISIBLE
        }

        if (miniCycle > 2) {
            findViewById<ProgressBar>(R.id.miniCycle2ProgressBar).progress = 100
            findViewById<ImageView>(R.id.miniCycle2TickImageView).visibility = View.VISIBLE
        }

        when (miniCycle) {
            1 -> {
                setProgressBar(findViewById<ProgressBar>(R.id.miniCycle1ProgressBar))
                showTick(findViewById<ImageView>(R.id.miniCycle1TickImageView))
            }
            2 -> {
                setProgressBar(findViewById<ProgressBar>(R.id.miniCycle2ProgressBar))
                showTick(findViewById<ImageView>(R.id.miniCycle2TickImageView))
            }
            3 -> {
                setProgressBar(findViewById<ProgressBar>(R.id.miniCycle3ProgressBar))
                showTick(findViewById<ImageView>(R.id.miniCycle3TickImageView))
            }
        }

        // Touch is blocked on all three bars whatever the mini-cycle number.
        disableTouch(findViewById<ProgressBar>(R.id.miniCycle1ProgressBar))
        disableTouch(findViewById<ProgressBar>(R.id.miniCycle2ProgressBar))
        disableTouch(findViewById<ProgressBar>(R.id.miniCycle3ProgressBar))
    }

    /**
     * Animates the bar from 0 to 100 at a steady rate over 1500 ms, running once. The listener
     * casts animatedValue to Int because the animator was built with ofInt.
     */
    private fun setProgressBar(progressBar: ProgressBar) {
        val progressBarAnimation: ValueAnimator = ValueAnimator.ofInt(
            0, 100
        )
        progressBarAnimation.interpolator = LinearInterpolator()
        progressBarAnimation.addUpdateListener {
            progressBar.progress = it.animatedValue as Int
        }
        progressBarAnimation.repeatCount = 0
        progressBarAnimation.duration = 1500
        progressBarAnimation.start()
        // The animator is stored so onDestroy can cancel it. Otherwise the update listener could
        // keep writing to the bar after the activity is destroyed.
        this.progressBarAnimation = progressBarAnimation
    }


    /**
     * Fades the tick from alpha 0 to 1 over 3000 ms. The view is made visible when the animation
     * starts, so the tick can begin hidden in the layout and appear only once the fade begins.
     */
    private fun showTick(tickImageView: ImageView) {
        this.tickAnimation = tickImageView

        val alphaAnimForward: Animation = AlphaAnimation(0.0f, 1.0f)

        alphaAnimForward.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                tickImageView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        alphaAnimForward.repeatCount = 0
        // With repeatCount 0 the animation plays once, so the repeat mode never comes into play.
        alphaAnimForward.repeatMode = Animation.REVERSE
        alphaAnimForward.duration = 3000
        tickImageView.startAnimation(alphaAnimForward)
    }

    private fun setText(subTitle: String, description: String) {
        findViewById<TextView>(R.id.subTitleTextView).text = subTitle
        findViewById<TextView>(R.id.descriptionTextView).text = description
    }

    /**
     * Shared by the dashboard button and the back-press dialog. The integration is told about the
     * exit before the activity finishes.
     */
    private fun goToDashboard() {
        IapIntegration.exitEnglishAnyTime()
        finish()
    }

    /**
     * The animator and view animation are stopped before super.onDestroy so no callbacks touch
     * views of a destroyed activity.
     */
    override fun onDestroy() {
        progressBarAnimation?.cancel()
        tickAnimation?.clearAnimation()
        super.onDestroy()
    }


    /**
     * Picks the onboarding or IAP route by the same OnboardingFlow check used in onCreate. On
     * error, a snackbar shows the API type for SyncError and the INTERNET type for any other
     * error, and its action calls this method again as a retry. On success the activity finishes.
     */
    fun openEnglishAnyTime() {
        if (OnboardingFlow.isInProgress()) {
            // The flag is set before the call so the onboarding integration sees it when opening.
            OnboardingIntegration.interactionSecondTime = true
            OnboardingIntegration.openEnglishAnytime(
                this,
                { error ->
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.rootView),
                        if (error == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET,
                        { openEnglishAnyTime() }
                    ).show()
                },
                {
                    finish()

                })
        } else {
            IapIntegration.openEnglishAnyTime(
                this,
                { error ->
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.rootView),
                        if (error == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET,
                        { openEnglishAnyTime() }).show()
                },
                {
                    finish()

                })
        }
    }

    /**
     * Back does not close the screen directly. It shows a confirmation dialog built from SDK
     * string resources, and the lambda passed to it leaves through goToDashboard.
     */
    override fun onBackPressed() {
        com.veldazo.sdk.utils.HelperFunctions.showMaterialAlert(
            this, resources.getString(com.veldazo.sdk.R.string.exit_dialog_title),
            resources.getString(com.veldazo.sdk.R.string.exit_dialog_desc),
            resources.getString(com.veldazo.sdk.R.string.exit_dialog_positive),
            resources.getString(com.veldazo.sdk.R.string.exit_dialog_negative)
        ) {
            goToDashboard()
        }
    }

    // Consumes every touch so the user cannot drag the progress bar.
    private fun disableTouch(progressBar: View?) {
        // The safe call skips a null view. Setting the listener again just replaces the previous
        // one, so calling this more than once on the same bar gives the same result.
        progressBar?.setOnTouchListener { view, event -> true }
    }
}
