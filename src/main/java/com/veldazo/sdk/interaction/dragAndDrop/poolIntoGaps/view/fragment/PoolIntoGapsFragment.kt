/*
 * Runs one pool-into-gaps drag-and-drop question screen. It takes a shared PoolIntoGapsData from
 * the host activity and hands it to the header, to three text-and-media sections and to the gap
 * view. It then loads those views one after another. A failed load shows a snackbar that restarts
 * the chain. Pressing check changes flags on the same data object and refreshes the gap view.
 * After 1.5 s it switches to text feedback, reveals the next button and tells the activity.
 * Boolean flags keep the check and next buttons from animating twice or firing twice.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.PoolIntoGapsActivity
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView.PoolIntoGapsCustomView
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsData
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsViewModel

import kotlinx.android.synthetic.main.fragment_pool_into_gaps.view.*

class PoolIntoGapsFragment :
    Fragment(),
    BaseGenericView.Callback,
    PoolIntoGapsCustomView.Callback,
    HeaderView.Callbacks {

    // These three flags make the show and hide methods idempotent. isNextButtonClicked is never
    // reset here, so the next button works once for each fragment instance.
    private var isCheckButtonShowing = false
    private var isNextButtonClicked = false
    private var isNextButtonShowing = false

    // Holds the pending feedback step so onDestroyView can cancel it.
    private var runnable: Runnable? = null
    // The no-argument Handler uses the looper of the thread that creates the fragment, so posted
    // runnables run on that thread.
    private var handler = Handler()
    private var TAG: String = PoolIntoGapsFragment::class.java.simpleName

    // This is resolved on first access by casting the host activity. The fragment must be attached
    // and its activity must implement PoolIntoGapsViewModel.Callback, or the cast throws. The
    // custom view gets this same instance, so changes made here reach it once notifyQuestion
    // refreshes it.
    val data: PoolIntoGapsData by lazy {
        (activity as PoolIntoGapsViewModel.Callback).data
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pool_into_gaps,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the header's own instructions line is hidden; the title and content id stay
        // visible.
        requireView().headerView.findViewById<TextView>(R.id.instructions).visibility = View.GONE
        requireView().headerView.callback = this
        // Every view is given its data and callbacks before loadCustomView starts loading any
        // content.
        setHeader()
        setInstructionDescription()
        setPoolCustomView()
        loadCustomView()

        requireView().nextButton.setOnClickListener {
            // Guards against double taps: only the first tap reaches nextClicked, and later taps
            // are ignored.
            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                (activity as? PoolIntoGapsActivity)?.nextClicked()
            }
        }

        requireView().checkButton.setOnClickListener {
            // Feedback runs in two phases. First the answers are locked, check is hidden and
            // disabled, and the icon-delay state is drawn. After 1500 ms the text feedback state
            // is drawn and the next button appears.
            data.isDisable = true
            hideCheckButton()
            requireView().checkButton.isEnabled = false
            data.isDelayShowFeedbackIcon = true
            notifyQuestion()
            // Stored in a field rather than posted inline, so it can be removed if the view is
            // destroyed before it runs.
            runnable = Runnable {
                data.isDelayShowFeedbackIcon = false
                data.isDelayShowFeedbackText = true
                notifyQuestion()
                showNextButton()
                (activity as? PoolIntoGapsActivity)?.showDelayedFeedback()
            }
            handler.postDelayed(runnable!!, 1500L)
        }
    }

    private fun setHeader() {
        requireView().headerView.title = data.title
        requireView().headerView.findViewById<TextView>(R.id.contentId).text = data.contentId
    }

    private fun setPoolCustomView() {
        // The same retryCount value of -1 is also set on the three media views in
        // setInstructionDescription.
        requireView().poolIntoGapsCustomView.retryCount = -1
        requireView().poolIntoGapsCustomView.callback = this
        requireView().poolIntoGapsCustomView.fontSize = 14f
        requireView().poolIntoGapsCustomView.callbackPoolIntoGaps = this

        // The whole data object is passed as the last argument, alongside its individual lists.
        requireView().poolIntoGapsCustomView.setData(
            data.questionList, data.questionCustomDataList, data.subtype, data.answerList,
            data.recyclerViewType, data
        )
    }

    private fun setInstructionDescription() {
        requireView().customMediaInstruction.fontSize = 14f
        requireView().customMediaDescription.fontSize = 14f
        requireView().customMediaPresentation.fontSize = 14f

        requireView().customMediaInstruction.callback = this
        requireView().customMediaDescription.callback = this
        requireView().customMediaPresentation.callback = this

        requireView().customMediaInstruction.retryCount = -1
        requireView().customMediaDescription.retryCount = -1
        requireView().customMediaPresentation.retryCount = -1

        requireView().customMediaInstruction.setData(
            data.instruction, data.instructionMedia,
            data.subtype
        )
        requireView().customMediaDescription.setData(data.description, data.descriptionMedia,
            data.subtype)
        requireView().customMediaPresentation.setData(data.presentation, data.presentationMedia,
            data.subtype)

        // Visibility depends only on the text length. A section whose text is empty is hidden even
        // if it has media.
        if (data.instruction.length == 0)
            requireView().customMediaInstruction.visibility = View.GONE
        if (data.description.length == 0)
            requireView().customMediaDescription.visibility = View.GONE
        if (data.presentation.length == 0)
            requireView().customMediaPresentation.visibility = View.GONE
    }

    // Loads content strictly in sequence: description, then instruction, then presentation, then
    // the gap view. Each completion starts the next step. Any internet or sync error shows a
    // snackbar whose callback reruns this whole method, so sections that already loaded are loaded
    // again.
    internal fun loadCustomView() {
        requireView().customMediaDescription.loadContent(
            completion = {
                requireView().customMediaInstruction.loadContent(
                    completion = {
                        requireView().customMediaPresentation.loadContent(
                            completion = {
                                requireView().poolIntoGapsCustomView.loadContent(
                                    completion = {
                                    },
                                    internetError = {
                                        showError(CustomSnackbar.Type.INTERNET) {
                                            loadCustomView()
                                        }
                                    },
                                    syncError = {
                                        showError(CustomSnackbar.Type.API) {
                                            loadCustomView()
                                        }
                                    }
                                )
                            },
                            internetError = {
                                showError(CustomSnackbar.Type.INTERNET) {
                                    loadCustomView()
                                }
                            },
                            syncError = {
                                showError(CustomSnackbar.Type.API) {
                                    loadCustomView()
                                }
                            }
                        )
                    },
                    internetError = {
                        showError(CustomSnackbar.Type.INTERNET) {
                            loadCustomView()
                        }
                    },
                    syncError = {
                        showError(CustomSnackbar.Type.API) {
                            loadCustomView()
                        }
                    }
                )
            },
            internetError = {
                showError(CustomSnackbar.Type.INTERNET) {
                    loadCustomView()
                }
            },
            syncError = {
                showError(CustomSnackbar.Type.API) {
                    loadCustomView()
                }
            }
        )
    }

    // The snackbar is attached to rootLayout, and the given callback is passed to CustomSnackbar
    // to run from the snackbar.
    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        CustomSnackbar.make(requireView().rootLayout as ViewGroup, type, {
            callback.invoke()
        }).show()
    }

    // Call this after changing fields on data so the gap view redraws from the new state.
    fun notifyQuestion() {
        requireView().poolIntoGapsCustomView.notifyPoolIntoGapsItems()
    }

    // Media playback is paused before the fragment's own pause handling, and resumed before
    // super.onResume in onResume.
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        // Without this, the delayed feedback could run after the view is gone, and its requireView
        // calls would throw IllegalStateException.
        runnable?.let {
            handler.removeCallbacks(runnable!!)
        }
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    // Here the retry goes through CurrentlyPlaying.apiRetry instead of reloading all content
    // through loadCustomView.
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }
    }

    override fun customViewPositionClicked(position: Int) {
        // Only records the tapped position in the shared data; nothing is redrawn until notifyPool
        // or notifyQuestion runs.
        data.positionQuestionSelected = position
    }

    override fun notifyPool() {
        notifyQuestion()
    }

    // The safe cast makes this a no-op when the host is not a PoolIntoGapsActivity.
    override fun checkAllAnswer() {
        (activity as? PoolIntoGapsActivity)?.checkAllAnswerSelected()
    }

    // Closing the header finishes the host activity, not just this fragment.
    override fun closeInteractions() {
        activity?.finish()
    }

    fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true

            // Keep the layout invisible until the slide-up animation starts
            requireView().nextButtonLayout.visibility = View.INVISIBLE

            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    requireView().nextButtonLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().nextButton?.isClickable = true
                    requireView().nextButtonLayout?.isEnabled = true
                    requireView().bottomViewScroll?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            requireView().nextButtonLayout.startAnimation(animation)
        }
    }

    fun hideNextButton() {
        // Hiding happens at once, without animation. It also hides bottomViewScroll, which the
        // check button uses too.
        if (isNextButtonShowing) {
            requireView().nextButton?.isClickable = false
            requireView().nextButtonLayout?.visibility = View.GONE
            requireView().bottomViewScroll?.visibility = View.GONE
            isNextButtonShowing = false
        }
    }


    // Follows the same reveal sequence as showNextButton, applied to the check button layout.
    fun showCheckButton() {
        if (!isCheckButtonShowing) {
            isCheckButtonShowing = true
            // Keep the layout invisible until the slide-up animation starts
            requireView().checkButtonLayout.visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    requireView().checkButtonLayout.visibility = View.VISIBLE
                    requireView().checkButtonLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().checkButton?.isClickable = true
                    requireView().checkButtonLayout?.isEnabled = true
                    requireView().bottomViewScroll?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            requireView().checkButtonLayout.startAnimation(animation)
        }
    }

    fun hideCheckButton() {
        // Called from the check click before the next button is shown. bottomViewScroll is hidden
        // here and shown again only when the next button's animation ends.
        if (isCheckButtonShowing) {
            requireView().checkButton?.isClickable = false
            requireView().checkButtonLayout?.visibility = View.GONE
            requireView().bottomViewScroll?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }

}
