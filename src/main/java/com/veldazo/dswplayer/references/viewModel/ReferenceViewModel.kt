/*
 * Builds the tab list for a reference screen from DSWReference entries and hands it to a listener.
 * The caller first stores the listener and the data through onCreate, then calls getAllTabList.
 * That method scans the entries in order and creates at most one CommonReferenceFragment per known
 * category. Each fragment gets that entry's contents and a numeric screen type as arguments, and
 * the finished list goes to CallBacks.setTabList. Tabs appear in the order in which each category
 * first shows up in the data.
 */
package com.veldazo.dswplayer.references.viewModel

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.veldazo.dswplayer.customViews.CustomTabLayout.CustomTabItem
import com.veldazo.dswplayer.lesson.model.DSWReference
import com.veldazo.dswplayer.lesson.model.DSWReferenceContent
import com.veldazo.dswplayer.references.view.CommonReferenceFragment

import java.util.ArrayList

class ReferenceViewModel {

    /**
     * Receiver of the built tab list. It stays null until onCreate runs; getAllTabList then builds
     * the list but delivers it nowhere.
     */
    private var callBacks: CallBacks? = null
    /**
     * Source entries. A null value gives a listSize of zero, so getAllTabList delivers an empty
     * list.
     */
    private var dswReference: ArrayList<DSWReference>? = null

    /**
     * Returns the same instance so that set-up can be chained with a call such as getAllTabList.
     */
    fun onCreate(
        callbacks: CallBacks,
        response: ArrayList<DSWReference>?
    ): ReferenceViewModel {
        callBacks = callbacks
        dswReference = response
        return this
    }

    /**
     * Linear scan on the exact, case-sensitive tab title, so the title passed must match the
     * capitalised title used when the tab was added.
     */
    private fun checkForOccurrence(
        list: ArrayList<CustomTabItem>,
        type: String
    ): Boolean {
        var isOccurrence = false
        for (i in list.indices) {
            if (type == list[i].title) {
                isOccurrence = true
                break
            }
        }
        return isOccurrence
    }

    fun getAllTabList() {
        var fragment: Fragment
        val list = ArrayList<CustomTabItem>()
        val listSize = dswReference?.size ?: 0

        // Screen types: 1 = vocabulary, 2 = grammar, 3 = communication
        for (i in 0 until listSize) {
            // Category matching is exact and lowercase, and entries with any other or a null
            // category add no tab. Example: categories grammar, vocabulary, grammar give tabs
            // Grammar (2) then Vocabulary (1); the second grammar entry is skipped because a
            // Grammar tab already exists.
            when (dswReference?.get(i)?.category) {
                "vocabulary" -> {
                    if (!checkForOccurrence(list, "Vocabulary")) {
                        fragment = CommonReferenceFragment()
                        val contents = dswReference?.get(i)?.contents
                        fragment = getBundledFragmentByType(
                            1,
                            fragment,
                            contents
                        )
                        list.add(
                            CustomTabItem(
                                fragment,
                                "Vocabulary",
                                1
                            )
                        )
                    }
                }
                "grammar" -> {
                    if (!checkForOccurrence(list, "Grammar")) {
                        fragment = CommonReferenceFragment()
                        val contents = dswReference?.get(i)?.contents
                        fragment = getBundledFragmentByType(
                            2,
                            fragment,
                            contents
                        )
                        list.add(
                            CustomTabItem(
                                fragment,
                                "Grammar",
                                2
                            )
                        )
                    }
                }
                "communication" -> {
                    if (!checkForOccurrence(list, "Communication")) {
                        fragment = CommonReferenceFragment()
                        val contents = dswReference?.get(i)?.contents
                        fragment = getBundledFragmentByType(
                            3,
                            fragment,
                            contents
                        )
                        list.add(
                            CustomTabItem(
                                fragment,
                                "Communication",
                                3
                            )
                        )
                    }
                }
            }
        }

        // Runs once, after the loop, even when no tab was added.
        callBacks?.setTabList(list)
    }

    /**
     * Puts the screen type under "screenType" and the contents, which may be null, under
     * "jsonData". It sets these as the arguments of the fragment passed in and returns that same
     * object.
     */
    private fun getBundledFragmentByType(
        type: Int,
        fragment: Fragment,
        contents: DSWReferenceContent?
    ): Fragment {
        val bundle = Bundle()
        bundle.putInt("screenType", type)
        bundle.putParcelable("jsonData", contents)
        fragment.arguments = bundle
        return fragment
    }

    interface CallBacks {
        fun setTabList(list: ArrayList<CustomTabItem>)
    }
}
