/*
 * Lets a user edit their contact details (email, mobile, home and work phones, preferred contact
 * method and social network addresses) and pushes each valid change to a shared
 * EditContactViewModel. The ViewModel is scoped to the host EditProfileActivity, which also
 * receives loading, change and save-button signals. Data flows in through contactData, which fills
 * the fields, builds the preference map and creates the social network adapter. Data flows out
 * through a single TextWatcher that uses focus to tell which field changed, and through the
 * country-code, preferred-contact and add-network dialogs. availablePreferences is shared state
 * keyed 0 mobile, 1 home, 2 work, 3 email (plus social network keys), and the preferred-contact
 * dialog lists its entries.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.profile.CountryCodeAction
import com.veldazo.ls.lib.features.profile.CountryCodeAdapter
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.constants.EditProfileConstants
import com.veldazo.ls.lib.features.profile.viewModel.EditContactViewModel
import com.veldazo.ls.lib.features.profile.viewModel.SocialNetwork

class EditContactFragment : Fragment(), View.OnClickListener, TextWatcher, CountryCodeAction, SocialNetworkAction {

    private var countryCodeDialog: Dialog? = null
    private lateinit var viewModel: EditContactViewModel
    /**
     * Maps preference keys to display labels. It is a LinkedHashMap, so insertion order decides
     * the order of choices in the preferred-contact dialog, and removing then re-adding a key
     * moves it to the end.
     */
    private var availablePreferences: MutableMap<Int, String> = mutableMapOf()
    private var countryCodeAction: CountryCodeAction = this
    private var socialNetworkAction: SocialNetworkAction = this
    lateinit var editProfileActivity: EditProfileActivity
    lateinit var rootView: View
    private lateinit var contactContext: Context
    private lateinit var socialNetworkAdapter: SocialNetworkAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Casting the host means this fragment only works inside EditProfileActivity; any other
        // host throws ClassCastException here.
        editProfileActivity = activity as EditProfileActivity
        rootView = inflater.inflate(R.layout.fragment_edit_contact, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initialization must run first because it assigns the lateinit viewModel that every later
        // step reads.
        initialization()
        initialiseUIElements()
        onTextChanged()
        onClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contactContext = context
    }

    private fun initialization() {
        viewModel = ViewModelProvider(editProfileActivity)[EditContactViewModel::class.java]
        // Forwards the ViewModel's loading flag to the activity's loading indicator for as long as
        // the view lives.
        viewModel.loading.observe(viewLifecycleOwner) {
            (activity as EditProfileActivity).isLoading(
                it
            )
        }
    }

    private fun initialiseUIElements() {
        requireView().findViewById<ScrollView>(R.id.scrollView_editContact)
            .requestFocus()

        // Each contactData emission refills the fields and rebuilds the social network adapter,
        // then clears loading. afterTextChanged only accepts email edits once loading is false.
        viewModel.contactData.observe(viewLifecycleOwner) {
            requireView().findViewById<TextInputEditText>(R.id.inputField_email)
                .setText(it.email)
            // Moves the cursor to the end of the loaded email, for example to position 13 for a
            // 13-character address.
            it.email?.length?.let { length ->
                requireView().findViewById<TextInputEditText>(R.id.inputField_email)
                    .setSelection(length)
            }
            contacts(
                preferContact = it.preferredContactMethod,
                mobile = it.mobileTelephone,
                homeTelephone = it.homeTelephone,
                workTelephone = it.workTelephone
            )

            val socialNetworks = it.socialNetworks ?: ArrayList()
            setSocialNetworks(socialNetworks)
            viewModel.loading.value = false
        }
    }

    private fun setSocialNetworks(socialNetworks: MutableList<SocialNetwork>) {
        val socialNetworksList = viewModel.socialNetworksList
        // Removes names the profile already has from the view model's pool of addable networks, so
        // the add dialog offers only missing ones. The filter builds a separate list first, so
        // removing from the pool while looping is avoided.
        socialNetworksList.filter { name -> socialNetworks.any { it.socialNetworkName == name } }.forEach {
            socialNetworksList.removeAt(
                socialNetworksList.indexOf(it)
            )
        }
        val socialNetworkBaseAddressMapping = viewModel.socialNetworkBaseAddressMapping
        socialNetworkAdapter =
            SocialNetworkAdapter(contactContext, socialNetworks, socialNetworkAction, socialNetworkBaseAddressMapping)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_socialNetworks)?.adapter = socialNetworkAdapter
        // The add button is hidden once the pool holds four or fewer names, and it is only shown
        // again by onDeletion.
        if (socialNetworksList.size <= 4) requireView().findViewById<Button>(R.id.addSocialNetwork).visibility =
            View.GONE
    }

    private fun contacts(preferContact: Int?, mobile: String?, homeTelephone: String?, workTelephone: String?) {
        when {
            // A null or 3 preference shows the email label; key 3 is the email entry in
            // availablePreferences.
            preferContact == null -> {
                requireView().findViewById<TextView>(R.id.preferContactInfo).text = getString(R.string.email)
            }
            preferContact == 3 -> {
                requireView().findViewById<TextView>(R.id.preferContactInfo).text = getString(R.string.email)
            }
            else -> {
                // Other preferences take their label from the view model's preferredContactMethod
                // LiveData rather than from the number itself.
                viewModel.preferredContactMethod.observe(viewLifecycleOwner) {
                    requireView().findViewById<TextView>(R.id.preferContactInfo).text = it
                }
            }
        }
        if (mobile != null) {
            // Mobile becomes a selectable preference only when non-empty, but the field is filled
            // whatever its content.
            if (mobile.isNotEmpty()) availablePreferences[0] = getString(R.string.mobile)
            try { // get mobile after "-" for editing
                viewModel.countryWithCode.observe(viewLifecycleOwner) {
                    requireView().findViewById<TextView>(R.id.mobilePrefix).text = it
                }
                // Keeps the part after the first dash, so "44-7700900" shows "7700900" and the
                // stripped value is written back into contactData. A number with no dash splits
                // into one element, index 1 throws, and the catch shows it unchanged.
                val mobileNumber = mobile.split("-")[1]
                viewModel.contactData.value?.mobileTelephone = mobileNumber
                requireView().findViewById<TextInputEditText>(R.id.mobileNumber).setText(mobileNumber)
            } catch (e: Exception) {
                requireView().findViewById<TextInputEditText>(R.id.mobileNumber).setText(mobile)
            }
        }
        if (!homeTelephone.isNullOrEmpty()) {
            availablePreferences[1] = getString(R.string.home_phone)
            requireView().findViewById<TextInputEditText>(R.id.homeTelephoneNum).setText(homeTelephone)
        }
        if (!workTelephone.isNullOrEmpty()) {
            availablePreferences[2] = getString(R.string.work_phone)
            requireView().findViewById<TextInputEditText>(R.id.workTelephoneNum).setText(workTelephone)
        }
        // Email is always offered as a preference, even when the email field is empty.
        availablePreferences[3] = getString(R.string.email)
    }

    private fun changeCountryCode() {
        countryCodeDialog = Dialog(contactContext)
        countryCodeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        countryCodeDialog!!.setContentView(R.layout.country_code)
        countryCodeDialog!!.findViewById<RecyclerView>(R.id.countryRecyclerView)?.layoutManager =
            LinearLayoutManager(contactContext)
        // Sizes the dialog to 80% by 70% of the activity's visible frame; a 1080x2000 frame gives
        // 864x1400.
        val displayRectangle = Rect()
        val window: Window = editProfileActivity.window
        window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        countryCodeDialog!!.window?.setLayout(
            (displayRectangle.width() * 0.8f).toInt(),
            (displayRectangle.height() * 0.70f).toInt()
        )
        val countryCodeList = viewModel.countryCodeList
        // Passes this fragment as the selection callback, so a tap in the list lands in onSelect.
        val countryCodeAction = this.countryCodeAction
        val adapter = CountryCodeAdapter(contactContext, countryCodeList, countryCodeAction)
        countryCodeDialog!!.findViewById<RecyclerView>(R.id.countryRecyclerView)?.adapter = adapter
        countryCodeDialog!!.show()
    }

    override fun onSelect(countryName: String, countryCode: String?) {
        requireView().findViewById<TextView>(R.id.mobilePrefix).text = countryName
        // Stores the code with a trailing dash, for example "44" becomes "44-", and
        // updateInputField prefixes it to the typed mobile before matching mobileRegex.
        viewModel.countryCode = "$countryCode-"
        countryCodeDialog?.dismiss()
        editProfileActivity.enableSaveAndDiscard()
        // Clearing the reference lets the next prefix tap build a fresh dialog.
        countryCodeDialog = null
    }

    /**
     * Shows a dialog for choosing the preferred contact method
     * among the available contact preferences.
     */
    private fun preferredContactList() {
        // Labels and keys come from the same map in the same order, so position i in the dialog
        // maps back to preferredTypes[i].
        val list: Array<String> = availablePreferences.values.toTypedArray()
        val preferredTypes = availablePreferences.keys.toTypedArray()
        val builder = AlertDialog.Builder(contactContext)
        var index = 0
        // With an active owner, LiveData delivers its current value as soon as it is observed, so
        // index is set to the current preference's position before the builder reads it. A label
        // not found leaves index 0.
        viewModel.preferredContactMethod.observe(viewLifecycleOwner) {
            availablePreferences.entries.forEachIndexed { i, entry ->
                if (entry.value == it) {
                    index = i
                }
            }
        }
        // Each pass overwrites the content description, so it ends up as the last label in the
        // list.
        for (i in list.indices) requireView().findViewById<TextView>(R.id.preferContactInfo).contentDescription =
            list[i]

        builder.setTitle(getString(R.string.preferred_contact))
        builder.setSingleChoiceItems(list, index) { _dialogInterface, i ->
            val preferredContact = list[i]
            requireView().findViewById<TextView>(R.id.preferContactInfo).text = preferredContact
            // Picking a row applies it at once; OK only marks the profile changed and enables
            // save, while Cancel leaves the choice in place.
            viewModel.updatePreferredContact(preferredTypes[i], preferredContact)
        }
        builder.setPositiveButton(R.string.ok) { _dialogInterface, _ ->
            editProfileActivity.saveButtonState(true)
            editProfileActivity.changesMade = true
        }
        builder.setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.contentDescription = getString(R.string.ok)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.contentDescription = getString(R.string.cancel)
        }
        dialog.show()
    }

    private fun addSocialNetworkToProfile() {
        // Sorts a copy for display; the chosen name is then removed from the unsorted pool by
        // value.
        val list: Array<String> = viewModel.socialNetworksList.toTypedArray().sortedArray()
        AlertDialog.Builder(contactContext).setItems(list) { _, i ->
            editProfileActivity.changesMade = true
            val listItem: String = list[i]
            viewModel.socialNetworksList.removeAt(viewModel.socialNetworksList.indexOf(listItem))
            val mappedSNValue = viewModel.socialNetworkIdMapping[listItem]
            val socialNetworkAddress = viewModel.socialNetworkBaseAddressMapping[listItem]
            // Adds an empty-address row built from the chosen name's id and base-address mappings,
            // with the final flag set to false.
            socialNetworkAdapter.addSocialNetwork(SocialNetwork(mappedSNValue, listItem, socialNetworkAddress, false))
            if (viewModel.socialNetworksList.size <= 4) {
                requireView().findViewById<Button>(R.id.addSocialNetwork).visibility = View.GONE
            }
        }.create().show()
    }

    private fun onClickListeners() {
        requireView().findViewById<TextView>(R.id.mobilePrefix).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.preferContactField).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.addSocialNetwork).setOnClickListener(this)
    }

    private fun onTextChanged() {
        // All four fields share this fragment as one TextWatcher, so afterTextChanged must work
        // out which field changed from focus.
        requireView().findViewById<TextInputEditText>(R.id.inputField_email).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.mobileNumber).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.workTelephoneNum).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(R.id.homeTelephoneNum).addTextChangedListener(this)
        // Save starts disabled until an edit passes validation.
        editProfileActivity.saveButtonState(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mobilePrefix -> changeCountryCode()
            R.id.preferContactField -> preferredContactList()
            R.id.addSocialNetwork -> addSocialNetworkToProfile()
        }
    }

    /**
     * True only when all four fields match their patterns at once, so a single failing field keeps
     * save disabled.
     */
    private fun validation(): Boolean {
        val emailValid = requireView().findViewById<TextInputEditText>(R.id.inputField_email)
            .text?.matches(EditProfileConstants.emailRegex) == true
        val mobileValid = requireView().findViewById<TextInputEditText>(R.id.mobileNumber)
            .text?.matches(EditProfileConstants.mobileRegex) == true
        val homeTelephoneValid = requireView().findViewById<TextInputEditText>(R.id.homeTelephoneNum)
            .text?.matches(EditProfileConstants.numberRegex) == true
        val workTelephoneValid = requireView().findViewById<TextInputEditText>(R.id.workTelephoneNum)
            .text?.matches(EditProfileConstants.numberRegex) == true
        return emailValid && mobileValid && homeTelephoneValid && workTelephoneValid
    }

    /**
     * Resolves the key to its field, label and pattern; key 3 and any other value fall through to
     * email.
     */
    private fun updateTextField(key: Int, s: Editable? = null) {
        editProfileActivity.changesMade = true
        val inputField = when (key) {
            0 -> requireView().findViewById<TextInputEditText>(R.id.mobileNumber)
            1 -> requireView().findViewById<TextInputEditText>(R.id.homeTelephoneNum)
            2 -> requireView().findViewById<TextInputEditText>(R.id.workTelephoneNum)
            else -> requireView().findViewById<TextInputEditText>(R.id.inputField_email)
        }
        val preferredType = when (key) {
            0 -> getString(R.string.mobile)
            1 -> getString(R.string.home_phone)
            2 -> getString(R.string.work_phone)
            else -> getString(R.string.email)
        }
        val regex = regexValidation(key)
        return updateInputField(inputField, preferredType, regex, key, s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only the email branch also waits for loading to end, so the email text set during load
        // is not treated as a user edit.
        if (requireView().findViewById<TextInputEditText>(R.id.inputField_email).isFocused &&
            viewModel.loading.value == false
        ) {
            updateTextField(key = 3, s)
            return
        } else if (requireView().findViewById<TextInputEditText>(R.id.mobileNumber).isFocused) {
            updateTextField(key = 0, s)
            return
        } else if (requireView().findViewById<TextInputEditText>(R.id.homeTelephoneNum).isFocused) {
            updateTextField(key = 1, s)
            return
        } else if (requireView().findViewById<TextInputEditText>(R.id.workTelephoneNum).isFocused) {
            updateTextField(key = 2, s)
            return
        }
    }

    private fun updateInputField(
        inputField: TextInputEditText, name: String, regex: Regex, key: Int, s: Editable? = null,
    ) {
        when (key) {
            0 -> {
                // A non-empty mobile is tested with the country code in front; for "44-" and
                // "7700" the string matched is "44-7700". Valid input updates the view model and
                // re-adds key 0 as a preference.
                if (s != null) {
                    val mobileValue = viewModel.countryCode + s

                    if (s.isNotEmpty()) {
                        if (mobileValue.matches(regex)) {
                            availablePreferences[key] = name
                            viewModel.updateInputFields(key, s.toString())
                            updateButton(inputField)
                        } else updateButton(inputField, false)
                    } else {
                        viewModel.updateInputFields(key, s.toString())
                        updateButton(inputField)
                        availablePreferences.remove(key)
                    }
                }
            }
            1, 2 -> {
                s?.let {
                    if (it.isNotEmpty()) {
                        if (it.matches(regex)) {
                            availablePreferences[key] = name
                            viewModel.updateInputFields(key, s.toString())
                            updateButton(inputField)
                        } else updateButton(inputField, false)
                    } else {
                        editProfileActivity.saveButtonState(true)
                        viewModel.updateInputFields(key, "")
                        availablePreferences.remove(key)
                    }
                }
            }
            3 -> {
                if (s != null) {
                    // Email never changes availablePreferences; only a matching value reaches the
                    // view model, and any other value just shows the error background.
                    if (s.isNotEmpty() && s.matches(regex)) {
                        viewModel.updateInputFields(key, s.toString())
                        val emailField = requireView().findViewById<TextInputEditText>(R.id.inputField_email)
                        updateButton(emailField)
                    } else if (s.isEmpty() || !s.matches(regex)) {
                        val emailField = requireView().findViewById<TextInputEditText>(R.id.inputField_email)
                        updateButton(emailField, false)
                    }
                }
            }
        }
    }

    private fun updateButton(
        input: TextInputEditText = requireView().findViewById<TextInputEditText>(R.id.inputField_email),
        buttonEnabled: Boolean = true,
    ) {
        // The background reflects only this field, while the save state is recomputed from all
        // four fields.
        if (buttonEnabled) input.setBackgroundResource(R.drawable.edit_profile)
        else if (!buttonEnabled) input.setBackgroundResource(R.drawable.error_field)
        editProfileActivity.saveButtonState(validation())
    }

    private fun updateSocialNetwork(key: Int, address: String) {
        // Unknown keys fall back to empty names, so lookups with them find nothing.
        val socialNetworkName = viewModel.preferredTypes[key] ?: ""
        val mappedSNValue = viewModel.socialNetworkIdMapping[socialNetworkName] ?: ""
        val regexBaseString = viewModel.socialNetworkBaseAddressMapping[viewModel.preferredTypes[key]]
        // The base address is used as a literal prefix, so an address must start with it and may
        // have anything after. Regex metacharacters in the base, such as '.', match only
        // themselves.
        val updatedRegexString = Regex(Regex.escape("$regexBaseString") + "(.*)")

        // With a base of "b/", "b/name" is stored and the network becomes a preference, and ""
        // clears it with the false flag. A non-empty address that does not start with the base
        // leaves the view model unchanged.
        if (address.isNotEmpty() && address.matches(updatedRegexString)) {
            availablePreferences[key] = socialNetworkName
            viewModel.updateSocialNetworks(socialNetworkName, mappedSNValue, address)
        } else if (address.isEmpty()) {
            viewModel.updateSocialNetworks(
                socialNetworkName,
                mappedSNValue,
                "",
                false,
            )
            availablePreferences.remove(key)
        }
    }

    private fun regexValidation(key: Int): Regex {
        return when (key) {
            0 -> EditProfileConstants.mobileRegex
            1, 2 -> EditProfileConstants.numberRegex
            else -> EditProfileConstants.emailRegex
        }
    }

    private fun socialNetworksValidation() {
        var updateFlag = false
        // The labelled run lets return@breaking end the forEach at the first address that does not
        // start with its base. Null addresses are skipped, so they count as valid.
        run breaking@{
            socialNetworkAdapter.socialNetworksList.forEach {
                val newRegex =
                    Regex(Regex.escape("${viewModel.socialNetworkBaseAddressMapping[it.socialNetworkName]}") + "(.*)")
                it.socialNetworkAddress?.let { address ->
                    if (!address.matches(newRegex)) {
                        updateFlag = true
                        return@breaking
                    }
                }
            }
        }
        editProfileActivity.enableSaveAndDiscard(!updateFlag) // Enabled only if no social network address is invalid
    }

    companion object {
        fun newInstance(): EditContactFragment {
            return EditContactFragment()
        }

        /**
         * True only when all three strings are non-empty.
         */
        fun validateData(email: String, userId: String, birthdate: String): Boolean {
            return email != "" && userId != "" && birthdate != ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes contactData observers before the view's owner goes away, so a later emission
        // does not touch a destroyed view.
        viewModel.contactData.removeObservers(viewLifecycleOwner)
    }

    private fun getSocialNetworkKey(socialNetwork: SocialNetwork, onCompletion: (Int) -> (Unit)) {
        var networkTypeValue = 0
        // Scans every entry without stopping, so the last key whose value equals the network name
        // wins; no match leaves 0.
        viewModel.preferredTypes.forEach {
            if (socialNetwork.socialNetworkName == it.value) networkTypeValue = it.key
        }
        onCompletion.invoke(networkTypeValue)
    }

    override fun onUpdation(socialNetwork: SocialNetwork) {
        getSocialNetworkKey(socialNetwork) {
            // Null addresses are ignored, but the validation below still runs for every update.
            socialNetwork.socialNetworkAddress?.let { text -> updateSocialNetwork(it, text) }
        }
        socialNetworksValidation()
    }

    override fun onDeletion(socialNetwork: SocialNetwork) {
        getSocialNetworkKey(socialNetwork) {
            updateSocialNetwork(it, "")
            // Deleting clears the stored address and drops the preference. The name goes back into
            // the addable pool, and the add button becomes visible again whatever the pool size.
            availablePreferences.remove(it)
        }
        socialNetwork.socialNetworkName?.let { viewModel.socialNetworksList.add(it) }
        requireView().findViewById<Button>(R.id.addSocialNetwork).visibility = View.VISIBLE
        socialNetworksValidation()
    }

}
