/*
 * Hosts one multiple-choice style interaction. It picks the payload from the intent extras, builds
 * a CommonMCViewModel from it, and then carries out the view model's load, advance and result
 * callbacks by swapping fragments in containerView. A BaseFragment supplies the header with title,
 * instruction and pagination. The content fragment handed to loadFragment is kept in
 * commonHeaderFragment, and getFragmentLoad returns it. mFragment tracks the active child fragment
 * so network and download errors reach it. A single indefinite, non-swipeable snackbar offers
 * retries that recheck connectivity before passing the retry on to the fragments.
 */
package com.veldazo.sdk.interaction.commonMC.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.json.MultipleChoiceJson
import com.veldazo.sdk.interaction.commonMC.json.ReadForMeaningJson
import com.veldazo.sdk.interaction.commonMC.json.TextResponseJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForLanguageJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForMeaningJson
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.commonMC.view.fragment.BaseFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.language.LanguageFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.mc.MultipleChoiceFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.meaning.ReadFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.meaning.RemediationFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.meaning.WatchFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.textResponse.TextResponseFragment
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * Implements every fragment, header and snackbar callback itself, so all navigation and error
 * handling in the interaction passes through this activity.
 */
class CommonMcActivityView : AppCompatActivity(),
    CommonMCViewModel.CommonMCViewModelCallback,
    ReadFragment.Callback,
    WatchFragment.Callback,
    LanguageFragment.Callback,
    MultipleChoiceFragment.Callback,
    HeaderView.Callbacks,
    ResultFragment.Callback,
    BaseFragment.Callbacks,
    TextResponseFragment.Callback,
    CustomSnackbar.Callback {
    /**
     * Set only in getJsonFromBundle and cleared by closeInteractions, so every later call through
     * viewModel?. does nothing once the interaction is closed or when no extra matched.
     */
    var viewModel: CommonMCViewModel? = null
    /**
     * The fragment currently placed in containerView by loadContentFragment, either a BaseFragment
     * or a ResultFragment.
     */
    var fragment: Fragment? = null
    /**
     * The latest content fragment passed to loadFragment; getFragmentLoad returns it, and
     * text-response calls are routed to it.
     */
    var commonHeaderFragment: Fragment? = null
    /**
     * Set by updateActiveFragment and onVideoPlayerError; showInternetDisconnected,
     * showDownloadError and the retry callbacks use it to reach the active child.
     */
    var mFragment: Fragment? = null
    private var customSnackbar: CustomSnackbar? = null
    /**
     * Becomes true on the first result "next" tap so the loader activity is opened only once.
     */
    private var isClicked: Boolean = false
    /**
     * Written to the saved state and read back under SELECTED_ITEM_POSITION.
     */
    private var mPosition: Int = 0
    private var screenName: String? = null
    private val SELECTED_ITEM_POSITION: String = "ItemPosition"

    companion object {
        val TAG: String = CommonMcActivityView::class.java.simpleName
        /**
         * Intent extra keys; getJsonFromBundle checks them in a fixed order to decide which
         * payload type this interaction shows.
         */
        const val READ_MEANING_JSON_KEY: String = "read_for_meaning"
        const val WATCH_LANGUAGE_JSON_KEY: String = "watch_for_language"
        const val WATCH_MEANING_JSON_KEY: String = "watch_for_meaning"
        const val MULTIPLE_CHOICE_PROMPT: String = "multiple_choice_prompt"
        const val TEXT_RESPONSE_JSON_KEY: String = "text_response"
    }

    /**
     * setOrientation runs before the layout is inflated, and the view model must exist before
     * onCreated is called; if no key matches, viewModel stays null and the flow never starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_common_mc)
        getJsonFromBundle(intent.extras)
        viewModel?.onCreated()
    }

    /**
     * screenName is set only when one of the payload keys matched, so analytics are skipped
     * otherwise.
     */
    override fun onResume() {
        super.onResume()
        this.screenName?.let {
            Analytics.sendScreenViews(this, it, "CommonMcActivityView")
            Analytics.sendFireBaseEvent(this, it, "CommonMcActivityView")
        }
    }

    /**
     * The first key found wins. Each branch casts its payload to the expected JSON type and needs
     * a ConfigurationJson under "iapConfigKey"; a missing or wrongly typed extra makes the cast
     * throw.
     */
    private fun getJsonFromBundle(extras: Bundle?) {
        if (extras?.get(READ_MEANING_JSON_KEY) != null) {
            val readForMeaningJson = extras.get(READ_MEANING_JSON_KEY) as ReadForMeaningJson
            // For example, subType "read_for_meaning_choose_picture" gives
            // "iap_read_for_meaning_choose_picture"; any other subType gives
            // "iap_read_for_meaning".
            this.screenName = if (readForMeaningJson.subType == "read_for_meaning_choose_picture") {
                "iap_read_for_meaning_choose_picture"
            } else {
                "iap_read_for_meaning"
            }
            val configuration = extras.get("iapConfigKey") as ConfigurationJson
            viewModel = CommonMCViewModel(readForMeaningJson, configuration, this)
        } else if (extras?.get(MULTIPLE_CHOICE_PROMPT) != null) {
            val multipleChoiceJson = extras.get(MULTIPLE_CHOICE_PROMPT) as MultipleChoiceJson
            // Only subType "prompt_response" gives "iap_prompt_response"; every other value, null
            // included, is reported as the choose-picture variant.
            this.screenName =
                if (multipleChoiceJson.subType == "prompt_response") {
                    "iap_prompt_response"
                } else {
                    "iap_prompt_response_choose_picture"
                }
            val configuration = extras.get("iapConfigKey") as ConfigurationJson
            viewModel = CommonMCViewModel(multipleChoiceJson, configuration, this)
        } else if (extras?.get(WATCH_LANGUAGE_JSON_KEY) != null) {
            val watchForLanguageJson = extras.get(WATCH_LANGUAGE_JSON_KEY) as WatchForLanguageJson
            val configuration = extras.get("iapConfigKey") as ConfigurationJson
            viewModel = CommonMCViewModel(watchForLanguageJson, configuration, this)
            this.screenName = "iap_watch_or_listen_for_language"
        } else if (extras?.get(WATCH_MEANING_JSON_KEY) != null) {
            val watchForMeaningJson = extras.get(WATCH_MEANING_JSON_KEY) as WatchForMeaningJson
            // Only "watch_or_listen_prompt_responses" maps to the plain meaning screen; any other
            // subType is reported as choose-picture.
            this.screenName =
                if (watchForMeaningJson.subType == "watch_or_listen_prompt_responses"
                ) {
                    "iap_watch_or_listen_for_meaning"
                } else {
                    "iap_watch_for_meaning_choose_picture"
                }
            val configuration = extras.get("iapConfigKey") as ConfigurationJson
            viewModel = CommonMCViewModel(watchForMeaningJson, configuration, this)
        } else if (extras?.get(TEXT_RESPONSE_JSON_KEY) != null) {
            val textResponseJson = extras.get(TEXT_RESPONSE_JSON_KEY) as TextResponseJson
            val configuration = extras.get("iapConfigKey") as ConfigurationJson
            viewModel = CommonMCViewModel(textResponseJson, configuration, this)
            this.screenName = "iap_text_response"
        }
    }

    /**
     * Pagination and content id are set before the transaction so the BaseFragment has them when
     * it is attached; other fragment types get neither.
     */
    private fun loadContentFragment(fragment: Fragment, pagination: String) {
        if (fragment is BaseFragment) {
            fragment.setPagination(pagination)
            fragment.setContentId(viewModel?.contentId.orEmpty())
        }
        // The first fragment is added with no animation and no back-stack entry, so there is
        // nothing to pop back to.
        if (this.fragment == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.containerView, fragment)
            this.fragment = fragment
            fragmentTransaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // A ResultFragment slides up over the content; every other replacement slides in from
            // the right.
            if (fragment is ResultFragment) {
                transaction.setCustomAnimations(
                    R.anim.slide_up_in,
                    R.anim.fade_out,
                )
            } else {
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                )
            }
            // Each replacement is recorded on the back stack; onBackPressed is overridden and does
            // not call super, so the back key does not pop these entries.
            transaction.addToBackStack(null)
            transaction.replace(R.id.containerView, fragment)
            this.fragment = fragment
            transaction.commit()
        }
    }

    /**
     * If a BaseFragment is already showing, it is told to reload and given the new pagination,
     * keeping the same header instance. Otherwise, for example after a ResultFragment, a fresh
     * BaseFragment is built from title and instruction.
     */
    fun loadFragment(fragmentReplace: Fragment, title: String, instruction: String, pagination: String) {
        this.commonHeaderFragment = fragmentReplace
        if (this.fragment is BaseFragment) {
            (fragment as BaseFragment).loadFragment()
            (fragment as BaseFragment).setPagination(pagination)
        } else {
            loadContentFragment(BaseFragment.newInstance(title, instruction), pagination)
        }
    }

    override fun nextReadingFragmentButtonClicked() {
        viewModel?.nextReadingFragment()
    }

    override fun nextWatchFragmentButtonClicked() {
        viewModel?.nextWatchFragment()
    }

    /**
     * In a text-response flow the next button is hidden first, and the advance runs 500 ms later
     * on the thread's Handler. Any other content advances at once.
     */
    override fun nextMultipleChoiceFragmentButtonClicked() {
        if (commonHeaderFragment is TextResponseFragment) {
            (mFragment as? MultipleChoiceFragment)?.hideNextButton()
            (commonHeaderFragment as? TextResponseFragment)?.nextButtonHidden()
            // Give the hidden next button time to settle before moving on
            Handler().postDelayed({
                viewModel?.nextMultipleChoiceFragment()
                (mFragment as? MultipleChoiceFragment)?.stateChanges()
            }, 500)
        } else {
            viewModel?.nextMultipleChoiceFragment()
        }
    }

    /**
     * Relays to the text-response fragment only; otherwise it does nothing.
     */
    override fun nextButtonShowed() {
        (commonHeaderFragment as? TextResponseFragment)?.nextButtonShowed()
    }

    override fun nextLanguageFragmentButtonClicked() {
        viewModel?.nextLanguageFragment()
    }

    override fun startMCRemediation() {
        viewModel?.mcRemediationFlow()
    }

    override fun wronglyAnsweredRemediation() {
        viewModel?.showRemediationAgain()
    }

    /**
     * A message containing "HttpDataSourceException" is treated as lost connectivity. Any other
     * non-empty message, or an empty one (logged as unknown), shows the sync-issue snackbar with a
     * try-again action.
     */
    override fun onVideoPlayerError(
        fragment: Fragment,
        message: String,
    ) {
        mFragment = fragment
        if (message != null && message.isNotEmpty()) {
            Log.e(TAG, message)
            if (message.contains("HttpDataSourceException")) {
                showInternetDisconnected()
                return
            }
            runOnUiThread { showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again)) }
            return
        }
        Log.e(TAG, "unknown error occured")
        runOnUiThread { showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again)) }
    }

    /**
     * Each check stands alone, so exactly the matching fragment type gets networkDisconnected. If
     * mFragment is null or another type, only the snackbar appears.
     */
    override fun showInternetDisconnected() {
        if (mFragment is TextResponseFragment) {
            (mFragment as TextResponseFragment?)?.networkDisconnected()
        }

        if (mFragment is WatchFragment) {
            (mFragment as WatchFragment?)?.networkDisconnected()
        }

        if (mFragment is RemediationFragment) {
            (mFragment as RemediationFragment?)?.networkDisconnected()
        }
        if (mFragment is MultipleChoiceFragment) {
            (mFragment as MultipleChoiceFragment?)?.networkDisconnected()
        }
        if (mFragment is ReadFragment) {
            (mFragment as ReadFragment?)?.networkDisconnected()
        }
        // runOnUiThread lets this be called from a background thread, since snackbar views must be
        // touched on the main thread.
        runOnUiThread {
            showSnackbar(
                getString(R.string.internet_message),
                getString(R.string.retry),
            )
        }
    }

    override fun updateActiveFragment(fragment: Fragment) {
        mFragment = fragment
    }

    /**
     * Back always asks for confirmation; the action passed to showMaterialAlert calls
     * closeInteractions, which tears down media and finishes.
     */
    override fun onBackPressed() {
        val dialogTitle = resources.getString(R.string.exit_dialog_title)

        val dialogMessage = resources.getString(R.string.exit_dialog_desc)
        val dialogOkButtonText = resources.getString(R.string.exit_dialog_positive)
        val dialogCloseButtonText = resources.getString(R.string.exit_dialog_negative)

        HelperFunctions.showMaterialAlert(
            this,
            dialogTitle,
            dialogMessage,
            dialogOkButtonText,
            dialogCloseButtonText,
        ) {
            closeInteractions()
        }
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * Only a TextResponseFragment in commonHeaderFragment is told about the change; the activity
     * handles the change itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (commonHeaderFragment as? TextResponseFragment)?.configChanged()
    }

    /**
     * Only mPosition is persisted; fragments and the view model are not put into this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_ITEM_POSITION, mPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION)
    }

    /**
     * Prefetch and the shared CurrentlyPlaying reference are cleared before super.onDestroy so the
     * static player state does not outlive the activity.
     */
    override fun onDestroy() {
        viewModel?.removePrefetch()
        CurrentlyPlaying.playingInstant = null
        deleteFilDir()
        super.onDestroy()
    }

    /**
     * Connectivity is rechecked first; if still offline, the disconnected snackbar is shown again.
     * Otherwise the snackbar is dismissed, media retries, and both tracked fragments are told if
     * they implement CustomSnackbar.Callback.
     */
    override fun retryInternet() {
        if (!NetworkUtil.getConnectivityStatus(this)) {
            showInternetDisconnected()
        } else {
            hideSnackbar()
            CurrentlyPlaying.apiRetry()
            (mFragment as? CustomSnackbar.Callback)?.retryInternet()
            (commonHeaderFragment as? CustomSnackbar.Callback)?.retryInternet()
        }
    }

    /**
     * Same guard as retryInternet, but commonHeaderFragment is notified before mFragment.
     */
    override fun retryApiRequest() {
        if (!NetworkUtil.getConnectivityStatus(this)) {
            showInternetDisconnected()
        } else {
            hideSnackbar()
            CurrentlyPlaying.apiRetry()
            (commonHeaderFragment as? CustomSnackbar.Callback)?.retryApiRequest()
            (mFragment as? CustomSnackbar.Callback)?.retryApiRequest()
        }
    }

    /**
     * Unlike showInternetDisconnected, only watch, multiple-choice and read fragments are
     * notified, and the sync-issue message is shown instead of the internet message.
     */
    override fun showDownloadError() {
        if (mFragment is WatchFragment) {
            (mFragment as WatchFragment?)?.networkDisconnected()
        }
        if (mFragment is MultipleChoiceFragment) {
            (mFragment as MultipleChoiceFragment?)?.networkDisconnected()
        }
        if (mFragment is ReadFragment) {
            (mFragment as ReadFragment?)?.networkDisconnected()
        }
        runOnUiThread { showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again)) }
    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    /**
     * Throws if called before loadFragment has stored a content fragment.
     */
    override fun getFragmentLoad(): Fragment {
        return this.commonHeaderFragment!!
    }

    /**
     * Prefetch is removed before viewModel is nulled, because after that the view model can no
     * longer be reached. The media view is looked up by id and stopped only if it is present in
     * the layout.
     */
    override fun closeInteractions() {
        viewModel?.removePrefetch()
        viewModel = null
        CurrentlyPlaying.onDestroy()
        val mediaView = findViewById<BaseGenericView>(R.id.customMediaDescription)
        if (mediaView != null) {
            mediaView.stopDownload()
        }
        finish()
    }

    /**
     * The guard ignores a second tap that arrives before finish takes effect.
     */
    override fun nextResultFragmentButtonClicked() {
        if (!isClicked) {
            isClicked = true
            HelperFunctions.openEmptyLoaderActivity(this)
            finish()
        }
    }

    override fun retryResultFragmentButtonClicked() {
        viewModel?.retryResultFragment()
    }

    /**
     * Shown with empty pagination. Once this is the current fragment, the next loadFragment builds
     * a new BaseFragment instead of reusing one.
     */
    override fun result(type: ResultFragment.Type, percentage: Int) {
        loadContentFragment(ResultFragment.newInstance(type, percentage), "")
    }

    override fun interactionFinished() {
        HelperFunctions.openEmptyLoaderActivity(this)
        finish()
    }

    override fun loadReadFragment(readModelData: CommonMCViewModel.ReadModelData) {
        loadFragment(
            fragmentReplace = ReadFragment.newInstance(readModelData),
            title = readModelData.title,
            instruction = readModelData.instruction,
            pagination = "",
        )
    }

    /**
     * A file already cached for the view model's subtype completes at once with its local path;
     * otherwise the view model downloads it. If subtype is null, completion is never invoked.
     */
    override fun downloadAssets(filePath: String, completion: (String) -> Unit) {
        val subtype = viewModel?.subtype
        subtype?.let {
            if (HelperFunctions.isFileAvailableInDir(
                    filePath,
                    it,
                )
            ) {
                completion.invoke(HelperFunctions.getDownloadedFilePath(filePath, it))
            } else {
                viewModel?.downloadFile(this, filePath, completion)
            }
        }
    }

    override fun startPrefetch() {
        viewModel?.prefetchFile?.startPrefetch()
    }

    /**
     * Both sheet-state callbacks act only when the active fragment is a MultipleChoiceFragment;
     * otherwise they do nothing.
     */
    override fun stateCollapsed() {
        (this.mFragment as? MultipleChoiceFragment)?.isStateCollapsed = true

        (this.mFragment as? MultipleChoiceFragment)?.checkQuestionMedia()
    }

    override fun stateExpanded() {
        (this.mFragment as? MultipleChoiceFragment)?.isStateCollapsed = false

        (this.mFragment as? MultipleChoiceFragment)?.checkQuestionMedia()
    }

    override fun loadMultipleChoiceFragment(mcModelData: CommonMCViewModel.McModelData) {
        loadFragment(
            fragmentReplace = MultipleChoiceFragment.newInstance(mcModelData),
            title = mcModelData.title,
            instruction = mcModelData.instruction,
            pagination = mcModelData.pagination,
        )
    }

    /**
     * An existing TextResponseFragment is reused to present the next question unless the result
     * screen is showing. On that path passage.question and type must be non-null or the !! throws.
     */
    override fun loadTextResponseFragment(passage: CommonMCViewModel.ModelData, type: MultipleChoiceFragment.Type?) {
        if (this.fragment !is ResultFragment &&
            this.commonHeaderFragment is TextResponseFragment
        ) {
            (this.commonHeaderFragment as? TextResponseFragment)?.presentNextQuestion(
                passage.question!!,
                type!!,
                viewModel?.getPaginationText().orEmpty(),
            )
        } else {
            loadFragment(
                fragmentReplace = TextResponseFragment.newInstance(passage, type),
                title = passage.title.orEmpty(),
                instruction = passage.instruction.orEmpty(),
                pagination = viewModel?.getPaginationText().orEmpty(),
            )
        }
    }

    /**
     * Requires commonHeaderFragment to be a TextResponseFragment; the unchecked cast throws
     * otherwise. The header's pagination is updated first.
     */
    override fun loadNextQuestion(question: CommonMCModel.Question, feedbackType: MultipleChoiceFragment.Type, pagination: String) {
        (this.fragment as? BaseFragment)?.setPagination(pagination)
        (this.commonHeaderFragment as TextResponseFragment).presentNextQuestion(question, feedbackType, pagination)
    }

    override fun loadRemediationFragment(remediationModelData: CommonMCViewModel.RemediationModelData) {
        loadFragment(
            fragmentReplace = RemediationFragment.newInstance(
                remediationModelData,
            ),
            title = remediationModelData.title,
            instruction = remediationModelData.instruction,
            pagination = "",
        )
    }

    override fun loadLanguageFragment(languageModelData: CommonMCViewModel.LanguageModelData) {
        loadFragment(
            fragmentReplace = LanguageFragment.newInstance(languageModelData),
            title = languageModelData.title,
            instruction = languageModelData.instruction,
            pagination = languageModelData.pagination,
        )
    }

    override fun loadWatchFragment(watchModelData: CommonMCViewModel.WatchModelData) {
        loadFragment(
            fragmentReplace = WatchFragment.newInstance(watchModelData),
            title = watchModelData.title,
            instruction = watchModelData.instruction,
            pagination = "",
        )
    }

    /**
     * Nulling the reference makes the next showSnackbar build a new snackbar.
     */
    override fun hideSnackbar() {
        customSnackbar?.dismiss()
        customSnackbar = null
    }

    /**
     * A visible snackbar is updated in place. Otherwise a new one is created on rootLayout that
     * cannot be swiped away and has indefinite duration, so it stays until hideSnackbar or a retry
     * dismisses it.
     */
    private fun showSnackbar(message: String, buttonText: String) {
        if (customSnackbar != null && customSnackbar!!.isShown) {
            customSnackbar?.updateView(message, buttonText)
            customSnackbar?.show()
        } else {
            val layout = findViewById<CoordinatorLayout>(R.id.rootLayout)
            customSnackbar = CustomSnackbar.make(layout, message, buttonText, this)
            customSnackbar?.behavior = NoSwipeBehavior()
            customSnackbar!!.duration = Snackbar.LENGTH_INDEFINITE
            customSnackbar!!.show()
        }
    }

    /**
     * Returning false from canSwipeDismissView means only code can dismiss the snackbar.
     */
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    private fun deleteFilDir() {}
}
