/*
 * Fills a profile "about" screen from a ProfileViewModel that it shares with its host activity. In
 * onViewCreated it observes four LiveData streams: contact, basic, story and personalization data.
 * Each stream hands its fields to a helper that either shows or hides a heading and value pair, or
 * shows the value next to grey prompt text. The helpers look up views through requireView, so they
 * may only run while the fragment's view exists. The observers are bound to viewLifecycleOwner for
 * that reason. All four edit icons delegate to the host activity's editAlert.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.ProfileActivity
import com.veldazo.ls.lib.features.profile.viewModel.BasicDetails
import com.veldazo.ls.lib.features.profile.viewModel.ContactDetails
import com.veldazo.ls.lib.features.profile.viewModel.MyStoryDetails
import com.veldazo.ls.lib.features.profile.viewModel.Personalization
import com.veldazo.ls.lib.features.profile.viewModel.ProfileViewModel

class MyProfile : Fragment() {
    /**
     * Assigned in onViewCreated. Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ProfileViewModel

    companion object {
        fun newInstance(): MyProfile {
            return MyProfile()
        }
    }

    /**
     * Builds a new list of the four icon views on every call. Its size caps how many social
     * networks can be shown. socialIcons calls it several times per loop pass, and each call
     * repeats the four lookups.
     */
    private fun getSocialIconsList(): ArrayList<ImageView> {
        return arrayListOf(
            requireView().findViewById(R.id.socialNetworkImage1),
            requireView().findViewById(R.id.socialNetworkImage2),
            requireView().findViewById(R.id.socialNetworkImage3),
            requireView().findViewById(R.id.socialNetworkImage4)
        )
    }

    /**
     * Maps a network name to its drawable. Lookups are exact string matches, and a null name finds
     * nothing, so an unknown or missing "Name" yields null.
     */
    private fun getIconImages(): MutableMap<String?, Int> {
        return mutableMapOf(
            "Pinterest" to R.drawable.ic_pinterest_ls,
            "Facebook" to R.drawable.ic_facebook_ls,
            "Twitter" to R.drawable.ic_twitter_ls,
            "LinkedIn" to R.drawable.ic_linkedin_ls,
            "Google Plus" to R.drawable.ic_google_plus_ls,
            "WeChat" to R.drawable.ic_wechat_ls,
            "RenRen" to R.drawable.ic_renren_ls,
            "Sina Weibo" to R.drawable.ic_seina_ls
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the screen and the event are reported with the same two names each time the view is
        // created, including after recreation.
        AnalyticsApplication.sendFireBaseScreen (
            requireActivity(),
            "my_profile_about",
            "MyProfile"
        )
        AnalyticsApplication.sendFireBaseEvent (
            requireActivity(),
            "my_profile_about",
            "MyProfile"
        )

        // Scoping the model to the activity gives this fragment the same ProfileViewModel instance
        // as the activity, so data loaded elsewhere shows up here without a separate fetch.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfileViewModel::class.java)

        // Because the observer is bound to viewLifecycleOwner, it only fires while the view
        // exists. On a recreated view it receives the latest stored value at once, so every
        // section is redrawn.
        viewModel.contactData.observe(viewLifecycleOwner, Observer<ContactDetails> { contactData ->
            requireView().findViewById<TextView>(R.id.emailID).text = contactData.email
            contacts(contactData.preferContact, contactData.mobile, contactData.homeTelephone, contactData.workTelephone)
            socialIcons(contactData.socialNetworks)
        })

        viewModel.basicData.observe(viewLifecycleOwner, Observer<BasicDetails> {basicData ->
            requireView().findViewById<TextView>(R.id.dateOfBirth).text = basicData.birthDay
            requireView().findViewById<TextView>(R.id.genderInfo).text = basicData.gender
            // Birthday and gender are set directly, even when null or blank. The other four basic
            // fields go through the show/hide logic in basicDetails.
            basicDetails(basicData.territory, basicData.nativeLanguage, basicData.secondaryLanguage, basicData.profession)
        })

        viewModel.aboutMeData.observe(viewLifecycleOwner, Observer<MyStoryDetails> {aboutMeData ->
            aboutMe(aboutMeData.aboutMe, aboutMeData.hobbies, aboutMeData.whyEnglish)
        })

        viewModel.personalization.observe(viewLifecycleOwner, Observer<Personalization> {personalizationData ->
            personalization(personalizationData.personalMotivate, personalizationData.iStudyEnglish)
        })

        // All four edit icons call editAlertMsg and not openEditFragment, so the host activity
        // decides what happens on an edit tap.
        requireView().findViewById<ImageView>(R.id.contactEdit).setOnClickListener {
            editAlertMsg()
        }

        requireView().findViewById<ImageView>(R.id.basicInfoEdit).setOnClickListener {
            editAlertMsg()
        }

        requireView().findViewById<ImageView>(R.id.myStoryEdit).setOnClickListener {
            editAlertMsg()
        }

        requireView().findViewById<ImageView>(R.id.personalizeEdit).setOnClickListener {
            editAlertMsg()
        }
    }

    /**
     * Passes EditProfileActivity the section name under "fragment" and the values that three
     * LiveData hold at this moment. Any of them may be null if not yet loaded. Updates made later
     * are not seen by the started activity.
     */
    private fun openEditFragment (fragment: String) {
        val intent = Intent (context, EditProfileActivity::class.java)
        intent.putExtra("fragment", fragment)
        intent.putExtra("responseData", viewModel.responseData.value)
        intent.putExtra("popularData", viewModel.popularData.value)
        intent.putExtra("defaultData", viewModel.defaultData.value)
        startActivity(intent)
    }

    /**
     * Each optional field sets visibility in both branches, not only when hiding, because an
     * earlier emission may have hidden a view that a later one must show again.
     */
    private fun contacts (preferContact: String?, mobile: String?, homeTelephone: String?, workTelephone: String?) {
        // A blank preferred contact falls back to the email string resource, so this row is never
        // empty.
        if (preferContact.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.preferContactInfo).text = getString(R.string.email)
        }
        else {
            requireView().findViewById<TextView>(R.id.preferContactInfo).text = preferContact
        }

        if (mobile.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.mobileHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mobileTelephone).visibility = View.GONE
        }
        else {
            // The mobile number is split on "-". For example, "44-7700" becomes "(44) 7700" and
            // "7700" stays "7700". With more than one dash only the first two parts are kept, so
            // "1-2-3" shows as "(1) 2".
            requireView().findViewById<TextView>(R.id.mobileHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mobileTelephone).visibility = View.VISIBLE
            // "code-number" is shown as "(code) number"
            if (mobile.split("-").size == 1) requireView().findViewById<TextView>(R.id.mobileTelephone).text = mobile.split("-")[0]
            else requireView().findViewById<TextView>(R.id.mobileTelephone).text = "(" + mobile.split("-")[0] + ") " + mobile.split("-")[1]
        }

        if (homeTelephone.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.homeTelephoneHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.homeTelephoneNum).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.homeTelephoneHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.homeTelephoneNum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.homeTelephoneNum).text = homeTelephone
        }

        if (workTelephone.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.workTelephoneHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.workTelephoneNum).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.workTelephoneHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.workTelephoneNum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.workTelephoneNum).text = workTelephone
        }
    }

    /**
     * A null list hides the whole section. An empty but non-null list keeps the heading visible
     * and hides all four icons. For example, with two entries, slots 0 and 1 are filled and slots
     * 2 and 3 are hidden. Entries past the fourth are never shown.
     */
    private fun socialIcons (socialNetworks: ArrayList<Map<String,String>>?) {
        if (socialNetworks == null) {
            requireView().findViewById<TextView>(R.id.socialNetworkHeading).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.socialNetwork).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.socialNetworkHeading).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.socialNetwork).visibility = View.VISIBLE
            // The loop runs over the four icon views, not over the networks, so every slot is
            // either filled or hidden on each emission.
            for (i in 0 until getSocialIconsList().size) {
                if (i < socialNetworks.size) {
                    getSocialIconsList()[i]?.visibility = View.VISIBLE
                    getSocialIconsList()[i]?.contentDescription = socialNetworks[i]["Name"]
                    // Each entry's "Name" must match a key of getIconImages() exactly, including
                    // case and spaces. Otherwise the lookup is null and the icon is hidden.
                    val iconImage = getIconImages()[socialNetworks[i]["Name"]]
                    // An unknown name hides its slot but still uses it up, so later entries do not
                    // move left. With entries "Facebook", "Foo", "Twitter", slot 1 is hidden and
                    // Twitter shows in slot 2.
                    if (iconImage != null) getSocialIconsList()[i]?.setImageResource(iconImage)
                    else getSocialIconsList()[i]?.visibility = View.GONE
                    // The listener captures the index i and reads this emission's list. It is
                    // attached even to hidden slots, and an entry with no "Address" makes the tap
                    // do nothing.
                    getSocialIconsList()[i]?.setOnClickListener {
                        socialNetworks[i]["Address"]?.let { it1 -> socialNetworksRedirect(it1) }
                    }
                }
                else {
                    getSocialIconsList()[i]?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies the same hide-or-show rule as contacts to four heading and value pairs. Each is
     * hidden when its value is null, empty or whitespace only.
     */
    private fun basicDetails (
        territory: String?,
        nativeLanguage: String?,
        secondaryLanguage: String?,
        profession: String?
    ) {
        if (territory.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.territoryHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.territoryInfo).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.territoryHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.territoryInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.territoryInfo).text = territory
        }

        if (nativeLanguage.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.languageHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.language).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.languageHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.language).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.language).text = nativeLanguage
        }

        if (secondaryLanguage.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.secondaryLanguageHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.secondaryLanguageInfo).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.secondaryLanguageHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.secondaryLanguageInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.secondaryLanguageInfo).text = secondaryLanguage
        }

        if (profession.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.professionHeading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.professionInfo).visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.professionHeading).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.professionInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.professionInfo).text = profession
        }
    }

    /**
     * Unlike the contact fields, these rows are never hidden. A blank value shows a prompt from
     * string resources in the muted colour, and a filled one shows the text in the dark colour.
     * Colour and text are set independently, so their order does not matter.
     */
    private fun aboutMe (aboutMe: String?, hobbies: String?, whyEnglish: String?) {
        if (aboutMe.isNullOrBlank()) {
            changeTextColor(requireView().findViewById(R.id.aboutMeInfo), false)
            requireView().findViewById<TextView>(R.id.aboutMeInfo).text = getString(R.string.about_yourself)
        }
        else {
            changeTextColor(requireView().findViewById(R.id.aboutMeInfo), true)
            requireView().findViewById<TextView>(R.id.aboutMeInfo).text = aboutMe
        }

        if (hobbies.isNullOrBlank()) {
            changeTextColor(requireView().findViewById(R.id.hobbiesInfo), false)
            requireView().findViewById<TextView>(R.id.hobbiesInfo).text = getString(R.string.hobbies_question)
        }
        else {
            requireView().findViewById<TextView>(R.id.hobbiesInfo).text = hobbies
            changeTextColor(requireView().findViewById(R.id.hobbiesInfo), true)
        }

        if (whyEnglish.isNullOrBlank()) {
            changeTextColor(requireView().findViewById(R.id.studyEnglish), false)
            requireView().findViewById<TextView>(R.id.studyEnglish).text = getString(R.string.study_english_question)
        }
        else {
            requireView().findViewById<TextView>(R.id.studyEnglish).text = whyEnglish
            changeTextColor(requireView().findViewById(R.id.studyEnglish), true)
        }
    }

    /**
     * Follows the aboutMe pattern, but the two prompts are literal strings in code rather than
     * string resources.
     */
    private fun personalization (personalMotivate: String?, iStudyEnglish: String?) {
        if (personalMotivate.isNullOrBlank()) {
            changeTextColor(requireView().findViewById(R.id.personalMotivateInfo), false)
            requireView().findViewById<TextView>(R.id.personalMotivateInfo).text = "What are your personal motivation?"
        }
        else {
            requireView().findViewById<TextView>(R.id.personalMotivateInfo).text = personalMotivate
            changeTextColor(requireView().findViewById(R.id.personalMotivateInfo), true)
        }

        if (iStudyEnglish.isNullOrBlank()) {
            changeTextColor(requireView().findViewById(R.id.iStudyEnglishInfo), false)
            requireView().findViewById<TextView>(R.id.iStudyEnglishInfo).text = "For what purpose you are studying English?"
        }
        else {
            changeTextColor(requireView().findViewById(R.id.iStudyEnglishInfo), true)
            requireView().findViewById<TextView>(R.id.iStudyEnglishInfo).text = iStudyEnglish
        }
    }

    /**
     * Picks between two theme colour resources. Context.getColor(int) needs API level 23 or later,
     * and requireContext throws if the fragment is detached.
     */
    private fun changeTextColor (textView: TextView, enable: Boolean) {
        if (enable) {
            textView.setTextColor(requireContext().getColor(R.color.colorDark_ls))
        }
        else {
            textView.setTextColor(requireContext().getColor(R.color.profile_view_text))
        }
    }

    /**
     * ACTION_VIEW needs an installed handler for the URI. With none, the tap does nothing.
     */
    private fun socialNetworksRedirect (socialNetworkLink: String) {
        // Uri.parse does not check the link. A value with no scheme or no matching app ends in
        // ActivityNotFoundException, which is caught and ignored.
        val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(socialNetworkLink))
        try {
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun editAlertMsg () {
        // With no host activity the cast gives null and the call is skipped. A host of a different
        // type throws ClassCastException.
        val profile = activity as ProfileActivity?
        profile?.editAlert()
    }

    /**
     * Removes three of the four observers by hand. The personalization observer is removed only by
     * LiveData's own cleanup, which drops observers once their owner reaches DESTROYED.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.contactData.removeObservers(viewLifecycleOwner)
        viewModel.basicData.removeObservers(viewLifecycleOwner)
        viewModel.aboutMeData.removeObservers(viewLifecycleOwner)
    }
}
