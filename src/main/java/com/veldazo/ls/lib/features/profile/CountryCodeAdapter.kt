/*
 * Shows a list of CountryCodeData rows in a RecyclerView and reports taps back through
 * CountryCodeAction. Each row is inflated from item_country_code, and binding writes the country
 * name and the code wrapped in parentheses. A tap on the row's countrySelected layout reads the
 * list entry at the holder's current position. It joins the name and code as "Name (code)" and
 * passes that text plus the bare code to onSelect. The list passed in is read directly, so its
 * size sets getItemCount.
 */
package com.veldazo.ls.lib.features.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R

class CountryCodeAdapter(val context: Context, val response: ArrayList<CountryCodeData>,  val countryCodeAction: CountryCodeAction): RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false))
    }

    override fun onBindViewHolder(holder: CountryCodeAdapter.ViewHolder, position: Int) {
        val currentItem = response[position]
        holder.bindDataToView(position)

    }

    override fun getItemCount(): Int {
        return response.size
    }

    /**
     * Views are looked up once per holder and the click listener is attached here rather than in
     * binding, so a recycled row keeps a single listener.
     */
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var countryName : TextView
        var countryCode : TextView
        var countrySelected : LinearLayout

        init{
            countryName = itemView.findViewById(R.id.countryName)
            countryCode = itemView.findViewById(R.id.countryCode)
            countrySelected = itemView.findViewById(R.id.countrySelected)
            countrySelected.setOnClickListener(this)
        }

        fun bindDataToView(position: Int){
            countryName.text = response.get(position).countryName
            countryName.contentDescription = response.get(position).countryName
            val countryCodeSet = "(" + response.get(position).countryCode + ")"
            countryCode.text = countryCodeSet

        }

        override fun onClick(v: View?) {
            // The position is read when the tap happens, so a recycled holder reports the row it
            // shows now; name Chile with code +56 gives "Chile (+56)".
            val countryDetails = response.get(getPosition()).countryName + " (" + response.get(getPosition()).countryCode + ")"
            val code = response.get(getPosition()).countryCode
            when(v?.id){
                R.id.countrySelected -> {
                    countrySelected.contentDescription = response.get(getPosition()).countryName
                    countryCodeAction.onSelect(countryDetails, code)
                }
            }
        }
    }
}
