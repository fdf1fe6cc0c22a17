/*
 * Shows a list of fragments as pages in a ViewPager with a tab strip. When there is exactly one
 * page, it hides the tabs and shows that page's title as plain text instead. The adapter is
 * created during init from the fragment manager of the hosting AppCompatActivity, so the view must
 * be inflated with such an activity as its context. setDataToView replaces the list and tells the
 * adapter to refresh. The adapter reads the list field directly, and because getItemPosition
 * returns POSITION_NONE, every refresh rebuilds all pages.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.veldazo.dswplayer.databinding.CustomTabBinding

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    data class CustomTabItem(val fragment: Fragment, val title: String, val order: Int)

    lateinit var pagerData: PagerData

    /**
     * This must be set before init calls setDataToPager, and it is, because property initializers
     * and init blocks run in declaration order.
     */
    private var binding = CustomTabBinding.inflate(LayoutInflater.from(context), this, true)

    private var pageList: ArrayList<CustomTabItem> = ArrayList()
    fun resetPagerPosition(){
        binding.referencePager.currentItem = 0
    }

    fun setDataToView(list: ArrayList<CustomTabItem>) {
        pageList = list

        // An empty list takes the else branch, which shows an empty tab strip.
        if (pageList.size == 1) {
            binding.headerTab.visibility = View.GONE
            binding.title.visibility = View.VISIBLE
            binding.title.text = pageList[0].title
        } else {
            binding.headerTab.visibility = View.VISIBLE
            binding.title.visibility = View.GONE
        }

        if (::pagerData.isInitialized) {
            pagerData.notifyDataSetChanged()
        }
    }

    init {
        setDataToPager()
    }

    private fun setDataToPager() {
        val fm = (context as AppCompatActivity).supportFragmentManager
        pagerData = PagerData(fm)
        binding.referencePager.adapter = pagerData

        binding.headerTab.setupWithViewPager(binding.referencePager)

    }


    inner class PagerData(supportFragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            // pagerData is assigned right after this adapter is constructed, so 0 is returned only
            // for calls made during construction.
            return if (::pagerData.isInitialized) pageList.size else 0
        }

        override fun getItem(position: Int): Fragment {

            return pageList[position].fragment

        }

        override fun getPageTitle(position: Int): CharSequence {

            return pageList[position].title

        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
}
