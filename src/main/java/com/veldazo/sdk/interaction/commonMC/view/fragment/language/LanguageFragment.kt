/*
 * Shows one language multiple-choice question and steps the learner through it in two presses of a
 * next button. The views for instruction, description, question and options load one after
 * another, and the next button slides in only once all four succeed. The first accepted press
 * reveals the reference section, starts loading its media and hides the button. A later press,
 * after showNextButton has brought the button back, asks the host activity to move on. The views
 * report back through the listener interfaces, while the host must implement Callback to receive
 * errors and navigation, and the arguments must come from newInstance, because onViewCreated
 * force-unwraps subtype and question.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.language

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Implements the listener interfaces of the option view, feedback dialog, media views and
 * snackbar, so all their events come back into this one fragment.
 */
class LanguageFragment : Fragment(),
    MCOptionsView.Callbacks,
    FeedbackFragment.Callback,
    View.OnClickListener,
    BaseGenericView.Callback,
    CustomSnackbar.Callback {

    private val TAG: String = LanguageFragment::class.java.simpleName
    /**
     * Set in onCreateView only when the host activity implements Callback; otherwise it stays null
     * and every callback?. call does nothing.
     */
    var callback: Callback? = null

    /**
     * Becomes true only at the end of the full loadCustomMediaContent chain; retryInternet reads
     * it to choose which load to restart.
     */
    var isInsDescCustomViewDataDownloaded: Boolean = false
    /**
     * False until the first accepted next press; onClick uses it to choose between revealing the
     * reference and advancing.
     */
    private var isQuestionRead: Boolean = false
    var imageLoaded: Boolean = false
    private var isReferenceCustomViewDataDownloaded: Boolean = false
    /**
     * Guards against double taps: set on an accepted press and cleared 100 ms later, and a press
     * while it is true only logs.
     */
    private var isClicked: Boolean= false

    enum class Type {
        INSTANT_AFTER_PLAYBACK
    }

    // Arguments
    var question: CommonMCModel.Question? = null
    private var subtype: String? = null
    private var isFeedback: Boolean = false
    var type: Type = Type.INSTANT_AFTER_PLAYBACK

    // View reference
    private var mView: View? = null

    /**
     * Arguments are read here, so question, subtype and isFeedback are already filled when
     * onViewCreated uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_language, container, false)
        if (activity is Callback) {
            callback = activity as Callback
        }
        arguments?.let {
            question = it.getParcelable(QUESTION_KEY)
            subtype = it.getString(SUB_TYPE, null)
            isFeedback = it.getBoolean(ASF_KEY)
        }
        callback?.updateActiveFragment(this)
        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reference section stays hidden until showVideoImagePreview runs on the first next
        // press.
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).visibility = GONE
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).setFontSize(14f)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).setCallback(this)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).setRetryCount(-1)

        // Gets the number of answer options, or -1 when question or its option list is null.
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).retryCountFirstMedia = question?.answerOption?.size ?:-1
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).isFirstMediaEnable = true
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).isCompletionNeed = true

        // subtype!! throws a NullPointerException if no subtype string was stored in the
        // arguments.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(arguments?.getString(INSTRUCTION_TEXT_KEY) ?: "",arguments?.getParcelableArrayList(INSTRUCTION_TEXT_MEDIA_KEY),subtype!!)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setData(arguments?.getString(DESCRIPTION_TEXT_KEY) ?: "",arguments?.getParcelableArrayList(DESCRIPTION_TEXT_MEDIA_KEY),subtype!!)
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).setData(arguments?.getString(REFERENCE_TEXT_KEY) ?: "",arguments?.getParcelableArrayList(REFERENCE_TEXT_MEDIA_KEY),subtype!!)
        requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia).setData(question!!.questionText,question!!.questionMedia,subtype!!)

        // An empty or missing text hides its section even when a media list was passed; the
        // reference section gets the same check later, in showVideoImagePreview.
        if (arguments?.getString(INSTRUCTION_TEXT_KEY).isNullOrEmpty())
           requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = GONE
        if (arguments?.getString(DESCRIPTION_TEXT_KEY).isNullOrEmpty())
           requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = GONE

        requireView().findViewById<MCOptionsView>(R.id.optionsView).callback = this
        // Throws if question or its answerOption list is null.
        requireView().findViewById<MCOptionsView>(R.id.optionsView).updateOptions(question?.answerOption!!,getMCType(type),isFeedback,subtype!!)

        // The Boolean passed to completion is ignored here; any successful finish of the chain
        // starts the button animation.
        loadCustomMediaContent {
            showNextButtonAnimation()
        }

        // The button stays disabled until the slide-up animation in showNextButtonAnimation ends.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled = false

        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        when (view?.id) {

                R.id.closeBtn -> {
                    callback?.finishActivity()
                }

                R.id.nextButton -> {
                    if(!isClicked){
                        Log.e("Button", "Clicked")

                        isClicked = true

                        // First accepted press: reveal the reference and load its media with an
                        // empty completion, then allow presses again after 100 ms.
                        if (!isQuestionRead) {
                            showVideoImagePreview()
                            loadReferenceMedia{}

                            Handler(Looper.getMainLooper()).postDelayed({
                                isClicked = false

                            }, 100)

                        } else {
                            // Later press: clear imageLoaded and let the host advance; the press
                            // lock is released after 100 ms, as on the first press.
                            imageLoaded = false
                            callback?.nextLanguageFragmentButtonClicked()
                            Handler(Looper.getMainLooper()).postDelayed({
                                isClicked = false

                            }, 100)

                        }
                    }
                    else {
                        Log.e("Button", "Re-clicked")

                    }
                }

        }
    }

    /**
     * Each view starts loading only after the one before it succeeds, in the order instruction,
     * description, question, options. A failure at any stage stops the chain and is reported as an
     * internet or download error. Only when the options succeed is the flag set and completion
     * given the options view's result.
     */
    private fun loadCustomMediaContent(completion: (Boolean) -> Unit){
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent({
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
                requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia).loadContent({
                    requireView().findViewById<MCOptionsView>(R.id.optionsView).loadContent({
                        isInsDescCustomViewDataDownloaded = true
                        completion(it)
                    },{
                        callback?.showInternetDisconnected()
                    },{
                       callback?.showDownloadError()
                    })
                },{
                   callback?.showInternetDisconnected()
                }, {
                   callback?.showDownloadError()
                })
            },{
               callback?.showInternetDisconnected()
            }, {
               callback?.showDownloadError()
            })
        },{
                callback?.showInternetDisconnected()
        }, {
           callback?.showDownloadError()
        })
    }

    /**
     * Sets the flag before calling completion with true, so a later retryInternet skips this load
     * once it has succeeded.
     */
    private fun loadReferenceMedia(completion: (Boolean) -> Unit) {
        requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).loadContent({
            isReferenceCustomViewDataDownloaded = true
            completion(true)
        },{
            callback?.showInternetDisconnected()
        }, {
           callback?.showDownloadError()
        })
    }

    private fun showVideoImagePreview() {
        isQuestionRead = true
        // Visibility depends on the text alone: reference media with an empty or missing text
        // stays hidden.
        if ((arguments?.getString(REFERENCE_TEXT_KEY) ?: "").isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).visibility = GONE
        } else {
            requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).visibility = VISIBLE
        }
        hideNextButton()
    }

    /**
     * Maps this fragment's Type to the options view's Type; INSTANT_AFTER_PLAYBACK is the only
     * case.
     */
    private fun getMCType(type: Type): MCOptionsView.Type {
        return when (type) {
            Type.INSTANT_AFTER_PLAYBACK -> {
                MCOptionsView.Type.INSTANT_AFTER_PLAYBACK
            }
        }
    }

    /**
     * Brings the hidden button back with the same animation, which enables the press that advances
     * to the next fragment.
     */
    override fun showNextButton() {
        showNextButtonAnimation()
    }

    interface Callback {
        fun finishActivity()
        fun showInternetDisconnected()
        fun showDownloadError()
        fun nextLanguageFragmentButtonClicked()
        fun updateActiveFragment(incomingFragment: Fragment)
        fun onVideoPlayerError(fragment: Fragment,message: String)
    }

    /**
     * The layout is made INVISIBLE first so it does not appear before the animation starts. It
     * becomes visible on start, and the button and bottomViewScroll are enabled or shown only on
     * end.
     */
    private fun showNextButtonAnimation() {
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = INVISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                Log.e("Button", "Enabled")
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled = true
                requireView().findViewById<View>(R.id.bottomViewScroll).visibility = VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
                Log.i(TAG, "anim end")
            }
        })
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(anim)
    }

    /**
     * GONE rather than INVISIBLE, so the button area and bottomViewScroll take no space until they
     * are shown again.
     */
    private fun hideNextButton() {
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = GONE
        requireView().findViewById<View>(R.id.bottomViewScroll).visibility = GONE
    }

    /**
     * A wrong answer enables the first media of the reference view.
     */
    override fun wronglyAnswered(position: Int) {
       requireView().findViewById<BaseGenericView>(R.id.referenceCustomMedia).enableFirstMedia()
    }

    fun showSlowConnectionMsg(){
        Log.i(TAG, "slow connection")
    }

    /**
     * The dialog is shown in the child fragment manager under the ASF_KEY tag, and its callback
     * routes closeFeedback back here.
     */
    override fun showFeedback(text: String?, mediaViewData: ArrayList<CustomMediaViewData>?, type: FeedbackFragment.Type) {
        val feedback = FeedbackFragment.newInstance(text, mediaViewData, type)
        feedback.setCallback(this)
        feedback.show(childFragmentManager, ASF_KEY)
    }

    override fun showCheckAnswerButton() {
        Log.i(TAG, "check button")
    }

    override fun showPaginatedNextButton() {
        Log.i(TAG, "paginated button")
    }

    /**
     * Only the first selection is recorded, because isAnswered stays true afterwards. For example,
     * selecting position 2 when answerOption[2].isCorrect is true sets answeredCorrectly to true
     * and passes true to setAnswer. A position outside the list throws.
     */
    override fun selectedPosition(position: Int) {
        question?.apply {
            if (!isAnswered) {
                isAnswered = true
                answeredCorrectly = answerOption[position].isCorrect
                setAnswer(answeredCorrectly)
            }
        }
    }

    override fun downloadImage(filePath: String?, completion: (String) -> Unit) {
        Log.i(TAG, "download")
    }

    override fun startPrefetch() {
        Log.i(TAG, "start prefetch")
    }

    /**
     * Media-view errors are passed on to the host, like the errors from the load chains.
     */
    override fun showInternetDisconnected() {
        callback?.showInternetDisconnected()
    }

    override fun showDownloadError() {
        callback?.showDownloadError()
    }

    /**
     * Pauses shared playback through CurrentlyPlaying before the fragment itself pauses.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    /**
     * Resumes shared playback through CurrentlyPlaying before super.onResume.
     */
    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
    }

    /**
     * Closing the feedback dialog clears the feedback shown in the options view.
     */
    override fun closeFeedback() {
        Log.d("MultipleChoiceFragment", "closeFeedback")
        requireView().findViewById<MCOptionsView>(R.id.optionsView).removeFeedback()
    }

    /**
     * Playback is torn down with the view, since the media views go away at this point.
     */
    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    /**
     * Options are enabled and made visible once media playback reports completion.
     */
    override fun playCompleted() {
        requireView().findViewById<MCOptionsView>(R.id.optionsView)?.enableOptions()
        requireView().findViewById<MCOptionsView>(R.id.optionsView)?.setVisibility(View.VISIBLE)
    }

    override fun internetError() {
        callback?.showInternetDisconnected()
    }


    /**
     * Restarts the first stage that has not finished. If the main chain never completed, it reruns
     * from the instruction view, so views that had already loaded load again. Otherwise the
     * reference media is loaded if it has not been downloaded yet, and when both are done nothing
     * happens.
     */
    override fun retryInternet() {
        if (!isInsDescCustomViewDataDownloaded) {
            loadCustomMediaContent {
                showNextButtonAnimation()
            }
        } else if(!isReferenceCustomViewDataDownloaded) {
            loadReferenceMedia{}
        }
    }

    /**
     * API failures retry along the same path as internet failures.
     */
    override fun retryApiRequest() {
        retryInternet()
    }

    companion object {
        /**
         * Keys for the arguments bundle; ASF_KEY is also the tag of the feedback dialog.
         */
        private const val QUESTION_KEY = "question"
        private const val SUB_TYPE = "subtype"
        private const val ASF_KEY = "AnswerSpecificFeedbackFragment"
        private const val INSTRUCTION_TEXT_KEY = "instruction"
        private const val INSTRUCTION_TEXT_MEDIA_KEY = "instructionMedia"
        private const val DESCRIPTION_TEXT_KEY = "description"
        private const val DESCRIPTION_TEXT_MEDIA_KEY = "descriptionMedia"
        private const val REFERENCE_TEXT_KEY = "reference"
        private const val REFERENCE_TEXT_MEDIA_KEY = "referenceMedia"

        /**
         * Reference text and media are taken from languageModelData.question, while instruction
         * and description come straight from languageModelData.
         */
        fun newInstance(languageModelData: CommonMCViewModel.LanguageModelData ): LanguageFragment {
            val fragment = LanguageFragment()
            val args = Bundle()
            args.putParcelable(QUESTION_KEY, languageModelData.question)
            args.putString(SUB_TYPE, languageModelData.subType)
            args.putBoolean(ASF_KEY, languageModelData.isFeedback)
            args.putString(DESCRIPTION_TEXT_KEY, languageModelData.descriptionText)
            args.putParcelableArrayList(DESCRIPTION_TEXT_MEDIA_KEY, languageModelData.descriptionMedia)
            args.putString(REFERENCE_TEXT_KEY, languageModelData.question.referenceText)
            args.putParcelableArrayList(REFERENCE_TEXT_MEDIA_KEY, languageModelData.question.referenceMedia)
            args.putString(INSTRUCTION_TEXT_KEY, languageModelData.instruction)
            args.putParcelableArrayList(INSTRUCTION_TEXT_MEDIA_KEY, languageModelData.instructionMedia)
            fragment.arguments = args
            return fragment
        }
    }
}
