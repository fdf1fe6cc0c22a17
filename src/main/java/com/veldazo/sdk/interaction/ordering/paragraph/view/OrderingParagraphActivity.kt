/*
 * Runs a paragraph-ordering exercise: the paragraph JSON and configuration from the launching
 * intent are passed to a view model, which fills the header, description, instruction and list
 * through this screen's callbacks. The list adapter reports selection, instant and final scores,
 * and wrong answers back here, and those are forwarded to the view model. The next button opens
 * the result screen with the score. When the view model allows a redo, the screen stays alive and
 * onResume resets the list through doOverFlow. The shared forceClose flag makes the screen finish
 * once the final result has been sent.
 */
package com.veldazo.sdk.interaction.ordering.paragraph.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.activity.ResultActivity
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphJson
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphModel
import com.veldazo.sdk.interaction.ordering.paragraph.view.adapter.OrderParagraphAdapter
import com.veldazo.sdk.interaction.ordering.paragraph.viewModel.OrderingParagraphViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

import kotlinx.android.synthetic.main.activity_paragraph.*

class OrderingParagraphActivity : AppCompatActivity(), OrderingParagraphViewModel.Callback,
        HeaderView.Callbacks, OrderParagraphAdapter.Callback, BaseGenericView.Callback, FeedbackFragment.Callback {

    // forceClose lives in the companion, so every instance of this screen in the process shares
    // it; it is set by the next button and checked in onResume.
    companion object {
        private const val TAG = "ParagraphActivity"
        var forceClose = false
    }

    // Stays null when the intent carries no extras, which is why every use goes through a safe
    // call.
    var viewModel: OrderingParagraphViewModel? = null
    var adapter: OrderParagraphAdapter? = null
    // Stops showNextButton from replaying its slide-in; the redo branch of onResume clears it so
    // the button can slide in again after the list is reset.
    var isNextButtonShowing = false
    var isSubmitButtonShowing = false
    // Set after the result screen is opened for a redo, then consumed once by the next onResume.
    var doOverFlow = false
    // Holds the first round's finalScore when a redo is allowed; while it is non-empty, the next
    // button sends this score and closes instead of validating again.
    var doOverScore:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paragraph)

        // The companion flag outlives earlier instances, so a stale true would finish this new
        // screen on its first onResume.
        forceClose = false

        HelperFunctions.setOrientation(this)

        headerView.callback = this

        // Vertical list of paragraphs
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        intent.extras?.let {
            // The configuration entry is cast to a non-null type, so a missing entry throws here.
            val model = HelperFunctions.gson.fromJson(it.getString("jsonKey"), OrderingParagraphJson::class.java)
            val iapConfigKey = it["iapConfigKey"] as ConfigurationJson
            viewModel = OrderingParagraphViewModel(model, iapConfigKey, this)
        }
        viewModel?.onCreated()

        setCustomMedia()

        nextButton.setOnClickListener {
            val intent = Intent(this, ResultActivity::class.java)

            // Trace with redo allowed: the first press finds doOverScore null, validates, sends
            // finalScore with doOver true, stays open and stores the score. The second press finds
            // the stored score, sends it with doOver false and sets forceClose.
            if(!doOverScore.isNullOrEmpty())
            {
                forceClose = true
                intent.putExtra("score", doOverScore)
                intent.putExtra("doOver",false)
            }
            else
            {
                // Validation runs before finalScore is read; content that is not scorable sends an
                // empty score string.
                adapter?.validateAnswers()
                intent.putExtra("score", if (viewModel?.scorable == true) {
                    viewModel?.finalScore
                }
                else
                {
                    ""
                })
                intent.putExtra("doOver",viewModel?.doOver)
            }

            // Only models marked as results go to the result screen; otherwise the empty loader
            // opens and this screen finishes.
            if (viewModel != null && viewModel?.model != null && viewModel?.model?.isResult == true) {
                startActivity(intent)
                // When a redo is allowed, the activity is kept under the result screen so the
                // learner can come back to it.
                if(viewModel?.doOver==false)
                finish()
                else{
                    doOverScore=viewModel?.finalScore
                    doOverFlow=true

                }
            } else {
                HelperFunctions.openEmptyLoaderActivity(this)
                finish()
            }

        }
        // Once used, the submit button stays hidden because isSubmitButtonShowing is never
        // cleared.
        submitButton.setOnClickListener{
            adapter?.revealAnswers()
            submitButton.visibility=View.GONE
        }
        // The empty listener makes the button strip clickable, so taps on it do not reach the
        // views behind it.
        nextButtonLayout.setOnClickListener {

        }
    }

    private fun setCustomMedia() {
        customMediaInstruction.setFontSize(14f)
        customMediaDescription.setFontSize(14f)
        customMediaInstruction.callback = this
        customMediaDescription.callback = this

        customMediaInstruction.setRetryCount(-1)
        customMediaDescription.setRetryCount(-1)
    }

    override fun setHeader(title: String, contentId: String) {
        headerView.title = title
        headerView.findViewById<TextView>(R.id.contentId).text = contentId
    }

    override fun setDescription(description: String, descriptionMedia: ArrayList<CustomMediaViewData>?) {
        // An empty description hides the view, but the data is still passed to it.
        if (description.isEmpty())
            customMediaDescription.visibility = View.GONE
        customMediaDescription.setData(description, descriptionMedia,viewModel?.subtype ?: "")

    }

    override fun setInstruction(instruction: String, instructionMedia: ArrayList<CustomMediaViewData>?) {
        // The header's own instruction text is hidden because the instruction is shown through
        // customMediaInstruction.
        headerView.findViewById<TextView>(R.id.instructions).visibility = View.GONE
        if (instruction.isEmpty())
            customMediaInstruction.visibility = View.GONE
        customMediaInstruction.setData(instruction, instructionMedia,viewModel?.subtype ?: "")

    }

    // The loads are chained: the description loads only after the instruction completes. Either
    // error shows a snackbar whose action calls loadData again, which restarts from the
    // instruction.
    override fun loadData() {
        customMediaInstruction.loadContent(
                completion = {
                    customMediaDescription.loadContent(
                            completion = {

                            },
                            internetError = {
                                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, action = this::loadData).show()
                            },
                            syncError = {
                                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API, action = this::loadData).show()
                            })
                },
                internetError = {
                    CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, action = this::loadData).show()
                },
                syncError = {
                    CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API, action = this::loadData).show()
                })
    }

    // A new adapter is built on each call and given the view model's paginated feedback.
    override fun setContent(data: Array<OrderingParagraphModel.Paragraph>, accessibilityArray: SparseArray<Int>) {
        adapter = OrderParagraphAdapter(this, data,accessibilityArray,viewModel?.paginatedFeedback)
        adapter?.callback = this
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

        // Collects the indexes of answer paragraphs as a comma list, for example indexes 2 and 4
        // give "2,4". The text is appended to and never cleared.
        data.forEach {
            if (it.isAnswer) {
                if ((optionIndex.text.toString() == ""))
                    optionIndex.append("${it.index}")
                else
                    optionIndex.append(",${it.index}")
            }
        }
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    // The snackbar's retry goes to CurrentlyPlaying.apiRetry, not to loadData.
    override fun internetError() {
        CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, action = CurrentlyPlaying::apiRetry).show()
    }

    override fun onBackPressed() {

        val exitDialogTitle = resources.getString(R.string.exit_dialog_title)
        val exitDialogDescription = resources.getString(R.string.exit_dialog_desc)
        val exitDialogPositive = resources.getString(R.string.exit_dialog_positive)
        val exitDialogNegative = resources.getString(R.string.exit_dialog_negative)

        // Only the positive choice runs closeInteractions, which finishes the screen.
        HelperFunctions.showMaterialAlert(this, exitDialogTitle, exitDialogDescription, exitDialogPositive, exitDialogNegative, this::closeInteractions)

    }

    // Slides the next button in if it isn't showing yet
    private fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            // The layout is made invisible before animating so it can slide in; onAnimationStart
            // makes it visible.
            nextButtonLayout.visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                // Clicks are enabled and the bottom scroll area is shown only once the slide has
                // ended.
                override fun onAnimationEnd(animation: Animation) {
                    nextButton?.isClickable = true
                    nextButtonLayout?.isEnabled = true
                    bottomViewScroll?.visibility=View.VISIBLE

                }

                override fun onAnimationStart(animation: Animation) {
                    nextButtonLayout.visibility = View.VISIBLE
                    nextButton.visibility = View.VISIBLE

                }
            })
            nextButtonLayout.startAnimation(animation)
        }
    }

    // Uses the same slide-in on the shared layout as showNextButton, but reveals submitButton and
    // is guarded by its own flag.
    override fun showSubmitButton() {
        if (!isSubmitButtonShowing) {
            isSubmitButtonShowing = true
            nextButtonLayout.visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    nextButton?.isClickable = true
                    nextButtonLayout?.isEnabled = true
                    bottomViewScroll?.visibility=View.VISIBLE

                }

                override fun onAnimationStart(animation: Animation) {
                    nextButtonLayout.visibility = View.VISIBLE
                    submitButton.visibility=View.VISIBLE

                }
            })
            nextButtonLayout.startAnimation(animation)
        }
    }

    override fun updateInstantScore(totalCorrectAnswer:Int) {
        viewModel?.updateScoreModel(totalCorrectAnswer)
    }
    override fun closeInteractions() {
        finish()
    }

    override fun selectedCompleted() {
        showNextButton()
    }

    // Stores the adapter's score where the next button reads it.
    override fun calculatedScore(finalScore:String)
    {
        viewModel?.finalScore=finalScore
    }

    override fun wronglyAnswered() {
        viewModel?.showFeedback()
    }

    override fun closeFeedback() {

    }

    // The feedback status is changed before the feedback is requested.
    override fun showDelayedFeedback() {
        viewModel?.changeFeedbackStatus()
        viewModel?.showFeedback()
    }

    override fun showCommonFeedback(commonFeedback: String?, commonFeedbackMedia: ArrayList<CustomMediaViewData>?) {
        // Blank common feedback opens no dialog.
        if (commonFeedback.isNullOrBlank()) {
            return
        } else {
            FeedbackFragment.newInstance(commonFeedback, commonFeedbackMedia, FeedbackFragment.Type.COMMON)
                    .apply {
                        dialog
                        setCallback(this@OrderingParagraphActivity)
                    }
                    .show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
        }
    }

    override fun showInternetDisconnected() {
        // Delayed-type exercises show no snackbar; for other types, the retry action shows the
        // feedback without its usual condition.
        if (viewModel?.type!=OrderingParagraphModel.Type.DELAYED)
        CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, {
            viewModel?.showFeedbackNoCondition()
        }).show()
    }

    override fun showDownloadError() {
        // Same rule as showInternetDisconnected, but with the API error snackbar.
        if (viewModel?.type!=OrderingParagraphModel.Type.DELAYED)
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API, {
                viewModel?.showFeedbackNoCondition()
            }).show()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
        Analytics.sendScreenViews(this,"iap_ordering_paragraph","OrderingParagraphActivity")
        Analytics.sendFireBaseEvent(this,"iap_ordering_paragraph","OrderingParagraphActivity")
        // This check comes before the redo reset, so a screen that is being closed does not reset
        // its list.
        if (forceClose){
            finish()
            return}
        // Hides the buttons, clears isNextButtonShowing so selectedCompleted can slide the next
        // button in again, and lets the adapter reset the list for the second attempt.
        if (doOverFlow){
            bottomViewScroll.visibility=View.GONE
            nextButtonLayout.visibility=View.INVISIBLE
            isNextButtonShowing=false
            adapter?.performDoOverFlow()
            doOverFlow=false
        }
    }

    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Shared media playback is released before the activity is torn down.
        CurrentlyPlaying.onDestroy()
        deleteFilDir()
        super.onDestroy()
    }

    private fun deleteFilDir() {

    }

}
