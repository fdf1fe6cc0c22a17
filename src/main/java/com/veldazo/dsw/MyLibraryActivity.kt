/*
 * Hosts a My Library screen that swaps a book carousel fragment and a level list fragment in one
 * frame layout, with two toggle views whose backgrounds show which one is active. A shared view
 * model's loadingScreen LiveData drives a loading overlay, and onCreate shows the overlay before
 * opening the book view. The two in-fragment flags stop a repeated tap from replacing the fragment
 * that is already shown. Both the on-screen back button and the system back press start
 * DashboardActivity and finish this activity.
 */
package com.veldazo.dsw

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.dsw.databinding.ActivityMylibraryBinding
import com.veldazo.dsw.mylibrary.Fragment.BookListFragment
import com.veldazo.dsw.mylibrary.Fragment.LevelListFragment
import com.veldazo.dsw.mylibrary.ViewModel.ShareMyLibraryViewModel
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.dashboard.DashboardActivity

class MyLibraryActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes and is the instance read for
     * loadingScreen and liveBookList.
     */
    private val sharedMyLibraryViewModel: ShareMyLibraryViewModel by viewModels()
    private lateinit var myLibraryBinding: ActivityMylibraryBinding
    /**
     * Comes from the launching intent; when false, navigateToLS sets the shared back-stack marker
     * before leaving.
     */
    private var isLSDashboard = false
    /**
     * After the first switch, exactly one of these two flags is true.
     */
    private var inBookViewFragment = false
    private var inListViewFragment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myLibraryBinding = ActivityMylibraryBinding.inflate(layoutInflater)
        setContentView(myLibraryBinding.root)

        // The overlay uses INVISIBLE rather than GONE when hidden, so it keeps its layout space.
        sharedMyLibraryViewModel.loadingScreen.observe(this) { loadingVisibility ->
            myLibraryBinding.dswLoadingScreen.visibility =
                if (loadingVisibility) View.VISIBLE else View.INVISIBLE
        }

        isLSDashboard = intent.getBooleanExtra("isLSDashboard", false)
        // postValue delivers the change on the main thread later, so the observer registered above
        // shows the overlay once it runs.
        sharedMyLibraryViewModel.loadingScreen.postValue(true)
        levelBookViewScreen()
        // commit only schedules the fragment transaction, so this flag is already true before
        // BookListFragment goes through its lifecycle.
        sharedMyLibraryViewModel.firstTimeScreenLoad = true
        myLibraryBinding.levelBookClickView.setOnClickListener {
            levelBookViewScreen()
        }

        myLibraryBinding.levelListClickView.setOnClickListener {
            // Taps are ignored until the book list has a value, so the list view cannot open
            // before the data arrives.
            if (sharedMyLibraryViewModel.liveBookList.value != null) {
                levelListViewScreen()
            }
        }

        myLibraryBinding.myLibraryBackButton.setOnClickListener {
            navigateToLS()
        }

    }


    /**
     * Finishing after startActivity keeps this screen off the back stack.
     */
    private fun navigateToLS() {
        if (!isLSDashboard)
            SharedContext.dswBackStackActivity = "more"
        val lsActivityIntent = Intent(this, DashboardActivity::class.java)
        startActivity(lsActivityIntent)
        finish()
    }

    /**
     * Each switch replaces the fragment with a new instance, so the previous fragment's state is
     * not carried over.
     */
    private fun levelBookViewScreen() {
        if (inBookViewFragment) {
        } else {
            val bookListFragment = BookListFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.myLibraryframeLayout, bookListFragment)
                .commit()
            myLibraryBinding.levelBookClickView.background =
                resources.getDrawable(R.drawable.ic_carousel_active_24, theme)
            myLibraryBinding.levelListClickView.background =
                resources.getDrawable(R.drawable.ic_list_bulleted_inactive_24, theme)
            inBookViewFragment = true
            inListViewFragment = false
        }
    }

    private fun levelListViewScreen() {
        if (inListViewFragment) {
        } else {
            val levelListFragment = LevelListFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.myLibraryframeLayout, levelListFragment)
                .commit()
            myLibraryBinding.levelListClickView.background =
                resources.getDrawable(R.drawable.ic_list_bulleted_active_24, theme)
            myLibraryBinding.levelBookClickView.background =
                resources.getDrawable(R.drawable.ic_carousel_inactive_24, theme)
            inListViewFragment = true
            inBookViewFragment = false
        }
    }

    /**
     * Routes system back through the same dashboard navigation instead of the default finish.
     */
    override fun onBackPressed() {
        navigateToLS()
    }
}
