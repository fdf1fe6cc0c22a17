/*
 * A vertical list of media entries whose adapter lets a subclass take over creating and binding
 * chosen view types. setData stores the data in the base class, builds a new adapter and layout
 * manager, and refreshes the list, so it must run before anything is shown. The adapter asks the
 * subclass's two isNonCustomView checks how to route each type and each holder, and otherwise
 * falls back to the inherited adapter behaviour. The positions of holders the subclass binds are
 * recorded, so notifyNonCustomItems can refresh only those rows.
 */
package com.veldazo.dswplayer.customViews.customMedia.common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

abstract class ExtendableGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseGenericView(context, attrs, defStyle) {

    /**
     * Maps each bound position to the holder last bound there; nothing here removes entries, so a
     * position remains listed after its holder has been reused.
     */
    var nonCustomView = hashMapOf<Int,RecyclerView.ViewHolder>()

    abstract fun isNonCustomView(holder: RecyclerView.ViewHolder):Boolean

    abstract fun isNonCustomView(viewType: Int):Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun setData(
        data: ArrayList<CustomMediaViewAdapterData>,
        media: ArrayList<CustomMediaViewData>?,
        subtype: String
    ) {
        super.media = media
        super.dataArray = data
        super.subtype = subtype

        customAdapter = CustomMediaViewAddNonAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = customAdapter
        adapter?.notifyDataSetChanged()
    }

    open fun notifyNonCustomItems(){
        // Each refresh rebinds that row through the adapter, which records its position again.
        for( i in nonCustomView){
            adapter?.notifyItemChanged(i.key)
        }
    }

    inner class CustomMediaViewAddNonAdapter() : CustomMediaViewAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if(isNonCustomView(viewType) ){
                this@ExtendableGenericView.onCreateViewHolder(parent, viewType)
            } else{
                super.onCreateViewHolder(parent, viewType)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(isNonCustomView(holder) ){
                nonCustomView.put(position,holder)
                this@ExtendableGenericView.onBindViewHolder(holder, position)
            } else{
                super.onBindViewHolder(holder, position)
            }
        }
    }
}
