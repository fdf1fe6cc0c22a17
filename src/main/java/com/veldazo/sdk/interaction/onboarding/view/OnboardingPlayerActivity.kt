/*
 * Runs one screen of the onboarding flow: OnboardingFlow.currentStep picks which panel is shown
 * (video, concept check, checkpoint progress or audio setup), and the text comes from the view
 * model's player data. The view model reaches the screen through viewCallbacks, which is set to
 * this activity. User input comes in through onClick, the language spinner, the options adapter,
 * the record button and the media players, and most actions end in the view model's nextClicked.
 * Two shared flags, isClicked and disableViews, drop taps while an action or an error is pending.
 * onCreate must create the view model before any callback or listener is wired, because every
 * handler reads it.
 */
package com.veldazo.sdk.interaction.onboarding.view

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.MediaPlayerButtonOnboarding
import com.veldazo.sdk.customView.PermissionScreen
import com.veldazo.sdk.customView.RecordButtonOnboarding
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.onboarding.adapters.OptionsAdapter
import com.veldazo.sdk.interaction.onboarding.viewModel.OnboardingViewModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.Swrve
import kotlinx.android.synthetic.main.activity_onboarding_video.*
import java.util.Locale

/**
 * Implements the view model's callback plus the listener interfaces of the video view, spinner,
 * options list, record button, media player and media button, so it can register itself as each of
 * them.
 */
class OnboardingPlayerActivity : AppCompatActivity(), OnboardingViewModel.Callback,
    BaseGenericView.Callback, AdapterView.OnItemSelectedListener, OptionsAdapter.Callback,
    RecordButtonOnboarding.OnRecordListener, CustomMediaPlayer.OnPlayerListener,
    View.OnClickListener, MediaPlayerButtonOnboarding.Callback {

    /**
     * Assigned in onCreate; onDestroy checks isInitialized before using it.
     */
    internal lateinit var onboardingViewModel: OnboardingViewModel
    /**
     * True while an internet or sync error snackbar is up; onClick ignores every tap while it is
     * set.
     */
    private var disableViews = false
    /**
     * Tap latch: onClick, showLoading and mediaButtonClicked set it, and hideLoading and most
     * handlers clear it when their UI update ends. The error snackbar blocks read it to choose
     * between repeating nextClicked and refetching data.
     */
    private var isClicked = false
    /**
     * Stored by goToDashboard and read later by navigateToDashboard; it stays false if
     * goToDashboard never ran.
     */
    private var openIap = false

    /**
     * Delegates to showFinalPageDone, whose body is empty, so this callback changes no view.
     */
    override fun showFinalPage() {
        showFinalPageDone()
    }

    /**
     * The result may be null, so callers reach into it with safe calls.
     */
    private fun getPlayerData(): OnboardingViewModel.PlayerData? {
        return onboardingViewModel.playerData
    }


    /**
     * setContentView runs first so the synthetic view references resolve. The view model comes
     * from ViewModelProvider, which scopes it to this activity, and its loadData runs inside
     * apply, before initialiseCallbacks assigns viewCallbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_video)
        HelperFunctions.setOrientation(this)
        onboardingViewModel = ViewModelProvider(this).get(OnboardingViewModel::class.java)
            .apply {
                // Falls back to an empty string when the intent, its extras or the key is missing.
                dTerritoryName = intent?.extras?.getString("territoryName", "") ?: ""
                loadData()
            }
        initialiseCallbacks()
        initialiseListeners()
        initialiseUIElements()
        recordButtton.setDuration(6000)
    }

    private lateinit var optionsAdapter: OptionsAdapter
    /**
     * Builds the options list once; showConceptCheck and moveToNextQue check isInitialized before
     * touching the adapter.
     */
    private fun initialiseUIElements() {
        optionsAdapter = OptionsAdapter(this, this)
        optionsView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        optionsView.adapter = optionsAdapter
    }

    /**
     * Every view here routes to onClick. nextTextButtonDisabled and dummyVideoPlayer have no
     * branch there, so their taps reach no action.
     */
    private fun initialiseListeners() {
        recordButtton.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        yesButton.setOnClickListener(this)
        noButton.setOnClickListener(this)
        nextTextButton.setOnClickListener(this)
        nextTextButtonDisabled.setOnClickListener(this)
        dashboardButton.setOnClickListener(this)
        dummyVideoPlayer.setOnClickListener(this)
        keepLearningButton.setOnClickListener(this)
    }

    /**
     * Runs only when no action is pending and no error is shown. isClicked is latched before
     * dispatch, so a quick double tap runs one action. For the record and next branches the latch
     * stays set until a later callback clears it.
     */
    override fun onClick(v: View?) {
        if (!isClicked && !disableViews) {
            isClicked = true
            when (v?.id) {
                R.id.recordButtton -> {
                    // isClicked stays true until onRecordCompleted clears it.
                    recordButtton.startRecording()
                }
                R.id.retryButton -> {
                    retryCurrentStep()
                }
                R.id.yesButton -> {
                    proceedNextStep()
                }
                R.id.noButton -> {
                    rejectCurrentStep()
                }
                R.id.nextTextButton -> {
                    nextClicked()
                }
                R.id.dashboardButton -> {
                    goToDashboard(false)
                }
                R.id.keepLearningButton -> {
                    goToDashboard(true)
                }
            }
        }
    }

    /**
     * The dashboard button passes false and the keep-learning button passes true. The flag is
     * stored before nextClicked so navigateToDashboard can read it when the view model calls back.
     */
    private fun goToDashboard(openIap: Boolean) {
        Swrve.event("digital_onboarding.complete")
        this.openIap = openIap
        nextClicked()
    }

    override fun navigateToDashboard() {
        OnboardingFlow.openDashboard(this, openIap)
    }


    /**
     * Not gated by onClick. It sets the latch itself and plays the raw speaker test with this
     * activity as listener; onPlayerCompleted is the OnPlayerListener override that clears the
     * latch.
     */
    override fun mediaButtonClicked() {
        isClicked = true
        customMediaPlayer.playAudioInRawFolder(this, R.raw.speaker_test, this)
    }

    /**
     * Handles the "yes" answer in audio setup. The view model advances first, and audioSetup is
     * read afterwards, so the branch follows the new step. If it is now STEP_02, the recording
     * panel appears. Any other value is treated as finished: every setup panel hides, the combined
     * success message shows and Next appears.
     */
    private fun proceedNextStep() {
        onboardingViewModel.nextClicked(this)
        // The listen icon is marked completed in both branches.
        findViewById<ImageView>(R.id.listen)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_completed_enabled))
        if (onboardingViewModel.audioSetup == OnboardingViewModel.AUDIO_STEP.STEP_02) {
            listeningDefault.visibility = View.GONE
            recordingDefault.visibility = View.VISIBLE
            record.setImageDrawable(resources.getDrawable(R.drawable.ic_microphone_enabled))
            recordButtton.visibility = View.VISIBLE
            message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            record.setImageDrawable(resources.getDrawable(R.drawable.ic_completed_enabled))
            completed.setImageDrawable(resources.getDrawable(R.drawable.ic_completed_enabled))
            message.text = Html.fromHtml(getPlayerData()?.audioData?.audioAndMicrophone)
            message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            listeningDefault.visibility = View.GONE
            recordingDefault.visibility = View.GONE
            setUpDataListening.visibility = View.GONE
            setUpDataRecording.visibility = View.GONE
            recordButtton.visibility = View.GONE
            nextTextButton.visibility = View.VISIBLE
        }
        // setPadding takes pixels, so 96 is not scaled by screen density; every message update
        // repeats this value.
        message.setPadding(96, 0, 96, 0)
        yesNoFooter.visibility = View.GONE
        isClicked = false
    }

    /**
     * Handles the "no" answer. At STEP_01 it shows the listening troubleshooting panel; at any
     * other step it shows the recording one. Retry replaces the yes/no footer, and the didNotHear
     * text gets the not-hear icon on its left.
     */
    private fun rejectCurrentStep() {
        if (onboardingViewModel.audioSetup == OnboardingViewModel.AUDIO_STEP.STEP_01) {
            listeningDefault.visibility = View.GONE
            recordingDefault.visibility = View.GONE
            setUpDataListening.visibility = View.VISIBLE
            setUpDataRecording.visibility = View.GONE
        } else {
            listeningDefault.visibility = View.GONE
            recordingDefault.visibility = View.GONE
            setUpDataListening.visibility = View.GONE
            setUpDataRecording.visibility = View.VISIBLE
        }
        yesNoFooter.visibility = View.GONE
        retryButton.visibility = View.VISIBLE
        message.text = Html.fromHtml(getPlayerData()?.audioData?.didNotHear)
        message.setPadding(96, 0, 96, 0)
        message.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_not_hear),
            null,
            null,
            null
        )
        isClicked = false
    }

    /**
     * Brings back the panel of the current step without changing audioSetup, so the user repeats
     * the same step. STEP_01 restores the play button and the listen description; any other step
     * restores the record button and prompt.
     */
    private fun retryCurrentStep() {
        retryButton.visibility = View.GONE
        if (onboardingViewModel.audioSetup == OnboardingViewModel.AUDIO_STEP.STEP_01) {
            listeningDefault.visibility = View.VISIBLE
            recordingDefault.visibility = View.GONE
            mediaPlayerButton.visibility = View.VISIBLE
            message.text = Html.fromHtml(getPlayerData()?.audioData?.listenSetupDesc)
        } else {
            listeningDefault.visibility = View.GONE
            recordingDefault.visibility = View.VISIBLE
            recordButtton.visibility = View.VISIBLE
            // A null field is written as the text "null", because nullable string concatenation
            // turns null into that word.
            message.text = Html.fromHtml(
                getPlayerData()?.audioData?.recordYourVoice + "<br><b>"
                        + getPlayerData()?.audioData?.sayHello + "</b>"
            )
        }
        setUpDataListening.visibility = View.GONE
        setUpDataRecording.visibility = View.GONE
        message.setPadding(96, 0, 96, 0)
        message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        isClicked = false
    }

    /**
     * Shows the progress overlay and hides both Next buttons before the view model advances, so no
     * Next button can be tapped while the request runs. The error snackbar blocks call this again
     * to repeat the step.
     */
    private fun nextClicked() {
        progressContainerOb.visibility = View.VISIBLE
        nextTextButtonDisabled.visibility = View.GONE
        nextTextButton.visibility = View.GONE
        onboardingViewModel.nextClicked(this)
    }

    /**
     * Must run after the view model exists. It registers this activity with the view model, video
     * view, media button, audio player and record button.
     */
    private fun initialiseCallbacks() {
        onboardingViewModel.viewCallbacks = this
        customVideoPlayer.callback = this
        mediaPlayerButton.callback = this
        customMediaPlayer.playerListener = this
        recordButtton.recordListener = this
    }


    override fun loadSpinnerData() {
        setSpinnerView()
    }


    /**
     * Latches isClicked so taps are ignored while the overlay shows; hideLoading releases both.
     */
    override fun showLoading() {
        isClicked = true
        progressContainerOb.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        isClicked = false
        progressContainerOb.visibility = View.GONE
    }

    /**
     * Fills all seven checkpoint labels, then marks progress up to the current step through the
     * chained setters. For example, step_15 calls setPracticeEnabled, which calls pronounce,
     * listen and method in turn, so four checkpoints show as completed. Steps outside the list
     * mark none.
     */
    override fun showCheckPointProgress() {
        setCheckPointNames()
        when (OnboardingFlow.currentStep) {
            "step_12" -> {
                setPronounceEnabled()
            }
            "step_15" -> {
                setPracticeEnabled()
            }
            "step_18" -> {
                setSpeakEnabled()
            }
            "step_21" -> {
                setConfirmEnabled()
            }
            "step_23" -> {
                // The chain ends at confirm, so the course-structure checkpoint is marked here by
                // hand.
                setConfirmEnabled()
                val courseStructureImageView = findViewById<AppCompatImageView>(
                    R.id.courseStructureImageView
                )
                courseStructureImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_course_structure_enabled))
                courseCompleted.visibility = View.VISIBLE
                courseStructureTextView.setTextColor(Color.parseColor("#003359"))
            }
            "step_5" -> {
                setMethodVisible()
            }
            "step_9" -> {
                setListenVisible()
            }
        }
        // The same method is the success block of the refetch in the error snackbars.
        checkpointMessage.text = onboardingViewModel.getCPTitle()
        suggestionText.visibility = View.GONE
        customVideoPlayer.visibility = View.GONE
        progressContainerOb.visibility = View.GONE
        rootConceptCheckContainer.visibility = View.GONE
        titleHeader.visibility = View.VISIBLE
        checkpointRootContainer.visibility = View.VISIBLE
        nextTextButton.visibility = View.VISIBLE
    }

    /**
     * Labels are looked up by the same step ids that showCheckPointProgress switches on.
     */
    private fun setCheckPointNames() {
        methodTextView.text = onboardingViewModel.getCheckpointNames("step_5")
        listenTextView.text = onboardingViewModel.getCheckpointNames("step_9")
        pronounceTextView.text = onboardingViewModel.getCheckpointNames("step_12")
        practiceTextView.text = onboardingViewModel.getCheckpointNames("step_15")
        speakTextView.text = onboardingViewModel.getCheckpointNames("step_18")
        confirmTextView.text = onboardingViewModel.getCheckpointNames("step_21")
        courseStructureTextView.text = onboardingViewModel.getCheckpointNames("step_23")
    }

    /**
     * Each setter first calls the one before it, in the order confirm, speak, practice, pronounce,
     * listen, method. Enabling one checkpoint therefore marks every earlier one with its icon,
     * tick and text color.
     */
    private fun setConfirmEnabled() {
        setSpeakEnabled()
        findViewById<AppCompatImageView>(R.id.confirmImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_confirm_enabled))
        confirmCompleted.visibility = View.VISIBLE
        confirmTextView.setTextColor(Color.parseColor("#003359"))
    }

    private fun setSpeakEnabled() {
        setPracticeEnabled()
        findViewById<AppCompatImageView>(R.id.speakImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_speak_enabled))
        speakCompleted.visibility = View.VISIBLE
        speakTextView.setTextColor(Color.parseColor("#003359"))
    }

    private fun setPracticeEnabled() {
        setPronounceEnabled()
        findViewById<AppCompatImageView>(R.id.practiceImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_practice_enabled))
        practiceCompleted.visibility = View.VISIBLE
        practiceTextView.setTextColor(Color.parseColor("#003359"))
    }

    private fun setPronounceEnabled() {
        setListenVisible()
        findViewById<AppCompatImageView>(R.id.pronounceImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_pronounce_enabled))
        pronounceCompleted.visibility = View.VISIBLE
        pronounceTextView.setTextColor(Color.parseColor("#003359"))
    }

    private fun setListenVisible() {
        setMethodVisible()
        findViewById<AppCompatImageView>(R.id.listenImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_listen_enabled))
        listenCompleted.visibility = View.VISIBLE
        listenTextView.setTextColor(Color.parseColor("#003359"))
    }

    /**
     * Base of the chain; it calls no other setter.
     */
    private fun setMethodVisible() {
        findViewById<AppCompatImageView>(R.id.methodImageView)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_method_enabled))
        methodCompleted.visibility = View.VISIBLE
        methodTextView.setTextColor(Color.parseColor("#003359"))
    }


    /**
     * Swaps the video for the concept check and shows the disabled Next until answerRevealed
     * enables it. The question and options are refreshed only when options exist and the adapter
     * has been created; otherwise only the visibility changes apply.
     */
    override fun showConceptCheck() {
        titleHeader.visibility = View.VISIBLE
        customVideoPlayer.visibility = View.GONE
        suggestionText.visibility = View.GONE
        progressContainerOb.visibility = View.GONE
        rootConceptCheckContainer.visibility = View.VISIBLE
        nextTextButton.visibility = View.GONE
        nextTextButtonDisabled.visibility = View.VISIBLE
        getPlayerData()?.options?.let {
            if (::optionsAdapter.isInitialized) {
                question.text = it.queAns[optionsAdapter.queIndex]?.queTitle
                optionsAdapter.invalidateItems(it, onboardingViewModel.cLocalizedContents)
                optionsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only moves the adapter's index; showConceptCheck reads the question title through that
     * index.
     */
    override fun moveToNextQue() {
        if (::optionsAdapter.isInitialized) {
            optionsAdapter.updateIndex()
        }
    }

    /**
     * Releases the latch, shows the feedback and swaps the disabled Next for the enabled one.
     */
    override fun answerRevealed(feedback: String) {
        isClicked = false
        suggestionText.text = feedback
        suggestionText.visibility = View.VISIBLE
        nextTextButtonDisabled.visibility = View.GONE
        nextTextButton.visibility = View.VISIBLE
    }
    /**
     * Unlike the private nextClicked, this calls the view model directly, with true as the second
     * argument, and changes no view first.
     */
    override fun ccFlowCompleted() {
        onboardingViewModel.nextClicked(this, true)
    }

    override fun openEnglishAnyTime() {
        OnboardingFlow.openEnglishAnytime(this)
    }


    /**
     * Applies the layout for the newly loaded step. Unlisted steps fall to defaultVisibility.
     * After the when, the title and the video view are refreshed for every step.
     */
    override fun dataLoaded() {
        when (OnboardingFlow.currentStep) {
            "step_0", "step_1", "step_3", "step_6", "step_7" -> {
                showNextCommon()
            }
            "step_2" -> {
                defaultVisibility()
                nextTextButton.text = onboardingViewModel.cLocalizedContents.START
                nextTextButtonDisabled.text = onboardingViewModel.cLocalizedContents.START
            }
            "step_4", "step_8", "step_11", "step_14", "step_17", "step_20" -> {
                defaultVisibility()
                showTitleLayout()
            }
            "step_5", "step_9", "step_12", "step_15", "step_18", "step_21" -> {
                showTitleLayout()
            }
            "step_1_iap" -> {
                titleHeader.visibility = View.INVISIBLE
                customVideoPlayer.visibility = View.GONE
                nextTextButtonDisabled.visibility = View.GONE
                audioSetup.visibility = View.VISIBLE
                if (onboardingViewModel.audioSetup == null) {
                    askPermission()
                    onboardingViewModel.triggerAudioSetup()
                }
                validateAndShowAudioSetup(onboardingViewModel.audioSetup!!)
                progressContainerOb.visibility = View.GONE
            }
            "step_22" -> {
                defaultVisibility()
                checkpointRootContainer.visibility = View.GONE
                dashboardLearningFooter.visibility = View.GONE
                customVideoPlayer.visibility = View.VISIBLE
                nextTextButton.text = onboardingViewModel.cLocalizedContents.NEXT
                nextTextButtonDisabled.text = onboardingViewModel.cLocalizedContents.NEXT
                checkVideoMessage()
            }
            "step_23" -> {
                nextTextButton.visibility = View.GONE
                videoMessage.visibility = View.GONE
                if (dashboardLearningFooter.visibility != View.VISIBLE){
                    dashboardLearningFooter.visibility = View.GONE
                }
                customVideoPlayer.visibility = View.VISIBLE
                dashboardButton.text = onboardingViewModel.cLocalizedContents.GO_TO_DASHBOARD
                keepLearningButton.text = onboardingViewModel.cLocalizedContents.KEEP_LEARNING
            }
            else -> {
                defaultVisibility()
            }
        }
        titleHeader.text = getPlayerData()?.title
        setVideoCustomView()
    }

    override fun showCongratulations() {

    }

    fun showFinalPageDone() {

    }

    /**
     * Title-only layout. It leaves the checkpoint container and the visibility of the disabled
     * Next as they were.
     */
    private fun showTitleLayout() {
        titleHeader.visibility = View.VISIBLE
        customVideoPlayer.visibility = View.GONE
        audioSetup.visibility = View.GONE
        nextTextButton.text = onboardingViewModel.cLocalizedContents.NEXT
        nextTextButtonDisabled.text = onboardingViewModel.cLocalizedContents.NEXT
    }

    private fun showNextCommon() {
        nextTextButton.text = onboardingViewModel.cLocalizedContents.NEXT
        nextTextButtonDisabled.text = onboardingViewModel.cLocalizedContents.NEXT
        defaultVisibility()
    }

    /**
     * Baseline video layout. The disabled Next shows while the enabled one keeps its current
     * visibility, and playCompleted swaps them when the video ends.
     */
    private fun defaultVisibility() {
        titleHeader.visibility = View.VISIBLE
        customVideoPlayer.visibility = View.VISIBLE
        nextTextButtonDisabled.visibility = View.VISIBLE
        audioSetup.visibility = View.GONE
        checkpointRootContainer.visibility = View.GONE
        nextTextButton.text = onboardingViewModel.cLocalizedContents.NEXT
        nextTextButtonDisabled.text = onboardingViewModel.cLocalizedContents.NEXT
    }

    /**
     * Shows the message only when the player data has one. playCompleted calls this again at
     * step_23.
     */
    private fun checkVideoMessage() {
        if (getPlayerData()?.videoMessage != null) {
            videoMessage.text = getPlayerData()?.videoMessage
            videoMessage.visibility = View.VISIBLE
        } else {
            videoMessage.visibility = View.GONE
        }
    }

    /**
     * Request code 1 is matched in onRequestPermissionsResult.
     */
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    private var allPermissions = 1

    /**
     * Requests only when the permission is missing; the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun askPermission() {
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }
    }

    private val TAG = OnboardingPlayerActivity::class.java.simpleName

    /**
     * Fills the spinner from allLanguages and sets the initial selection without animation before
     * the listener is attached. The content description mirrors the selected language name.
     */
    private fun setSpinnerView() {
        getPlayerData()?.let {
            findViewById<Spinner>(R.id.languageSpinner).apply {
                visibility = View.VISIBLE
                adapter = ArrayAdapter(
                    this@OnboardingPlayerActivity,
                    R.layout.language_spinner_item,
                    it.allLanguages
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
                setSelection(initialSelectedPosition(), false)
                contentDescription = it.allLanguages[initialSelectedPosition()]
                onItemSelectedListener = this@OnboardingPlayerActivity
            }
        }
    }

    /**
     * The user's chosen language wins, and only it is compared while it is set, so the territory
     * language is ignored even when no entry matches the chosen one. Without a choice, the
     * territory language is matched, and "English" is matched when the territory language is
     * empty. Example: with [English, Español] and both values empty, i = 0 matches "English" and 0
     * is returned. The !! throws if there is no player data.
     */
    private fun initialSelectedPosition(): Int {
        val size = getPlayerData()?.allLanguages!!.size
        for (i in 0 until size) {
            when {
                OnboardingFlow.uSelectedLanguage.isNotEmpty() -> {

                    if (getPlayerData()?.allLanguages!![i] == OnboardingFlow.uSelectedLanguage) {
                        return i
                    }
                }
                else -> {
                    if (OnboardingFlow.dTerritoryLanguage.isEmpty()) {
                        if (getPlayerData()?.allLanguages!![i] == "English") {
                            return i
                        }
                    }
                    if (getPlayerData()?.allLanguages!![i] == OnboardingFlow.dTerritoryLanguage) {
                        return i
                    }
                }
            }
        }
        // When no entry matches, position 4 is returned if the list has it, otherwise the first.
        return if (size > 4) 4 else 0
    }

    /**
     * Re-selects the position with animation, updates the content description and passes the index
     * to the view model.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d(TAG, "item selected")
        findViewById<Spinner>(R.id.languageSpinner).apply {
            setSelection(position, true)
            contentDescription = getPlayerData()?.allLanguages!![position]
        }
        onboardingViewModel.languageSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        Log.d(TAG, "nothing selected")
    }

    /**
     * The video finished, so this releases the latch and hides the disabled Next. step_23 shows
     * the dashboard footer and refreshes the message instead of Next. step_1 and step_22 get the
     * same result as every other step.
     */
    override fun playCompleted() {
        isClicked = false
        nextTextButtonDisabled.visibility = View.GONE
        when (OnboardingFlow.currentStep) {
            "step_1", "step_22" -> {
                nextTextButton.visibility = View.VISIBLE
            }
            "step_23" -> {
                dashboardLearningFooter.visibility = View.VISIBLE
                checkVideoMessage()
            }
            else -> {
                nextTextButton.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Blocks taps and the spinner and covers a visible video with dummyVideoPlayer. The block
     * given to the snackbar undoes all three. If a tap is still latched, it repeats nextClicked;
     * otherwise it refetches data and then shows the checkpoint progress.
     */
    override fun internetError() {
        disableViews = true
        languageSpinner.isEnabled = false
        if (customVideoPlayer.visibility == View.VISIBLE) {
            dummyVideoPlayer.visibility = View.VISIBLE
        }
        CustomSnackbar.make(
            rootLayout, CustomSnackbar.Type.INTERNET
        ) {
            disableViews = false
            languageSpinner.isEnabled = true
            dummyVideoPlayer.visibility = View.GONE
            if (isClicked) {
                nextClicked()
            } else {
                onboardingViewModel.fetchData { showCheckPointProgress() }
            }
        }.show()
    }

    /**
     * Same flow as internetError, but with the API snackbar type.
     */
    override fun syncError() {
        disableViews = true
        languageSpinner.isEnabled = false
        if (customVideoPlayer.visibility == View.VISIBLE) {
            dummyVideoPlayer.visibility = View.VISIBLE
        }
        CustomSnackbar.make(
            rootLayout, CustomSnackbar.Type.API
        ) {
            disableViews = false
            languageSpinner.isEnabled = true
            dummyVideoPlayer.visibility = View.GONE
            if (isClicked) {
                nextClicked()
            } else {
                onboardingViewModel.fetchData { showCheckPointProgress() }
            }
        }.show()
    }

    /**
     * Plays the speaker test; it is paused and resumed with the activity and released in
     * onDestroy.
     */
    private val customMediaPlayer = CustomMediaPlayer()


    /**
     * Any playback still tracked by CurrentlyPlaying is stopped first, so media from the previous
     * step does not keep running.
     */
    private fun setVideoCustomView() {
        if (CurrentlyPlaying.playingInstant != null) {
            CurrentlyPlaying.stopPlaying()
        }
        // A step without a video (a concept check, a checkpoint, an exercise that opens English
        // Anytime) has no medium for the marker to become, so the view hides instead of showing it.
        if (getPlayerData()?.customMediaViewData.isNullOrEmpty()) {
            customVideoPlayer.visibility = View.GONE
            return
        }
        customVideoPlayer.apply {
            fontSize = 18f
            retryCount = Int.MIN_VALUE
            isCompletionNeed = true
            setData("[media]0[/media]",
                getPlayerData()?.customMediaViewData, "video"
            )
            updateMediaLoaded()
        }
        // Content is requested only after setData and updateMediaLoaded have configured the view.
        loadData()
    }

    /**
     * The first block, for success, is empty. The second and third show the internet and API
     * snackbars, and each snackbar's block calls loadData again, so every failed retry can bring
     * up a new snackbar.
     */
    fun loadData() {
        customVideoPlayer.loadContent({ }, {
            CustomSnackbar.make(
                rootLayout, CustomSnackbar.Type.INTERNET
            ) { loadData() }.show()
        }, {
            CustomSnackbar.make(
                rootLayout, CustomSnackbar.Type.API
            ) { loadData() }.show()
        })
    }

    /**
     * The players and recorder are paused before super.onPause.
     */
    override fun onPause() {
        customMediaPlayer.onPause()
        recordButtton?.let {
            it.onPause()
        }
        CurrentlyPlaying.onPause()
        super.onPause()

    }

    /**
     * During the STARTED audio step, a missing permission returns early, which skips resuming the
     * recorder and players. Once the permission is granted, the permission screen is hidden.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "OB resume")
        if (onboardingViewModel.audioSetup == OnboardingViewModel.AUDIO_STEP.STARTED) {
            if (!HelperFunctions.hasPermissions(this, permissions)) {
                return
            }else if (HelperFunctions.hasPermissions(this, permissions)) {
                findViewById<PermissionScreen>(R.id.permissionScreenOb).visibility =
                    View.GONE
            }
        }
        recordButtton?.let { it.onResume() }
        customMediaPlayer.onResume()
        CurrentlyPlaying.onResume()
    }

    /**
     * The download task is stopped only when the view model was created.
     */
    override fun onDestroy() {
        Log.i(TAG, "OB destroyed")
        customMediaPlayer.releasePlayer()
        CurrentlyPlaying.onDestroy()
        if (::onboardingViewModel.isInitialized) {
            onboardingViewModel.downloadTask.onDestroy("downloadJsonDestroyed")
        }
        super.onDestroy()
    }

    /**
     * Each step sets up its own panel, and the shared tail applies padding and the yes/no labels,
     * hides the progress overlay and releases the latch. STEP_02 paints the listen line in the
     * color that COMPLETED applies to both lines.
     */
    override fun validateAndShowAudioSetup(it: OnboardingViewModel.AUDIO_STEP) {
        when (it) {
            OnboardingViewModel.AUDIO_STEP.STEP_01 -> {
                aStep0.visibility = View.GONE
                aStep1.visibility = View.VISIBLE
                nextTextButton.visibility = View.GONE
                mediaPlayerButton?.visibility = View.VISIBLE
                stepTitle.text =
                    Html.fromHtml(getPlayerData()?.audioData?.stepOne?.uppercase(Locale.getDefault())
                            + "<br>" + getPlayerData()?.audioData?.listenSetupTitle)
                message.text =
                    Html.fromHtml(getPlayerData()?.audioData?.listenSetupDesc)
                content1.text = getPlayerData()?.audioData?.headsetPlugged
                content2.text = getPlayerData()?.audioData?.speakerNotMute
                content3.text = getPlayerData()?.audioData?.adjustVolume
            }
            OnboardingViewModel.AUDIO_STEP.STEP_02 -> {
                aStep0.visibility = View.GONE
                aStep1.visibility = View.VISIBLE
                nextTextButton.visibility = View.GONE
                stepTitle.text = (Html.fromHtml(getPlayerData()?.audioData?.stepTwo?.uppercase(
                    Locale.getDefault()
                )
                    + "<br>" + getPlayerData()?.audioData?.microphoneSetupTitle))
                message.text =
                    Html.fromHtml(getPlayerData()?.audioData?.recordYourVoice
                            + "<br><b>" + getPlayerData()?.audioData?.sayHello
                            + "</b>")
                content4.text = getPlayerData()?.audioData?.headsetPlugged
                content5.text = getPlayerData()?.audioData?.speakerNorMicrophone
                content6.text = getPlayerData()?.audioData?.adjustBothVolume
                listenLine.setBackgroundColor(Color.parseColor("#97c255"))
            }
            OnboardingViewModel.AUDIO_STEP.COMPLETED -> {
                aStep1.visibility = View.VISIBLE
                stepTitle.text =
                    Html.fromHtml(getPlayerData()?.audioData?.stepTwo?.uppercase(Locale.getDefault())
                            + "<br>" + getPlayerData()?.audioData?.microphoneSetupTitle)
                message.text =
                    Html.fromHtml(getPlayerData()?.audioData?.audioAndMicrophone)
                listenLine.setBackgroundColor(Color.parseColor("#97c255"))
                recordLine.setBackgroundColor(Color.parseColor("#97c255"))
            }
            OnboardingViewModel.AUDIO_STEP.STARTED -> {
                aStep0.visibility = View.VISIBLE
                nextTextButton.visibility = View.VISIBLE
                step0Title.text =
                    Html.fromHtml(getPlayerData()?.audioData?.audioSetupTitle)
            }
        }
        message.setPadding(96, 0, 96, 0)
        yesButton.text = getPlayerData()?.audioData?.yes
        noButton.text = getPlayerData()?.audioData?.no
        progressContainerOb.visibility = View.GONE
        isClicked = false
    }

    /**
     * Clears the chosen language, so the next start picks one again from the territory.
     * finishAffinity also finishes the activities below this one in the task that share its
     * affinity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        OnboardingFlow.uSelectedLanguage = ""
        finishAffinity()
    }

    //Record Functions
    override fun onRecordStarted() {
        Log.i(TAG, "record started")
    }

    /**
     * Hides and resets the record button and sets the hearRecording text as plain text, without
     * Html.fromHtml. The user then answers through the yes/no footer.
     */
    override fun onRecordCompleted(recordedAudioPath: String) {
        Log.i(TAG, "record completed")
        recordButtton.visibility = View.GONE
        recordButtton.resetButton()
        recordingDefault.visibility = View.GONE
        message.text = getPlayerData()?.audioData?.hearRecording
        message.setPadding(96, 0, 96, 0)
        message.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_hear),
            null,
            null,
            null
        )
        showYesNoFooter()
        isClicked = false
    }

    override fun onRecordClicked() {
        Log.i(TAG, "record clicked")
    }


    /**
     * The speaker test finished: the play button stops animating and hides, and the didHeard
     * question is answered through the yes/no footer.
     */
    override fun onPlayerCompleted() {
        Log.i(TAG, "player completed")
        mediaPlayerButton.stopAnimation()
        mediaPlayerButton.visibility = View.GONE
        message.text =
            Html.fromHtml(getPlayerData()?.audioData?.didHeard)
        message.setPadding(96, 0, 96, 0)
        listeningDefault.visibility = View.GONE
        message.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_hear),
            null,
            null,
            null
        )
        isClicked = false
        showYesNoFooter()
    }

    private fun showYesNoFooter() {
        yesNoFooter.visibility = View.VISIBLE
    }


    /**
     * Only the first result is checked, since a single permission is requested. A denial shows the
     * permission screen, and onResume hides it again once the permission is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == allPermissions) {
            // an interrupted request delivers empty results
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                findViewById<PermissionScreen>(R.id.permissionScreenOb).visibility =
                    View.VISIBLE
            }
        }
    }

}
