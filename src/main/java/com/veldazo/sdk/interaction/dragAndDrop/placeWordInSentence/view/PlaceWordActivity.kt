/*
 * Runs the place-word exercise screen. It builds a PlaceWordViewModel from the launching intent's
 * extras and starts it in onCreate. It then answers the model's callbacks by swapping fragments in
 * containerView, showing feedback dialogs or snackbars, or finishing into the loader activity.
 * isBackground and isFeedback work together so that feedback requested while paused waits until
 * onResume. Back press first collapses the bottom panel through placeWordFragmentCallback and
 * otherwise asks before exiting.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.view

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordJson
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.viewModel.PlaceWordViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

@SuppressLint("SourceLockedOrientationActivity")
class PlaceWordActivity : AppCompatActivity(), PlaceWordViewModel.Callback, ResultFragment.Callback, FeedbackFragment.Callback {

	/**
	 * True between onPause and onResume; showFeedback checks it so no dialog is shown while the
	 * activity is in the background.
	 */
	var isBackground = false
	/**
	 * Set when feedback arrives in the background; onForeground replays it once and clears it.
	 */
	var isFeedback = false
	/**
	 * The content fragment now shown; null means nothing has been added yet, which makes
	 * loadContentFragment add instead of replace.
	 */
	var fragment: Fragment? = null
	/**
	 * Assigned outside this file; while it is null, back press goes straight to the exit dialog.
	 */
	var placeWordFragmentCallback: PlaceWordFragmentCallback? = null

	/**
	 * Built on first access, which is the viewModel.onCreate() call in onCreate. The intent must
	 * carry "jsonKey" as a JSON string and "iapConfigKey" as a ConfigurationJson, or the !! or the
	 * cast throws.
	 */
	val viewModel by lazy {
		val bundle = intent.extras!!
		val json = HelperFunctions.gson.fromJson(bundle.getString("jsonKey"), PlaceWordJson::class.java)
		val iapConfig = bundle.get("iapConfigKey") as ConfigurationJson

		return@lazy PlaceWordViewModel(json, iapConfig, this)
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_place_word)
		HelperFunctions.setOrientation(this)

		viewModel.onCreate()
	}

	override fun onPause() {
		super.onPause()
		isBackground = true
	}

	override fun onResume() {
		super.onResume()

		Analytics.sendScreenViews(this, "iap_place_word", "PlaceWordActivity")
		Analytics.sendFireBaseEvent(this, "iap_place_word", "PlaceWordActivity")

		isBackground = false

		// isBackground is cleared first so the replayed feedback passes the check in showFeedback.
		onForeground()
	}

	private fun onForeground() {
		if (isFeedback) {
			isFeedback = false
			// Goes through the unconditional path, so the current step's feedback is asked for
			// again even though the model already marked it shown.
			viewModel.showFeedbackNoCondition()
		}
	}

	private fun loadContentFragment(fragment: Fragment) {
		if (this.fragment == null) {
			supportFragmentManager.beginTransaction().run {
				add(R.id.containerView, fragment)
				this@PlaceWordActivity.fragment = fragment
				commit()
			}
		} else {
			supportFragmentManager.beginTransaction().run {
				// The result screen slides up; every other step slides in horizontally.
				if (fragment is ResultFragment) setCustomAnimations(R.anim.slide_up_in, R.anim.fade_out)
				else setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
				addToBackStack(null)
				replace(R.id.containerView, fragment)
				this@PlaceWordActivity.fragment = fragment
				commit()
			}
		}
	}

	override fun onBackPressed() {
		if (placeWordFragmentCallback != null && placeWordFragmentCallback!!.isBottomExpanded()) {
			placeWordFragmentCallback!!.hideBottom()
		} else {
			val title = resources.getString(R.string.exit_dialog_title)
			val desc = resources.getString(R.string.exit_dialog_desc)
			val positiveText = resources.getString(R.string.exit_dialog_positive)
			val negativeText = resources.getString(R.string.exit_dialog_negative)

			HelperFunctions.showMaterialAlert(this, title, desc, positiveText, negativeText) {
				this@PlaceWordActivity.finish()
			}
		}
	}

	override fun loadFragment() {
		loadContentFragment(PlaceWordFragment())
	}

	/**
	 * When the model reports that no result screen is wanted, the activity moves straight on to
	 * the loader activity and closes.
	 */
	override fun result(isShowResult: Boolean, resultType: ResultFragment.Type, score: Int) {
		if (isShowResult) loadContentFragment(ResultFragment.newInstance(resultType, score))
		else {
			HelperFunctions.openEmptyLoaderActivity(this)
			finish()
		}
	}

	override fun nextResultFragmentButtonClicked() {
		HelperFunctions.openEmptyLoaderActivity(this)
		finish()
	}

	override fun retryResultFragmentButtonClicked() {
		// The model restarts from the first step and calls loadFragment again from its next().
		viewModel.retry()
	}

	override fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?) {
		// While paused, only the flag is set; the text and media are not kept, because onResume
		// asks the model for them again.
		if (!isBackground) {
			FeedbackFragment.newInstance(text, mediaView, FeedbackFragment.Type.COMMON).run {
				callback = this@PlaceWordActivity
				show(this@PlaceWordActivity.supportFragmentManager, "AnswerSpecificFeedbackFragment")
			}
		} else isFeedback = true
	}

	override fun closeFeedback() {}

	override fun showInternetDisconnected() {
		// The snackbar action asks the model to show the current step's common feedback.
		showError(CustomSnackbar.Type.INTERNET) { viewModel.showFeedbackNoCondition() }
	}

	override fun showDownloadError() {
		showError(CustomSnackbar.Type.API) { viewModel.showFeedbackNoCondition() }
	}

	private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
		CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), type) { callback() }.show()
	}

}
