/*
 * Lists languages as radio buttons in a RecyclerView and keeps a single choice across recycled
 * rows. The starting code comes from Session.preferences.policyAndTermsLanguage. A tap unchecks
 * the remembered button, checks the tapped one and writes the code to SharedContext.language and
 * selectedLanguageCode.
 */
package com.veldazo.ls.lib.features.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.about.privacyPolicy.LanguageData

class LanguageAdapter(val context: Context, val response: ArrayList<LanguageData>, val languageSelection: LanguageSelectionAction) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * Points at the view that is currently checked. Because holders are recycled,
     * selectedLanguageCode stays the source of truth when rows are rebound.
     */
    private var selectedRadioButton = null as RadioButton?

    private var selectedLanguageCode = Session.preferences.policyAndTermsLanguage

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var selectedLanguage: RadioButton = itemView.findViewById(R.id.radioButton_selectedLanguage)

        fun databindToView(position: Int) {

            val language_name = response[position].language_name
            val language_code = response[position].language_code

            selectedLanguage.text = language_name
            selectedLanguage.contentDescription = language_name

            // Rebinding compares codes rather than positions, so a recycled button shows as
            // checked only if its new row holds the selected code.
            if (language_code == selectedLanguageCode) {
                selectedRadioButton = selectedLanguage
                selectedRadioButton?.isChecked = true
            } else {
                // Drops the reference when this view now shows another language, so a later tap
                // does not uncheck a button that belongs to an unrelated row.
                if (selectedRadioButton === selectedLanguage) selectedRadioButton = null
                selectedLanguage.isChecked = false
            }

            selectedLanguage.setOnClickListener {
                if( selectedRadioButton!= null ) {
                    selectedRadioButton?.isChecked = false
                }

                selectedRadioButton = selectedLanguage
                selectedRadioButton?.isChecked = true
                SharedContext.language = language_code!!
                selectedLanguageCode = language_code

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_language_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = response[position]
        holder.databindToView( position )
    }

    override fun getItemCount(): Int {
        return response.size
    }
}
