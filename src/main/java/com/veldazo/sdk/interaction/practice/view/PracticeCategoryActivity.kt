/*
 * Hosts a practice category screen. onCreate builds a PracticeCategoryViewModel from the
 * Gson-parsed "jsonKey" extra and the "iapConfigKey" configuration, calls nextStep, then reacts to
 * the view model's LiveData. A step position below 1 shows PracticeCategoryFragment, and any other
 * position opens the empty loader activity and closes this one. A clicked headword opens a
 * dictionary dialog that stores its views in lateinit fields, which getHeadWordDefinition and
 * handleDialogError then use, so both must run only after showDictionaryDialogView. One
 * MediaCallback is shared with the dictionary adapter and is paused, resumed and released with the
 * activity lifecycle.
 */
package com.veldazo.sdk.interaction.practice.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.reflect.TypeToken
import com.veldazo.sdk.R
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.MediaCallback
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.practice.adapter.PracticeDictionaryAdapter
import com.veldazo.sdk.interaction.practice.model.data.DictionaryResultItem
import com.veldazo.sdk.interaction.practice.view.fragment.PracticeCategoryFragment
import com.veldazo.sdk.interaction.practice.viewModel.PracticeCategoryViewModel
import com.veldazo.sdk.interaction.practice.viewModel.helper.PracticeCategoryJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.lang.reflect.Type

import org.json.JSONObject

class PracticeCategoryActivity : AppCompatActivity(), HeaderView.Callbacks {

    /**
     * Assigned only when the intent carries extras; without them the nextStep call in onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var practiceCategoryViewModel: PracticeCategoryViewModel
    private var practiceCustomSnackbar: CustomSnackbar? = null
    private val practiceMediaCallback = MediaCallback()

    /**
     * The content fragment on screen; while it is null, loadContentFragment adds without animation
     * or back stack entry.
     */
    var fragment: Fragment? = null
    var fragmentCallback: PracticeCategoryFragment? = null

    //Dialog Views
    private lateinit var dictionaryAlertDialog: Dialog
    /**
     * This and the following dialog fields are filled anew by each showDictionaryDialogView call
     * and are unset before the first one.
     */
    private lateinit var dictionaryRecyclerView: RecyclerView
    private lateinit var dictionaryLoaderView: LinearLayoutCompat
    private lateinit var practiceDictionaryAdapter: PracticeDictionaryAdapter
    private lateinit var noDefinitionAvailable: LinearLayoutCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* lock screen orientation */
        HelperFunctions.setOrientation(this@PracticeCategoryActivity)

        setContentView(R.layout.activity_practice_category)
        val extras = intent.extras
        if (extras != null) {
            val subTypeJson: PracticeCategoryJson =
                HelperFunctions.gson.fromJson(
                    extras.getString("jsonKey"),
                    PracticeCategoryJson::class.java
                )
            // The extra must already be a ConfigurationJson object; any other type fails the cast.
            val confJson = extras["iapConfigKey"] as ConfigurationJson
            practiceCategoryViewModel = PracticeCategoryViewModel(subTypeJson, confJson)
        }

        // If nextStep sets a value now, the observer below still receives it once the activity
        // starts, because LiveData delivers its latest value to newly active observers.
        practiceCategoryViewModel.nextStep()
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions)
            .visibility = View.GONE

        //Callbacks
        findViewById<HeaderView>(R.id.headerView).callback = this

        // observer to be used for press next button for various screen
        practiceCategoryViewModel.nextStepLiveDataValue.observe(
            this
        ) {
            // The value is read with !!, so a null step throws; toInt means, for example, 0 loads
            // the fragment while 1 or 2 leaves the screen.
            val nextStepPosititon: Int =
                this.practiceCategoryViewModel.nextStepLiveDataValue.value!!.toInt()
            // Each value below 1 builds a new fragment: the first is added, and later ones replace
            // it with an animation and a back stack entry.
            if (nextStepPosititon < 1) {
                loadContentFragment(PracticeCategoryFragment())
            } else {
                HelperFunctions.openEmptyLoaderActivity(this)
                finish()
            }
        }

        practiceCategoryViewModel.screenTitle.observe(
            this
        ) {
            //hide Title for Today Widget
            if (practiceCategoryViewModel.subtype == resources.getString(R.string.for_today)) {
                findViewById<HeaderView>(R.id.headerView).hideTitle()
            }

            // observer to display the screen title for various screen
            findViewById<HeaderView>(R.id.headerView).title = practiceCategoryViewModel.screenTitle.value.toString()
        }

        // observer to display the selected headword text
        practiceCategoryViewModel.clickedHeadWordText.observe(
            this
        ) {
            //Show Dictionary Dialog Box
            showDictionaryDialogView(practiceCategoryViewModel.clickedHeadWordText.value as String)
        }

        //Show snackbar when a network issue is reported
        practiceCategoryViewModel.networkIssue.observe(
            this
        ) {
            // Only true shows the snackbar; false or null is ignored. The same LiveData is handed
            // to the dictionary adapter.
            if (practiceCategoryViewModel.networkIssue.value == true) {
                handleDialogError(CustomSnackbar.Type.INTERNET)
            }
        }
    }

    /**
     * Success, network error and API error go to the three lambdas in that order; success hides
     * the loader and the empty message before deciding what to show.
     */
    private fun getHeadWordDefinition(selectedHeadwordText: String) {
        ActivityFlow.getPracticeHeadWordDefinition(selectedHeadwordText,
            { dictionaryItem: JSONObject ->
                dictionaryLoaderView.visibility = View.GONE

                //No Definition Available
                noDefinitionAvailable.visibility = View.GONE

                // When the response has no "results" key, the loader is hidden but neither the
                // list nor the empty message appears.
                if (dictionaryItem.has("results")) {
                    // The TypeToken keeps the generic element type, so Gson builds
                    // DictionaryResultItem objects instead of plain maps.
                    val itemType: Type = object : TypeToken<ArrayList<DictionaryResultItem?>?>() {}.type
                    val itemsData: ArrayList<DictionaryResultItem> = HelperFunctions.gson.fromJson(
                        dictionaryItem.getString("results").toString(), itemType
                    )
                    // An empty "results" array, for example [], shows the no-definition message
                    // instead of a list.
                    if (itemsData.size > 0) {
                        //Set Items to RecyclerView
                        val linearLayoutManager =
                            LinearLayoutManager(dictionaryAlertDialog.context)
                        dictionaryRecyclerView.layoutManager = linearLayoutManager
                        // A new layout manager and adapter are set for each response, since each
                        // dialog has its own RecyclerView.
                        practiceDictionaryAdapter = PracticeDictionaryAdapter(
                            applicationContext, itemsData, practiceMediaCallback,
                            practiceCategoryViewModel.networkIssue
                        )
                        dictionaryRecyclerView.adapter = practiceDictionaryAdapter
                    } else {
                        //No Definition Available
                        noDefinitionAvailable.visibility = View.VISIBLE
                    }
                }
            },
            {
                //Network Error
                handleDialogError(CustomSnackbar.Type.INTERNET)
            }) {
            //API Error
            handleDialogError(CustomSnackbar.Type.API)
        }
    }

    /**
     * Stops dictionary audio and closes the dialog before the snackbar appears on the activity
     * root. The reference is kept so the next dialog can dismiss it.
     */
    private fun handleDialogError(errorType: CustomSnackbar.Type) {
        dictionaryLoaderView.visibility = View.GONE
        practiceMediaCallback.releasePlayer()
        dictionaryAlertDialog.dismiss()
        practiceCustomSnackbar = CustomSnackbar.make(
            findViewById<CoordinatorLayout>(R.id.practiceRootLayout), errorType
        ) { }
        practiceCustomSnackbar?.show()
    }

    private fun showDictionaryDialogView(selectedHeadwordText: String) {
        // Clears a snackbar left by an earlier failed lookup.
        practiceCustomSnackbar?.dismiss()
        dictionaryAlertDialog = Dialog(this)
        dictionaryAlertDialog.setContentView(R.layout.practice_dictionary_dialog)
        // With cancelling turned off, only the close button or an error path closes the dialog.
        dictionaryAlertDialog.setCancelable(false)
        dictionaryAlertDialog.setCanceledOnTouchOutside(false)
        // The height is 80% of the screen, for example 2000 px gives 1600 px.
        dictionaryAlertDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.8).toInt()
        )

        val closeButton: AppCompatImageView =
            dictionaryAlertDialog.findViewById(R.id.dictionary_close_btn)

        // Initialize Widgets
        dictionaryRecyclerView = dictionaryAlertDialog.findViewById(R.id.dictionary_recycler_view)
        noDefinitionAvailable = dictionaryAlertDialog.findViewById(R.id.no_definition_found)
        dictionaryLoaderView = dictionaryAlertDialog.findViewById(R.id.dictionaryResultScreenLoader)

        //Show Loader
        dictionaryLoaderView.visibility = View.VISIBLE
        // The request starts here, after the fields it uses have been set and before the dialog is
        // shown.
        getHeadWordDefinition(selectedHeadwordText)

        //Button Close Action
        closeButton.setOnClickListener {
            // Releasing the player first stops any definition audio from continuing after the
            // dialog closes.
            practiceMediaCallback.releasePlayer()
            dictionaryAlertDialog.dismiss()
        }
        dictionaryAlertDialog.show()
    }

    /**
     * Back never leaves the screen directly; only the confirming choice in the alert runs
     * closeInteractions.
     */
    override fun onBackPressed() {
        //show custom exit dialog
        HelperFunctions.showMaterialAlert(
            this@PracticeCategoryActivity,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            //Finish this activity
            closeInteractions()
        }
    }

    private fun loadContentFragment(fragment: Fragment) {
        if (this.fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.containerView, fragment)
                .also {
                    this.fragment = fragment
                }.commit()
        } else {
            // fragment transition
            supportFragmentManager.beginTransaction()
                .apply {
                    // A ResultFragment slides up over a fade, and any other fragment slides in
                    // from the right.
                    if (fragment is ResultFragment) {
                        setCustomAnimations(R.anim.slide_up_in, R.anim.fade_out)
                    } else {
                        setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                    }
                    addToBackStack(null)
                    replace(R.id.containerView, fragment)
                }.also {
                    this.fragment = fragment
                }.commit()
        }
    }

    /**
     * Also the HeaderView callback, so the header's close action finishes the activity without the
     * exit confirmation.
     */
    override fun closeInteractions() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Pauses shared dictionary audio while the activity is not in the foreground.
        practiceMediaCallback.pause()
    }

    override fun onResume() {
        super.onResume()
        practiceMediaCallback.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        practiceCategoryViewModel.screenTitle.removeObservers(this)
        // Frees the player even if no dialog was closed through the close button or an error.
        practiceMediaCallback.releasePlayer()
    }
}
