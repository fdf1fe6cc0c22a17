/*
 * Shows a vertical list of media rows in which rows of view type 5 hold a
 * PoolIntoGapsCustomViewParagraph, while the inherited CustomMediaViewAdapter builds and binds
 * every other type. setData stores the rows, the answer list, the paragraph type and the pool
 * data, then installs a fresh adapter. Binding hands each paragraph its words together with those
 * shared values and callbackPoolIntoGaps. setData must therefore run before any row binds.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsModel
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsData
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class PoolIntoGapsCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseGenericView(context, attrs, defStyle) {

    /**
     * Keyed by adapter position. setData empties it and binding refills it, so it holds only the
     * paragraphs bound since the last setData.
     */
    var paragraphArray: HashMap<Int, PoolIntoGapsCustomViewParagraph?> = hashMapOf()
    var answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>? = null
    var type: PoolIntoGapsCustomViewParagraph.Type? = null
    /**
     * Not called here. It is passed to each paragraph at bind time, so a later assignment reaches
     * only paragraphs bound afterwards, for example after notifyPoolIntoGapsItems.
     */
    var callbackPoolIntoGaps: Callback? = null
    var poolData: PoolIntoGapsData? = null

    interface Callback {
        fun customViewPositionClicked(position: Int)
        fun checkAllAnswer()
        fun notifyPool()
    }

    fun setData(
        data: ArrayList<CustomMediaViewAdapterData>,
        media: ArrayList<CustomMediaViewData>?,
        subtype: String,
        answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>,
        type: PoolIntoGapsCustomViewParagraph.Type,
        poolData: PoolIntoGapsData
    ) {
        super.media = media
        super.dataArray = data
        super.subtype = subtype
        this.answerList = answerList
        this.type = type
        this.poolData = poolData
        paragraphArray.clear()
        customAdapter = PoolIntoGapsCustomViewAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = customAdapter
        adapter?.notifyDataSetChanged()
    }

    fun notifyPoolIntoGapsItems() {
        // Rebinding every row also re-registers each paragraph in paragraphArray and hands it the
        // current answerList, type and poolData.
        adapter?.notifyDataSetChanged()
    }

    inner class PoolIntoGapsCustomViewAdapter: CustomMediaViewAdapter() {

        inner class CustomViewPoolIntoGaps(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val recyclerView: PoolIntoGapsCustomViewParagraph

            init {
                recyclerView = itemView.findViewById(R.id.poolIntoGapsRecyclerView)
                // On tablets the paragraph's layout width is overwritten in place with the value
                // from HelperFunctions.getWidthPortrait.
                if (resources.getBoolean(R.bool.is_tablet)) {
                    val layoutParam: ViewGroup.LayoutParams = recyclerView.layoutParams
                    val width = HelperFunctions.getWidthPortrait(context)
                    layoutParam.width = width
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                // Only view type 5 is built here; the base adapter creates all other holders.
                5 -> {
                    val view =
                        inflater.inflate(R.layout.item_custom_view_pool_into_gaps, parent, false)
                    CustomViewPoolIntoGaps(view)
                }
                else -> {
                    super.onCreateViewHolder(parent, viewType)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is CustomViewPoolIntoGaps -> {
                    // A recycled holder may still be stored under its old position. Removing it by
                    // identity first keeps one view under a single key: a paragraph rebound from
                    // position 2 to 7 leaves only key 7.
                    paragraphArray.values.removeAll { it === holder.recyclerView }
                    paragraphArray[position] = holder.recyclerView
                    // The cast expects otherData of a type-5 row to be a list of PoolIntoGapsWord.
                    // The !! reads throw if setData has not run.
                    holder.recyclerView.setData(
                        dataArray[position].otherData as ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>, answerList!!, type!!, callbackPoolIntoGaps, position, poolData!!
                    )
                }
                else -> {
                    super.onBindViewHolder(holder, position)
                }
            }
        }
    }
}
