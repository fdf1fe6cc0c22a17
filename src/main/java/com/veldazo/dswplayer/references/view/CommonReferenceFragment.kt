/*
 * Shows one reference tab. onViewCreated reads a DSWReferenceContent and an integer screen type
 * from the arguments, then setDataToView dispatches on the type. Type 1 fills vocabulary chips,
 * while 2 and 3 write HTML text into contentText. Any other value leaves the layout as inflated.
 * The binding is created in onCreateView, and onViewCreated and onPause both rely on it already
 * existing.
 */
package com.veldazo.dswplayer.references.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.veldazo.dswplayer.databinding.FragmentCommonReferenceBinding
import com.veldazo.dswplayer.databinding.VocabularyChipBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.helpers.replaceHtmlTags
import com.veldazo.dswplayer.lesson.model.DSWReferenceContent

/**
 * This fragment is used to populate the data for Grammar, Communication and Vocabulary tabs.
 */
@Suppress("DEPRECATION")
class CommonReferenceFragment : Fragment() {
    private lateinit var binding: FragmentCommonReferenceBinding
    /**
     * Reassigned for every chip, so it only ever holds the most recently inflated chip.
     */
    private lateinit var chipBinding: VocabularyChipBinding
    private var content: DSWReferenceContent? = null
    /**
     * Stays 0 when the argument is absent, because getInt defaults to 0, and no branch matches 0.
     */
    private var screenType = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCommonReferenceBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            requireArguments().run {
                this.let {
                    // Keys "jsonData" and "screenType" must match those used when building the
                    // arguments.
                    content = it.getParcelable("jsonData")
                    screenType = it.getInt("screenType")
                }
            }
        }
        setDataToView()
    }

    override fun onPause() {
        super.onPause()
        // Scrolls back to the top on pause, so the tab reopens at its start.
        binding.scrollView.smoothScrollTo(0, 0)
    }

    private fun setDataToView() {
        when (screenType) {
            1 -> {
                setVocabularyData()
            }
            2 -> {
                setGrammarData()
            }
            3 -> {
                setCommunicationData()
            }
        }
    }

    private fun setCommunicationData() {
        // A null reference leaves contentText as laid out.
        content?.reference?.let {binding.contentText.replaceHtmlTags(it)}
    }

    private fun setGrammarData() {
        content?.reference?.let {binding.contentText.replaceHtmlTags(it)}
    }

    private fun setVocabularyData() {
        // Vocabulary replaces the text view with the chip group.
        binding.chipGroup.visibility = View.VISIBLE
        binding.contentText.visibility = View.GONE
        // No chips are added when content or its vocabularyList is null.
        content?.vocabularyList?.let {
            it.indices.forEach { i ->
                chipBinding = VocabularyChipBinding.inflate(LayoutInflater.from(context), binding.chipGroup, false)
                chipBinding.root.text = HelperFunctions.setHtml(it[i])
                binding.chipGroup.addView(chipBinding.root)
            }
        }
    }
}
