/*
 * Collects a survey answer: a slider rating plus optional free text, with both questions shown in
 * English or Mandarin. Submitting sends the answer through WebServices.updateSurveyFeedback,
 * reloads feedback data through DashboardServices and then opens SurveyCompletedActivity. Skipping
 * sends skipSurveyFeedback, does the same reload and opens SurveySkipActivity. Any failure goes to
 * errorView, which tags the failed step with a SURVEY value so its retry can rerun that step. Both
 * requests need the "userFeedbackId" intent extra; without it nothing is sent.
 */
package com.veldazo.ls.lib.features.survey

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.dashboard.DashboardServices
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import kotlinx.android.synthetic.main.activity_survey_form.*

class SurveyFormActivity : AppCompatActivity() {

    // Index of the chosen language: 0 gives English in loadLanguageData and any other value gives
    // Mandarin. It also marks the checked row of the language dialog, whose row 0 is English and
    // row 1 is Mandarin.
    private var selectedLanguage: Int = 0

    // Identifies the step that failed, so the retry reruns it. UPDATE resubmits the form, REFRESH
    // reruns only surveyRefresh and SKIP resends the skip request.
    enum class SURVEY {
        UPDATE, REFRESH, SKIP
    }

    // Holds the most recent error snackbar; each handled error replaces it.
    private var snackBar: CustomSnackbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_survey_form)

        loadLanguageData(selectedLanguage)

        // Sets the counter before any typing, for example "0/240" when the field is empty; the
        // watcher below keeps it current.
        feedbackLength.text = feedbackText.length().toString() + "/240"

        // Next stays disabled until the slider value changes at least once, so a rating must be
        // touched before submitting.
        nextPageForm.setImageResource(R.drawable.ic_next_survey_disabled)
        nextPageForm.isEnabled = false

        slider.addOnChangeListener { slider, value, fromUser ->
            nextPageForm.isEnabled = true
            nextPageForm.setImageResource(R.drawable.ic_next_survey)
        }

        nextPageForm.setOnClickListener {
            surveyUpdate()

        }
        skipSurvey.setOnClickListener {

            skipSurvey()

        }

        // Only onTextChanged does any work: it rewrites the counter after every edit, for example
        // "12/240" after 12 characters.
        feedbackText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                feedbackLength.text = feedbackText.length().toString() + "/240"
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {}
        })

        languageSelect.setOnClickListener {
            // Radio taps only change this local copy; OK commits it, so Cancel leaves both the
            // language and the on-screen text as they were.
            var pendingLanguage = selectedLanguage
            // The order of these options must match the index checks in loadLanguageData, where 0
            // is English.
            val options = arrayOf<CharSequence>(
                Html.fromHtml("<font color='#de000000'>English</font>"),
                Html.fromHtml("<font color='#de000000'>普通话 (Mandarin)</font>"))

            val builder = MaterialAlertDialogBuilder(
                this,
                R.style.selectOptionAlert
            ).setTitle("Choose your language")
                .setNegativeButton(resources.getString(R.string.al_cancel)) { dialog, which ->
                }
                .setPositiveButton(resources.getString(R.string.okBtn)) { dialog, which ->
                    selectedLanguage = pendingLanguage
                    loadLanguageData(selectedLanguage)
                }
                .setSingleChoiceItems(
                    options, selectedLanguage
                ) { dialog, which ->
                    pendingLanguage = which
                }

            val dialog = builder.create()
            dialog.show()
            // With both settings off, only the dialog's Cancel and OK buttons close it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

        }



    }

    // Shows the loader and sends the survey answer. Empty feedback is sent as null, and the slider
    // value is truncated to an integer string, for example 7.6 becomes "7". On success, control
    // continues to surveyRefresh.
    fun surveyUpdate() {
        loadingView.visibility = View.VISIBLE

        val username = intent.getStringExtra("userFeedbackId")
        if (username != null) {
            val et = findViewById<EditText>(R.id.feedbackText)
            WebServices.updateSurveyFeedback(
                username,
                if (TextUtils.isEmpty(et.text.toString())) null else et.text.toString(),
                findViewById<Slider>(R.id.slider).value.toInt().toString(),
                {
                    surveyRefresh()
                },
                {
                    errorView(it, SURVEY.UPDATE)
                })
        }
    }

    // Reloads feedback data. On success it hides the loader and finishes this screen before
    // opening the completed screen, so this form is gone from the back stack.
    fun surveyRefresh() {

        DashboardServices.feedbackData(
            {
                loadingView.visibility = View.GONE
                finish()
                val intent = Intent(this, SurveyCompletedActivity::class.java)
                startActivity(intent)
            },
            {
                errorView(it, SURVEY.REFRESH)
            })
    }

    // Follows the same pattern as submitting, but its final screen is SurveySkipActivity. A failed
    // reload is tagged REFRESH, so its retry runs surveyRefresh, not this method.
    fun skipSurvey() {
        loadingView.visibility = View.VISIBLE
        val username = intent.getStringExtra("userFeedbackId")
        if (username != null) {
            WebServices.skipSurveyFeedback(
                username,
                {
                    DashboardServices.feedbackData(
                        {
                            loadingView.visibility = View.GONE
                            finish()
                            val intent = Intent(this, SurveySkipActivity::class.java)
                            startActivity(intent)
                        },
                        {
                            errorView(it, SURVEY.REFRESH)
                        })
                },
                {
                    errorView(it, SURVEY.SKIP)
                })
        }
    }

    // Disables all four inputs, then maps the error to a snackbar. No-connection and timeout
    // errors use the INTERNET style, and sync errors use the API style; every retry dispatches on
    // type. Any other error is only logged, and the loader is hidden only in the three handled
    // cases.
    fun errorView(data: CustomVolley.ErrorMsg, type: SURVEY) {
        slider.isEnabled = false
        feedbackText.isEnabled = false
        skipSurvey.isEnabled = false
        nextPageForm.isEnabled = false
        when (data) {

            CustomVolley.ErrorMsg.NoConnectionError -> {
                snackBar = CustomSnackbar.make(
                    findViewById(R.id.rootSurvey),
                    CustomSnackbar.Type.INTERNET,
                    retry = {
                        when (type) {
                            SURVEY.UPDATE -> {
                                surveyUpdate()
                            }
                            SURVEY.REFRESH -> {
                                surveyRefresh()
                            }
                            SURVEY.SKIP -> {
                                skipSurvey()
                            }
                        }
                    })
                loadingView.visibility = View.GONE
                snackBar?.show()
            }
            CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(
                    findViewById(R.id.rootSurvey),
                    CustomSnackbar.Type.INTERNET,
                    retry = {
                        when (type) {
                            SURVEY.UPDATE -> {
                                surveyUpdate()
                            }
                            SURVEY.REFRESH -> {
                                surveyRefresh()
                            }
                            SURVEY.SKIP -> {
                                skipSurvey()
                            }
                        }
                    })
                loadingView.visibility = View.GONE
                snackBar?.show()

            }
            CustomVolley.ErrorMsg.SyncError -> {
                snackBar = CustomSnackbar.make(
                    findViewById(R.id.rootSurvey),
                    CustomSnackbar.Type.API,
                    retry = {
                        when (type) {
                            SURVEY.UPDATE -> {
                                surveyUpdate()
                            }
                            SURVEY.REFRESH -> {
                                surveyRefresh()
                            }
                            SURVEY.SKIP -> {
                                skipSurvey()
                            }
                        }
                    })
                loadingView.visibility = View.GONE
                snackBar?.show()
            }
            else -> {
                Log.e("Error", "unknownError")
            }
        }
    }

    // The empty override ignores the back button, so the form can be left only by submitting or
    // skipping.
    override fun onBackPressed() {

    }

    // Fills the title and both questions from the English strings when lang is 0, and from the
    // Mandarin strings for any other value.
    private fun loadLanguageData(lang: Int) {
        if (lang == 0) {
            langTitle.text = getString(R.string.english)
            question1.text = getString(R.string.survey_question_1_eng)
            question2.text = getString(R.string.survey_question_2_eng)
        } else {
            langTitle.text = getString(R.string.mandarin)
            question1.text = getString(R.string.survey_question_1_man)
            question2.text = getString(R.string.survey_question_2_man)
        }
    }

}
