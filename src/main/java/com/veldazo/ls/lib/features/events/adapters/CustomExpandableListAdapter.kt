/*
 * Shows filter groups as an expandable list of checkboxes and tracks how many options are picked
 * in each group. Group rows show the title plus a bracketed count, and child rows show a checkbox
 * bound to the option's isSelected flag. A tap runs isCheckedOrNot, which flips the flag, updates
 * one of three counters and the group's selectedCount, redraws the list and sends the whole list
 * to the callback. clearValues unselects everything and unticks every checkbox bound so far.
 */
package com.veldazo.ls.lib.features.events.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.events.BookingActivity

class CustomExpandableListAdapter(
    private val context: Context,
    expandableListTitles: ArrayList<BookingActivity.FilterDetails>,
    private val viewCallbacks: CallbackNEW
) :
    BaseExpandableListAdapter() {
    private lateinit var expandedListTextView: CheckBox
    /**
     * Running selected counts for groups 0, 1 and 2. getTitleCount reloads them from selectedCount
     * on each group redraw, and isCheckedOrNot changes them on taps.
     */
    private var count1: Int = 0
    private var count2: Int = 0
    private var count3: Int = 0
    private var isClearEnabled: Boolean = false
    private var expandableListTitle = expandableListTitles
    /**
     * getChildView adds each checkbox here every time it binds one, so clearValues can untick the
     * views still on screen.
     */
    private val expandedListTextViewNew: ArrayList<CheckBox> = ArrayList()

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        return expandableListTitle[listPosition].child[expandedListPosition].name
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int, isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        var convertView = convertView
        if (convertView == null) {
            val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.list_item, null)
        }
        expandedListTextView = convertView!!
            .findViewById(R.id.expandedListItem)
        expandedListTextViewNew.add(convertView.findViewById<View>(R.id.expandedListItem) as CheckBox)
        expandedListTextView.text = expandedListText
        // Gives each row a label that tests can find, e.g. group 1 child 3 becomes
        // parent{1}child{3}.
        expandedListTextView.contentDescription="parent{$listPosition}child{$expandedListPosition}"
        // Recycled rows keep their old check state, so both branches set it from the model.
        if (expandableListTitle[listPosition].child[expandedListPosition].isSelected) {
            expandedListTextView.isChecked = true
            expandedListTextView.isSelected = true
        } else {
            expandedListTextView.isChecked = false
            expandedListTextView.isSelected = false
        }
        // Passes the inverse of the model flag rather than the box's own state, so the model
        // decides the new value. The positions are captured when the row is bound.
        expandedListTextView.setOnClickListener(View.OnClickListener {
            isCheckedOrNot(
                !(expandableListTitle[listPosition].child[expandedListPosition].isSelected),
                listPosition,
                expandedListPosition
            )
        })
        return convertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        return expandableListTitle[listPosition].child.size
    }

    override fun getGroup(listPosition: Int): Any {
        // E.g. title Time with selectedCount 2 gives "Time (2)"; with a count of zero it gives
        // Time followed by a space.
        return expandableListTitle[listPosition].title + " " + getTitleCount(listPosition)
    }

    override fun getGroupCount(): Int {
        return  expandableListTitle.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getGroupView(
        listPosition: Int, isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val listTitle = getGroup(listPosition) as String
        var convertView = convertView
        if (convertView == null) {
            val layoutInflater = this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.list_group, null)
        }
        val listTitleTextView = convertView!!
            .findViewById(R.id.listTitle) as TextView
        listTitleTextView.text = listTitle.toString()
        listTitleTextView.contentDescription="parent{$listPosition}"
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    private fun getTitleCount(groupPosition: Int): String {
        // When the first title is Date, groups 0 to 2 must exist. Otherwise only group 0 is read,
        // and count2 and count3 keep their last values.
        if (expandableListTitle[0].title == "Date") {
            count1 = expandableListTitle[0].selectedCount
            count2 = expandableListTitle[1].selectedCount
            count3 = expandableListTitle[2].selectedCount
        } else {
            count1 = expandableListTitle[0].selectedCount
        }
        // Any position from 2 up uses count3.
        return when (groupPosition) {
            0 -> if (count1 != 0) {
                "($count1)"
            } else {
                ""
            }
            1 -> if (count2 != 0) {
                "($count2)"
            } else {
                ""
            }
            else -> if (count3 != 0) {
                "($count3)"
            } else {
                ""
            }
        }
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    /**
     * Only groups 0, 1 and 2 are handled here; for any other group, only the redraw and the
     * callback run.
     */
    fun isCheckedOrNot(
        isChecked: Boolean, groupPosition: Int,
        childPosition: Int
    ) {
        if (groupPosition == 0) {
            if (isChecked) {
                count1++
                expandableListTitle[groupPosition].child[childPosition].isSelected = true
            } else {
                // Unchecking changes the flag and the count only while the counter is above zero,
                // so the count cannot go negative.
                if (count1 > 0) {
                    --count1
                    expandableListTitle[groupPosition].child[childPosition].isSelected = false
                }
            }
            expandableListTitle[groupPosition].selectedCount = count1

        }
        if (groupPosition == 1) {
            if (isChecked) {
                count2++
                expandableListTitle[groupPosition].child[childPosition].isSelected = true
            } else {
                if (count2 > 0) {
                    --count2
                    expandableListTitle[groupPosition].child[childPosition].isSelected = false
                }
            }
            expandableListTitle[groupPosition].selectedCount = count2
        }

        if (groupPosition == 2) {
            if (isChecked) {
                count3++
                expandableListTitle[groupPosition].child[childPosition].isSelected = true
            } else {
                if (count3 > 0) {
                    --count3
                    expandableListTitle[groupPosition].child[childPosition].isSelected = false
                }
            }
            expandableListTitle[groupPosition].selectedCount = count3
        }

        // The redraw lets the group header pick up the new count. The callback then receives the
        // adapter's own list object, not a copy.
        notifyDataSetChanged()
        viewCallbacks.addingDatas(expandableListTitle)
    }

    interface CallbackNEW {
        fun addingDatas(dateDetails: ArrayList<BookingActivity.FilterDetails>)
    }

     /**
      * Resets every flag and count in place. Unlike isCheckedOrNot, it does not invoke the
      * callback.
      */
     fun clearValues() {

        isClearEnabled = true
        for (i in expandableListTitle.indices) {
            expandableListTitle[i].selectedCount = 0
            for (j in expandableListTitle[i].child.indices) {
                expandableListTitle[i].child[j].isSelected = false
            }
        }
         // Copies the items and refills the same list with them, so the list object and its order
         // stay the same.
         val list = ArrayList( expandableListTitle)
         count1 =0
         count2 =0
         count3 =0
        expandableListTitle.clear()
        expandableListTitle.addAll(list)

         expandedListTextViewNew.forEach {
             it.isChecked=false
             it.isSelected=false
         }

         notifyDataSetChanged()
    }
}
