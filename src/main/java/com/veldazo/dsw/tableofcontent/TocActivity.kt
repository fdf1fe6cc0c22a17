/*
 * Shows the table of contents for one level: it reads the level id from the launching intent,
 * fills the header, hosts TocFragment and mirrors TOCViewModel's loading, completion-percentage
 * and continue-button LiveData onto header views. Tapping the continue text scans the view model's
 * current TOC list for the activity flagged as last in the level. It writes that lesson and
 * position into the shared LessonFlow object and rebuilds LessonFlow.activityList. Then, depending
 * on the lesson status, it fetches lesson JSON through the view model and opens DSWPlayer. Back
 * and the header title lead to MyLibraryActivity.
 */
package com.veldazo.dsw.tableofcontent

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.dsw.MyLibraryActivity
import com.veldazo.dsw.R
import com.veldazo.dsw.common.HelperObjects
import com.veldazo.dsw.databinding.ActivityTocBinding
import com.veldazo.dsw.tableofcontent.Fragment.TocFragment
import com.veldazo.dsw.tableofcontent.Model.Activities
import com.veldazo.dsw.tableofcontent.Model.Lessons
import com.veldazo.dsw.tableofcontent.ViewModel.TOCViewModel
import com.veldazo.dswplayer.DSWPlayer
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.dswplayer.lesson.model.DSWActivityState
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.dashboard.DashboardActivity

class TocActivity : AppCompatActivity(), TOCViewModel.ActivityCallback {

    private val tocViewModel: TOCViewModel by viewModels()
    private lateinit var tocActivityBinding: ActivityTocBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tocActivityBinding = ActivityTocBinding.inflate(layoutInflater)
        setContentView(tocActivityBinding.root)

        tocViewModel.apply {
            loadingScreen.observe(this@TocActivity) { isLoading ->
                tocActivityBinding.dswTocLoadingScreen.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }
            // Hands the view model this activity as its ActivityCallback, through which
            // navigateToDashBoard can be reached.
            activityCallback = this@TocActivity
        }

        // Falls back to level 1 when the extra is absent.
        val selectedLevelId = intent.getIntExtra("levelId", 1)
        intent.getIntExtra("levelProgress", 0)
        // The overlay stays visible until some later path posts false; postValue delivers on the
        // main thread, not immediately.
        tocViewModel.loadingScreen.postValue(true)
        tocViewModel.selectedLevelId = selectedLevelId

        tocActivityBinding.apply {
            imageLevelView.setImageResource(HelperObjects.getLevelImageByLevelId(selectedLevelId))
            textLevelView.text = "Level $selectedLevelId"


            tocViewModel.levelCompletionPercentage.observe(this@TocActivity) {
                // At 100 or more only the completed badge shows. Below that the bar shows the
                // value and the percentage text appears only above zero: 0 shows a bare bar, while
                // 45 shows the bar and "45%".
                if (it >= 100)
                {
                    tocLevelCompleted.visibility = View.VISIBLE
                    textProgressStatus.visibility = View.GONE
                    tocLevelProgressBar.visibility = View.GONE
                    textLevelPercentage.visibility = View.GONE

                }
                else
                {
                    tocLevelProgressBar.apply {
                        visibility = View.VISIBLE
                        progress = it
                    }
                    textLevelPercentage.apply {
                        visibility = View.GONE
                        if(it>0){
                            visibility = View.VISIBLE
                            text = "$it%"
                        }
                    }
                    textProgressStatus.apply {
                        visibility = View.VISIBLE
                        // Set again on every emission; each call replaces the previous listener.
                        setOnClickListener {
                            moveToDSWPlayer()
                        }
                    }

                }
                // Review mode runs after either branch and hides all four views, the completed
                // badge included.
                if(tocViewModel.isReviewMode.value == true)
                {
                    hideContinueButton()
                }
            }
            tocBackButton.setOnClickListener { navigateToMylibrary() }
            textDswHeaderTitle.setOnClickListener { navigateToMylibrary() }
        }

        levelDetailsFragment()
        // This observer and the percentage observer both write textProgressStatus visibility, so
        // whichever emits last decides it.
        tocViewModel.showContinueButton.observe(this) {
            tocActivityBinding.textProgressStatus.visibility = if (it) View.VISIBLE else View.GONE

        }
    }

    private fun hideContinueButton() {
        tocActivityBinding.apply {
            tocLevelCompleted.visibility = View.GONE
            textProgressStatus.visibility = View.GONE
            tocLevelProgressBar.visibility = View.GONE
            textLevelPercentage.visibility = View.GONE
        }

    }

    private fun navigateToMylibrary() {
        startActivity(Intent(this, MyLibraryActivity::class.java))
        finish()
    }

    override fun navigateToDashBoard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    private fun moveToDSWPlayer() {
        var lastActivityLesson: Lessons? = null
        var lastCompletedActivitySeq = 0

        // Locals below only hold what the list's current value sets. An unset list leaves them
        // unset.
        tocViewModel.liveTocList.value?.let { tocList ->
            tocList.forEach { unitData ->
                unitData.lessons.forEach { lesson ->
                    lesson.activities.forEach { activity ->
                        if (activity.isLastActivityInLevel) {
                            lastActivityLesson = lesson
                            // Stored one lower than the sequence, so sequence 3 gives index 2;
                            // with no flagged activity it stays 0.
                            lastCompletedActivitySeq = activity.activitySequence - 1
                        }
                    }
                }
            }
        }
        LessonFlow.apply {
            activityIndex = lastCompletedActivitySeq
            courseContentId = lastActivityLesson?.lessonId.toString()
            studentId = SharedContext.userId
            // A missing lesson yields status 0, which matches no branch below, so the player does
            // not open.
            lessonCompletionStatus = lastActivityLesson?.status ?: 0

        }
        lastActivityLesson?.let { lesson ->
            updatedActivityCompleteState(lesson)
        }
        // Status 1 opens the player at once. Status 2 first fetches progress so that
        // isEndOfLessonViewed is set before opening. Any other status does nothing here.
        when (LessonFlow.lessonCompletionStatus) {
            1 -> {
                runDSWPlayer(lastActivityLesson, lastCompletedActivitySeq)
            }

            2 -> {
                tocViewModel.getLessonProgressByStudentId(
                    lastActivityLesson?.lessonId.toString(), { progressResponse ->
                        LessonFlow.isEndOfLessonViewed = progressResponse.getBoolean("isEndOfLessonViewed")
                        runDSWPlayer(lastActivityLesson, lastCompletedActivitySeq)

                    }, {
                        // On failure only the overlay is cleared; LessonFlow keeps the values
                        // written above.
                        tocViewModel.loadingScreen.postValue(false)
                    })
            }
        }
    }



    /**
     * Shows the overlay, passes the lesson URL through ChangeDSWAssetsUrl, loads the lesson JSON,
     * then opens the player at the given index. The overlay is cleared on both success and
     * failure.
     */
    private fun runDSWPlayer(lastActivityLesson: Lessons?, lastCompletedActivitySeq: Int) {
        tocViewModel.loadingScreen.postValue(true)
        val url = ChangeDSWAssetsUrl.changeUrl(lastActivityLesson?.url.toString())
        tocViewModel.getLessonData(url, { response ->
            LessonFlow.apply {
                // Set just before opening so the player sees the app files directory.
                absolutePath = Session.context?.filesDir?.absolutePath.toString()
            }
            DSWPlayer.openDSWPlayer(context = this@TocActivity, activityIndex = lastCompletedActivitySeq, jsonObject = response)
            tocViewModel.loadingScreen.postValue(false)
        }, {

            tocViewModel.loadingScreen.postValue(false)
        })
    }

    private fun updatedActivityCompleteState(lastActivityLesson: Lessons) {
        val dswActivities = arrayListOf<DSWActivityState>()

        // Builds exactly one state per sequence from 1 to activityCount. Sequences with no
        // matching activity get an incomplete placeholder: a count of 3 with activities 1 and 3
        // yields states 1, 2 and 3, with 2 as (false, false). A count of 0 gives an empty list.
        for (i in 1..lastActivityLesson.activityCount) {
            val activity = getActivityData(i, lastActivityLesson)

            if (activity != null) {
                dswActivities.add(
                    DSWActivityState(
                        "", activity.activitySequence, activity.isLastActivityInLevel, activity.isCompleted
                    )
                )
            } else {
                dswActivities.add(DSWActivityState("", i, false, false))
            }
        }
        LessonFlow.activityList = dswActivities
    }

    private fun getActivityData(index: Int, lastActivityLesson: Lessons): Activities? {
        // Returns the first activity whose sequence matches, or null if none does.
        return lastActivityLesson.activities?.find { it.activitySequence == index }
    }

    /**
     * Back never returns to the previous screen; it always opens the library and closes this
     * activity.
     */
    override fun onBackPressed() {
        navigateToMylibrary()
    }

    private fun levelDetailsFragment() {
        // Runs on every onCreate, so after recreation a new TocFragment replaces any restored one.
        supportFragmentManager.beginTransaction().replace(R.id.tocFragmentLayout, TocFragment()).commit()

    }


}
