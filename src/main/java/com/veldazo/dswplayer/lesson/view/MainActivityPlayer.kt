/*
 * Plays one lesson: onCreate turns the lesson JSON held by LessonFlow into a LessonViewModel and
 * moves it to LessonFlow.activityIndex. It then shows a two-page ViewPager2 whose page 0 is an
 * interaction fragment picked from the current interaction's type and subtype, and whose page 1
 * lists references. Callback overrides rebuild the pages, switch pages, jump to another
 * interaction or leave the lesson. The loading and error overlays follow the view model's
 * LiveData, and back presses go to the last interaction fragment built.
 */
package com.veldazo.dswplayer.lesson.view

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.databinding.ActivityMainPlayerBinding
import com.veldazo.dswplayer.endOfLesson.view.EndOfLessonCompletionActivity
import com.veldazo.dswplayer.endOfLesson.view.EndOfLessonIncompleteActivity
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.choosePhrase.view.ChoosePhraseFragment
import com.veldazo.dswplayer.interactions.dnd.categorise.fragment.DnDCategoriseFragment
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view.DnDPoolIntoGapsFragment
import com.veldazo.dswplayer.interactions.essay.view.fragment.EssayFragment
import com.veldazo.dswplayer.interactions.fillIn.view.fragment.FillInFragment
import com.veldazo.dswplayer.interactions.gapFill.view.GapFillFragment
import com.veldazo.dswplayer.interactions.matchingSentences.view.MatchingSentencesFragment
import com.veldazo.dswplayer.interactions.orderingSentences.view.fragment.OrderingSentencesFragment
import com.veldazo.dswplayer.interactions.shortAnswers.view.fragment.ShortAnswersFragment
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel
import com.veldazo.dswplayer.references.view.ReferenceFragment

class MainActivityPlayer : AppCompatActivity(), ReferenceFragment.Callback, LessonViewModel.Callback {

    /**
     * Assigned in onCreate only when LessonFlow holds lesson JSON; every later use, starting with
     * the loading observer in onCreate, needs it assigned.
     */
    lateinit var lessonViewModel: LessonViewModel

    lateinit var objectViewPagerPageChangeCallback: OnPageChangeCallback
    private lateinit var binding: ActivityMainPlayerBinding
    /**
     * Holds the interaction fragment last returned by loadInteractionFragment, and onBackPressed
     * dispatches on it; until a page is built it is a plain Fragment, so back presses do nothing.
     */
    var fragment: Fragment = Fragment()
    var tag: String = MainActivityPlayer::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // The interaction fragments take the lesson view model in their constructors, so saved
        // fragments, and the pager's record of them, are not restored: the pages are built again
        // from LessonFlow below.
        super.onCreate(null)
        binding = ActivityMainPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.parentViewpager.isSaveEnabled = false

        // Parse the lesson json and create model object from it.
        if (LessonFlow.currentLessonJson != null) {
            val model: DSWLessonModel = HelperFunctions.gson.fromJson(
                LessonFlow.currentLessonJson.toString(),
                DSWLessonModel::class.java
            )
            lessonViewModel = LessonViewModel(model, this)
            // Positions the view model on the activity index kept in LessonFlow before any page is
            // created, so page 0 is built for that activity.
            lessonViewModel.jumpToActivity(LessonFlow.activityIndex)
        }

        // Mode 0 is Context.MODE_PRIVATE; PREFS_NAME is an instance property set at construction,
        // so it is ready here.
        val settings = getSharedPreferences(PREFS_NAME, 0)

        // Show the reference dialog only the first time
        if (settings.getBoolean("dialogShown", false)) {
            // No need to show the dialog
        } else {

            showReferenceDialog()
            val editor = settings.edit()
            editor.putBoolean("dialogShown", true)
            // commit writes the flag synchronously, so the reference hint shows only on the first
            // launch while the app's preferences keep the flag.
            editor.commit()
        }

        // The adapter is set before the page callback is registered, and each loadActivity
        // replaces it.
        setContentFragment()
        objectViewPagerPageChangeCallback = object : OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Runs on every scroll-state change (drag start, settling, idle), so a keyboard
                // opened on one page is closed when the user swipes to the other.
                HelperFunctions.closeKeyboard(this@MainActivityPlayer)
            }
        }
        binding.parentViewpager.registerOnPageChangeCallback(objectViewPagerPageChangeCallback)
        binding.parentViewpager.requestDisallowInterceptTouchEvent(true)

        val loadingLD = lessonViewModel.loadingScreen

        loadingLD.observe(this) {
            // Loader and loading bar are always shown or hidden together while the loading flag
            // changes.
            binding.dswPlayerLoader.visibility = if (it) View.VISIBLE else View.GONE
            binding.dswPlayerLoadingBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The error overlay reuses the loader view but always hides the bar, so the loader stays
        // up with no progress bar when an error is shown.
        lessonViewModel.showErrorOverlay.observe(this) {
            binding.dswPlayerLoader.isVisible = it
            binding.dswPlayerLoadingBar.isVisible = false
        }
    }

    private fun showReferenceDialog() {
        binding.referenceRootDialog.visibility = View.VISIBLE
        // The listener returns true for every touch, so the overlay consumes all touches while it
        // is visible. The first ACTION_MOVE hides it and scrolls to page 1, the reference page.
        binding.referenceRootDialog.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                binding.referenceRootDialog.visibility = View.GONE
                binding.parentViewpager.setCurrentItem(1, true)
            }
            true
        }
    }

    fun showActivityLoader(value: Boolean) {
        // postValue lets callers on any thread change the flag; the observer in onCreate then
        // updates the views on the main thread.
        lessonViewModel.loadingScreen.postValue(value)
    }

    override fun loadActivity() {
        // Drops the current adapter and its pages before a new adapter is set, so page 0 is
        // created again from the view model's current interaction.
        binding.parentViewpager.adapter = null
        // set view pager fragments
        setContentFragment()
    }

    private fun setContentFragment() {
        // Position 0 is the interaction and every other position is references; the indexes used
        // by showReferenceDialog (1) and closeButtonClicked (0) depend on this order.
        binding.parentViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
               return when(position){
                   0 -> loadInteractionFragment()
                   else -> loadReferenceFragment()
               }
            }
            override fun getItemCount(): Int {
                return 2
            }
        }
    }

     internal fun loadInteractionFragment(): Fragment {
        // Picks the fragment by type, then by subType for drag_and_drop, writing and
        // multiple_choice, for example multiple_choice with gap_fill_columns gives
        // GapFillFragment. A null interaction, or a type or subtype with no branch, leaves
        // fragment as it was, and that value is returned.
        when (lessonViewModel.dswInteraction?.type) {
            "fill_in" -> {
                fragment = FillInFragment(lessonViewModel)
            }
            "matching" -> {
                fragment = MatchingSentencesFragment(lessonViewModel)
            }
            "drag_and_drop" -> {
                when (lessonViewModel.dswInteraction!!.subType) {
                    "categorise" -> {
                            fragment = DnDCategoriseFragment(lessonViewModel)
                    }
                    "pool_into_gaps_multi_item", "pool_into_gaps_columns" -> {
                        fragment = DnDPoolIntoGapsFragment(lessonViewModel)
                    }
                }
            }
            "ordering" -> {
                fragment = OrderingSentencesFragment(lessonViewModel)
            }
            "writing" -> {
                when (lessonViewModel.dswInteraction!!.subType) {
                    "essay" -> {
                        fragment = EssayFragment(lessonViewModel)
                    }
                    "short_answers_multi_part", "short_answers_columns" -> {
                        fragment = ShortAnswersFragment(lessonViewModel)
                    }
                }
            }
            "multiple_choice" -> {
                when (lessonViewModel.dswInteraction!!.subType) {
                    "choose_phrase" -> fragment = ChoosePhraseFragment(lessonViewModel)
                    "gap_fill_multi_item", "gap_fill_columns" ->
                        fragment = GapFillFragment(lessonViewModel)
                }
            }
        }

        // Every interaction fragment gets the whole lesson under lessonKey and the current
        // activity under activityKey, both as Parcelables.
        val bundle = Bundle()
        bundle.putParcelable("lessonKey", lessonViewModel.lessonModel)
        bundle.putParcelable("activityKey", lessonViewModel.dswActivity)
        fragment.arguments = bundle
        ActivityDuration.setDuration(1)

        return fragment
    }

    internal fun loadReferenceFragment(): Fragment {
        val referenceFragment = ReferenceFragment()
        val bundle = Bundle()
        // dswReference is passed as a Parcelable ArrayList under referenceKey.
        bundle.putParcelableArrayList("referenceKey", lessonViewModel.dswReference)
        referenceFragment.arguments = bundle
        return referenceFragment
    }

    /**
     * Review mode, or a completed lesson whose end screen was already seen, reports completion to
     * LessonFlow; otherwise a completed lesson opens the completion screen and an incomplete one
     * opens the incomplete screen. For example, not in review mode, isCompleted true and
     * isEndOfLessonViewed false gives the completion screen. The player finishes in every case.
     */
    override fun redirectEOLScreen(isCompleted: Boolean) {
        if (LessonFlow.isReviewMode) {
            redirectDSWLibraryApp()
        } else if (!LessonFlow.isReviewMode) {
            if (isCompleted) {
                if (LessonFlow.isEndOfLessonViewed == true) {
                    redirectDSWLibraryApp()
                } else {
                    startActivity(
                        Intent(
                            this@MainActivityPlayer,
                            EndOfLessonCompletionActivity::class.java
                        )
                    )
                }
            } else if (!isCompleted) {
                startActivity(
                    Intent(
                        this@MainActivityPlayer,
                        EndOfLessonIncompleteActivity::class.java
                    )
                )
            }
        }
        finish()
    }

    private fun redirectDSWLibraryApp() {
        LessonFlow.dswActivityCompleted()
    }

    override fun closeButtonClicked() {
        // Returns to page 0, the interaction page.
        binding.parentViewpager.setCurrentItem(0, true)
    }

    override fun closeInteractions() {
        // Reports the activity complete to LessonFlow before this screen finishes.
        LessonFlow.dswActivityCompleted()
        finish()
    }

    override fun jumpToInteraction(position: Int) {
        lessonViewModel.jumpToActivity(position)
    }


    override fun onBackPressed() {
        // Only the interaction type in fragment gets the back press, and super is not called, so
        // the system back action does not finish this activity; whether anything happens depends
        // on that fragment.
        when (fragment) {
            is FillInFragment -> {
                (fragment as FillInFragment).onBackPressed()
            }
            is ChoosePhraseFragment -> {
                (fragment as ChoosePhraseFragment).onBackPressed()
            }
            is DnDCategoriseFragment -> {
                (fragment as DnDCategoriseFragment).onBackPressed()
            }
            is DnDPoolIntoGapsFragment -> {
                (fragment as DnDPoolIntoGapsFragment).onBackPressed()
            }
            is EssayFragment -> {
                (fragment as EssayFragment).onBackPressed()
            }
            is GapFillFragment -> {
                (fragment as GapFillFragment).onBackPressed()
            }
            is MatchingSentencesFragment -> {
                (fragment as MatchingSentencesFragment).onBackPressed()
            }
            is OrderingSentencesFragment -> {
                (fragment as OrderingSentencesFragment).onBackPressed()
            }
            is ShortAnswersFragment -> {
                (fragment as ShortAnswersFragment).onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback registered in onCreate so the pager no longer calls into this
        // finished activity.
        binding.parentViewpager.unregisterOnPageChangeCallback(objectViewPagerPageChangeCallback)
    }

    private val PREFS_NAME = "ReferenceSharedPreference"
}
