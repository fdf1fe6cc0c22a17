/*
 * Lists practice categories as checkbox rows and keeps a single selection in the shared
 * PracticeFilterViewModel. The selection lives only in the view model as practiceSelectedType, and
 * each bind compares it with the row's categoryValue. A click writes the new value and rebinds
 * every row, so the old row unchecks and the new one checks. The click also sets
 * isPracticeTypeSelected to true for whatever reads that flag, and update swaps the whole list and
 * redraws.
 */
package com.veldazo.ls.lib.features.practice.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.practice.constants.PracticeCategory
import com.veldazo.ls.lib.features.practice.viewModel.PracticeFilterViewModel

class PracticeFilterTypeAdapter(
    val context: Context,
    private var categoryTypes: ArrayList<PracticeCategory>,
    private var practiceFilterViewModel: PracticeFilterViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stores the passed list reference as is, so later changes the caller makes to that list show
     * up on the next bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(categoryTypeList: ArrayList<PracticeCategory>) {
        categoryTypes = categoryTypeList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.practice_type_view, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categoryTypes[position]
        (holder as ViewHolder).practiceTypeView.text = category.name
        holder.practiceTypeView.contentDescription = category.name

        // A row counts as selected only by value match. If several categories share a
        // categoryValue they all show checked, and if nothing matches, no row is checked.
        if (categoryTypes[position].categoryValue == practiceFilterViewModel.practiceSelectedType) {
            holder.setPracticeTypeSelected()
        } else {
            holder.setPracticeTypeNotSelected()
        }

        // The listener reads holder.adapterPosition at click time instead of the bound position,
        // because the holder may have been rebound or moved since this bind.
        holder.practiceTypeCheckBox.setOnClickListener {
            practiceFilterViewModel.isPracticeTypeSelected.value = true
            // This description lasts only until the rebind below, which resets it to the plain
            // category name.
            holder.practiceTypeView.contentDescription = categoryTypes[holder.adapterPosition].name + "Selected"
            practiceFilterViewModel.practiceSelectedType = categoryTypes[holder.adapterPosition].categoryValue
            // A full rebind is needed because the previously checked row has its own holder and is
            // only unchecked when it is bound again.
            this.notifyDataSetChanged()

        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var practiceTypeView: TextView = itemView.findViewById(R.id.typeTextView)
        var practiceTypeViewLayout: LinearLayoutCompat = itemView.findViewById(R.id.typeViewLayout)
        var practiceTypeCheckBox: CheckBox = itemView.findViewById(R.id.typeCheckBox)

        fun setPracticeTypeSelected() {
            practiceTypeCheckBox.isChecked = true
            practiceTypeViewLayout.setBackgroundResource(R.drawable.practice_type_selected)
            practiceTypeView.setTextColor(itemView.context.getColor(R.color.white_ls))
        }

        fun setPracticeTypeNotSelected() {
            practiceTypeCheckBox.isChecked = false
            practiceTypeViewLayout.setBackgroundResource(R.drawable.corner_radius_with_stroke)
            practiceTypeView.setTextColor(itemView.context.getColor(R.color.message_ls))
        }
    }

    override fun getItemCount(): Int = categoryTypes.size
}
