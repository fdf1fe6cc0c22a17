/*
 * Lists other classes in a vertical RecyclerView that is fed page by page from
 * OtherClassesViewModel. The adapter holds the same otherClasses list as this activity. Each
 * classesLiveData emission replaces the list's contents, records whether more pages may follow and
 * resets the adapter's triggered flag before redrawing. When the adapter requests more through
 * PaginationCallback.fetchData, loadData runs again, and any failure shows a snackbar with a
 * retry.
 */
package com.veldazo.ls.lib.features.myActivity.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.myActivity.viewModel.OtherClassesViewModel
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import kotlinx.android.synthetic.main.activity_other_classes.*

class OtherClassesActivity : AppCompatActivity(), OtherClassesAdapter.PaginationCallback {
    val viewModel by lazy { ViewModelProviders.of(this).get(OtherClassesViewModel::class.java) }
    private var adapter: OtherClassesAdapter? = null
    // Passed to the adapter by reference, so it is changed in place rather than reassigned.
    private val otherClasses: ArrayList<OtherClassesViewModel.OtherClassData> = ArrayList()
    private var snackBar: CustomSnackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_classes)
        HelperFunctions.setOrientation(this)
        backButton.setOnClickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = OtherClassesAdapter(this, otherClasses)
        adapter?.callback = this
        recyclerView.adapter = adapter
        viewModel.loader.observe(this, Observer {
            // The view model's loader value alone controls the loading page, so this activity
            // never toggles it directly.
            loadingPage.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.classesLiveData.observe(this, Observer {
            otherClasses.clear()
            otherClasses.addAll(it.first)
            // The pair's second value tells the adapter whether further pages may follow.
            adapter?.isPagination = it.second
            adapter?.triggered = false
            adapter?.notifyDataSetChanged()
            // An empty page result, for example first.size of 0, shows the no-data text instead of
            // the list.
            noDataTextView.visibility = if (it.first.size > 0) View.GONE else View.VISIBLE
        })
        loadData()
    }

    /**
     * to laod the data of the other classes
     */
    fun loadData() {
        // Passes only an error callback: results arrive through classesLiveData and loader. A
        // SyncError gives an API snackbar and any other error an internet one, each retrying
        // through loadData.
        viewModel.loadData({
            snackBar = CustomSnackbar.make(rootDashboard, if (it == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET) {
                loadData()
            }
            snackBar?.show()
        })
    }

    override fun onDestroy() {
        viewModel.loader.removeObservers(this)
        viewModel.classesLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun fetchData() {
        // Pagination requests reuse loadData, so they get the same error snackbar and retry.
        loadData()
    }
}
