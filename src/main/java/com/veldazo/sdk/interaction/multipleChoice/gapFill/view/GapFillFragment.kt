/*
 * Runs a gap-fill question screen inside a host GapFillActivity, whose view model supplies every
 * text, media item and mode the fragment shows. When the view is created, the fragment gives the
 * description, instruction and reference media views and the gap-fill view their data, then loads
 * them one after another. It shows or hides a check button and a next button on request, sliding
 * each one in and tracking it with a flag so that repeated calls do nothing. Pause, resume and
 * destroy are forwarded to CurrentlyPlaying, and teardown also stops the gap-fill view's pending
 * work and download.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel.GapFillViewModel

class GapFillFragment : Fragment(), BaseGenericView.Callback {

    private val TAG = GapFillFragment::class.java.simpleName

    /**
     * Both flags are set before the slide-in animation starts, so a second show call during the
     * animation does not restart it. They are cleared only by the matching hide method.
     */
    var isNextButtonShowing = false
    var isCheckButtonShowing = false

    /**
     * The cast runs on first use, which must come after the fragment is attached, and throws if
     * the host is any other activity type.
     */
    private val parentActivity by lazy {
        activity as GapFillActivity
    }
    /**
     * Read from the host activity once and cached, so the fragment keeps using this instance for
     * as long as it lives.
     */
    private val viewModel by lazy {
        (activity as GapFillActivity).viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_gap_fill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Data and callbacks are set on every view first, because loadCustomView only starts
        // loading what these calls have already configured.
        setInstructionDescription()
        setGapFillCustomView()
        loadCustomView()

        // The button is disabled as soon as it is clicked, so a second tap cannot call nextStep
        // again. It becomes enabled again only at the end of the slide-in animation in
        // showNextButton.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled = false
            requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false

            // Only in DELAYED_NO_FEEDBACK mode does the gap-fill view update its score here, just
            // before the step advances. In other modes this click skips that call.
            if (viewModel.interactionType == GapFillViewModel.InteractionType.DELAYED_NO_FEEDBACK) {
                requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).updateScore()
            }
            viewModel.nextStep()
        }

        // Disables and hides the check button before asking the gap-fill view to evaluate, so the
        // answer cannot be submitted twice.
        requireView().findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            requireView().findViewById<FloatingActionButton>(R.id.checkButton).isEnabled = false
            requireView().findViewById<FloatingActionButton>(R.id.checkButton).isClickable = false


            hideCheckButton()

            requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).onClickInstant()
        }
    }

    private fun setGapFillCustomView() {
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView)
            .setRetryCount(-1)
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).setCallback(this)
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView)
            .viewModel = viewModel
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).setFontSize(14f)
        // Gives the gap-fill view the question text, the question media and the same subtype that
        // the three media views receive.
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).setData(
            viewModel.content.questionText,
            viewModel.content.questionMedia,
            viewModel.subtype
        )
    }

    // Loads description, instruction, reference and question one after another;
    // any failure shows a snackbar whose action restarts the whole chain.
    internal fun loadCustomView() {

        // Each loadContent call takes three lambdas: success, then an internet failure, then an
        // API failure, as the snackbar types show. Each success starts the next view, and the
        // gap-fill view's success does nothing more. Every retry starts again from the
        // description, so views that had already loaded are loaded again. For example, if the
        // reference fails, retrying reloads the description and the instruction before the
        // reference.
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent(
            {
                requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)
                    .loadContent(
                        {
                            requireView().findViewById<BaseGenericView>(R.id.customMediaReference)
                                .loadContent(
                                    {
                                        requireView().findViewById<GapFillCustomView>(
                                            R.id.gapFillCustomView
                                        )
                                            .loadContent({}, {
                                                showError(CustomSnackbar.Type.INTERNET) {
                                                    loadCustomView()
                                                }
                                            }, {
                                                showError(CustomSnackbar.Type.API) {
                                                    loadCustomView()
                                                }
                                            })
                                    },
                                    {
                                        showError(CustomSnackbar.Type.INTERNET) {
                                            loadCustomView()
                                        }
                                    },
                                    {
                                        showError(CustomSnackbar.Type.API) {
                                            loadCustomView()
                                        }
                                    })
                        },
                        {
                            showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
                        },
                        {
                            showError(CustomSnackbar.Type.API) { loadCustomView() }
                        })
            },
            {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            },
            {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            })
    }

    /**
     * The snackbar attaches to the activity's rootLayout rather than to this fragment's view. The
     * operation runs only when the snackbar's action fires, so a retry always waits for the user.
     */
    internal fun showError(type: CustomSnackbar.Type, operation: () -> Unit) {

        CustomSnackbar.make(
            parentActivity.findViewById<CoordinatorLayout>(R.id.rootLayout) as ViewGroup,
            type
        ) { operation() }.show()
    }

    /**
     * All three media views get a font size of 14, this fragment as their callback, retry count -1
     * and their data. Any view whose text is empty is then hidden.
     */
    private fun setInstructionDescription() {

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)
            .setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setCallback(this)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setRetryCount(
            -1
        )
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setRetryCount(
            -1
        )
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setRetryCount(
            -1
        )
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(
            viewModel.instruction, viewModel.instructionMedia, viewModel.subtype
        )
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setData(
            viewModel.description, viewModel.descriptionMedia, viewModel.subtype
        )
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setData(
            viewModel.content.referenceText, viewModel.content.referenceMedia, viewModel.subtype
        )

        // Only the text decides whether a view is hidden. For example, an empty instruction with
        // instruction media still becomes GONE, yet loadCustomView still loads that view.
        if (viewModel.instruction.isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility =
                View.GONE
        }
        if (viewModel.description.isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility =
                View.GONE
        }

        if(viewModel.content.referenceText.isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaReference).visibility =
                View.GONE
        }
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * Media views report playback network errors here. The retry calls CurrentlyPlaying.apiRetry
     * instead of restarting the load chain in loadCustomView.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }
    }

    /**
     * Called from outside this fragment and passed straight to the gap-fill view.
     */
    fun feedbackClosed() {
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).feedbackClosed()
    }

    /**
     * The public entry point for the next button. showNextButton and hideNextButton each act only
     * when the flag shows a change of state.
     */
    fun isShowNextButton(isShow: Boolean) {
        if (isShow) {
            showNextButton()
        } else {
            hideNextButton()
        }
    }

    fun isShowCheckButton(isShow: Boolean) {
        if (isShow) {
            showCheckButton()
        } else {
            hideCheckButton()
        }
    }

    /**
     * The layout is first made INVISIBLE so it takes its space but stays unseen. onAnimationStart
     * makes it visible, and only onAnimationEnd enables the button. As a result, the button cannot
     * be clicked while it slides in.
     */
    private fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility =
                View.INVISIBLE
            val animSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animSlideUp.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility =
                        View.VISIBLE
                }


                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable =
                        true
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isEnabled =
                        true
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)?.isEnabled =
                        true
                    // bottomViewScroll is shared with the check button layout, which also shows
                    // and hides it.
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility =
                        View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)
                .startAnimation(animSlideUp)
        }
    }

    /**
     * Hiding happens at once, with no animation. The layout and bottomViewScroll become GONE and
     * the flag is cleared, so a later show call runs the slide-in again.
     */
    private fun hideNextButton() {
        if (isNextButtonShowing) {

            requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = false
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isNextButtonShowing = false
        }
    }

    /**
     * Follows the same steps as showNextButton, applied to the check button, its layout and the
     * isCheckButtonShowing flag.
     */
    private fun showCheckButton() {
        if (!isCheckButtonShowing) {
            isCheckButtonShowing = true
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility =
                View.INVISIBLE
            val animSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animSlideUp.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility =
                        View.VISIBLE
                }


                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable =
                        true
                    requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.isEnabled =
                        true
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)?.isEnabled =
                        true
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility =
                        View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)
                .startAnimation(animSlideUp)
        }
    }

    /**
     * Also reached from the check button's click handler, where the flag check keeps a second call
     * from doing anything.
     */
    private fun hideCheckButton() {
        if (isCheckButtonShowing) {

            requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = false
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }

    /**
     * Playback is paused before the fragment's own pause handling runs.
     */
    override fun onPause() {

        CurrentlyPlaying.onPause()
        super.onPause()
    }

    /**
     * Playback resumes before the fragment's own resume handling runs.
     */
    override fun onResume() {

        CurrentlyPlaying.onResume()
        super.onResume()
    }

    /**
     * The view is still attached before super.onDestroyView, so requireView works here. The
     * pending runnable is removed from the gap-fill view's handler so it cannot run after the view
     * is gone. Playback and the download are then stopped.
     */
    override fun onDestroyView() {
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).viewRunnable?.let {
            requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView)
                .viewHandler.removeCallbacks(it)
        }
        CurrentlyPlaying.onDestroy()

        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).stopDownload()
        super.onDestroyView()
    }

    /**
     * Android calls this only when the activity handles configuration changes itself. The gap-fill
     * view is then told about the new orientation instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requireView().findViewById<GapFillCustomView>(R.id.gapFillCustomView).orientationChange()
    }
}
