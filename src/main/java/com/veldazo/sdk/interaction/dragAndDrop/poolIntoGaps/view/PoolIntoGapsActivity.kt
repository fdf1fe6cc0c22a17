/*
 * Runs a gap-fill exercise in which options from a pool are placed into gaps. The activity builds
 * a PoolIntoGapsViewModel from JSON and configuration passed in the intent extras, then serves as
 * the view model's callback to swap content fragments, open the option bottom sheet, show feedback
 * dialogs and show error snackbars. The bottom sheet reports a choice through positionClick or
 * canceled, which write to the view model's shared state (answerList and the selected gap and
 * option) and refresh the question fragment. Feedback requested while the activity is paused is
 * held back and replayed on resume.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view

import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsJson
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsModel
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView.PoolIntoGapsCustomViewParagraph
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.fragment.PoolIntoGapsBottomSheetFragment
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.fragment.PoolIntoGapsFragment
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsData
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.util.ArrayList

class PoolIntoGapsActivity : AppCompatActivity(), PoolIntoGapsViewModel.Callback,
    PoolIntoGapsBottomSheetFragment.Callback, ResultFragment.Callback,
    FeedbackFragment.Callback {

    /**
     * Built on first access, which happens in onCreate; both extras must be present, since a null
     * extras bundle makes the !! throw.
     */
    val viewModel by lazy {
        val jsonInput =
            HelperFunctions.gson.fromJson(intent.extras!!.getString("jsonKey"), PoolIntoGapsJson::class.java)
        val ConfigurationJson = intent.extras!!.get("iapConfigKey") as ConfigurationJson
        PoolIntoGapsViewModel(jsonInput, ConfigurationJson, this)
    }
    /**
     * The content fragment currently in containerView; while it is null, the next load adds a
     * fragment rather than replacing one.
     */
    var fragment: Fragment? = null
    private var bottomSheetFragment: PoolIntoGapsBottomSheetFragment? = null

    /**
     * isBackground is true from onPause to onResume; isFeedback records that a feedback request
     * arrived during that time.
     */
    private var isBackground = false
    private var isFeedback = false

    /**
     * The pending delayed grading step, kept so onDestroy can remove it from the handler.
     */
    var runnable: Runnable? = null
    var handler: Handler = Handler()
    val TAG = PoolIntoGapsActivity::class.java.simpleName
    var customMediaPlayer: CustomMediaPlayer = CustomMediaPlayer()
    /**
     * Exposes the view model itself as the shared data, so state written here is the same state
     * the view model reads.
     */
    override val data: PoolIntoGapsData
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pool_into_gaps)
        HelperFunctions.setOrientation(this)
        // Called after setContentView, so containerView already exists if the view model asks for
        // a fragment to be loaded.
        viewModel.onCreate()
    }

    override fun onDestroy() {
        // Drops a grading step that has not run yet, so it does not fire after the activity is
        // destroyed.
        runnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * The first fragment is added with no animation or back stack entry; later ones replace it,
     * with a slide-up for ResultFragment and a right-to-left slide for anything else.
     */
    private fun loadContentFragment(fragment: Fragment) {
        if (this.fragment == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.containerView, fragment)
            this.fragment = fragment
            fragmentTransaction.commit()
        } else {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (fragment is ResultFragment) fragmentTransaction.setCustomAnimations(
                R.anim.slide_up_in, R.anim.fade_out
            ) else fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left
            )
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.replace(R.id.containerView, fragment)
            this.fragment = fragment
            fragmentTransaction.commit()
        }
    }

    /**
     * position is the chosen option's index in answerList, and positionQuestionSelected is the
     * gap's index in the same list, so options and gaps are both PoolIntoGapsWord entries of one
     * list.
     */
    override fun positionClick(position: Int) {
        bottomSheetFragment?.dismiss()
        data.positionOptionSelected = position
        if (data.recyclerViewType == PoolIntoGapsCustomViewParagraph.Type.INSTANT) {
            notifyPosition()
            val correctAnswer = data.checkCorrectAnswer(
                data.positionOptionSelected, data.positionQuestionSelected
            )
            // The answer is graded once, right away, for the sound and for the gap's setAnswer
            // mark; the input stays disabled until the delayed step ends.
            playDingAudio(correctAnswer)
            (data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).setAnswer(
                correctAnswer)
            // Runs 1.5 s later and reads both positions at that moment; a correct pick marks the
            // option as used, marks the gap as answered and stores the option index in the gap.
            runnable = Runnable {
                if (data.checkCorrectAnswer(
                        data.positionOptionSelected, data.positionQuestionSelected
                    )
                ) {
                    (data.answerList!![data.positionOptionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).isSelected =
                        true
                    (data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).isAnswered =
                        true
                    (data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).selectedPosition =
                        data.positionOptionSelected
                }
                // Uses the result captured at click time, not the re-check, to decide on feedback;
                // afterwards the option selection is reset to -1 (none) and input is enabled
                // again.
                if (!correctAnswer) viewModel.showFeedback()
                data.positionOptionSelected = -1
                notifyPosition()
                data.isDisable = false
            }
            handler.postDelayed(runnable!!, 1500L)
        } else {
            // Without instant grading, a gap that already holds an option first frees it. For
            // example, if gap 3 held option 7 and option 9 is picked, option 7 becomes unselected,
            // option 9 selected, and gap 3 stores 9.
            if ((data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).selectedPosition != -1) (data.answerList!![(data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).selectedPosition] as PoolIntoGapsModel.PoolIntoGapsWord).isSelected =
                false
            (data.answerList!![position] as PoolIntoGapsModel.PoolIntoGapsWord).isSelected = true
            (data.answerList!![data.positionQuestionSelected] as PoolIntoGapsModel.PoolIntoGapsWord).selectedPosition =
                position
            notifyPosition()
            data.isDisable = false
            // Re-evaluated after every placement, because filling the last gap can change what the
            // view model shows next.
            viewModel.checkAllAnswerSelected()
        }
    }

    fun showDelayedFeedback() {
        viewModel.delayedShowFeedback()
    }

    fun checkAllAnswerSelected() {
        viewModel.checkAllAnswerSelected()
    }

    fun nextClicked() {
        viewModel.nextButtonClicked()
    }

    /**
     * The sheet was closed without a choice, so the option selection is cleared to -1 and input is
     * enabled again without changing any gap.
     */
    override fun canceled() {
        bottomSheetFragment?.dismiss()
        data.positionOptionSelected = -1
        notifyPosition()
        data.isDisable = false
    }

    /**
     * Does nothing while another fragment, such as the result screen, is showing.
     */
    private fun notifyPosition() {
        if (fragment is PoolIntoGapsFragment) {
            (fragment as PoolIntoGapsFragment).notifyQuestion()
        }
    }

    /**
     * Plays the correct or incorrect sound from raw resources; nothing happens on completion.
     */
    fun playDingAudio(isCorrect: Boolean) {
        customMediaPlayer.playAudioInRawFolder(
            this,
            if (isCorrect) R.raw.correct_feedback else R.raw.incorrect_feedback,
            object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {
                }
            })
    }

    /**
     * Back never pops the fragment back stack here; it asks for confirmation and finishes the
     * activity only on the positive button.
     */
    override fun onBackPressed() {
        val title = resources.getString(R.string.exit_dialog_title)
        val message = resources.getString(R.string.exit_dialog_desc)
        val positiveButton = resources.getString(R.string.exit_dialog_positive)
        val negativeButton = resources.getString(R.string.exit_dialog_negative)
        HelperFunctions.showMaterialAlert(
            this, title, message, positiveButton, negativeButton
        ) { finish() }
    }

    override fun loadViewFragment() {
        loadContentFragment(PoolIntoGapsFragment())
    }

    /**
     * When no result screen is wanted, it skips straight to leaving the exercise.
     */
    override fun showResult(isResult: Boolean, type: ResultFragment.Type, percentage: Int) {
        if (isResult) loadContentFragment(ResultFragment.newInstance(type, percentage))
        else nextResultFragmentButtonClicked()
    }

    /**
     * A new sheet is created each time, and the reference is kept so positionClick and canceled
     * can dismiss it.
     */
    override fun openBottomSheet() {
        bottomSheetFragment = PoolIntoGapsBottomSheetFragment.newInstance()
        bottomSheetFragment!!.show(supportFragmentManager, "PoolIntoGapsBottomSheetFragment")
    }

    /**
     * These button toggles only reach the question fragment and are ignored while another fragment
     * is shown.
     */
    override fun showNextButton() {
        if (fragment is PoolIntoGapsFragment) (fragment as PoolIntoGapsFragment).showNextButton()
    }

    override fun showCheckButton() {
        if (fragment is PoolIntoGapsFragment) (fragment as PoolIntoGapsFragment).showCheckButton()
    }

    override fun hideNextButton() {
        if (fragment is PoolIntoGapsFragment) (fragment as PoolIntoGapsFragment).hideNextButton()
    }

    override fun hideCheckButton() {
        if (fragment is PoolIntoGapsFragment) (fragment as PoolIntoGapsFragment).hideCheckButton()
    }

    override fun onPause() {
        super.onPause()
        isBackground = true
    }

    /**
     * isBackground is cleared before onForeground so that a replayed request reaching showFeedback
     * is shown rather than deferred again.
     */
    override fun onResume() {
        super.onResume()
        Analytics.sendScreenViews(
            this, "iap_pool_into_gaps", "PoolIntoGapsActivity"
        )
        Analytics.sendFireBaseEvent(
            this, "iap_pool_into_gaps", "PoolIntoGapsActivity"
        )
        isBackground = false
        onForeground()
    }

    private fun onForeground() {
        if (isFeedback) {
            isFeedback = false
            viewModel.showFeedbackNoCondition()
        }
    }

    /**
     * While paused, only a flag is set, so several requests in that time lead to one replay on
     * resume.
     */
    override fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?) {
        if (!isBackground) {
            val feedbackFragment =
                FeedbackFragment.newInstance(text, mediaView, FeedbackFragment.Type.COMMON)
            feedbackFragment.callback = this
            feedbackFragment.show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
        } else isFeedback = true
    }

    /**
     * Opens the empty loader activity and closes this exercise.
     */
    override fun nextResultFragmentButtonClicked() {
        HelperFunctions.openEmptyLoaderActivity(this)
        finish()
    }

    override fun retryResultFragmentButtonClicked() {
        viewModel.retryClicked()
    }

    override fun closeFeedback() {
        Log.i(TAG, "close feedback")
    }

    /**
     * Both error snackbars use the same action, which asks the view model to show feedback again
     * without its usual condition.
     */
    override fun showInternetDisconnected() {
        showError(CustomSnackbar.Type.INTERNET) { viewModel.showFeedbackNoCondition() }
    }

    override fun showDownloadError() {
        showError(CustomSnackbar.Type.API) { viewModel.showFeedbackNoCondition() }
    }

    /**
     * The snackbar is anchored to the activity's root CoordinatorLayout.
     */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        val parent = findViewById<CoordinatorLayout>(R.id.rootLayoutActivity)
        CustomSnackbar.make(
            parent, type, callback
        ).show()
    }
}
