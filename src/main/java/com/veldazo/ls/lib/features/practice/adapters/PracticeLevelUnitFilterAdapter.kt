/*
 * Renders levels or units as radio rows and keeps one selection, identified by the row's label
 * text rather than its index. Each bind clears the row and labels it from filterLevelsOrUnits,
 * with row 0 always the all-levels or all-units entry. It then checks the row if its label equals
 * selectedPosition and enables it only up to a limit derived from currentLevel. A click stores the
 * clicked label and rebinds all rows, and getSelectedPosition returns the label recorded while
 * binding or clicking the checked row.
 */
package com.veldazo.ls.lib.features.practice.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R

class PracticeLevelUnitFilterAdapter(
    val context: Context,
    private val filterLevelsOrUnits: ArrayList<Int>,
    private val isLevelView: Boolean,
    private var selectedPosition: String?,
    private var currentLevel: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Recomputed on every bind from isLevelView and only passed on to setRadioBtnTextView.
     */
    private var radioBtnText = ""
    /**
     * Label of the checked row, empty until a matching row is bound or clicked; this is what the
     * activity sends back as the selection.
     */
    private var selectedRadioViewPosition = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.practice_filter_radio_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ViewHolder).radioBtnView.isChecked = false
        holder.radioBtnView.buttonTintList = setButtonTintColor("#707070")
        radioBtnText = getRadioBtnText()
        setRadioBtnTextView(holder, radioBtnText, holder.adapterPosition)

        // The saved selection is checked, or the first entry when nothing is selected yet
        if ((selectedPosition != null && selectedPosition == holder.radioBtnView.text.toString()) ||
            (selectedPosition == "" && holder.adapterPosition == 0)
        ) {
            holder.radioBtnView.isChecked = true
            selectedRadioViewPosition = holder.radioBtnView.text.toString()
            holder.radioBtnView.buttonTintList =
                setButtonTintColor("#0082a9")
        }
        //Set the Enable and Disable radioBtnView Enable is true and Disable is false
        holder.radioBtnView.isEnabled = setRadioBtnViewEnabled(holder.adapterPosition)
        // The text colour follows the enabled state, so this call must come after isEnabled is
        // assigned.
        setRadioButtonViewColor(holder.radioBtnView.isEnabled, holder)

        // The click only records the label. The full rebind then checks that row and unchecks the
        // others through the bind logic above.
        holder.radioBtnView.setOnClickListener {
            selectedPosition = holder.radioBtnView.text.toString()
            holder.radioBtnView.buttonTintList = setButtonTintColor("#0082a9")
            selectedRadioViewPosition = holder.radioBtnView.text.toString()
            this.notifyDataSetChanged()
        }

    }

    private fun setRadioButtonViewColor(enabled: Boolean, holder: ViewHolder) {
        if (enabled == true)
            holder.radioBtnView.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.bookingStatusColor_ls
                )
            )
        else
            holder.radioBtnView.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.bg_dim_loading_ls
                )
            )
    }

    private fun setButtonTintColor(color: String): ColorStateList {
        return ColorStateList.valueOf(Color.parseColor(color))
    }

    /**
     * Level rows are enabled up to index currentLevel and unit rows up to currentLevel * 4,
     * counting the all row at index 0. With currentLevel 2, level rows 0 to 2 and unit rows 0 to 8
     * are enabled; with currentLevel 0, only the all row is.
     */
    fun setRadioBtnViewEnabled(adapterPosition: Int): Boolean {
        if (isLevelView) { /* Level View */
            if (adapterPosition <= currentLevel) {
                return true
            } else {
                return false
            }
        } else { /* Unit View */
            if (adapterPosition <= (currentLevel * 4)) {
                return true
            } else {
                return false
            }
        }
    }

    fun getRadioBtnText(): String {
        return if (isLevelView) context.getString(R.string.level) else context.getString(R.string.unit)
    }

    /**
     * Row 0 ignores filterLevelsOrUnits[0] and shows the all label with a divider, and its
     * description is "AllLevels" in both modes. Other rows show the word, a space and the number,
     * while their content description leaves out the space.
     */
    private fun setRadioBtnTextView(holder: ViewHolder, btnTxt: String, position: Int) {
        if (position == 0) {
            holder.radioBtnView.text =
                if (isLevelView) context.getString(R.string.all_levels) else context.getString(R.string.all_units)
            holder.radioBtnView.contentDescription = "AllLevels"
            holder.allFilterViewSeparator.visibility = View.VISIBLE
        } else {
            holder.allFilterViewSeparator.visibility = View.GONE
            holder.radioBtnView.contentDescription = btnTxt + (filterLevelsOrUnits[position])
            holder.radioBtnView.text = btnTxt + " " + (filterLevelsOrUnits[position]).toString()
        }
    }

    /**
     * Returns the checked row's label text, not an index; it stays empty if no row has been
     * checked.
     */
    fun getSelectedPosition(): String {
        return selectedRadioViewPosition
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var radioBtnView: RadioButton = itemView.findViewById(R.id.practiceRadioView)
        var allFilterViewSeparator: View = itemView.findViewById(R.id.allFilterViewDivider)
    }

    override fun getItemCount(): Int = filterLevelsOrUnits.size
}
