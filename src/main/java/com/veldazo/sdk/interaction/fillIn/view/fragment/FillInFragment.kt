/*
 * Shows a fill-in question with a description, an instruction and the question itself, and drives
 * two floating buttons that move on (next) or reveal the answer (check). The view model comes from
 * the parent FillInActivity, and the fragment registers itself there as the fragment callback
 * before it loads any content. Content loads in a chain: description, then instruction, then
 * question. Any failure shows a snackbar whose retry restarts the chain. The showing flags keep
 * repeated show or hide requests from re-running the slide-up animation, and media playback
 * through CurrentlyPlaying follows the fragment's lifecycle.
 */
package com.veldazo.sdk.interaction.fillIn.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.fillIn.view.FillInActivity
import com.veldazo.sdk.interaction.fillIn.view.customView.FillInCustomView
import com.veldazo.sdk.interaction.fillIn.viewModel.FillInViewModel
import com.veldazo.sdk.interaction.fillIn.viewModel.InteractionType

/**
 * Main fragment for fill in interaction
 * features:
 * - show description and instruction.
 * - display dependent on sub type
 * - contains 2 buttons: next and check
 */
class FillInFragment : Fragment() , BaseGenericView.Callback , FillInFragmentCallback {

    // lazy loading parent activity
    private val parentActivity : FillInActivity by lazy {
        // The cast throws if the fragment is not attached to a FillInActivity. Being lazy, it runs
        // on first use, which here is the first snackbar.
        activity as FillInActivity
    }

    // lazy loading view model from parent activity
    private val viewModel : FillInViewModel by lazy {
        (activity as FillInActivity).viewModel
    }

    // other set up
    var isCheckButtonShowing = false
    /**
     * Set as soon as the slide-up animation starts, not when it ends, so a second show request
     * during the animation takes the else branch of showNextButton.
     */
    var isNextButtonShowing = false
    /**
     * Latches to true on the first next tap and is not reset in this class, so
     * viewModel.nextStep() runs at most once per fragment instance.
     */
    var isNextButtonClicked = false
    private val TAG = FillInFragment::class.java.simpleName


    /**
     *
     * Inflate the fragment_fill_in layout and return its root view
     *
     *
     * @param inflater The LayoutInflater used to inflate the layout
     * @param container The container to which the inflated layout is added
     * @param savedInstanceState Any saved instance state data
     * @return The root view of the inflated layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fill_in, container, false)
    }


    /**
     *
     * This method sets up the view for the Fill In fragment. It sets the fragment callback for the
     * parent activity, sets the instruction and description texts, and sets up the Fill In custom view.
     * It also sets up the next and check buttons and their respective click listeners. It is called after
     * the fragment's layout is inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers before loading starts, so the activity can reach this fragment through the
        // callback while content is still loading.
        super.onViewCreated(view, savedInstanceState)
        (activity as FillInActivity).fragmentCallback = this
        // Order matters: both setup methods hand data to the views before loadCustomView asks them
        // to load it.
        setInstructionDescription()
        setFillInCustomView()
        loadCustomView()

        // Touching the scroll area clears focus from the fill-in view.
        requireView().findViewById<NestedScrollView>(com.veldazo.sdk.R.id.nestedScroll)
            .setOnTouchListener { _, _ ->
                onTouchEventChanges()
                // Returning false leaves the touch unconsumed, so the NestedScrollView still
                // scrolls.
                false
            }


        // The next handler disables the button before calling nextStep. Together with
        // isNextButtonClicked, this keeps fast repeated taps from advancing twice.
        requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.nextButton)
            .setOnClickListener {
                // delayed interactions validate the answers only when moving on
                if(viewModel.interactionType == InteractionType.DELAYED){
                    // For DELAYED interactions, answers are validated here, before nextStep. Other
                    // types skip this step.
                    viewModel.validateAnswers()
                }

                // Neither isEnabled nor isClickable is restored here. showNextButton only restores
                // clickability on the button and enables the layout.
                requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.nextButton)
                    .isEnabled = false
                requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.nextButton)
                    .isClickable = false
                if (!isNextButtonClicked) {
                    isNextButtonClicked = true
                    viewModel.nextStep()
                }
            }

        // The check button is disabled and hidden first, and only then does the fill-in view
        // reveal the answer, so the button cannot trigger showAnswer twice.
        requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.checkButton)
            .setOnClickListener {
                requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.checkButton)
                    .isEnabled = false
                requireView().findViewById<FloatingActionButton>(com.veldazo.sdk.R.id.checkButton)
                    .isClickable = false
                hideCheckButton()

                requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView)
                    .showAnswer()
            }
    }

    /**
     * Clears the focus of the fill in view when the scroll view is touched
     */
    private fun onTouchEventChanges(){
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).removeAndClearFocus()
    }

    /**
     * Showing custom snack bar
     * pass in type
     * callback to be called after retry button is click
     */
    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        // The snackbar is anchored to the activity's rootLayout, not to this fragment's view, and
        // the given callback runs when its retry action fires.
        CustomSnackbar.make(
            parentActivity.findViewById<CoordinatorLayout>(R.id.rootLayout),
            type
        ) { callback() }.show()
    }

    /**
     * Load the custom view with description instruction.
     * covers medias for custom views.
     */
    internal fun loadCustomView() {
        // Each loadContent takes three lambdas. The first continues the chain to the next view,
        // and the second and third show an INTERNET or API snackbar. Every retry calls
        // loadCustomView again, so the chain restarts from the description even if the description
        // had already loaded.
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription)
            .loadContent(
                {
                    requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction)
                        .loadContent({
                            requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).loadContent(
                                {},
                                {
                                    showError(CustomSnackbar.Type.INTERNET, {
                                        loadCustomView()
                                    })
                                },
                                {
                                    showError(CustomSnackbar.Type.API, {
                                        loadCustomView()
                                    })
                                }
                            )
                        }, {
                            showError(CustomSnackbar.Type.INTERNET, {
                                loadCustomView()
                            })
                        }, {
                            showError(CustomSnackbar.Type.API, {
                                loadCustomView()
                            })
                        })
                },
                {
                    showError(CustomSnackbar.Type.INTERNET, {
                        loadCustomView()
                    })
                },
                {
                    showError(CustomSnackbar.Type.API, {
                        loadCustomView()
                    })
                }
            )
    }

    /**
     * Setting the view for description instruction
     * set all the callback
     */
    private fun setInstructionDescription(){
        // All three content views use the same 14f font size.
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction).setFontSize(
            14f
        )
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription).setFontSize(
            14f
        )

        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).setFontSize(14f)
        // The fill-in view gets its callback and font size here and again in setFillInCustomView.
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).setCallback(this)
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription).setRetryCount(-1)
        // Each media view receives its text, its media and the shared subtype from the view model.
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction).setData(
            viewModel.instruction,
            viewModel.instructionMedia,
            viewModel.subtype
        )
        requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription).setData(
            viewModel.description,
            viewModel.descriptionMedia,
            viewModel.subtype
        )

        // Only the text is checked. An empty instruction hides the whole view, including any
        // instructionMedia.
        if (viewModel.instruction.isEmpty()){
            requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaInstruction).visibility = View.GONE
        }

        // As with the instruction, only the description text decides visibility.
        if (viewModel.description.isEmpty()){
            requireView().findViewById<BaseGenericView>(com.veldazo.sdk.R.id.customMediaDescription).visibility = View.GONE
        }
    }

    /**
     * passes the view model and the question data to the fill in view
     */
    private fun setFillInCustomView(){

        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).setCallback(this)

        // The custom view is given the activity's own view model, so both read and write the same
        // state.
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView)
            .viewModel = viewModel

        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView)
            .setFontSize(14f)

        // The question text and media come from viewModel.content, while the subtype is the same
        // one used for the description and instruction.
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView)
            .setData(viewModel.content.questionText, viewModel.content.questionMedia, viewModel.subtype)
    }



    // show or hide button
    override fun isShowNextButton(isShow: Boolean) {
        // Scrolls first, then shows the button after 300 ms. The delayed task checks view for
        // null, so it does nothing if the view was destroyed in the meantime.
        if (isShow) {
            scrollToBottom()
            // Hiding happens at once, with no delay or animation.
            Handler().postDelayed({ if (view != null) showNextButton() }, 300)
        } else {
            hideNextButton()
        }
    }

    override fun isShowCheckButton(isShow: Boolean) {
        if (isShow) {
            // The flag check avoids scheduling another delayed show while the check button is
            // already up. For the next button, this guard lives inside showNextButton.
            if (!isCheckButtonShowing) {
                scrollToBottom()
                Handler().postDelayed({ if (view != null) showCheckButton() }, 300)
            }
        } else {
            hideCheckButton()
        }
    }

    /**
     * If the button is already showing, only the bottomViewScroll spacer is made visible again.
     */
    private fun showNextButton() {
        if (!isNextButtonShowing) {

            // The layout is made INVISIBLE before the animation so it does not show in place
            // before sliding. onAnimationStart then makes it VISIBLE.
            requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.nextButtonLayout)
                .visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(context, com.veldazo.sdk.R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                    requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.nextButtonLayout)
                        .visibility = View.VISIBLE
                }

                // The button becomes clickable only after the slide-up ends, so taps during the
                // animation are ignored.
                override fun onAnimationEnd(animation: Animation) {

                    requireView().findViewById<FloatingActionButton?>(com.veldazo.sdk.R.id.nextButton)
                        ?.isClickable = true

                    requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.nextButtonLayout)?.isEnabled = true

                    // bottomViewScroll is shown together with the button, and the hide methods set
                    // it back to GONE.
                    requireView().findViewById<View?>(com.veldazo.sdk.R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            if (!isNextButtonShowing) {

                requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.nextButtonLayout)
                    .startAnimation(animation)
            }
            isNextButtonShowing = true
        } else {

            requireView().findViewById<View?>(com.veldazo.sdk.R.id.bottomViewScroll)?.visibility = View.VISIBLE
        }
    }




    /**
     * The hide method sets GONE at once and resets the flag, so the next show animates in again.
     */
    private fun hideNextButton() {
        if (isNextButtonShowing) {
            requireView().findViewById<FloatingActionButton?>(com.veldazo.sdk.R.id.nextButton)
                ?.isClickable = false

            requireView().findViewById<FrameLayout?>(com.veldazo.sdk.R.id.nextButtonLayout)?.visibility = View.GONE
            // bottomViewScroll is shared with the check button, so hiding either button hides it
            // even if the other button is still showing.
            requireView().findViewById<View?>(com.veldazo.sdk.R.id.bottomViewScroll)?.visibility = View.GONE
            isNextButtonShowing = false
        }
    }

    /**
     * Works like showNextButton, but when the button is already showing it does nothing at all,
     * without re-showing bottomViewScroll.
     */
    private fun showCheckButton() {
        if (!isCheckButtonShowing) {
            requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.checkButtonLayout)
                .visibility = View.INVISIBLE
            if (!isCheckButtonShowing) {
                val animation = AnimationUtils.loadAnimation(context, com.veldazo.sdk.R.anim.slide_up_in)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.checkButtonLayout)
                            .visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.checkButtonLayout)
                            .visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        requireView().findViewById<FloatingActionButton?>(com.veldazo.sdk.R.id.checkButton)
                            ?.isClickable = true
                        requireView().findViewById<FrameLayout?>(com.veldazo.sdk.R.id.checkButtonLayout)?.isEnabled = true
                        requireView().findViewById<View?>(com.veldazo.sdk.R.id.bottomViewScroll)?.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
                requireView().findViewById<FrameLayout>(com.veldazo.sdk.R.id.checkButtonLayout)
                    .startAnimation(animation)
            }
            // Set when the animation starts, not when it ends, which blocks a second animation
            // from starting.
            isCheckButtonShowing = true
        }
    }

    private fun scrollToBottom() {

        // The target y is the content height, which NestedScrollView clamps to its scroll range.
        // For example, with an 800 px viewport and 1200 px of content, the target of 1200 is
        // clamped to 400, the bottom.
        val nestedScroll = requireView().findViewById<NestedScrollView>(com.veldazo.sdk.R.id.nestedScroll)
        // If the scroll view has no child, its own height is used as the target, which the clamp
        // also limits to the scroll range.
        nestedScroll.smoothScrollTo(0, nestedScroll.getChildAt(0)?.height ?: nestedScroll.height)
    }

    private fun hideCheckButton() {
        // Only acts if the button is showing, so repeated hides are harmless. The check click
        // handler relies on this when it calls hideCheckButton while the button is up.
        if (isCheckButtonShowing) {

            requireView().findViewById<FloatingActionButton?>(com.veldazo.sdk.R.id.checkButton)
                ?.isClickable = false

            requireView().findViewById<FrameLayout?>(com.veldazo.sdk.R.id.checkButtonLayout)?.visibility = View.GONE
            requireView().findViewById<View?>(com.veldazo.sdk.R.id.bottomViewScroll)
                ?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }


    override fun onPause() {
        // Shared playback is paused with the fragment and resumed in onResume.
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        // Removes any pending runnable from the fill-in view's handler so it cannot run after the
        // view is torn down. requireView() still returns the view at this point because
        // super.onDestroyView() has not yet run.
        requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).viewRunnable?.let {
            requireView().findViewById<FillInCustomView>(com.veldazo.sdk.R.id.fillInCustomView).viewHandler.removeCallbacks(it)
        }
        // Called after the runnable is removed and before super.onDestroyView().
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Only logs the event and does not change any button state.
     */
    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        // Unlike loadCustomView's errors, this retry asks CurrentlyPlaying to retry instead of
        // restarting the content chain.
        showError(CustomSnackbar.Type.INTERNET, {
            CurrentlyPlaying.apiRetry()
        })
    }

    fun feedbackClosed() {
    }
}
