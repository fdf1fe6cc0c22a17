/*
 * Shows the student's end-of-lesson scores and records that the lesson is complete before leaving.
 * onCreate shows the loader and fetches progress through LessonFlow. On success, the JSON is
 * mapped to EndOfLessonScoreModel, and three scores fill the text views and progress bars out of
 * 10. The continue button, the back-to-workbook button and system back each save completion first,
 * and only navigate and finish once that save succeeds. Any failure hides the loader and shows a
 * snackbar whose action repeats the same request.
 */
package com.veldazo.dswplayer.endOfLesson.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.databinding.ActivityEndOfLessonCompletionBinding
import com.veldazo.dswplayer.endOfLesson.model.EndOfLessonScoreModel
import com.veldazo.dswplayer.helpers.HelperFunctions
import org.json.JSONObject

class EndOfLessonCompletionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityEndOfLessonCompletionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEndOfLessonCompletionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showPageLoader(true)
        getLessonProgress()

        binding.continueButton.setOnClickListener {
            updateLessonCompleted {
                redirectToNMADashboard()
            }
        }

        binding.backToWorkbook.setOnClickListener {
            updateLessonCompleted {
                redirectDSWLibraryApp()
            }
        }
    }

    private fun showPageLoader(isShow: Boolean) {
            binding.dswPlayerLoader.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun redirectToNMADashboard() {
        LessonFlow.navigateToNMADashBoard()
        finish()
    }

    private fun redirectDSWLibraryApp() {
        LessonFlow.dswActivityCompleted()
        finish()
    }

    private fun getLessonProgress() {
        LessonFlow.getLessonProgressByStudentId(
            LessonFlow.courseContentId,
            { json: JSONObject ->
                if (!json.has("response")) {
                    val data = HelperFunctions.gson.fromJson(json.toString(), EndOfLessonScoreModel::class.java)
                    // The overall figure shown comes from the vocabulary score.
                    val overAllProgress = HelperFunctions.roundOfScore(data?.vocabularyScore).toString()
                    val grammarProgress = HelperFunctions.roundOfScore(data?.grammarScore).toString()
                    val skillsProgress = HelperFunctions.roundOfScore(data?.communicationScore).toString()

                    binding.score.text = "${overAllProgress}/10"
                    binding.grammarScore.text = "${grammarProgress}/10"
                    binding.skillsScore.text = "${skillsProgress}/10"

                    setMaxAndValueForProgress(binding.progressBar, overAllProgress)
                    setMaxAndValueForProgress(binding.grammarProgress, grammarProgress)
                    setMaxAndValueForProgress(binding.skillsProgress,  skillsProgress)
                }
                showPageLoader(false)
            },
            { type ->
                showPageLoader(false)
                // The retry re-runs the whole fetch, including this same error handling, so the
                // user can retry again after each failure.
                showError(type) {
                    getLessonProgress()
                }
            })
    }

    private fun updateLessonCompleted(completion: () -> Unit) {
        showPageLoader(true)
        LessonFlow.saveLessonCompleteByStudentId(
            LessonFlow.courseContentId,
            {
                showPageLoader(false)
                completion()
            },
            { type ->
                showPageLoader(false)
                showError(type) {
                    // The retry passes on the same completion, so navigation still happens once a
                    // later save succeeds.
                    updateLessonCompleted(completion)
                }
            })
    }

    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        val snackbar = CustomSnackbar.make(binding.completedContainer, type) {
            callback()
        }
        snackbar.show()
    }
    /**
     * Bars run from 0 to 10. toInt needs whole-number text, so "7" gives progress 7, while "7.5"
     * would throw NumberFormatException.
     */
    fun setMaxAndValueForProgress(progressView: ProgressBar,progressData: String){
        progressView.max = 10
        progressView.progress = progressData.toInt()
    }
    /**
     * Back does not simply close the screen. It saves completion and then goes to the library
     * flow, in the same way as the backToWorkbook button.
     */
    override fun onBackPressed() {
        updateLessonCompleted {
            redirectDSWLibraryApp()
        }
    }


}
