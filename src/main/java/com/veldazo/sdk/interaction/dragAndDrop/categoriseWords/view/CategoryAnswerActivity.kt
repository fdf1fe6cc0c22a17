/*
 * Shows the answers filed under one category and lets the user move a selected answer to another
 * category. onCreate reads the category name, the interaction type and the full category list from
 * the intent extras. It builds an AnswersAdapter over the shared CategoriesAdapter.dAnswerList. A
 * long click opens a bottom sheet listing the other categories. Picking one calls positionClick,
 * which moves the selected answer. Closing the sheet deselects the answer, and the activity
 * finishes once the adapter is empty.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.AnswersAdapter
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.CategoriesAdapter
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.fragment.CategoryBottomSheetFragment
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.CategoriseWordsViewModel
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.utils.HelperFunctions

import kotlinx.android.synthetic.main.activity_category_answer.*

class CategoryAnswerActivity : AppCompatActivity(), HeaderView.Callbacks,
    AnswersAdapter.Callback,
    CategoryBottomSheetFragment.Callback {
    // Stays null when the intent has no extras, so every adapter call below goes through ?. and
    // does nothing in that case.
    private var answersAdapter: AnswersAdapter? = null
    // Holds the sheet that is showing now, so a new long click can dismiss it before opening
    // another.
    private var categoryBottomSheetFragment: CategoryBottomSheetFragment? = null
    // The move targets offered in the bottom sheet: every category except the one shown here.
    private var categoryList= arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_answer)
        HelperFunctions.setOrientation(this)
        headerView.callback = this
        if (OnboardingFlow.isInProgress())
            // The close button is hidden during onboarding; the back-button setup below changes
            // its icon and click listener but not its visibility.
            headerView.findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
        val bundle = intent.extras
        if (bundle != null) {
            val category: String = bundle.getString("category", "")
            // The cast is non-null, so it throws if the "type" extra is missing.
            val type = bundle.get("type") as CategoriseWordsViewModel.Type
            categoryList = bundle.getStringArrayList("categories") as ArrayList<String>
            // remove drops the first equal entry; for categories [A, B, C] shown as B, the sheet
            // offers [A, C].
            categoryList.remove(category)
            answerRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            answersAdapter = AnswersAdapter(this, this, CategoriesAdapter.dAnswerList,category,type)
            answerRecyclerView.adapter = answersAdapter
            headerView.title = category
            headerView.findViewById<ImageView>(R.id.closeBtn).contentDescription = resources.getString(R.string.back)
            // The header's close button is reused as a back button that returns through
            // onBackPressed.
            headerView.findViewById<ImageView>(R.id.closeBtn).setImageDrawable(resources.getDrawable(R.drawable.ic_back))
            headerView.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun answerItemClicked() {

    }

    // The old sheet is dismissed first, so at most one sheet is showing after repeated long
    // clicks.
    override fun answerItemLongClicked() {
        //Show the dialog fragment
        categoryBottomSheetFragment?.dismissAllowingStateLoss()
        categoryBottomSheetFragment = CategoryBottomSheetFragment.newInstance(categoryList)
        categoryBottomSheetFragment?.show(
            supportFragmentManager,
            "CategoryBottomSheetFragment"
        )
    }

    // The order matters: the sheet is dismissed and the answer deselected before the item count is
    // checked, so the activity finishes only when nothing is left to move.
    override fun canceled() {
        /*bottom sheet dialog is closed and answer card is deselected from adapter; finish when no answers are left */
        categoryBottomSheetFragment?.dismissAllowingStateLoss()
        answersAdapter?.deselectItem()
        if(answersAdapter?.itemCount == 0){
            finish()
        }
    }

    override fun positionClick(category: String) {
        //answer move from the answer list to the category area
        answersAdapter?.removeSelectedItem(category)
    }

    override fun finishActivity() {
        finish()
    }

    override fun closeInteractions() {

    }
}
