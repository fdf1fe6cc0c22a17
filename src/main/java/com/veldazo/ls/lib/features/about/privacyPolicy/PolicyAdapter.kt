/*
 * Shows a list of PrivacyPolicyData entries in a RecyclerView, picking one of three row layouts
 * from each entry's type string. getItemViewType maps that string to a view type constant,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the holder after
 * checking its class. Heading and description rows show the entry's data parsed as HTML. List rows
 * host a nested vertical RecyclerView of index and description rows; setListData refills that
 * nested list each time the row is bound.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R

class PolicyAdapter(
    val context: Context,
    val response: ArrayList<PrivacyPolicyData>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * view type ids produced by getItemViewType and switched on in onCreateViewHolder, so the
     * values must stay distinct.
     */
    companion object {
        private const val HEADING = 0
        private const val DESC = 1
        private const val DESC_LIST = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADING -> {
                val heading = LayoutInflater.from(context).inflate(R.layout.item_policy_heading, parent, false)
                HeadingHolder(heading)
            }
            DESC -> {
                val desc = LayoutInflater.from(context).inflate(R.layout.item_policy_description, parent, false)
                DescHolder(desc)
            }
            DESC_LIST -> {
                val descList = LayoutInflater.from(context).inflate(R.layout.item_list_points_view, parent, false)
                DescListHolder(descList)
            }
            else -> {
                //unknown view types fall back to the heading layout
                val heading = LayoutInflater.from(context).inflate(R.layout.item_policy_heading, parent, false)
                HeadingHolder(heading)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // any type other than the three known strings, for example "image", is rendered as a
        // heading showing that entry's data.
        return when (response[position].type) {
            "heading" -> HEADING
            "desc" -> DESC
            "list" -> DESC_LIST
            else -> HEADING
        }
    }

    override fun getItemCount(): Int {
        return response.size
    }

    /**
     * binding checks the holder's class, not the view type, so each branch only reads the field
     * its layout needs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadingHolder) {
            // the data string is parsed as HTML, so markup such as bold tags becomes styled text
            // instead of appearing literally.
            holder.headTextView.text = Html.fromHtml(response[position].data)
        } else if (holder is DescHolder) {
            holder.descTextView.text = Html.fromHtml(response[position].data)
        } else if (holder is DescListHolder) {
            val listData = response[position].dataArray
            // a null dataArray leaves the nested list with whatever items this holder already had.
            if (listData != null) {
                holder.setListData(listData)
            }
        }
    }

    class HeadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headTextView: TextView = itemView.findViewById(R.id.heading)
    }

    class DescHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descTextView: TextView = itemView.findViewById(R.id.textBodyInfo)
    }

    /**
     * inner so the nested layout manager and adapter can use the outer adapter's context.
     */
    inner class DescListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerViewData = itemView.findViewById(R.id.listDetails) as RecyclerView
        /**
         * this same list object is handed to ListViewAdapter in init, so changes made in
         * setListData are what the nested adapter reads.
         */
        private val dataList = ArrayList<PrivacyPolicyData.ListData>()

        init {
            recyclerViewData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerViewData.adapter = ListViewAdapter(context, dataList)
        }

        inner class ListViewAdapter(val context: Context, private val listResponse: ArrayList<PrivacyPolicyData.ListData>) :
            RecyclerView.Adapter<DescListHolder.ListViewAdapter.ListDetailHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDetailHolder {
                val data = LayoutInflater.from(context).inflate(R.layout.item_list_points_description, parent, false)
                return ListDetailHolder(data)
            }

            override fun getItemCount(): Int {
                return listResponse.size
            }

            override fun onBindViewHolder(holder: ListDetailHolder, position: Int) {
                holder.listDescTextView.text = listResponse[position].description
                // the index text comes from the entry as given and is not derived from the row
                // position.
                holder.listIndexTextView.text = listResponse[position].index
            }

            inner class ListDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                var listDescTextView: TextView = itemView.findViewById(R.id.listDescription)
                var listIndexTextView: TextView = itemView.findViewById(R.id.listIndex)
            }
        }

        /**
         * clearing before adding makes rebinding a recycled holder replace its items, so a row
         * that showed three points and is rebound with two shows two.
         */
        fun setListData(listData: ArrayList<PrivacyPolicyData.ListData>) {
            dataList.clear()
            dataList.addAll(listData)
            recyclerViewData.adapter?.notifyDataSetChanged()
        }
    }
}
