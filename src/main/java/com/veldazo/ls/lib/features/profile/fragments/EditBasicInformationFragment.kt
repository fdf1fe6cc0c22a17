/*
 * Shows and edits a profile's basic details (birth date, gender, native and secondary language,
 * territory, profession) inside EditProfileActivity. After the view is created it gets an
 * activity-scoped ViewModel, copies the activity's response, default and popular data into it, and
 * only after the getPopularValues and then getContactData callbacks finish does it observe
 * basicData to fill the text views. Taps open a date picker, a gender spinner or an AlertDialog
 * list. Picks come back through a closure or through onSelect; either way the ViewModel and text
 * view are updated, save/discard is enabled on the activity and the shared dialog field is
 * dismissed and cleared.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.viewModel.EditBasicInformationViewModel
import com.veldazo.ls.lib.features.profile.viewModel.OnValueSelection
import com.veldazo.ls.lib.utils.HelperFunctions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements both listener interfaces so this one instance is passed to the views in
 * onClickListeners and to the list dialogs through valueSelected.
 */
class EditBasicInformationFragment : Fragment(), OnValueSelection,
    View.OnClickListener {
    /**
     * Assigned in initialization(), which must run before getIntentData() because that method
     * writes into this ViewModel.
     */
    internal lateinit var editBasicInformationViewModel: EditBasicInformationViewModel
    /** From the OnValueSelection interface. It gets the value selected from the SpinnerView and updates the UI and viewModel values.*/
    private val valueSelected = this
    /** Context used by different functions.*/
    private lateinit var basicInfoContext: Context
    /**
     * Holds the list dialog opened most recently by chooseTerritory, chooseLanguage or
     * chooseProfession; both the closure path and onSelect dismiss it and set it back to null.
     */
    internal var dialog: AlertDialog? = null
    /**
     * Set in onCreateView, so it is ready before onViewCreated calls into initialization and
     * getIntentData.
     */
    internal lateinit var editProfileActivity: EditProfileActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        editProfileActivity = activity as EditProfileActivity
        return inflater.inflate(R.layout.fragment_edit_basic_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the ViewModel must exist before data is copied into it, and listeners are
        // attached last.
        initialization()
        getIntentData()
        onClickListeners()
    }

    private fun getIntentData() {
        editBasicInformationViewModel.responseData.value = editProfileActivity.responseData
        editBasicInformationViewModel.defaultData.value = editProfileActivity.defaultData
        editBasicInformationViewModel.popularData.value = editProfileActivity.popularData
        // The callbacks are nested, so the UI is filled only after popular values load and then
        // contact data loads.
        editBasicInformationViewModel.getPopularValues {
            editBasicInformationViewModel.getContactData(editProfileActivity.responseData) {
                initialiseUIElements()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so this context is set before any click handler uses
        // it.
        basicInfoContext = context
    }

    /** Method used to initialize the view model.*/
    private fun initialization() {
        // Passing the activity as owner gives the ViewModel the activity's lifetime, not the
        // fragment's.
        editBasicInformationViewModel = ViewModelProvider(
            (editProfileActivity)
        ).get(EditBasicInformationViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed; each
        // loading change is forwarded to the activity.
        editBasicInformationViewModel.loading.observe(viewLifecycleOwner) {
            editProfileActivity.isLoading(it)
        }
    }

    /** Initializing the UI elements and hiding the ProgressBar and displaying the content.*/
    internal fun initialiseUIElements() {
        // Save starts disabled; only enableSaveAndDiscard, called after a user change, turns it
        // back on.
        editProfileActivity.saveButtonState(false)
        // Every basicData emission rewrites all six fields from the new values.
        editBasicInformationViewModel.basicData.observe(viewLifecycleOwner) {
            updateContents(
                it.birthDate, it.gender, it.nativeLanguage, it.secondaryLanguage,
                it.nationality, it.profession
            )
        }
        // Reaches the activity through the loading observer set up in initialization().
        editBasicInformationViewModel.loading.value = false
    }

    private fun updateContents(
        birthDate: String?,
        gender: Int,
        nativeLanguage: String?,
        secondaryLanguage: String?,
        nationality: String?,
        profession: String?
    ) {

        // A null birthDate leaves the view showing no text.
        requireView().findViewById<TextView>(R.id.textView_dateOfBirth).text =
            birthDate

        requireView().findViewById<TextView>(R.id.textView_gender).text =
            editBasicInformationViewModel.genderDetails(gender)

        // Null or empty values skip the update, so the view keeps its layout text and visibility;
        // an empty value in a later emission does not clear text shown earlier.
        if (!nativeLanguage.isNullOrEmpty()) {
            updateTextView(
                requireView().findViewById(R.id.textView_nativeLanguage),
                nativeLanguage
            )
        }

        if (!secondaryLanguage.isNullOrEmpty()) {
            updateTextView(
                requireView().findViewById(R.id.textView_secondaryLanguage),
                secondaryLanguage
            )
        }

        if (!nationality.isNullOrEmpty()) {
            updateTextView(
                requireView().findViewById(R.id.textView_territory),
                nationality
            )
        }

        if (!profession.isNullOrEmpty()) {
            updateTextView(
                requireView().findViewById(R.id.textView_profession),
                profession
            )
        }

    }


    /** Function to choose Date of Birth by launching the Calendar Date Selector; with no birth date it opens on today.*/
    private fun chooseDateOfBirth() {
        // With no stored birth date, today's date is formatted as year-month-day with Locale.US,
        // giving ASCII digits whatever the device locale.
        HelperFunctions.calendarDialog(
            editProfileActivity,
            requireView().findViewById(R.id.textView_dateOfBirth),
            editBasicInformationViewModel.basicData.value?.birthDate ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        ) {
            // The picked value is passed on as received, after save/discard is enabled.
            editProfileActivity.enableSaveAndDiscard()
            editBasicInformationViewModel.updateDateOfBirth(it)
        }
    }

    /** Spinner to choose Gender.*/
    private fun chooseGender() {
        // Labels and keys both come from the same map in its iteration order, so one index matches
        // both; e.g. picking position 1 shows the second value and sends the second key.
        val genderArray = editBasicInformationViewModel.genderArray
        val gender = genderArray.values.toTypedArray()
        val genderValue = genderArray.keys.toList()
        HelperFunctions.spinnerView(
            basicInfoContext,
            gender
        ) { position ->
            editProfileActivity.enableSaveAndDiscard()
            requireView().findViewById<TextView>(R.id.textView_gender).text =
                gender[position]
            editBasicInformationViewModel.updateGender(genderValue[position])
        }
    }

    /** Opens the AlertDialog to choose values for territory.*/
    private fun chooseTerritory() {

        // Labels and keys are built from the same entries in the same order; only the labels are
        // passed to the dialog.
        val popularTerritories = editBasicInformationViewModel.popularTerritories
        val popularTerritoriesValue = popularTerritories.map { it.value }.toTypedArray()
        val popularTerritoriesKeyValue = popularTerritories.map { it.key }.toTypedArray()
        // The size of the popular list minus the size of territoriesList; e.g. 8 and 200 give
        // -192, which spinnerView receives as is.
        val position =
            popularTerritoriesValue.size -
                    editBasicInformationViewModel.territoriesList.map { it.value }.size

        // A fresh dialog is built on each open. It is reset to null after a choice, so the later
        // dialog?.dismiss() calls do nothing once it is closed.
        dialog = AlertDialog.Builder(editProfileActivity).create()
        // The key string here matches the branch names that onSelect switches on.
        HelperFunctions.spinnerView(
            basicInfoContext,
            editProfileActivity,
            dialog!!,
            "territory",
            popularTerritoriesValue,
            position,
            valueSelected
        ) {
            // This path calls updateTerritory() with no arguments and updateTextView with its
            // default empty text, so the territory view becomes visible but blank.
            editBasicInformationViewModel.updateTerritory()
            updateTextView(
                requireView().findViewById(R.id.textView_territory)
            )
            editProfileActivity.enableSaveAndDiscard()
            dialog?.dismiss()
            // Cleared so a later dismiss from onSelect does nothing.
            dialog = null
        }
    }
    /** Opens the AlertDialog to choose values for the native or secondary language.*/
    private fun chooseLanguage(languageType: String) {
        // The native and secondary language dialogs both list nativeLanguages; languageType alone
        // tells them apart.
        val nativeLanguages = editBasicInformationViewModel.nativeLanguages
        val nativeLanguage = nativeLanguages.map { it.value }.toTypedArray()
        val position = nativeLanguage.size - editBasicInformationViewModel
            .languagesList.map { it.value }.size
        dialog = AlertDialog.Builder(editProfileActivity).create()
        HelperFunctions.spinnerView(
            basicInfoContext,
            editProfileActivity,
            dialog!!,
            languageType,
            nativeLanguage,
            position,
            valueSelected
        ) {
            // Chooses which language view this path shows visible but blank.
            if (languageType == "nativeLanguage") {
                updateTextView(
                    requireView().findViewById(R.id.textView_nativeLanguage)
                )
            } else {
                updateTextView(
                    requireView().findViewById(R.id.textView_secondaryLanguage)
                )
            }
            // Null key and value, so only languageType tells the ViewModel which field to change.
            editBasicInformationViewModel.updateLanguage(
                null,
                null, languageType
            )
            editProfileActivity.enableSaveAndDiscard()
            dialog?.dismiss()
            dialog = null
        }
    }

    /** Opens the AlertDialog to choose values for profession.*/
    private fun chooseProfession() {
        // Only labels are kept here; onSelect later finds the key by matching the label against
        // professionsList.
        val popularProfessions = editBasicInformationViewModel.popularProfessions.map {
            it.value
        }.toTypedArray()
        val position =
            popularProfessions.size - editBasicInformationViewModel
                .professionsList.map { it.value }.size
        dialog = AlertDialog.Builder(editProfileActivity).create()
        HelperFunctions.spinnerView(
            basicInfoContext,
            editProfileActivity,
            dialog!!,
            "profession",
            popularProfessions,
            position,
            valueSelected
        ) {
            editBasicInformationViewModel.updateProfession()
            updateTextView(
                requireView().findViewById(R.id.textView_profession)
            )
            editProfileActivity.enableSaveAndDiscard()
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Always makes the view visible, even when the text is empty or null.
     */
    private fun updateTextView(textView: TextView, text: String? = "") {
        textView.visibility = View.VISIBLE
        textView.text = text
    }

    /** Setting click listeners to the main application sections.*/
    private fun onClickListeners() {
        // Date of birth and gender listen on their text views; the other fields listen on their
        // containing LinearLayouts, and onClick matches these same ids.
        requireView().findViewById<TextView>(R.id.textView_dateOfBirth).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textView_gender).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linearLayout_territory)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linearLayout_nativeLanguage)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linearLayout_secondaryLanguage)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linearLayout_profession)
            .setOnClickListener(this)
    }

    /** to differentiate between the different click events.*/
    override fun onClick(v: View?) {
        // A null view or an id not listed here does nothing.
        when (v?.id) {
            R.id.textView_dateOfBirth -> chooseDateOfBirth()
            R.id.textView_gender -> chooseGender()
            R.id.linearLayout_territory -> chooseTerritory()
            R.id.linearLayout_nativeLanguage -> chooseLanguage("nativeLanguage")
            R.id.linearLayout_secondaryLanguage -> chooseLanguage("secondaryLanguage")
            R.id.linearLayout_profession -> chooseProfession()
        }
    }

    /** Interface method as callback with changed values and keys given as parameters
    "value" : where can be of language, territory or profession selected
    "key" : where it represents territory, nativeLanguage, secondaryLanguage or profession.*/
    override fun onSelect(value: String, key: String) {
        // All three lookups run whatever the key; each takes the first entry whose label equals
        // value, or null if none does, and that null is passed on to the ViewModel.
        val valueChangedLanguage =
            editBasicInformationViewModel.languagesList.firstOrNull {
                it.value == value
            }?.key
        val valueChangedProfession =
            editBasicInformationViewModel.professionsList.firstOrNull {
                it.value == value
            }?.key
        val valueChangedTerritory =
            editBasicInformationViewModel.territoriesList.firstOrNull {
                it.value == value
            }?.key
        // An unknown key updates no field but still enables save and dismisses the dialog below.
        when (key) {
            "territory" -> {
                updateTextView(
                    requireView().findViewById(R.id.textView_territory),
                    value
                )
                editBasicInformationViewModel.updateTerritory(
                    valueChangedTerritory,
                    value
                )
            }
            "nativeLanguage" -> {
                updateTextView(
                    requireView().findViewById(R.id.textView_nativeLanguage),
                    value
                )
                // Unlike the secondaryLanguage branch, this call leaves out the third argument.
                editBasicInformationViewModel.updateLanguage(
                    valueChangedLanguage,
                    value
                )
            }
            "profession" -> {
                updateTextView(
                    requireView().findViewById(R.id.textView_profession),
                    value
                )
                editBasicInformationViewModel.updateProfession(
                    valueChangedProfession,
                    value
                )
            }
            "secondaryLanguage" -> {
                updateTextView(
                    requireView().findViewById(R.id.textView_secondaryLanguage),
                    value
                )
                editBasicInformationViewModel.updateLanguage(
                    valueChangedLanguage,
                    value, key
                )
            }
        }
        // Runs for every key, including unmatched ones.
        editProfileActivity.enableSaveAndDiscard()
        dialog?.dismiss()
        dialog = null
    }

    /** Used to get an instance of this fragment.*/
    companion object {
        /**
         * Takes no arguments; the fragment reads its data from the host activity rather than from
         * an arguments Bundle.
         */
        fun newInstance() =
            EditBasicInformationFragment()
    }

}
