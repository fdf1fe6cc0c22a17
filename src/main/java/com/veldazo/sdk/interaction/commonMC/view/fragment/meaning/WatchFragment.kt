/*
 * Shows a watch step as three stacked media panes (instruction, description and main presentation)
 * and reveals a Next button once a pane reports that playback finished. Data arrives through
 * newInstance, which packs the model into the argument Bundle. onCreateView reads the presentation
 * fields and adopts the hosting activity as Callback, and onViewCreated binds the other two panes
 * from arguments, hides panes without text and starts a chained download. Download failures,
 * retries and play completion come back through the BaseGenericView and CustomSnackbar callbacks.
 * The Next tap stops playback in CurrentlyPlaying before handing control to the activity.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.meaning

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.fragment.textResponse.TextResponseFragment
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Open for subclassing; it implements the Next button's click listener plus the media-view and
 * snackbar callbacks, whose retry and completion events drive the download and reveal logic below.
 */
open class WatchFragment : Fragment(), View.OnClickListener,
    BaseGenericView.Callback, CustomSnackbar.Callback {

    companion object {

        val TAG = WatchFragment::class.java.simpleName

        /**
         * Bundle keys shared by newInstance and the reads in onCreateView and onViewCreated;
         * renaming one side without the other yields null or the empty-string default.
         */
        const val PRESENTATION = "question"
        const val PRESENTATION_MEDIA = "questionMedia"
        const val EXAMPLE_TEXT_KEY = "example"
        const val EXAMPLE_TEXT_MEDIA_KEY = "exampleMedia"
        const val DESCRIPTION_TEXT_KEY = "description"
        const val DESCRIPTION_TEXT_MEDIA_KEY = "descriptionMedia"
        const val INSTRUCTION_TEXT_KEY = "instruction"
        const val INSTRUCTION_TEXT_MEDIA_KEY = "instructionMedia"

        /**
         * Builds the fragment with all eight model fields in its arguments Bundle, so the views
         * are bound from arguments rather than from state set on the instance.
         */
        fun newInstance (watchModelData: CommonMCViewModel.WatchModelData): WatchFragment {

            val comprehensionFragment = WatchFragment()

            val args = Bundle().apply {
                putString(PRESENTATION, watchModelData.presentation)
                putParcelableArrayList(PRESENTATION_MEDIA, watchModelData.presentationMedia)
                putString(EXAMPLE_TEXT_KEY, watchModelData.example)
                putParcelableArrayList(
                    EXAMPLE_TEXT_MEDIA_KEY,
                    watchModelData.exampleMedia
                )
                putString(DESCRIPTION_TEXT_KEY, watchModelData.description)
                putParcelableArrayList(DESCRIPTION_TEXT_MEDIA_KEY, watchModelData.descriptionMedia )
                putString(INSTRUCTION_TEXT_KEY, watchModelData.instruction)
                putParcelableArrayList(INSTRUCTION_TEXT_MEDIA_KEY, watchModelData.instructionMedia )

            }

            comprehensionFragment.arguments = args
            return comprehensionFragment
        }
    }

    /**
     * Implemented by the hosting activity; this class calls only updateActiveFragment,
     * nextWatchFragmentButtonClicked, showInternetDisconnected and showDownloadError.
     */
    interface Callback {
        fun updateActiveFragment(incomingFragment: Fragment)
        fun nextWatchFragmentButtonClicked()
        fun startMCRemediation()
        fun showInternetDisconnected()
        fun showDownloadError()
        fun finishActivity()
        fun onVideoPlayerError(fragment: Fragment, message: String)
        fun hideSnackbar()
    }

    //region Global Variables
    var callback: Callback? = null
    private var mView: View? = null
    /**
     * Filled from arguments in onCreateView and handed to the main pane in onViewCreated, which
     * runs afterwards.
     */
    private var presentationMedia : ArrayList<CustomMediaViewData>? = null
    var presentation  = ""


    /**
     * Guards showNextButton so the reveal animation runs once; reset in onViewCreated for each new
     * view.
     */
    var isNextButtonShowing: Boolean = false
    /**
     * Passed unchanged as the subtype to all three panes' setData.
     */
    var subType = "watch_meaning"

    //endregion Global Variables

    var isClicked = false

    //region Fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_watch, container, false)

        // showNextButton sets it clickable again when its slide-up animation ends.
        mView!!.findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false

        // The activity is adopted only when it implements Callback; otherwise callback keeps any
        // value assigned from outside, and each callback call is skipped while it is null.
        if (activity is Callback) {
            callback = activity as Callback
        }

        arguments?.let {

            // A missing key falls back to the empty string, while presentationMedia stays null if
            // absent.
            presentation = it.getString(PRESENTATION, "")
            presentationMedia = it.getParcelableArrayList(PRESENTATION_MEDIA)
        }

        // Registers this fragment with the activity before the view is returned.
        callback?.updateActiveFragment(this)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting here lets a recreated view play the reveal animation again.
        isNextButtonShowing = false

        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14F)
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setFontSize(14F)
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setFontSize(14F)

        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)
            .setData(arguments?.getString(DESCRIPTION_TEXT_KEY) ?: "",arguments?.getParcelableArrayList(
                DESCRIPTION_TEXT_MEDIA_KEY
            ), subType)
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)
            .setData(arguments?.getString(INSTRUCTION_TEXT_KEY) ?: "",arguments?.getParcelableArrayList(
                INSTRUCTION_TEXT_MEDIA_KEY
            ), subType)

        // Hiding depends only on the text: an empty instruction with a non-empty instructionMedia
        // list is still set on the pane and then hidden.
        if ((arguments?.getString(INSTRUCTION_TEXT_KEY) ?: "").isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        }

        if ((arguments?.getString(DESCRIPTION_TEXT_KEY) ?: "").isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        }

        requireView().findViewById<BaseGenericView>(R.id.customMedia).setData(presentation, presentationMedia, subType)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setRetryCount(2)

        // Starts the chained download; the empty completion discards the main pane's Boolean
        // result.
        loadCustomMediaContent {}

        requireView().findViewById<FloatingActionButton>(R.id.nextButton)
            .setOnClickListener(this)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setCallback(this)
        // Only the main pane is flagged here, yet all three panes get this as callback, and
        // playCompleted from any of them shows the Next button.
        requireView().findViewById<BaseGenericView>(R.id.customMedia).isCompletionNeed = true


    }

    /**
     * Set true only when the main pane's success lambda runs; both retry hooks check it so
     * finished content is not reloaded.
     */
    private var isCustomViewDataDownloaded = false

    // Loads instruction, then description, then the main media one after another
    private fun loadCustomMediaContent(completion: (success: Boolean) -> Unit){

        // Each pane's first lambda starts the next pane, so the description loads only after the
        // instruction's first lambda and the main pane only after the description's; the Boolean
        // passed to those two lambdas is not inspected. A disconnect or download error on any pane
        // ends the chain there and is reported to the activity.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent( {

            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
                requireView().findViewById<BaseGenericView>(R.id.customMedia).loadContent({
                    // Reached only at the end of the chain, so a retry restarts from the
                    // instruction pane even if earlier panes had loaded.
                    isCustomViewDataDownloaded = true
                    completion(it)
                }, {
                    callback?.showInternetDisconnected()
                }, {
                    callback?.showDownloadError()
                })

            }, {
                callback?.showInternetDisconnected()
            }, {
                callback?.showDownloadError()
            })
        }, {
            callback?.showInternetDisconnected()
        }, {
            callback?.showDownloadError()
        })

    }

    //endregion

    override fun onResume() {
        super.onResume()

        // CurrentlyPlaying is called on the type rather than an instance, and its playback follows
        // this fragment's resume and pause.
        CurrentlyPlaying.onResume()
    }

    override fun onPause() {
        super.onPause()

        CurrentlyPlaying.onPause()
    }

    override fun onClick(view: View?) {
        when(view?.id){

            R.id.nextButton -> {
                // Debounce: a second tap 50 ms after the first only logs Re-clicked, while a tap
                // at 150 ms goes through once the delayed reset has run.
                if (!isClicked) {
                    // Stops playback before the activity moves on.
                    CurrentlyPlaying.onDestroy()
                    Log.e("Button", "Clicked")
                    isClicked = !isClicked
                    imageLoaded = false
                    callback?.nextWatchFragmentButtonClicked()
                    Handler().postDelayed({ isClicked = false }, 100)
                }else{
                    Log.e("Button", "Re-clicked")
                }
            }

        }
    }

    /**
     * Only logs; nothing in the UI changes.
     */
    fun networkDisconnected() {
        Log.i(TAG, "network out")
    }

    fun showSlowConnectionMsg() {
        Log.i(TAG, "slow connection")
    }

    override fun retryInternet() {
        // Reloads the whole chain only while the main pane has not finished loading.
        if(!isCustomViewDataDownloaded){
            loadCustomMediaContent {}
        }

    }

    fun showNextButton() {

        // Runs the reveal animation only once per view; the flag is reset when a new view is
        // created. Later completion events do nothing.
        if (!isNextButtonShowing) {
            this.isNextButtonShowing = true
            // Made invisible first so the layout keeps its space but stays hidden until the
            // animation starts.
            requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            anim.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE
                }

                // The button becomes clickable and the bottom scroll view appears only after the
                // slide-up finishes.
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = true
                    requireView().findViewById<LinearLayout>(R.id.nextButtonLayout)?.isEnabled = true
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TextResponseFragment.TAG, "anim repeat")
                }

            })
            requireView().findViewById<LinearLayout>(R.id.nextButtonLayout).startAnimation(anim)


        }
    }

    /**
     * In this class it is only ever reset to false, on a Next tap.
     */
    var imageLoaded: Boolean = false

    /**
     * Repeated completion events are absorbed by the isNextButtonShowing guard.
     */
    override fun playCompleted() {
        showNextButton()
    }

    /**
     * Same guard as retryInternet: no reload once the main pane has finished.
     */
    override fun retryApiRequest() {
        if(!isCustomViewDataDownloaded){
            loadCustomMediaContent {

            }
        }
    }

    /**
     * Forwarded straight to the activity, the same as a disconnect during loading.
     */
    override fun internetError() {
        callback?.showInternetDisconnected()
    }



}
