/*
 * Edits the about-me, interests and study-reason fields of the profile. When the view is created,
 * it gets the EditMyStoryViewModel scoped to EditProfileActivity and forwards its loading flag to
 * the activity. It then asks the view model to load contact data from the activity's responseData,
 * and only in that callback are the fields filled and their listeners attached. After that, every
 * edit updates the view model and enables Save and Discard on the activity.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.veldazo.ls.lib.databinding.FragmentEditMyStoryBinding
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.viewModel.EditMyStoryViewModel

class EditMyStoryFragment : Fragment() {

    private lateinit var binding: FragmentEditMyStoryBinding
    private lateinit var editMyStoryViewModel: EditMyStoryViewModel
    internal lateinit var editProfileActivity: EditProfileActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The host must be EditProfileActivity; any other host makes this cast throw.
        editProfileActivity = activity as EditProfileActivity
        binding = FragmentEditMyStoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, which saves through the same instance.
        editMyStoryViewModel = ViewModelProvider(editProfileActivity)[EditMyStoryViewModel::class.java]
        editMyStoryViewModel.loading.observe(viewLifecycleOwner) {
            editProfileActivity.isLoading(it)
        }
        editMyStoryViewModel.getContactData(editProfileActivity.responseData) {
            initialiseUIElements()
        }
    }

    /** Fills the three fields, then turns each edit into a view-model update that enables Save. */
    private fun initialiseUIElements() {
        // Save starts disabled, since the fields so far hold only loaded data.
        editProfileActivity.saveButtonState(false)
        editMyStoryViewModel.myStoryData.value?.let {
            binding.inputFieldAboutMe.setText(it.aboutMe)
            binding.inputFieldInterests.setText(it.interestHobbies)
            binding.inputFieldWhyStudyEnglish.setText(it.studyReason)
        }
        // Listeners are added after setText, so filling the fields doesn't count as an edit and
        // doesn't enable Save.
        binding.inputFieldAboutMe.doAfterTextChanged {
            editMyStoryViewModel.updateAboutMe(it.toString())
            editProfileActivity.enableSaveAndDiscard()
        }
        binding.inputFieldInterests.doAfterTextChanged {
            editMyStoryViewModel.updateInterests(it.toString())
            editProfileActivity.enableSaveAndDiscard()
        }
        binding.inputFieldWhyStudyEnglish.doAfterTextChanged {
            editMyStoryViewModel.updateStudyReason(it.toString())
            editProfileActivity.enableSaveAndDiscard()
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads all it needs from its activity.
         */
        fun newInstance() = EditMyStoryFragment()
    }
}
