/*
 * Shows a reading screen made of three media views: instruction, description and passage.
 * newInstance packs them into fragment arguments, and onViewCreated reads them back. onViewCreated
 * sets up the views, hides the instruction and description views when their text is empty,
 * registers a scroll listener and starts a chained content load. Reaching the bottom of the scroll
 * view slides in a next button. If the hosting activity implements Callback, it gets the
 * next-button click and network or download error notices. retryInternet and retryApiRequest
 * restart the load until the passage view has finished, and onDestroyView detaches the scroll
 * listener.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.meaning

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel

class ReadFragment : Fragment(), CustomSnackbar.Callback, BaseGenericView.Callback {
    /**
     * Set in onCreateView, and onViewCreated reads the scroll view from it with !!, so inflation
     * must happen first.
     */
    private var mView: View? = null
    var callback: Callback? = null
    var scrollView: NestedScrollView? = null
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Becomes true only in the passage view's completion callback, which is the last step of the
     * chain. The retry methods check it so finished content is not loaded again.
     */
    internal var isCustomViewDataDownloaded = false
    private var isNextButtonShowing: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_read, container, false)
        // Only the activity is checked, not a parent fragment. If it does not implement Callback,
        // callback stays null and every callback?. call in this class does nothing.
        if (activity is Callback) {
            callback = activity as Callback
        }
        callback?.updateActiveFragment(this)
        return mView!!
    }

    fun showNextButton() {
        // Scroll events keep firing while at the bottom, so this flag makes the slide-up animation
        // start only once. It is reset when a new view is created, so the button stays shown for
        // the life of that view.
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            // The layout turns visible when the animation starts, so it is seen while sliding in.
            // The button only becomes clickable at the end, so taps during the slide are ignored.
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                    requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).visibility =
                        View.VISIBLE

                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable =
                        true
                    requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).isEnabled = true
                }

                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "anim repeat")
                }
            })
            requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).startAnimation(anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts unclickable and its layout disabled until showNextButton's animation
        // ends. Clearing the flag lets a recreated view animate the button again.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).isEnabled = false
        isNextButtonShowing = false
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            callback?.nextReadingFragmentButtonClicked()
        }
        (requireView().findViewById<BaseGenericView>(R.id.customMediaDescription) as BaseGenericView).setRetryCount(
            -1
        )
        (requireView().findViewById<BaseGenericView>(R.id.customMedia) as BaseGenericView).setRetryCount(
            -1
        )
        (requireView().findViewById<BaseGenericView>(R.id.customMediaDescription) as BaseGenericView).setFontSize(
            14f
        )
        (requireView().findViewById<BaseGenericView>(R.id.customMedia) as BaseGenericView).isImageTabFullScreen =
            true
        (requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction) as BaseGenericView).setFontSize(
            14f
        )
        (requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction) as BaseGenericView).setCallback(this)
        (requireView().findViewById<BaseGenericView>(R.id.customMediaDescription) as BaseGenericView).setCallback(
            this
        )
        (requireView().findViewById<BaseGenericView>(R.id.customMedia) as BaseGenericView).setCallback(
            this
        )
        //Setting Instruction
        var isDescription = false
        // A missing argument falls back to "", so null or empty text both hide the view. For
        // example, a null description gives "" and isEmpty() is true, so the view becomes GONE.
        // setData and loadContent still run for hidden views.
        isDescription = (arguments?.getString(DESCRIPTION_TEXT_KEY) ?: "").isEmpty()
        if (isDescription) {
            (requireView().findViewById<BaseGenericView>(R.id.customMediaDescription) as BaseGenericView).visibility =
                View.GONE
        }
        // The same variable is reused to test the instruction text.
        isDescription = (arguments?.getString(INSTRUCTION_TEXT_KEY) ?: "").isEmpty()
        if (isDescription) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility =
                View.GONE
        }

        // Each view gets its text and its media list, which is null when the key is absent, along
        // with the shared subType.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(
            arguments?.getString(INSTRUCTION_TEXT_KEY) ?: "",
            arguments?.getParcelableArrayList(INSTRUCTION_TEXT_MEDIA_KEY),
            subType
        )

        //Setting Description
        (requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)
                as BaseGenericView).setData(
            arguments?.getString(DESCRIPTION_TEXT_KEY) ?: "",
            arguments?.getParcelableArrayList(DESCRIPTION_TEXT_MEDIA_KEY),
            subType
        )

        //Setting Text
        (requireView().findViewById<BaseGenericView>(R.id.customMedia)
                as BaseGenericView).setData(
            arguments?.getString(PASSAGE_TEXT_KEY) ?: "",
            arguments?.getParcelableArrayList(PASSAGE_TEXT_MEDIA_KEY),
            subType
        )
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        scrollView = mView!!.findViewById<NestedScrollView>(R.id.scrollView)
        // The check runs only when the tree dispatches a scroll change. The bottom is reached when
        // the content child's bottom is at most the visible height plus scrollY. For example, with
        // a child bottom of 1800, a height of 1000 and a scrollY of 800, 1800 <= 1800 counts as
        // the bottom.
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            val view = scrollView?.getChildAt(0)
            if (view != null && view.getBottom() <= ((scrollView?.getHeight() ?: 0)
                        + (scrollView?.getScrollY() ?: 0))
            ) {
                // Scroll view is at the bottom
                showNextButton()
                Log.d(TAG, "bottom")
            } else {
                Log.d(TAG, "Not bottom")
                // Scroll view is not at the bottom
            }
        }

        // The same listener instance must be passed to removeOnScrollChangedListener in
        // onDestroyView.
        scrollView!!.getViewTreeObserver()?.addOnScrollChangedListener(scrollChangedListener)
        // The completion result is ignored here; only the error callbacks reach the host.
        loadCustomMediaContent {}
    }

    // Loads instruction, description and passage media one after another
    private fun loadCustomMediaContent(completion: (Boolean) -> Unit) {
        // The description load starts only in the instruction's success callback, and the passage
        // load only in the description's. A failure at any stage stops the later stages and
        // reports to the host. Because the flag is set only at the end, a retry restarts from the
        // instruction.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent(
            {
                requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)
                    .loadContent({
                        requireView().findViewById<BaseGenericView>(R.id.customMedia)
                            .loadContent({ isCustomMediaLoaded ->
                                isCustomViewDataDownloaded = true
                                // The flag is set whether isCustomMediaLoaded is true or false.
                                completion(isCustomMediaLoaded)
                            }, { // code to execute when error occurs
                                // Connection errors are reported as disconnection, and download
                                // errors are reported separately through showDownloadError.
                                callback?.showInternetDisconnected()
                            }, { // code to execute when download error occurs
                                callback?.showDownloadError()
                            })
                    }, { // code to execute when error occurs
                        callback?.showInternetDisconnected()
                    }, { // code to execute when download error occurs
                        callback?.showDownloadError()
                    })
            }, { // code to execute when error occurs
                callback?.showInternetDisconnected()
            }, { // code to execute when download error occurs
                callback?.showDownloadError()
            })
    }

    /**
     * Implemented by the hosting activity so that the activity can move to the next screen, track
     * the active fragment and show error states.
     */
    interface Callback {
        fun nextReadingFragmentButtonClicked()
        fun updateActiveFragment(incomingFragment: Fragment)
        fun showInternetDisconnected()
        fun showDownloadError()
    }

    /**
     * Only logs and does not start a reload.
     */
    fun networkDisconnected() {
        Log.i(TAG, "network disconnected")
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the listener stops firing for a view that is being
        // torn down.
        scrollView?.let {
            scrollView?.getViewTreeObserver()?.removeOnScrollChangedListener(scrollChangedListener)
        }

        super.onDestroyView()
    }

    companion object {
        /**
         * Passed to setData on all three media views.
         */
        const val subType = "read_meaning"

        const val TAG = "ReadFragment"
        const val PASSAGE_TEXT_KEY = "passage_text"
        const val PASSAGE_TEXT_MEDIA_KEY = "passage_text_media"
        const val EXAMPLE_TEXT_KEY = "example"
        const val EXAMPLE_TEXT_MEDIA_KEY = "exampleMedia"
        const val DESCRIPTION_TEXT_KEY = "description"
        const val DESCRIPTION_TEXT_MEDIA_KEY = "descriptionMedia"
        const val INSTRUCTION_TEXT_KEY = "instruction"
        const val INSTRUCTION_TEXT_MEDIA_KEY = "instructionMedia"
        /**
         * Each text field and media list of readModelData is stored under its key. Null text is
         * read back in onViewCreated as "".
         */
        fun newInstance(readModelData: CommonMCViewModel.ReadModelData): ReadFragment {
            val fragment = ReadFragment()
            val args = Bundle()
            args.putString(PASSAGE_TEXT_KEY, readModelData.presentation)
            args.putParcelableArrayList(
                PASSAGE_TEXT_MEDIA_KEY,
                readModelData.presentationMedia
            )


            args.putString(EXAMPLE_TEXT_KEY, readModelData.example)
            args.putParcelableArrayList(
                EXAMPLE_TEXT_MEDIA_KEY,
                readModelData.exampleMedia
            )


            args.putString(DESCRIPTION_TEXT_KEY, readModelData.description)
            args.putParcelableArrayList(
                DESCRIPTION_TEXT_MEDIA_KEY,
                readModelData.descriptionMedia
            )


            args.putString(INSTRUCTION_TEXT_KEY, readModelData.instruction)
            args.putParcelableArrayList(
                INSTRUCTION_TEXT_MEDIA_KEY,
                readModelData.instructionMedia
            )

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Restarts the whole chain unless the passage view already completed.
     */
    override fun retryInternet() {
        if (!isCustomViewDataDownloaded)
            loadCustomMediaContent {}
    }

    /**
     * Works the same way as retryInternet, using the same flag check.
     */
    override fun retryApiRequest() {
        if (!isCustomViewDataDownloaded)
            loadCustomMediaContent {}
    }

    /**
     * Only logs.
     */
    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * Forwards a media view's internet error to the host as a disconnection.
     */
    override fun internetError() {
        callback?.showInternetDisconnected()


    }
}
