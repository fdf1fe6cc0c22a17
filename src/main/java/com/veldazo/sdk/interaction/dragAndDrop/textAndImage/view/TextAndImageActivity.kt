/*
 * Runs one text-and-image exercise screen. It builds a TextAndImageViewModel from the JSON and
 * configuration passed in the launching intent, and shows the instruction and description media.
 * It lists the items through TextAndImageAdapter and acts as the callback target for the view
 * model, adapter, header, bottom sheet and feedback dialog. Tapping an item opens a bottom sheet
 * to pick a position. INSTANT exercises show feedback on that row for 1200 ms, while other types
 * record the pick and wait for the check or next button. The view model, the adapter's feedback
 * flags and the single pending delayed runnable are the state shared between these paths.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.json.TextAndImageJson
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.model.TextAndImageModel
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.view.adapter.TextAndImageAdapter
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel.TextAndImageViewModel
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel.TextAndImageViewModelDataCallback
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

class TextAndImageActivity : AppCompatActivity(), TextAndImageViewModel.Callback, BaseGenericView.Callback,
    HeaderView.Callbacks, TextAndImageAdapter.Callback, TextImageBottomSheetFragment.Callback, FeedbackFragment.Callback {

    /**
     * Null when the intent carries no extras; most calls go through `?.`, but the adapter
     * initializer and getData use `!!` and throw in that case.
     */
    var viewModel: TextAndImageViewModel? = null
        set(value) {
            field = value
        }
    /**
     * Built on first access, which in onCreate happens after viewModel is assigned, so the `!!`
     * only sees null when the intent had no extras.
     */
    val adapter: TextAndImageAdapter by lazy { TextAndImageAdapter(this, viewModel!!) }
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity (the main
     * thread), so posted runnables may touch views.
     */
    var handler: Handler = Handler()
    /**
     * Backed by the view model so the selection lives there. It reads -1, meaning nothing
     * selected, also when viewModel is null, and writes are dropped in that case.
     */
    var selectedPosition: Int
        get() = viewModel?.selectedPosition ?: -1
        set(value) {
            viewModel?.selectedPosition = value
        }

    /**
     * Holds the most recently posted delayed runnable so onDestroy can remove it from the handler.
     */
    private var answerRelieveRunnable: Runnable? = null
    /**
     * Kept so positionClick can dismiss the bottom sheet that onClicked opened.
     */
    private var fragment: TextImageBottomSheetFragment? = null
    private var customMediaPlayer: CustomMediaPlayer = CustomMediaPlayer()

    /**
     * Together with isCheckButtonShowing, these flags make the show and hide methods do nothing
     * when the button is already in the requested state.
     */
    private var isNextButtonShowing: Boolean = false
    private val TAG = TextAndImageActivity::class.java.simpleName
    private var isCheckButtonShowing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_and_image)
        HelperFunctions.setOrientation(this)
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaInstruction).fontSize = 14f
        findViewById<BaseGenericView>(R.id.customMediaDescription).fontSize = 14f
        findViewById<BaseGenericView>(R.id.customMediaInstruction).callback = this
        findViewById<BaseGenericView>(R.id.customMediaDescription).callback = this
        findViewById<BaseGenericView>(R.id.customMediaInstruction).retryCount = -1
        findViewById<BaseGenericView>(R.id.customMediaDescription).retryCount = -1
        findViewById<HeaderView>(R.id.headerView).callback = this
        // The configuration extra is cast with a non-null `as`, so a missing "iapConfigKey" throws
        // here rather than producing a null view model.
        viewModel = if (intent != null && intent.extras != null) {
            TextAndImageViewModel(
                HelperFunctions.gson.fromJson(intent.extras?.getString("jsonKey"), TextAndImageJson::class.java),
                intent.extras?.get("iapConfigKey") as ConfigurationJson,
                this
            )
        } else null
        setWidthRecyclerView()
        // Tablets lay the items out in a two-column grid; other devices use a single vertical
        // list.
        findViewById<RecyclerView>(R.id.textImageRecyclerView).layoutManager = if (resources.getBoolean(R.bool.is_tablet)) {
            GridLayoutManager(this, 2)
        } else {
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.textImageRecyclerView).adapter = adapter
        adapter.callback = this
        // Called last, once the header, media views and adapter are all attached.
        viewModel?.onCreate()

        // Answers are submitted on this button only for DELAYED_NO_FEEDBACK. isResult then chooses
        // between the result screen (with the score) and the loader, and the activity finishes
        // either way.
        findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            adapter.isDisable = true
            if (getData().type == TextAndImageModel.Type.DELAYED_NO_FEEDBACK)
                viewModel?.answeredOption()

            if (getData().isResult) {
                HelperFunctions.openResultWithData(this, viewModel?.getScoreResult())
            } else {
                HelperFunctions.openEmptyLoaderActivity(this)
            }
            finish()
        }


        // Locks the list and submits the answer, then hides the check button with INVISIBLE so its
        // space stays reserved.
        findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            adapter.isDisable = true
            viewModel?.answeredOption()

            findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE

            // Runs 1200 ms after the check: switches the adapter to its after-feedback state,
            // reveals the next button and asks the view model for the feedback.
            answerRelieveRunnable = Runnable {

                adapter.delayedAfterFeedback = true
                adapter.notifyDataSetChanged()

                showNextButton()

                viewModel?.showFeedbackWrongCheck()
            }
            // Set before posting so the list redraws in its feedback state at once, while the
            // switch to after-feedback waits for the runnable.
            adapter.delayedShowFeedback = true
            adapter.notifyDataSetChanged()
            answerRelieveRunnable?.let { handler.postDelayed(it, 1200) }
        }
    }

    /**
     * Only tablets get a fixed width from the portrait measurement; phones keep the layout's own
     * width. It runs again on configuration changes so the width is recomputed.
     */
    private fun setWidthRecyclerView() {
        if (resources.getBoolean(R.bool.is_tablet))
            findViewById<RecyclerView>(R.id.textImageRecyclerView).layoutParams.width = HelperFunctions.getWidthPortrait(this)


    }

    override fun setTitle(title: String) {
        findViewById<HeaderView>(R.id.headerView).title = title
    }

    override fun setDescription(text: String, mediaViewData: ArrayList<CustomMediaViewData>?) {
        // An empty text only hides the view; setData is still called, so the view receives the
        // data regardless.
        if (text.isEmpty())
            findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaDescription).setData(text, mediaViewData, viewModel?.subType ?: "")
    }

    override fun setInstruction(text: String, mediaViewData: ArrayList<CustomMediaViewData>?) {
        if (text.isEmpty())
            findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(text, mediaViewData, viewModel?.subType ?: "")
    }

    override fun setContentId(id: String) {
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text = id
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles itself;
     * otherwise the activity is recreated and onCreate sets the width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setWidthRecyclerView()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * The snackbar's retry action hands the retry to CurrentlyPlaying instead of reloading the
     * screen.
     */
    override fun internetError() {
        CustomSnackbar.make(
            findViewById<CoordinatorLayout>(R.id.rootLayout),
            CustomSnackbar.Type.INTERNET
        ) {
            CurrentlyPlaying.apiRetry()
        }.show()
    }

    /**
     * Shared media playback is paused, resumed and released in step with this activity's
     * lifecycle.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()

        super.onResume()

        Analytics.sendScreenViews(this,"iap_match_text_images","TextAndImageActivity")
        Analytics.sendFireBaseEvent(this,"iap_match_text_images","TextAndImageActivity")
    }

    override fun onDestroy() {
        CurrentlyPlaying.onDestroy()

        // Drops a pending feedback runnable so it cannot update the adapter or show buttons after
        // the activity is destroyed.
        answerRelieveRunnable?.let { r -> handler.removeCallbacks(r) }

        super.onDestroy()
    }

    override fun closeInteractions() {
        finish()
    }

    /**
     * Back press only asks for confirmation; the activity closes only from the dialog's positive
     * action.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(
            this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            closeInteractions()
        }
    }

    /**
     * Plays the correct or incorrect sound from raw resources; nothing happens on completion.
     */
    override fun playDingAudio(isCorrect: Boolean) {
        customMediaPlayer.playAudioInRawFolder(
            this,
            if (isCorrect)
                R.raw.correct_feedback
            else
                R.raw.incorrect_feedback,
            object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {}
            }
        )
    }

    /**
     * Loads content as a chain of instruction, then description, then adapter items, each step
     * starting only in the previous step's success callback. Each loadContent takes success,
     * internet-failure and API-failure callbacks. Every failure shows a snackbar whose retry
     * restarts from the instruction. For example, an API failure while loading the description
     * reloads the instruction as well.
     */
    override fun loadData() {
        findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent({
            findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
                // The final success needs no further action.
                adapter.loadContent({
                }, {
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.rootLayout),
                        CustomSnackbar.Type.INTERNET
                    ) {
                        loadData()
                    }.show()
                }, {
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.rootLayout),
                        CustomSnackbar.Type.API
                    ) {
                        loadData()
                    }.show()
                })
            }, {
                CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET) {
                    loadData()
                }.show()
            }, {
                CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API) {
                    loadData()
                }.show()
            })
        }, {
            CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET) {
                loadData()
            }.show()
        }, {
            CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API) {
                loadData()
            }.show()
        })
    }

    /**
     * The layout is set INVISIBLE before the slide-up, so it takes its space without showing,
     * becomes visible when the animation starts, and is made clickable only when it ends.
     */
    override fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true

            findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            val anim = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(p0: Animation?) {
                    findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = true
                    findViewById<FrameLayout>(R.id.nextButtonLayout)?.isEnabled = true
                    findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })
            findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(anim)
        }
    }

    /**
     * Uses GONE, unlike the INVISIBLE used before showing, so the hidden button frees its space,
     * and clicks are turned off at once.
     */
    override fun hideNextButton() {
        if (isNextButtonShowing) {
            isNextButtonShowing = false

            findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = false
            findViewById<FrameLayout>(R.id.nextButtonLayout)?.visibility = View.GONE
            findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
        }
    }
    
    /**
     * Same reveal sequence as showNextButton, applied to the check button.
     */
    override fun showCheckButton() {
        if (!isCheckButtonShowing) {
            isCheckButtonShowing = true
            findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE
            val trialScreenNextButtonLayout: FrameLayout = findViewById(R.id.checkButtonLayout)
            val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(p0: Animation?) {
                    findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = true
                    findViewById<FrameLayout>(R.id.checkButtonLayout)?.isEnabled = true
                    findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })
            trialScreenNextButtonLayout.startAnimation(anim)
        }
    }

    override fun hideCheckButton() {
        if (isCheckButtonShowing) {
            isCheckButtonShowing = false

            findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = false
            findViewById<FrameLayout>(R.id.checkButtonLayout)?.visibility = View.GONE
            findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
        }
    }

    /**
     * Shows the common feedback as a dialog fragment with this activity as its callback;
     * closeFeedback does nothing here.
     */
    override fun showCommonFeedback(text: String, mediaViewData: ArrayList<CustomMediaViewData>?) {
        val fragmentAnswerSpecificFeedback = FeedbackFragment.newInstance(text, mediaViewData, FeedbackFragment.Type.COMMON)
        fragmentAnswerSpecificFeedback.dialog
        fragmentAnswerSpecificFeedback.callback = this

        fragmentAnswerSpecificFeedback.show(
            supportFragmentManager,
            "AnswerSpecificFeedbackFragment"
        )
    }

    /**
     * Remembers the tapped item as the current selection before opening the bottom sheet from
     * which the user picks a position.
     */
    override fun onClicked(position: Int) {
        selectedPosition = position

        val fragment = TextImageBottomSheetFragment.newInstance()
        fragment.show(
            supportFragmentManager,
            "TextImageBottomSheetFragment"
        )
        this.fragment = fragment
    }

    override fun changePosition() {
        viewModel?.answerUpdated()
    }

    override fun changeSelectedPosition(position: Int, longPressedPosition: Int) {
        viewModel?.changeSelectedPosition(position, longPressedPosition)
    }

    /**
     * Called with the position picked in the bottom sheet. For INSTANT, the pick is correct only
     * when it equals the tapped item. For example, tapping item 2 and picking 2 is correct, while
     * picking 3 is not.
     */
    override fun positionClick(position: Int) {
        fragment?.dismiss()

        if(getData().type == TextAndImageModel.Type.INSTANT) {
            val isCorrect = selectedPosition == position
            viewModel?.updateScore(getData().getContent(position), isCorrect)

            // Only the selected row is redrawn, with the correct or incorrect state.
            adapter.feedback = true
            adapter.feedbackPosition = selectedPosition
            adapter.isFeedbackCorrect = isCorrect
            adapter.notifyItemChanged(selectedPosition)

            viewModel?.optionSelectedInstant(position, isCorrect)

            // After 1200 ms the feedback is cleared and the list is unlocked for the next pick.
            answerRelieveRunnable = Runnable {
                adapter.feedback = false
                adapter.feedbackPosition = -1
                adapter.isFeedbackCorrect = false
                // The row must be notified before selectedPosition is reset, since afterwards it
                // reads -1 and the old row would not be redrawn.
                adapter.notifyItemChanged(selectedPosition)
                selectedPosition = -1

                adapter.isDisable = false

                viewModel?.answerUpdated()
            }
            answerRelieveRunnable?.let { handler.postDelayed(it, 1200) }
        }
        else {
            // Non-instant types only record the pick, redraw the tapped row and unlock the list
            // straight away.
            viewModel?.delayedSelect(position)
            adapter.notifyItemChanged(selectedPosition)
            adapter.isDisable = false
            viewModel?.answerUpdated()
        }
    }

    /**
     * The bottom sheet closed without a pick. The row is redrawn before the selection is cleared,
     * for the same ordering reason as in positionClick.
     */
    override fun canceled() {
        adapter.notifyItemChanged(selectedPosition)
        selectedPosition = -1
        adapter.isDisable = false
    }

    /**
     * The retry action asks the view model to show feedback again, without any condition.
     */
    override fun showInternetDisconnected() {
        CustomSnackbar.make(
            findViewById<CoordinatorLayout>(R.id.rootLayout),
            CustomSnackbar.Type.INTERNET
        ) {
            viewModel?.showFeedbackNoCondition()
        }.show()

    }

    /**
     * Same retry path as showInternetDisconnected, but with the API error snackbar.
     */
    override fun showDownloadError() {
        CustomSnackbar.make(
            findViewById<CoordinatorLayout>(R.id.rootLayout),
            CustomSnackbar.Type.API
        ) {
            viewModel?.showFeedbackNoCondition()
        }.show()
    }

    /**
     * Exposes the view model as the data source; it throws if viewModel is null.
     */
    override fun getData(): TextAndImageViewModelDataCallback {
        return viewModel!!
    }

    /**
     * Closing the feedback dialog needs no action on this screen.
     */
    override fun closeFeedback() {

    }


}
