/*
 * Hosts the conversation speaking exercise. It builds the view model from the launching intent's
 * extras, acts as that view model's callback to drive the header and a single fragment slot, and
 * passes the fragment's events back to the view model. Control runs in a loop: the fragment calls
 * nextStep or recordCompleted here, the view model moves its stage and index, then calls back into
 * loadFragment, loadData or showRecord, and this activity forwards those to the current fragment.
 * Microphone permission is requested on create, and a permission screen covers the content while
 * it is denied.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.PermissionScreen
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRData
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRViewModel
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

class ConversationASRActivity : AppCompatActivity(), ConversationASRViewModel.Callback,
    ConversationASRFragment.Callback {

    /**
     * Created on first access, which happens in onCreate. The double-bang on extras throws if the
     * activity was started without extras, and the casts throw if the keys hold other types.
     */
    val viewModel: ConversationASRViewModel by lazy {
        ConversationASRViewModel(
            intent.extras!!.get("jsonKey") as ConversationASRJson,
            intent.extras!!.get("iapConfigKey") as ConfigurationJson,
            this
        )
    }

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private var allPermissions = 1
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    var fragment: ConversationASRFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_a_s_r)

        if (!HelperFunctions.hasPermissions(this, permissions)) {
            // The request is asynchronous, so the view model still starts below, and the outcome
            // arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }

        HelperFunctions.setOrientation(this)

        // Creates the prefetcher, fills the title and content id, and adds the first fragment
        // through loadFragment, so the layout must already be set before this call.
        viewModel.onCreate()

        if (OnboardingFlow.isInProgress()) {
            // Only the visibility changes; the click listener below is still attached.
            findViewById<ImageView>(R.id.closeBtn).visibility = View.INVISIBLE
        }

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == allPermissions) {
            // An interrupted request delivers no results
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A denial shows the permission screen. onResume hides it again once the
                // permission is held, for example after the user returns from system settings.
                findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.sendScreenViews(this, "iap_conversation_asr", "ConversationASRActivity");
        Analytics.sendFireBaseEvent(this, "iap_conversation_asr", "ConversationASRActivity");
        // Without the permission the screen keeps whatever visibility it already had.
        if (!HelperFunctions.hasPermissions(this, permissions)) return
        findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.GONE
    }

    override fun onDestroy() {
        // Asks the prefetcher to drop pending tasks. The safe call skips this when no prefetcher
        // was created.
        viewModel.prefetchFile?.removePendingTask()
        super.onDestroy()
    }

    /**
     * The first fragment is added without animation or a back stack entry. Each later stage
     * replaces it with a slide animation and records the transaction on the back stack. The field
     * is set before commit, so forwarding calls made right after this one reach the new fragment,
     * even though its views are created only when the transaction runs.
     */
    private fun loadFragment(fragment: ConversationASRFragment) {
        // load fragment
        if (this.fragment == null) {
            val transaction =
                supportFragmentManager.beginTransaction()
            transaction.add(R.id.containerView, fragment)
            this.fragment = fragment
            transaction.commit()
        } else {
            val transaction =
                supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
            transaction.addToBackStack(null)
            transaction.replace(R.id.containerView, fragment)
            this.fragment = fragment
            transaction.commit()
        }
    }

    /**
     * Back and the close button both come here. The activity is left only from the dialog's
     * callback, which tells a download task to stop for this screen and then finishes.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            DownloadTask().onDestroy("ConversationDestroy")
            closeInteractions()
        }
    }

    private fun closeInteractions() {
        finish()
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleText).text = title
    }

    override fun setContentId(contentId: String) {
        findViewById<TextView>(R.id.contentId).text = contentId
    }

    /**
     * The stage argument is unused, and every stage gets a new instance of the same fragment
     * class.
     */
    override fun loadFragment(type: ConversationASRViewModel.Stage) {
        loadFragment(ConversationASRFragment())
    }

    /**
     * Because of the safe call, forwarded calls are dropped while no fragment has been loaded.
     */
    override fun loadData(charImage: String, image: String, audio: String) {
        fragment?.loadData(charImage, image, audio)
    }


    override fun showRecord(duration: Int) {
        fragment?.showRecording(duration)
    }

    override fun showNext(isNextShow: Boolean, isOptionalRecord: Boolean) {
        fragment?.showNext(isNextShow, isOptionalRecord)
    }


    override fun showPlayAll() {
        fragment?.showPlayAll()
    }

    /**
     * Opens the result screen, then finishes this one.
     */
    override fun result() {
        HelperFunctions.openResult(this)
        closeInteractions()
    }

    /**
     * Called from the view model's onCreate, which keeps the returned prefetcher in prefetchFile.
     */
    override fun createPrefetch(
        subType: String,
        prefetchList: ArrayList<String>
    ): PrefetchFile {
        return PrefetchFile(
            this,
            subType,
            prefetchList
        )
    }


    // Callback

    override val data: ConversationASRData
        get() = viewModel

    override val descriptionPhase: String
        get() = viewModel.getDescription()

    override fun nextStep() {
        viewModel.nextStep()
    }

    override fun showBottom() {
        viewModel.showBottom()
    }

    override fun recordCompleted(recordedAudioPath: String) {
        viewModel.recordCompleted(recordedAudioPath)
    }

    /**
     * Starting only happens when no fetch is running, so repeated start requests do not restart
     * it. A stop request drops pending tasks instead. Nothing happens before the view model has
     * created its prefetcher.
     */
    override fun isPrefect(isStart: Boolean) {
        val prefetchFile = viewModel.prefetchFile ?: return
        if (isStart) {
            if (!prefetchFile.isFetching) {
                prefetchFile.startPrefetch()
            }
        } else {
            prefetchFile.removePendingTask()
        }
    }

    // ASR
    override fun asrWebServiceCompleted(speechResponse: SpeechResponse) {
        viewModel.asrWebServiceCompleted(speechResponse)
    }
}
