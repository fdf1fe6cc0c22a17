/*
 * Lets the user pick booking filters from an expandable list and hands the choice back to the
 * caller. The incoming list is read from the intent extras and shown through
 * CustomExpandableListAdapter. The adapter reports each change back through addingDatas, which
 * decides whether the Filter and Clear buttons are enabled. Pressing Filter closes the screen with
 * the list attached under result code 1. Back, by either route, closes it with no result set.
 */
package com.veldazo.ls.lib.features.events

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.events.BookingActivity.FilterDetails
import com.veldazo.ls.lib.features.events.adapters.CustomExpandableListAdapter
import com.veldazo.ls.lib.utils.HelperFunctions

import kotlinx.android.synthetic.main.activity_booking_filters.*

class SelfBookingFilters : AppCompatActivity(), CustomExpandableListAdapter.CallbackNEW {
    // Set only by the Filter button; onBackPressed sets a result only when this is true, so a
    // plain back press leaves the result unset.
    private var isApplyClicked: Boolean = false
    // True when the list passed in already had a selection. It is never reset, so addingDatas
    // keeps Filter enabled even after every item is deselected, which lets an empty filter be
    // applied.
    var isFilterApplied = false
    private var isClearClicked: Boolean = false
    private var filterSelectedData: ArrayList<FilterDetails> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_booking_filters)
        getData()
        // Starts disabled even when filters were passed in; only a later addingDatas call or the
        // Clear button enables it.
        buttonFilter.isEnabled = false

        backArrowFilter.setOnClickListener {
            // Calls the superclass directly and skips the override below, so no result intent is
            // built.
            super.onBackPressed()
        }

        buttonFilter.setOnClickListener {
            isApplyClicked = true
            onBackPressed()
        }

        clearFilter.setOnClickListener {
            isClearClicked = true
            clearFilter.isEnabled = false
            clearFilter.setTextColor(ContextCompat.getColor(this, R.color.clear_disable))
            // Clearing enables Filter so that the emptied selection can be sent back.
            filterEnable()
            (expandableListAdapter as CustomExpandableListAdapter).clearValues()

        }


    }

    var expandableListView: ExpandableListView? = null
    var expandableListTitle: ArrayList<FilterDetails>? = null
    var expandableListAdapter: ExpandableListAdapter? = null


    private fun getData() {


        var allFilter = intent.extras
        if (allFilter != null) {
            expandableListTitle = allFilter.getParcelableArrayList<FilterDetails>("allFilters")
            // A missing "allFilters" key makes this !! throw; null extras make the !! in the
            // adapter construction below throw instead.
            applySelected(expandableListTitle!!)
        }
        expandableListView = findViewById<View>(R.id.expandableListView) as ExpandableListView
        expandableListAdapter =
            CustomExpandableListAdapter(this, expandableListTitle!!, this) as ExpandableListAdapter
        expandableListView!!.setAdapter(expandableListAdapter)

    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("selectedFiltersData", expandableListTitle)
        // The list is attached with code 1 only after Filter; otherwise the activity finishes with
        // no result set here.
        if (isApplyClicked) setResult(1, intent)
        super.onBackPressed()
    }


    // Adapter callback on every selection change; it recomputes both button states from the new
    // list.
    override fun addingDatas(allFilterDetails: ArrayList<FilterDetails>) {
        isClearClicked = false
        var isAddFilter = isDataSelected(allFilterDetails)
        //If filter applied, filter button should be enabled by default
        if (isFilterApplied) {
            filterEnable()
            /* If item selected in the list - Enables Filter button
                   If no item selected in the list - disables Filter button.
*/
        } else if (isAddFilter) {
            filterEnable()
        } else {
            filterDisable()
        }
        // save the current filter data
        filterSelectedData = allFilterDetails

    }

    //Filter button should be enabled
    private fun filterEnable() {
        buttonFilter.isEnabled = true
        buttonFilter.setTextColor(ContextCompat.getColor(this, R.color.white_ls))
    }

    //Filter button should be disabled
    private fun filterDisable() {
        buttonFilter.isEnabled = false
        buttonFilter.setTextColor(ContextCompat.getColor(this, R.color.filter_text_disabled))
    }

    //mark the filter as applied when any data is already selected
    private fun applySelected(selectedData: ArrayList<FilterDetails>) {
        var setDataSelected = isDataSelected(selectedData)
        if (setDataSelected) {
            isFilterApplied = true
        }
    }

    // Collects the items whose selectedCount is above zero and, as a side effect, enables Clear
    // when any exist and disables it otherwise. For example, counts 0, 2, 0 keep one item, so
    // Clear turns on and true is returned; an empty list returns false.
    private fun isDataSelected(selectedData: ArrayList<FilterDetails>): Boolean {
        var setDataSelected = ArrayList<FilterDetails>()
        for (data in selectedData) {
            if (data.selectedCount > 0) {
                setDataSelected.add(data)
            }
        }
        //Enables the clear button
        if (!setDataSelected.isEmpty()) {
            clearFilter.isEnabled = true
            clearFilter.setTextColor(ContextCompat.getColor(this, R.color.clear_enable))
        } else {
            //disables the Clear button
            clearFilter.isEnabled = false
            clearFilter.setTextColor(ContextCompat.getColor(this, R.color.clear_disable))
        }
        return !setDataSelected.isEmpty()
    }


}
