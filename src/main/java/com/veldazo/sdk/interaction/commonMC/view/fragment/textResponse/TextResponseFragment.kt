/*
 * Shows a question's presentation media and text blocks above a collapsible bottom card that hosts
 * a multiple-choice child fragment, which later calls can swap for other question or result
 * fragments. newInstance packs the model into arguments. onCreateView reads the presentation data
 * and registers with the host activity, then onViewCreated binds the media views, collapses the
 * card, wires clicks and loads the first child. The five media views download in a chain, and the
 * bottom controls are enabled only after the last one finishes; failures go to the activity's
 * Callback, which can restart the chain through the retry methods. Card height is a fraction of
 * the window height chosen by device type, orientation and whether the next button has been shown,
 * and isStateExpanded links click toggling to scroll blocking.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.textResponse

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.commonMC.view.fragment.mc.MultipleChoiceFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Acts as its own click listener for every bottom-sheet part and as the media and snackbar
 * callback target, so playback completion and retry requests from those views arrive in the
 * overrides below.
 */
class TextResponseFragment : Fragment(), View.OnClickListener, BaseGenericView.Callback, CustomSnackbar.Callback {

    /**
     * Read from arguments in getDataFromBundle; its subType is forced non-null with !! when
     * binding media, so a model without subType throws there.
     */
    private var modelData: CommonMCViewModel.ModelData? = null
    /**
     * Optional explicit multiple-choice type; when absent, loadMCFragment derives one with
     * getMCType.
     */
    private var type: MultipleChoiceFragment.Type? = null
    /**
     * True while the card is expanded; flipped by clicks, read by the scroll touch listener, and
     * forced false by nextButtonHidden.
     */
    private var isStateExpanded: Boolean = false
    /**
     * Set by nextButtonShowed() and cleared by nextButtonHidden(); while true, the collapsed card
     * is taller.
     */
    private var nextButtonShowed: Boolean = false
    private var mView: View? = null
    var callback: Callback? = null
    /**
     * Child currently shown in bottomContainerView; null only before the first load, which is how
     * loadContentFragment picks add versus replace.
     */
    private var fragment: Fragment? = null
    private var question: CommonMCModel.Question? = null
    private var isClicked: Boolean = false
    /**
     * Guards showNextButton so the slide-in runs once; nothing in this class sets it back to
     * false.
     */
    private var isNextButtonShowing = false
    private var presentation:String = ""
    private var presentationMedia: ArrayList<CustomMediaViewData>? = null
    /**
     * Becomes true only when the fifth media view finishes loading; after that, retry requests do
     * nothing.
     */
    var isCustomViewDataDownloaded:Boolean = false
    /**
     * Posts to the main looper so delayed re-enabling touches views on the UI thread; its pending
     * work is dropped in onDestroyView.
     */
    private val enableControlsHandler = Handler(Looper.getMainLooper())

    companion object {
        val TAG = TextResponseFragment::class.java.simpleName
        const val MODEL_KEY = "modelData"
        const val PRESENTATION = "question"
        const val PRESENTATION_MEDIA = "questionMedia"
        const val TYPE = "type"
        // Presentation text and media are stored both inside the parcelable model and under their
        // own keys; onCreateView reads only the separate keys.
        fun newInstance(modelData: CommonMCViewModel.ModelData, type: MultipleChoiceFragment.Type?): TextResponseFragment {
            val fragment = TextResponseFragment()
            val args = Bundle().apply {
                putParcelable(MODEL_KEY, modelData)
                putSerializable(TYPE, type)
                putString(PRESENTATION, modelData.presentation)
                putParcelableArrayList(PRESENTATION_MEDIA, modelData.presentationMedia)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_text_response, container, false)
        // Callback is set only when the host activity implements it; otherwise every
        // callback?.call in this class does nothing.
        if (activity is TextResponseFragment.Callback) {
            callback = activity as TextResponseFragment.Callback
        }
        val bundle = arguments
        if (bundle != null) {
            presentation = bundle.getString(PRESENTATION, "")
            presentationMedia = bundle.getParcelableArrayList(PRESENTATION_MEDIA)
        }
        // Runs on every view creation, so the activity is told again after the view is recreated.
        callback?.updateActiveFragment(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom controls start disabled so the card cannot be toggled before media has loaded;
        // the completion in setCustomMediaData enables them.
        requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = false
        requireView().findViewById<TextView>(R.id.dummyView).isEnabled = false
        // Order matters: getDataFromBundle sets modelData and question, which setCustomMediaData
        // and loadMCFragment dereference with !!, and stateExpanded(false) sets the initial
        // collapsed heights.
        getDataFromBundle()
        setCustomMediaData()
        stateExpanded(false)
        registerOnClickListeners()
        loadMCFragment()
    }

    private fun getDataFromBundle() {
        arguments?.let{
            modelData = it.getParcelable(MODEL_KEY)
            // Type is read back as a serializable; when it is missing, type stays null and
            // getMCType decides later.
            if (it.get(TYPE)!= null)
            type = it.get(TYPE) as MultipleChoiceFragment.Type

            modelData?.let {
                // Null text becomes an empty string, but a null subType throws here.
                requireView().findViewById<BaseGenericView>(R.id.customMediaTextReference).setData(it.textReference ?: "", it.textReferenceMedia, modelData!!.subType!!)
                requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(it.instruction ?: "", it.instructionMedia, modelData!!.subType!!)
                requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setData(it.descriptionText ?: "", it.descriptionMedia, modelData!!.subType!!)
                requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setData(it.reference ?: "", it.referenceMedia, modelData!!.subType!!)

                // Only the passage view's visibility is set here; its text is not bound in this
                // class.
                if (it.passage.isNullOrEmpty())
                    requireView().findViewById<TextView>(R.id.passage).visibility = View.GONE

                if (it.instruction.isNullOrEmpty())
                    requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE

                if (it.descriptionText.isNullOrEmpty())
                    requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE

                // Kept for loadMCFragment, which fails with !! if the model had no question.
                question = it.question
            }
        }
    }

    private fun setCustomMediaData() {
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setFontSize(14F)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14F)
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setFontSize(14F)
        // The text-reference view uses 16 and the others use 14.
        requireView().findViewById<BaseGenericView>(R.id.customMediaTextReference).setFontSize(16F)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14F)
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setFontSize(14F)
        // The main presentation view gets the text and media read from arguments in onCreateView.
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setData(presentation, presentationMedia, modelData!!.subType!!)

        // The retry count is applied to four views; the description view keeps whatever default it
        // has.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMediaTextReference).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMedia).setRetryCount(-1)

        // The completion ignores its success flag and simply enables the three bottom controls.
        loadCustomMediaContent {
            requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = true
            requireView().findViewById<TextView>(R.id.dummyView).isEnabled = true
        }

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaTextReference).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaReference).setCallback(this)

        requireView().findViewById<BaseGenericView>(R.id.customMedia).setCallback(this)
        // Only the main presentation view is flagged as needing completion.
        requireView().findViewById<BaseGenericView>(R.id.customMedia).isCompletionNeed = true
    }

    /**
     * Branch order decides ties: doOver wins first, then a false isPaginatedFeedback. For example,
     * doOver=false, isPaginatedFeedback=true, isRetry=false and isDelayedFeedback=true gives
     * DELAYED. Each flag is forced with !!, so a null flag throws once its branch is reached.
     */
    private fun getMCType(modelData: CommonMCViewModel.ModelData): MultipleChoiceFragment.Type {
        return when {
            modelData.doOver!! -> MultipleChoiceFragment.Type.INSTANT_NO_FEEDBACK
            !modelData.isPaginatedFeedback!! -> MultipleChoiceFragment.Type.PAGINATED_FEEDBACK

            modelData.isRetry!! -> MultipleChoiceFragment.Type.INSTANT_RETRY
            modelData.isDelayedFeedback!! -> MultipleChoiceFragment.Type.DELAYED
            else -> MultipleChoiceFragment.Type.INSTANT
        }
    }

    private fun registerOnClickListeners() {
        requireView().findViewById<CardView>(R.id.bottomCard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.arrowImage).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dummyView).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.bottomContainerView).setOnClickListener(this)
        // block scrolling of the content behind while the bottom sheet is expanded
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnTouchListener { v, event ->
            when {
               // Returning true consumes every touch, so the content behind cannot scroll while
               // the card is expanded.
               isStateExpanded -> true
               else -> false
           }
       }
    }

    /**
     * The first call adds the child without animation. Later calls replace it, sliding up for a
     * ResultFragment and sliding sideways otherwise. The activity's fragment manager is used, and
     * if activity is null no transaction runs, but this.fragment is still updated.
     */
    private fun loadContentFragment(fragment: Fragment) {
        var transaction: FragmentTransaction? = null
        //loading fragment

        if (this.fragment == null) {
            transaction = activity?.supportFragmentManager?.beginTransaction()
            transaction?.add(R.id.bottomContainerView, fragment)
            this.fragment = fragment
            transaction?.commit()
        } else {
            transaction = activity?.supportFragmentManager?.beginTransaction()
            if (fragment is ResultFragment) {
                transaction?.setCustomAnimations(R.anim.slide_up_in, R.anim.fade_out)
            } else {
                transaction?.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
            transaction?.replace(R.id.bottomContainerView, fragment)
            this.fragment = fragment
            transaction?.commit()
        }
    }

    private fun stateExpanded(expanded: Boolean) {
        // Returns early with no context. The window size is read into a Point so the heights below
        // can scale with screen height.
        val display = HelperFunctions.getWindowManager(context ?: return)
        val size = Point()
        display.getSize(size)
        val layoutParams =  requireView().findViewById<CardView>(R.id.bottomCard).layoutParams as LinearLayout.LayoutParams
        val dummyParams =  requireView().findViewById<TextView>(R.id.dummyView).layoutParams as FrameLayout.LayoutParams
        // pause playing
        CurrentlyPlaying.pausePlaying()
        if (expanded) {
            expandAction(expanded, layoutParams, size)
        } else {
            collapseAction(expanded, layoutParams, dummyParams, size)
        }
        // Reassigning the params is what applies the new heights; dummyParams is changed only on
        // collapse.
        requireView().findViewById<TextView>(R.id.dummyView).layoutParams = dummyParams
        requireView().findViewById<CardView>(R.id.bottomCard).layoutParams = layoutParams
    }

    /**
     * Sets the collapsed heights. On a phone with a window height of 2000 and no next button, the
     * card is 460 and the dummy view is 340; once the next button has shown, they become 600 and
     * 500.
     */
    private fun collapseAction(expanded: Boolean, layoutParams: LinearLayout.LayoutParams, dummyParams: FrameLayout.LayoutParams , size: Point?) {
        callback?.stateCollapsed()
        requireView().findViewById<ImageView>(R.id.arrowImage).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_expand_black_24dp))
        isStateExpanded = expanded
        requireView().findViewById<TextView>(R.id.dummyView).visibility = View.VISIBLE
        // On a tablet in portrait without the next button, both heights are 0.09 of the height, so
        // 2000 gives 180 each.
        if (Session.isTablet()) {
            if (nextButtonShowed) {
                if (activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = (size!!.y * 0.30).toInt()
                    dummyParams.height = (size.y * 0.22).toInt()
                } else {
                    layoutParams.height = (size!!.y * 0.22).toInt()
                    dummyParams.height = (size.y * 0.17).toInt()
                }
            } else {
                if (activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = (size!!.y * 0.25).toInt()
                    dummyParams.height = (size.y * 0.17).toInt()
                } else {
                    layoutParams.height = (size!!.y * 0.09).toInt()
                    dummyParams.height = (size.y * 0.09).toInt()
                }
            }
        } else {
            layoutParams.height = (size!!.y * 0.23).toInt()
            dummyParams.height = (size.y * 0.17).toInt()
            if (nextButtonShowed) {
                layoutParams.height = (size.y * 0.30).toInt()
                dummyParams.height = (size.y * 0.25).toInt()
            }
        }
    }

    /**
     * Expanding hides the dummy view and sets the card to 0.9 of the window height, or 0.82 on a
     * tablet in landscape; for example, 1200 gives 984.
     */
    private fun expandAction(expanded: Boolean, layoutParams: LinearLayout.LayoutParams, size: Point?) {
        callback?.stateExpanded()
        requireView().findViewById<ImageView>(R.id.arrowImage).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_collapse_black_24dp))
        isStateExpanded = expanded
        requireView().findViewById<TextView>(R.id.dummyView).visibility = View.GONE
        if (Session.isTablet()) {
            if (activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = (size!!.y * 0.82).toInt()
            } else {
                layoutParams.height = (size!!.y * 0.9).toInt()
            }
        } else {
            layoutParams.height = (size!!.y * 0.9).toInt()
        }
    }

    /**
     * The order is instruction, description, reference, text reference, then main presentation.
     * Each step starts only from the previous one's success lambda, so a failure at any step stops
     * the chain after reporting either no internet or a download error.
     */
    private fun loadCustomMediaContent(completion: (success: Boolean) -> Unit) {
        // media views are loaded one after another; the completion runs after the last one
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)?.loadContent({
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)?.loadContent({
                requireView().findViewById<BaseGenericView>(R.id.customMediaReference)?.loadContent({
                    requireView().findViewById<BaseGenericView>(R.id.customMediaTextReference)?.loadContent({
                        requireView().findViewById<BaseGenericView>(R.id.customMedia)?.loadContent({
                            isCustomViewDataDownloaded = true
                            // Passes along the success flag of the last view only.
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

    /**
     * bottomViewScroll is made visible only when the slide-up animation ends.
     */
    fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }
                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "anim repeat")
                }
            })
            requireView().findViewById<View>(R.id.bottomViewScroll)?.startAnimation(slideAnimation)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // All five bottom-sheet parts toggle the card; other ids are ignored.
            R.id.dummyView, R.id.arrowImage, R.id.bottomCard, R.id.bottomContainer, R.id.bottomContainerView  -> checkBottomSheetState()
        }
    }

    private fun checkBottomSheetState() {
        stateExpanded(!isStateExpanded)
    }

    fun networkDisconnected() {
        Log.i(TAG, "network out")
    }

    fun showSlowConnectionMsg() {
        Log.i(TAG, "slow connection")
    }

    /**
     * When playback finishes, the next button slides in.
     */
    override fun playCompleted() {
        showNextButton()
    }

    override fun internetError() {
        callback?.showInternetDisconnected()
    }

    /**
     * Restarts the whole chain from the instruction view, so views that already loaded load again.
     */
    override fun retryInternet() {
        if (!isCustomViewDataDownloaded) {
            loadCustomMediaContent {
                requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = true
                requireView().findViewById<TextView>(R.id.dummyView).isEnabled = true
            }
        }
    }

    override fun retryApiRequest() {
        if (!isCustomViewDataDownloaded) {
            loadCustomMediaContent {
                requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = true
                requireView().findViewById<TextView>(R.id.dummyView).isEnabled = true
            }
        }
    }

    /**
     * An explicit type from the arguments overrides the derived one; stateChanges is called on the
     * new child right after commit.
     */
    private fun loadMCFragment() {
        //loading First fragment
        modelData?.let {
            val question = question!!
            val mcType = type ?: getMCType(it)
            loadContentFragment(
                MultipleChoiceFragment.newInstance(
                    CommonMCViewModel.McModelData(
                        mcType,
                        it.subType ?: "",
                        "",
                        "",
                        null,
                        "",
                        null,
                        "",
                        null,
                        "",
                        null,
                        "",
                        it.isAnswerSpecificFeedback ?: false,
                        question
                    )
                )
            )
            (fragment as? MultipleChoiceFragment)?.stateChanges()
        }
    }

    /**
     * Since a child already exists, this replaces it with the sideways or slide-up animation,
     * using the feedback type the caller supplies rather than getMCType.
     */
    fun presentNextQuestion(question: CommonMCModel.Question, feedbackType: MultipleChoiceFragment.Type, pagination: String) {
        //loading data in next Fragment for current pagination
        modelData?.let {
            loadContentFragment(
                MultipleChoiceFragment.newInstance(
                    CommonMCViewModel.McModelData(
                        feedbackType,
                        it.subType ?: "",
                        "",
                        "",
                        null,
                        "",
                        null,
                        "",
                        null,
                        "",
                        null,
                        "",
                        it.isAnswerSpecificFeedback ?: false,
                        question
                    )
                )
            )
            (fragment as? MultipleChoiceFragment)?.stateChanges()
        }
    }

    fun nextButtonShowed() {
        nextButtonShowed = true
    }

    /**
     * Collapses the card to the shorter no-next-button heights and disables the controls, which
     * the handler re-enables 500 ms later.
     */
    fun nextButtonHidden() {
        requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = false
        requireView().findViewById<TextView>(R.id.dummyView).isEnabled = false
        nextButtonShowed = false
        isStateExpanded = false
        configChanged()
        enableControlsHandler.postDelayed({
            requireView().findViewById<CardView>(R.id.bottomCard).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.bottomContainer).isEnabled = true
            requireView().findViewById<TextView>(R.id.dummyView).isEnabled = true
        },500)
    }

    /**
     * Reapplies the heights for the current state, for example with the new window size after
     * rotation.
     */
    fun configChanged() {
        stateExpanded(isStateExpanded)
    }

    override fun onPause() {
        super.onPause()
        // Pauses shared static playback and media state, and onResume restores it.
        CurrentlyPlaying.onPause()
        BaseGenericView.onPause()
    }

    override fun onResume() {
        super.onResume()
        CurrentlyPlaying.onResume();
        BaseGenericView.onResume();
    }

    override fun onDestroyView() {
        //destroying media player referenced in currently playing
        CurrentlyPlaying.onDestroy()
        // Stops the download of the description view only.
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)?.stopDownload()
        (fragment as? MultipleChoiceFragment)?.onDestroyView()
        // Drops any pending re-enable so it cannot run against a destroyed view.
        enableControlsHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The host activity implements this. This class calls stateExpanded, stateCollapsed,
     * showInternetDisconnected, showDownloadError and updateActiveFragment; the other five methods
     * are not called here.
     */
    interface Callback {
        fun finishActivity()
        fun stateExpanded()
        fun stateCollapsed()
        fun hideSnackbar()
        fun showInternetDisconnected()
        fun nextWatchFragmentButtonClicked()
        fun updateActiveFragment(incomingFragment: Fragment)
        fun showDownloadError()
        fun startMCRemediation()
        fun onVideoPlayerError(fragment: Fragment, message: String)
    }
}
