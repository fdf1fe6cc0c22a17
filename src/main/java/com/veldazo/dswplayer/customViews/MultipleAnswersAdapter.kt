/*
 * Shows a list of answer strings in a RecyclerView, rendering each one as HTML in its row.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.databinding.MultipleAnswersListBinding

class MultipleAnswersAdapter(val context: Context) : RecyclerView.Adapter<MultipleAnswersAdapter.ViewHolder>() {
    private var listItems: List<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleAnswersAdapter.ViewHolder {
        val view = MultipleAnswersListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    fun addItems(list: List<String>) {
        // The whole list is replaced and every row is redrawn.
        listItems = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: MultipleAnswersAdapter.ViewHolder, position: Int) {
        // Until addItems is called, getItemCount returns 0, so this is not reached while listItems
        // is null.
        holder.bindViewToData(listItems!![position], position)
    }

    inner class ViewHolder(binding: MultipleAnswersListBinding) : RecyclerView.ViewHolder(binding.root) {
        private val wordText = binding.text

        fun bindViewToData(value: String, position: Int) {
            // HTML tags in the answer, such as bold text, are rendered rather than shown as text.
            wordText.text = Html.fromHtml(value)
        }
    }
}
