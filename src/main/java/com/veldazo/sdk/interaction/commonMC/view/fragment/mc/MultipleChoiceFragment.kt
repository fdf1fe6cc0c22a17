/*
 * Shows one multiple-choice question. It reads the question, type, subtype and the text and media
 * for each section from the arguments bundle built by newInstance, fills four media views and the
 * options view, and then loads their content one after another before starting prefetch. The
 * options view steers the screen through MCOptionsView.Callbacks: it records answers on the
 * question and asks for the next, check or paginated-next button, and each of these slides in at
 * most once. The hosting activity, if it implements Callback, gets navigation, download and error
 * events. onCreateView must run before onViewCreated, because question and subtype are read there
 * and then used with !!.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.mc

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class MultipleChoiceFragment : Fragment(), MCOptionsView.Callbacks, FeedbackFragment.Callback,
    CustomSnackbar.Callback, BaseGenericView.Callback {

    /**
     * Contract for the hosting activity. onCreateView picks it up only when the activity
     * implements it, and every call is made through callback?, so with no such host these events
     * are dropped.
     */
    interface Callback{
        fun nextMultipleChoiceFragmentButtonClicked()
        fun updateActiveFragment(fragment: Fragment)
        fun nextButtonShowed()
        fun wronglyAnsweredRemediation()
        /**
         * downloadImage hands its completion to this method unchanged, so the host must call it
         * with the local path once the asset is available.
         */
        fun downloadAssets(filePath: String, completion: (filePath: String) -> Unit)
        fun startPrefetch()
        fun showInternetDisconnected()
        fun showDownloadError()
    }

    /**
     * Root view inflated in onCreateView. The rest of the fragment looks up child views through
     * requireView(), which throws once the view has been destroyed.
     */
    var mView: View? = null

    var question: CommonMCModel.Question? = null
    var callback: Callback? = null
    var subtype: String? = null
    /**
     * Replaced in onCreateView by parsing the stored name with Type.valueOf. A name with no
     * matching constant throws IllegalArgumentException.
     */
    var type: Type = Type.INSTANT
    var isFeedback: Boolean = false
    /**
     * This flag and the next two make showNextButton, showPaginatedNextButton and
     * showCheckAnswerButton animate only on their first call. Only isNextButtonShowing is ever
     * cleared (in onViewCreated and hideNextButton).
     */
    var isNextButtonShowing: Boolean = false
    var isPaginatedNextButtonShowing: Boolean = false
    var isCheckButtonShowing: Boolean = false
    /**
     * Set by stateChanges and hideNextButton and read by checkQuestionMedia. Nothing in this class
     * sets it back to false.
     */
    var isStateCollapsed: Boolean = false
    /**
     * One-shot tap guard shared by the next and paginated-next buttons, so only the first tap on
     * either one advances. onViewCreated resets it.
     */
    var isClicked = false

    companion object {
        const val TYPE_KEY = "type"
        const val SUB_TYPE_KEY = "subtype"
        const val QUESTION_KEY = "question"
        /**
         * Also used as the tag under which the feedback dialog is shown in the child fragment
         * manager.
         */
        const val ASF_KEY = "AnswerSpecificFeedbackFragment"

        const val EXAMPLE_TEXT_KEY = "example"
        const val EXAMPLE_TEXT_MEDIA_KEY = "exampleMedia"

        const val DESCRIPTION_TEXT_KEY = "description"
        const val DESCRIPTION_TEXT_MEDIA_KEY = "descriptionMedia"

        const val REMEDIATION_TEXT_KEY = "remediation"
        const val REMEDIATION_TEXT_MEDIA_KEY = "remediationMedia"

        const val INSTRUCTION_TEXT_KEY = "instruction"
        const val INSTRUCTION_TEXT_MEDIA_KEY = "instructionMedia"

        const val TAG = "MultipleChoiceFragment"

        /**
         * Type is stored by its enum name and parsed back in onCreateView, so renaming a constant
         * in either enum changes what is accepted.
         */
        fun newInstance(mcModelData: CommonMCViewModel.McModelData) =
            MultipleChoiceFragment().apply {
                arguments = Bundle().apply {
                    putString(TYPE_KEY, mcModelData.type.name)
                    putString(SUB_TYPE_KEY, mcModelData.subType)
                    putParcelable(QUESTION_KEY, mcModelData.question)
                    putBoolean(ASF_KEY, mcModelData.isFeedback)
                    putString(EXAMPLE_TEXT_KEY, mcModelData.exampleText)
                    putParcelableArrayList(EXAMPLE_TEXT_MEDIA_KEY, mcModelData.exampleMedia)
                    putString(DESCRIPTION_TEXT_KEY, mcModelData.descriptionText)
                    putParcelableArrayList(DESCRIPTION_TEXT_MEDIA_KEY, mcModelData.descriptionMedia)
                    putString(REMEDIATION_TEXT_KEY, mcModelData.remediationText)
                    putParcelableArrayList(REMEDIATION_TEXT_MEDIA_KEY, mcModelData.remediationMedia)
                    putString(INSTRUCTION_TEXT_KEY, mcModelData.instruction)
                    putParcelableArrayList(INSTRUCTION_TEXT_MEDIA_KEY, mcModelData.instructionMedia)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_multiple_choice, container, false)
        if (activity is Callback) {
            callback = activity as Callback
        }
        arguments?.let {
            // If the bundle has no question, get returns null and this non-null cast throws.
            question = it.get(QUESTION_KEY) as CommonMCModel.Question
            // The INSTANT default is used only when TYPE_KEY is absent or null.
            type = Type.valueOf(it.getString(TYPE_KEY, Type.INSTANT.name))
            subtype = it.getString(SUB_TYPE_KEY, null)
            isFeedback = it.getBoolean(ASF_KEY, false)
        }
        callback?.updateActiveFragment(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).isImageTabFullScreen = true

        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).isTextRemediationView = true

        // The next button starts unclickable and its layout disabled. showNextButton turns both on
        // only when its slide-in animation ends.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).isEnabled = false

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14f)
        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).setFontSize(14f)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this)
        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).setCallback(this)

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)
            .setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)
            .setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia).setRetryCount(-1)
        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).setRetryCount(-1)

        // Missing text becomes an empty string through orEmpty, but subtype!! throws if
        // SUB_TYPE_KEY was never put.
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(
            arguments?.getString(INSTRUCTION_TEXT_KEY).orEmpty(),
            arguments?.getParcelableArrayList<CustomMediaViewData>(INSTRUCTION_TEXT_MEDIA_KEY),
            subtype!!
        )

        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)
            .setData(
                arguments?.getString(DESCRIPTION_TEXT_KEY).orEmpty(),
                arguments?.getParcelableArrayList<CustomMediaViewData>(DESCRIPTION_TEXT_MEDIA_KEY),
                subtype!!
            )

        requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia)
            .setData(
                arguments?.getString(REMEDIATION_TEXT_KEY).orEmpty(),
                arguments?.getParcelableArrayList<CustomMediaViewData>(REMEDIATION_TEXT_MEDIA_KEY),
                subtype!!
            )

        requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia).setData(
            question!!.questionText,
            question!!.questionMedia,
            subtype!!
        )

        // A section is hidden only by looking at its text. A section with media but empty text is
        // hidden as well.
        if (arguments?.getString(INSTRUCTION_TEXT_KEY).orEmpty().isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        }

        if (arguments?.getString(DESCRIPTION_TEXT_KEY).orEmpty().isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        }

        if (arguments?.getString(REMEDIATION_TEXT_KEY).orEmpty().isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia).visibility = View.GONE
        }

        // The callback is attached before updateOptions, so any callback the options view raises
        // while it applies the options reaches this fragment.
        requireView().findViewById<MCOptionsView>(R.id.mcOptionView).callback = this
        requireView().findViewById<MCOptionsView>(R.id.mcOptionView)
            .updateOptions(question?.answerOption!!, getMCType(type), isFeedback, subtype!!)

        // Empty listeners consume clicks so they don't reach the views underneath
        requireView().findViewById<View?>(R.id.bottomViewScroll).setOnClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).setOnClickListener {
        }

        // CurrentlyPlaying.onDestroy() runs before the host is told to move on. Because of
        // isClicked, repeated taps cannot send more than one advance.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            if (!isClicked) {
                CurrentlyPlaying.onDestroy()
                isClicked = true
                callback?.nextMultipleChoiceFragmentButtonClicked()
            }

        }

        // After the answer is revealed the check layout is hidden. isCheckButtonShowing stays
        // true, so showCheckAnswerButton will not bring it back.
        requireView().findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            requireView().findViewById<MCOptionsView>(R.id.mcOptionView).relieveAnswer()
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.GONE
        }

        // Like the next button, this is guarded by isClicked. The answer is handed to the options
        // view before moving forward.
        requireView().findViewById<FloatingActionButton>(R.id.paginatedNextButton).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                requireView().findViewById<MCOptionsView>(R.id.mcOptionView).paginatedAnswer()
                callback?.nextMultipleChoiceFragmentButtonClicked()
            }
        }

        // Only the first answer option decides whether the options are laid out as images. Tablets
        // get a fixed width, changed in place on the current layout params, plus asymmetric
        // padding; other devices get right padding only.
        if (question?.answerOption?.get(0)?.imagePath != null) {
            if (activity?.resources?.getBoolean(R.bool.is_tablet) == true) {
                var params = requireView().findViewById<MCOptionsView>(R.id.mcOptionView).layoutParams
                params.width = requireContext().resources.getDimension(R.dimen.choose_picture).toInt()
                requireView().findViewById<MCOptionsView>(R.id.mcOptionView).setPadding(requireContext().resources.getDimension(
                    R.dimen.padding_small).toInt(), 0, requireContext().resources.getDimension(R.dimen.padding_very_large).toInt(), 0)
            }
            else {
                requireView().findViewById<MCOptionsView>(R.id.mcOptionView).setPadding(0, 0, requireContext().resources.getDimension(R.dimen.padding_medium).toInt(), 0)
            }
        }

        // The completion is called only after every view has loaded. Failures are sent to the host
        // instead, and prefetch does not start.
        loadCustomMediaContent { result ->
            if (result) {
                startPrefetch()
            }

        }
        // isNextButtonShowing is cleared after checkShowFeedback runs, so a later showNextButton
        // call animates the button in again.
        checkShowFeedback()
        isClicked = false
        isNextButtonShowing = false

        checkQuestionMedia()
    }

    /**
     * Only records the collapsed state. The layout changes on the next call to checkQuestionMedia.
     */
    fun stateChanges() {
        isStateCollapsed = true
    }

    /**
     * Does nothing when detached. When collapsed, the options are hidden. The placeholder view
     * then shows a prompt sized by setLayoutParams if the question has media; otherwise it is
     * hidden and cleared. When not collapsed, the placeholder is hidden and the options are shown.
     */
    fun checkQuestionMedia() {

        if (context == null) {
            return
        }

        if (isStateCollapsed) {
            requireView().findViewById<TextView>(R.id.dummyView).visibility = View.VISIBLE

            if (question?.questionMedia != null) {
                requireView().findViewById<TextView>(R.id.dummyView).text =  "Open to read the question"
                requireView().findViewById<TextView>(R.id.dummyView).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),
                        R.color.white_iap))

                setLayoutParams()
            }
            else {
                requireView().findViewById<TextView>(R.id.dummyView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.dummyView).text = ""
                requireView().findViewById<TextView>(R.id.dummyView).setBackgroundColor(
                    ContextCompat.getColor(requireContext(), android.R.color.transparent))
            }

            requireView().findViewById<MCOptionsView>(R.id.mcOptionView).visibility = View.GONE
        }
        else {

            requireView().findViewById<TextView>(R.id.dummyView).visibility = View.GONE
            requireView().findViewById<MCOptionsView>(R.id.mcOptionView).visibility = View.VISIBLE
        }
    }

    /**
     * Sets the placeholder height to a share of the screen height, smaller while a next or check
     * button is showing. Example: a phone 2000 px tall first gets 500 px (0.25), which becomes 360
     * px (0.18) if a button is showing; a tablet in landscape, 1200 px tall and with a button
     * showing, gets 228 px (0.19).
     */
    private fun setLayoutParams() {
        val context = requireContext()
        val windowmanager = HelperFunctions.getWindowManager(context)
        val size = Point()
        windowmanager.getSize(size)

        var params =
            requireView().findViewById<TextView>(R.id.dummyView).layoutParams as FrameLayout.LayoutParams
        if (Session.isTablet()) {
            if (isNextButtonShowing || isCheckButtonShowing) {
                if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = (size.y * 0.19).toInt()
                } else {
                    params.height = (size.y * 0.16).toInt()
                }
            } else {
                if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = (size.y * 0.25).toInt()
                } else {
                    params.height = (size.y * 0.19).toInt()
                }
            }
        }
        else {
            params.height = (size.y * 0.25).toInt()
            if (isNextButtonShowing || isCheckButtonShowing) {
                params.height = (size.y * 0.18).toInt()
            }
        }

        requireView().findViewById<TextView>(R.id.dummyView).layoutParams = params
    }

    /**
     * Passes the fragment's resume to BaseGenericView's shared onResume; onPause below does the
     * same for pause.
     */
    override fun onResume() {
        super.onResume()
        BaseGenericView.onResume()
    }

    override fun onPause() {
        super.onPause()
        BaseGenericView.onPause()
    }

    /**
     * Only the description view has its download stopped. This happens before super.onDestroyView,
     * while requireView() still returns the view.
     */
    override fun onDestroyView() {
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)?.run{
            this.stopDownload()
        }
        super.onDestroyView()
    }

    /**
     * Runs only in feedback mode and never for INSTANT_NO_FEEDBACK. A recorded selectedPosition
     * wins. Otherwise, for example when it is null and so falls back to -1, feedback is shown for
     * every option flagged isSelected.
     */
    private fun checkShowFeedback() {
        if (this.isFeedback && type != Type.INSTANT_NO_FEEDBACK) {
            val selectedPosition = question?.selectedPosition ?: -1
            if (selectedPosition != -1) {
                requireView().findViewById<MCOptionsView>(R.id.mcOptionView)
                    .showFeedback(question?.selectedPosition ?: 0)
            } else {
                question?.answerOption!!.forEachIndexed{ i, it->
                    if (it.isSelected) {
                        requireView().findViewById<MCOptionsView>(R.id.mcOptionView)
                            .showFeedback(i)
                    }
                }
            }
        }
    }

    /**
     * Because this when is used as an expression, adding a Type constant without a branch here
     * fails to compile.
     */
    private fun getMCType(type: Type): MCOptionsView.Type {
        return when (type) {
            Type.INSTANT -> MCOptionsView.Type.INSTANT
            Type.DO_OVER_NO_REMEDIATION -> MCOptionsView.Type.DO_OVER_NO_REMEDIATION
            Type.INSTANT_RETRY -> MCOptionsView.Type.INSTANT_RETRY
            Type.INSTANT_NO_FEEDBACK -> MCOptionsView.Type.INSTANT_NO_FEEDBACK
            Type.DO_OVER_REMEDIATION -> MCOptionsView.Type.DO_OVER_REMEDIATION
            Type.DELAYED -> MCOptionsView.Type.DELAYED
            Type.PAGINATED_FEEDBACK -> MCOptionsView.Type.PAGINATED_FEEDBACK
        }
    }

    enum class Type {
        INSTANT,
        INSTANT_RETRY,
        DO_OVER_NO_REMEDIATION,
        INSTANT_NO_FEEDBACK,
        DO_OVER_REMEDIATION,
        DELAYED,
        PAGINATED_FEEDBACK
    }

    /**
     * First asks the options view to retry its connection. It then loads instruction, description,
     * question, remediation and finally the options, each one starting only from the success
     * callback of the one before. The first failure stops the chain and is sent to the host as a
     * network or download error. The completion is only ever called with true.
     */
    private fun loadCustomMediaContent(completion: ((result: Boolean) -> Unit)) {
        requireView().findViewById<MCOptionsView>(R.id.mcOptionView)?.run {
            this.retryInternet()
        }

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction)?.loadContent(
            {
                requireView().findViewById<BaseGenericView>(R.id.customMediaDescription)?.loadContent(
                    {
                        requireView().findViewById<BaseGenericView>(R.id.questionCustomMedia)?.loadContent(
                            {
                                requireView().findViewById<BaseGenericView>(R.id.remediationCustomMedia)?.loadContent(
                                    {
                                        requireView().findViewById<MCOptionsView>(R.id.mcOptionView)?.run {
                                            this.loadContent({
                                                completion(true)
                                            },
                                                {
                                                    callback?.showInternetDisconnected()
                                                },
                                                {
                                                    callback?.showDownloadError()
                                                })
                                        }
                                    },
                                    {
                                        callback?.showInternetDisconnected()
                                    },
                                    {
                                        callback?.showDownloadError()
                                    }
                                )
                            },
                            {
                                callback?.showInternetDisconnected()
                            },
                            {
                                callback?.showDownloadError()
                            }
                        )
                    },
                    {
                        callback?.showInternetDisconnected()
                    },
                    {
                        callback?.showDownloadError()
                    }
                )
            },
            {
                callback?.showInternetDisconnected()
            },
            {
                callback?.showDownloadError()
            }
        )


    }

    /**
     * The layout is made INVISIBLE first and shown when the slide starts. When the slide ends, the
     * button becomes clickable, its layout is enabled, the bottom scroll view is shown and the
     * host is told the button is visible.
     */
    override fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE

                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.run {
                        this.isClickable = true
                    }
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)?.run {
                        this.isEnabled = true
                    }
                    requireView().findViewById<View?>(R.id.bottomViewScroll)?.run {
                        this.visibility = View.VISIBLE
                    }
                    callback?.nextButtonShowed()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "animRepeat")
                }
            })
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(animation)
        }
    }

    /**
     * Records the wrong choice on the question before the host starts remediation.
     */
    override fun wronglyAnswered(position: Int) {
        question?.selectedPosition = position
        callback?.wronglyAnsweredRemediation()
    }

    /**
     * The dialog's callback is set to this fragment, so closing it arrives at closeFeedback.
     */
    override fun showFeedback(text: String?, mediaViewData: ArrayList<CustomMediaViewData>?, type: FeedbackFragment.Type) {
        val dialog = FeedbackFragment.newInstance(text, mediaViewData, type)
        dialog.dialog
        dialog.callback = this
        dialog.show(childFragmentManager, ASF_KEY)
    }

    /**
     * Only the first selection sets isAnswered and answeredCorrectly and calls setAnswer; later
     * selections update only selectedPosition. Example: picking wrong option 2 and then option 0
     * leaves answeredCorrectly false and selectedPosition at 0. An index outside answerOption
     * throws.
     */
    override fun selectedPosition(position: Int) {
        question?.let {
            if (!it.isAnswered) {
                it.isAnswered = true
                it.answeredCorrectly = it.answerOption[position].isCorrect
                it.setAnswer(it.answeredCorrectly)
            }
        }
        question?.selectedPosition = position
    }

    /**
     * A null path throws here before it reaches the host.
     */
    override fun downloadImage(filePath: String?, completion: (String) -> Unit) {
        callback?.downloadAssets(filePath!!, completion)
    }

    override fun startPrefetch() {
        callback?.startPrefetch()
    }

    override fun showInternetDisconnected() {
        callback?.showInternetDisconnected()
    }

    override fun showDownloadError() {
        callback?.showDownloadError()
    }

    /**
     * Works like showNextButton, but for the check button. When its slide ends it also calls
     * nextButtonShowed on the host.
     */
    override fun showCheckAnswerButton() {
        if (!isCheckButtonShowing) {
            isCheckButtonShowing = true
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.run {
                        this.isClickable = true
                    }
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)?.run {
                        this.isEnabled = true
                    }
                    requireView().findViewById<View?>(R.id.bottomViewScroll)?.run {
                        this.visibility = View.VISIBLE
                    }
                    callback?.nextButtonShowed()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "anim repeat")
                }
            })
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).startAnimation(animation)
        }
    }

    /**
     * Same slide-in as the other buttons, but nothing is sent to the host when it ends.
     */
    override fun showPaginatedNextButton() {
        if (!isPaginatedNextButtonShowing) {
            isPaginatedNextButtonShowing = true
            requireView().findViewById<FrameLayout>(R.id.paginatedNextButtonLayout).visibility = View.INVISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<FrameLayout>(R.id.paginatedNextButtonLayout).visibility = View.VISIBLE

                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.paginatedNextButton)?.run {
                        this.isClickable = true
                    }
                    requireView().findViewById<FrameLayout>(R.id.paginatedNextButtonLayout)?.run {
                        this.isEnabled = true
                    }
                    requireView().findViewById<View?>(R.id.bottomViewScroll)?.run {
                        this.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "anim repet")
                }
            })
            requireView().findViewById<FrameLayout>(R.id.paginatedNextButtonLayout).startAnimation(animation)
        }
    }

    /**
     * Called by the feedback dialog when it closes, to clear the feedback shown in the options
     * view.
     */
    override fun closeFeedback() {
        Log.d(TAG, "closeFeedback")
        requireView().findViewById<MCOptionsView?>(R.id.mcOptionView)?.run {
            this.removeFeedback()
        }
    }

    /**
     * Passes a disconnect to the options view while the fragment still has its view.
     */
    fun networkDisconnected() {
        requireView().findViewById<MCOptionsView?>(R.id.mcOptionView)?.run {
            this.networkDisconnected()
        }
    }

    /**
     * Runs the whole load chain again from the instruction view and starts prefetch once it
     * succeeds.
     */
    override fun retryInternet() {
        loadCustomMediaContent {
            startPrefetch()
        }
    }

    /**
     * An API retry is handled the same way as a connection retry: the full reload.
     */
    override fun retryApiRequest() {
        retryInternet()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * Media-view network errors go straight to the host.
     */
    override fun internetError() {
        callback?.showInternetDisconnected()
    }

    /**
     * Clears the showing flag so showNextButton can animate the button in again. The button's
     * clickable state is left as it is, and the screen is switched to the collapsed layout.
     */
    fun hideNextButton() {
        isNextButtonShowing = false
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
        isStateCollapsed = true
        checkQuestionMedia()
    }
}
