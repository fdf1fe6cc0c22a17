/*
 * Shows an array of strings as a list in which the first popularValuesCount entries come first and
 * are indented, then a single divider row, then all remaining entries. Every row after the divider
 * is shifted by one, so position p there shows data[p-1]. Tapping a value row passes that value
 * and the adapter's key to the OnValueSelection callback.
 */
package com.veldazo.ls.lib.features.profile.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R

class DefaultPopularValuesAdapter(val key: String, val context: Context, val data: Array<String>, val popularValuesCount: Int, val valueSelected: OnValueSelection) :
RecyclerView.Adapter<DefaultPopularValuesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_values, parent, false))
    }

    // One extra row for the divider between popular and remaining values
    override fun getItemCount(): Int {
        // Example: 5 values with 2 popular give 6 rows. Rows 0–1 are popular, row 2 is the
        // divider, and rows 3–5 show data[2] to data[4].
        return data.size +1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.databindToView(position)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textView = itemView.findViewById<TextView>(R.id.item_value)!!
        val line = itemView.findViewById<View>(R.id.view_divider_item_value)!!
        val selectedLayout = itemView.findViewById<LinearLayout>(R.id.selectedValue)!!

        fun databindToView(position: Int) {
            if (position < popularValuesCount) {
                val lp: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // The 50-pixel left margin marks popular rows. The last branch sets margin-free
                // params again because a recycled holder keeps the params of the row it showed
                // before.
                lp.setMargins(50, 0, 0, 0)
                textView.layoutParams = lp
                textView.text = data[position]
                textView.visibility = View.VISIBLE
                line.visibility = View.INVISIBLE
            }
            else if (position == popularValuesCount){
                // The text stays INVISIBLE rather than GONE, so the divider row keeps its layout
                // space.
                textView.visibility = View.INVISIBLE
                line.visibility = View.VISIBLE
            }
            else {
                textView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textView.text = data[position-1]
                textView.visibility = View.VISIBLE
                line.visibility = View.INVISIBLE
            }
            // The listener is set again on every bind so it captures this row's position. On the
            // divider row it does nothing.
            selectedLayout.setOnClickListener {
                if (position < popularValuesCount) {
                    valueSelected.onSelect(data[position], key )
                }
                else if (position > popularValuesCount) {
                    valueSelected.onSelect(data[position-1], key)
                }
            }
        }
    }
}
