/*
 * Runs one conversation recording exercise. It requests microphone permission, builds a
 * ConversationViewModel from the intent extras and passes itself in as the view model's Callback.
 * Through that interface the view model sets the header, swaps the listen, respond and compare
 * fragments, shows the retry and next bar, and obtains a PrefetchFile. Each fragment reports back
 * through Completion, and those calls are forwarded to the view model. Leaving the screen goes
 * through a confirmation dialog, and destroying the activity invalidates any pending fetch.
 */
package com.veldazo.sdk.interaction.recording.conversation.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.PermissionScreen
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationJson
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationModel
import com.veldazo.sdk.interaction.recording.conversation.view.fragment.ConversationFragment
import com.veldazo.sdk.interaction.recording.conversation.viewModel.ConversationViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson

class ConversationActivity : AppCompatActivity(), ConversationViewModel.Callback,
    ConversationFragment.Completion {

    /**
     * Request code used for the permission request, which onRequestPermissionsResult matches on.
     */
    private var allPermissions: Int = 1
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    var viewModel: ConversationViewModel? = null
    var fragment: ConversationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
        HelperFunctions.setOrientation(this)

        if (!HelperFunctions.hasPermissions(this, permissions)) {
            // The request does not block. onCreate carries on, and a denial is handled later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, allPermissions);
        }

        // When the intent has no extras, viewModel stays null and every later viewModel?. call
        // does nothing.
        intent.extras?.let {
            viewModel = ConversationViewModel(it.get("jsonKey") as ConversationJson,
                it.get("iapConfigKey") as ConfigurationJson, this)
        }
        viewModel?.onCreated()

        // This only hides the button. The system back key still reaches onBackPressed and its exit
        // dialog.
        if (OnboardingFlow.isInProgress()) {
            findViewById<ImageView>(R.id.closeBtn).visibility = View.INVISIBLE
        }

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener{
            onBackPressed()
        }

        findViewById<FloatingActionButton>(R.id.finishInteraction).setOnClickListener {
            HelperFunctions.openResult(this)
            finish()
        }

        findViewById<FloatingActionButton>(R.id.retryButton).setOnClickListener {
            // The bar is hidden before retrying. It reappears only when the view model calls
            // showRetryNext again.
            findViewById<LinearLayout>(R.id.viewBottom).visibility = View.INVISIBLE
            viewModel?.retry()
        }
    }

    companion object {
        const val subType = "conversation"
    }

    override fun onBackPressed() {
        // super is never called, so back does not pop fragments or finish directly. The activity
        // closes only through the dialog's positive action.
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

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Conversation", "onDestroy")
        // Runs on every destroy, whether from the dialog, the finish button or the system, so
        // fetching stops with the screen.
        viewModel?.invalidateFetch()
    }

    private fun loadFragment(fragment: ConversationFragment) {
        // The first fragment is added without animation or a back-stack entry. Each later one
        // replaces it with a slide animation and is pushed onto the back stack. Storing the
        // fragment makes every later call take the replace branch.
        if (this.fragment == null){
            supportFragmentManager.beginTransaction().apply {
                this.add(R.id.containerView, fragment)
                this@ConversationActivity.fragment = fragment
                commit()
            }
        }else{
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
                addToBackStack(null)
                replace(R.id.containerView, fragment)
                this@ConversationActivity.fragment = fragment
                commit()
            }
        }
    }

    private fun closeInteractions() {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            allPermissions -> {
                // Only one permission is requested, so only the first result is checked. An empty
                // result, such as a cancelled request, leaves the permission screen hidden.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Analytics events are sent on every resume, including a return from the permission
        // settings.
        Analytics.sendScreenViews(this, "iap_${subType}", "${subType}_activity")
        Analytics.sendFireBaseEvent(this, "iap_${subType}", "${subType}_activity")

        // The permission screen stays visible until the permission is granted. For example, after
        // the user grants it in settings and comes back, the screen is hidden here.
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            return
        }
        findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.GONE
    }

    override fun listenThinkFragment(data: ArrayList<ConversationModel.Content>, isRetry: Boolean) {
        loadFragment(ConversationFragment.newInstance(ConversationFragment.Type.LISTEN, data).apply {
            // On a retry the listen fragment is told to autoplay, so playback starts without a
            // tap.
            autoPlay = isRetry
        })
    }

    override fun thinkRespondFragment(data: ArrayList<ConversationModel.Content>) {
        loadFragment(ConversationFragment.newInstance(ConversationFragment.Type.RESPOND, data))
    }

    override fun compareFragment(data: ArrayList<ConversationModel.Content>) {
        loadFragment(ConversationFragment.newInstance(ConversationFragment.Type.COMPARE, data))
    }

    override fun setHeader(title: String, instruction: String) {
        findViewById<TextView>(R.id.titleText).text = HelperFunctions.setHtml(title)
        // An instruction that renders as empty text, such as an empty string, hides the
        // description view instead of leaving a blank line.
        if (HelperFunctions.setHtml(instruction).isNotEmpty()){
            findViewById<TextView>(R.id.description).text = HelperFunctions.setHtml(instruction)
        }else{
            findViewById<TextView>(R.id.description).visibility = View.GONE
        }
    }

    override fun showRetryNext(isRetry: Boolean, isNext: Boolean){
        // The bar is made invisible first so the slide_up_in animation starts from hidden. A
        // button whose flag is false is removed from the layout with GONE.
        findViewById<LinearLayout>(R.id.viewBottom).visibility = View.INVISIBLE
        findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = if (isNext) View.VISIBLE else View.GONE
        findViewById<FloatingActionButton>(R.id.retryButton).visibility = if (isRetry) View.VISIBLE else View.GONE
        HelperFunctions.animation(findViewById(R.id.viewBottom), this, R.anim.slide_up_in)
    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        // Lets the view model build a PrefetchFile with this activity as its context, without
        // holding a context itself.
        return PrefetchFile(this, subType, prefetchList)
    }

    override fun setContentId(contentId: String) {
        findViewById<TextView>(R.id.contentId).text = contentId
    }

    override fun completed() {
        viewModel?.completed()
    }

    override fun prefetch() {
        viewModel?.fetch()
    }
}
