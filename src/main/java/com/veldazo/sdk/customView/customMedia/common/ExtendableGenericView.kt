/*
 * An abstract media list view that lets a subclass mix its own item kinds into the rows built by
 * the base adapter. setData stores the data, media and subtype on the base view, then installs an
 * inner adapter with a vertical LinearLayoutManager and refreshes it. The inner adapter asks the
 * subclass's two isNonCustomView checks whether a row belongs to the subclass. If so, creation and
 * binding go to the subclass's abstract onCreateViewHolder and onBindViewHolder; if not, they go
 * to the base adapter. Each holder the subclass binds is stored under its position, which is how
 * notifyNonCustomItems later refreshes only those rows.
 */
package com.veldazo.sdk.customView.customMedia.common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

abstract class ExtendableGenericView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseGenericView(context, attrs, defStyle) {

    // 存储NonCustomView的Map（位置 -> ViewHolder）
    var nonCustomView = HashMap<Int, RecyclerView.ViewHolder>()

    // Wraps the base adapter and sends each row to the subclass only when the subclass claims it;
    // all other rows keep the base behaviour.
    inner class CustomMediaViewAddNonAdapter : CustomMediaViewAdapter() {

        // 修改onCreateViewHolder逻辑
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            // 判断是否为NonCustomView
            if (isNonCustomView(viewType)) {
                // Creation is routed by view type, and binding is routed by the holder itself, so
                // both checks must agree for the same row.
                return this@ExtendableGenericView.onCreateViewHolder(parent, viewType)
            }

            return super.onCreateViewHolder(parent, viewType)
        }

        // Records the holder before binding it, so the position can be refreshed later even if the
        // subclass's bind throws.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // 判断是否为NonCustomView
            if (isNonCustomView(holder)) {
                // 记录nonCustomView
                nonCustomView[position] = holder

                // 执行onBindViewHolder
                this@ExtendableGenericView.onBindViewHolder(holder, position)

            } else {
                super.onBindViewHolder(holder, position)
            }
        }
    }


    // This must run before any list content appears, because it is the only place that creates and
    // attaches the adapter.
    fun setData(
        data: java.util.ArrayList<CustomMediaViewAdapterData>,
        media: ArrayList<CustomMediaViewData>?,
        subtype: String
    ) {

        // These values are assigned before the adapter is created, so the adapter sees them on its
        // first bind.
        super.media = media
        super.dataArray = data
        super.subtype = subtype

        // 设置CustomAdapter
        customAdapter = CustomMediaViewAddNonAdapter()

        // 设置layoutManager
        setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))

        // 设置Adapter
        setAdapter(customAdapter)

        // Notify the adapter
        adapter?.notifyDataSetChanged()

    }

    // 判断是否为NonCustomView
    abstract fun isNonCustomView(viewHolder: RecyclerView.ViewHolder): Boolean

    abstract fun isNonCustomView(viewType: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)


    // Refreshes one row for each position key in the map. With an empty map it makes no calls, and
    // with a null adapter each call is skipped.
    open fun notifyNonCustomItems() {

        for (item in nonCustomView) {
            val position = item.key
            adapter?.notifyItemChanged(position)
        }
    }

}
