/*
 * Hosts one of three profile-editing screens (contact, basic information or my story), picked by
 * the "fragment" intent extra, and saves through the view model that matches it. On creation it
 * gets the three view models, copies the string extras into fields and shows the loading overlay.
 * It then passes the default and response data to the contact view model, and only in that model's
 * getData callback does it swap in the fragment and set the heading. enableSaveAndDiscard toggles
 * the save button and the changesMade flag, which decides whether closing asks for confirmation. A
 * save shows a non-cancelable result dialog whose OK button leaves the screen.
 */
package com.veldazo.ls.lib.features.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.veldazo.ls.lib.features.profile.fragments.EditBasicInformationFragment
import com.veldazo.ls.lib.features.profile.fragments.EditContactFragment
import com.veldazo.ls.lib.features.profile.fragments.EditMyStoryFragment
import com.veldazo.ls.lib.features.profile.viewModel.EditBasicInformationViewModel
import com.veldazo.ls.lib.features.profile.viewModel.EditContactViewModel
import com.veldazo.ls.lib.features.profile.viewModel.EditMyStoryViewModel
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.R

class EditProfileActivity : AppCompatActivity(), View.OnClickListener{

    private lateinit var editContactViewModel:EditContactViewModel
    private lateinit var editBasicInformationViewModel:EditBasicInformationViewModel
    private lateinit var editMyStoryViewModel:EditMyStoryViewModel
    /**
     * Set from the extras and again in loadFragment, and read by the save button; while it stays
     * empty, saveAction matches no branch and nothing is saved.
     */
    private var currentFragment:String = ""
    var changesMade:Boolean = false
    /**
     * These keep their empty default when there are no extras; when extras exist but a key is
     * missing, toString on the null value stores the text "null".
     */
    var responseData:String = ""
    var defaultData:String = ""
    var popularData:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        viewModelInitialization()
        onClickListeners()
    }

    private fun viewModelInitialization(){
        editContactViewModel = ViewModelProvider(this).get(EditContactViewModel::class.java)
        editBasicInformationViewModel = ViewModelProvider(this).get(EditBasicInformationViewModel::class.java)
        editMyStoryViewModel = ViewModelProvider(this).get(EditMyStoryViewModel::class.java)
        // getFragmentInfo calls its callback synchronously, so initialization always runs after
        // the extras have been copied into the fields.
        getFragmentInfo {
            initialization()
        }
    }
    private fun getFragmentInfo(onCompletion:()->Unit){
        var extras = intent?.extras
        if(extras!=null) {
            currentFragment = extras["fragment"].toString()
            responseData = extras["responseData"].toString()
            defaultData = extras["defaultData"].toString()
            popularData = extras["popularData"].toString()

        }
        onCompletion()
    }

    private fun initialization(){
        // The overlay disables save and close while it is visible.
        isLoading(true)

        // The defaults go to the contact view model before getData runs, and no fragment is
        // attached until getData invokes its completion block.
        editContactViewModel.getDefaultValues(
            it = defaultData
        )

        editContactViewModel.getData(
            context = this,
            data = responseData
        ) {
            loadFragment()

        }

    }

    private fun onClickListeners(){
        findViewById<ImageView>(R.id.close_editProfile).setOnClickListener(this)
        findViewById<Button>(R.id.save).setOnClickListener(this)

    }

    private fun loadFragment(){
        // This reads the extra again rather than currentFragment, so an unknown or missing value
        // loads no fragment and leaves the heading unchanged. Using replace keeps at most one
        // fragment in the container.
        intent?.extras?.let {
         when(it["fragment"]){
             "contact"-> {
                 currentFragment = "contact"
                 findViewById<TextView>(R.id.editProfile_heading).text =
                     getString(R.string.contact_ls)
                 supportFragmentManager.beginTransaction()
                     .replace(R.id.fragment_editProfile, EditContactFragment.newInstance())
                     .commit()
             }
             "basicInfo"->{
                 currentFragment = "basicInfo"
                 findViewById<TextView>(R.id.editProfile_heading).text =
                     getString(R.string.basic_information)

                 supportFragmentManager.beginTransaction()
                     .replace(R.id.fragment_editProfile, EditBasicInformationFragment.newInstance())
                     .commit()
             }
             "myStory"->{
                 currentFragment = "myStory"
                 findViewById<TextView>(R.id.editProfile_heading).text =
                     getString(R.string.my_story_ls)

                 supportFragmentManager.beginTransaction()
                     .replace(R.id.fragment_editProfile, EditMyStoryFragment.newInstance())
                     .commit()
             }
         }
        }
    }

    /**
     * The button colour, clickability and enabled state are always set together from the same
     * flag; isLoading also changes isEnabled on this button, so whichever of the two runs last
     * decides it.
     */
    fun saveButtonState(state:Boolean){
        if(state){
            findViewById<Button>(R.id.save).setBackgroundColor(getColor(R.color.filter_enabled))
        }else if(!state){
            findViewById<Button>(R.id.save).setBackgroundColor(getColor(R.color.hint_iap))

        }
        findViewById<Button>(R.id.save).isClickable =state
        findViewById<Button>(R.id.save).isEnabled =state

    }

    /**
     * With the default of true, a call with no argument enables saving and marks the screen as
     * changed, so close will then ask before discarding.
     */
    fun enableSaveAndDiscard(state:Boolean=true){

        saveButtonState(state)
        changesMade = state

    }

    /**
     * Only the view model named by the fragment key saves. Every branch reports through
     * saveAlertDialog, and an unmatched key shows no dialog at all.
     */
    private fun saveAction(fragment: String){
        when(fragment){
            "contact"->{
                editContactViewModel.saveChanges(
                ){
                    success->
                    saveAlertDialog(success)
                }
            }
            "basicInfo"->{
                editBasicInformationViewModel.saveChanges(
                ){
                    success->
                    saveAlertDialog(success)
                }            }
            "myStory"->{
                editMyStoryViewModel.saveChanges(
                ){
                    success->
                    saveAlertDialog(success)
                }
            }
        }
    }

    /**
     * Because the dialog can't be cancelled, only OK dismisses it, and OK calls onBackPressed, so
     * the screen closes after both a successful and a failed save.
     */
    private fun saveAlertDialog(msg:Boolean){
        val alertDialog = AlertDialog.Builder(this)

        alertDialog.apply {
            setCancelable(false)
        }
        if(msg==true){
            alertDialog.setTitle(getString(R.string.succesfully_saved))
        }else if(msg==false){
            alertDialog.setTitle(getString(R.string.unsuccessful_save))

        }
        alertDialog.setPositiveButton(getString(R.string.ok)){ _: DialogInterface, _: Int ->
            onBackPressed()
        }
        val dialog: AlertDialog = alertDialog.create()
        // The buttons exist only once the dialog is shown, so content descriptions are set in the
        // show listener. No negative button is configured, so the second safe call does nothing.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setContentDescription(getString(R.string.ok))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setContentDescription(getString(R.string.cancel))

        }
        dialog.show()
        // The loading flag is cleared on the contact view model whichever view model did the save.
        editContactViewModel.loading.value = false

    }
    /**
     * true shows the overlay and disables save and close, and false hides it and enables both.
     */
    fun isLoading(loading:Boolean){
        if(!loading){
            findViewById<LinearLayout>(R.id.loading_editProfile).visibility = View.GONE
            findViewById<Button>(R.id.save).isEnabled = true
            findViewById<ImageView>(R.id.close_editProfile).isEnabled = true

        }else{
            findViewById<LinearLayout>(R.id.loading_editProfile).visibility = View.VISIBLE
            findViewById<Button>(R.id.save).isEnabled = false
            findViewById<ImageView>(R.id.close_editProfile).isEnabled = false

        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.close_editProfile -> {
                // Without unsaved changes, close leaves at once. With changes, a confirmation
                // dialog is shown in which leaving is wired to the dismissed callback while
                // completion does nothing.
                if(changesMade){
                    HelperFunctions.showActionAlertDialog(
                        this,
                        getString(R.string.discard_changes),
                        getString(R.string.discard_msg),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        completion = {},
                        dismissed = {
                            onBackPressed()
                        },
                        R.color.hint_iap
                    )
                }else{
                    onBackPressed()
                }
            }
            //Save
            R.id.save -> saveAction(currentFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every observer that this activity registered as owner on the contact view
        // model's errorShown and loading data.
        editContactViewModel.errorShown.removeObservers(this@EditProfileActivity)
        editContactViewModel.loading.removeObservers(this@EditProfileActivity)
    }

}
