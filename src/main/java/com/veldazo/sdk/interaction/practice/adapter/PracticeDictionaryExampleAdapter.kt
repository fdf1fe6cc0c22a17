/*
 * Fills a list of example rows. Each row shows an example's text and, when the example has audio,
 * a speaker icon and a full audio URL kept in a text view. The view holder's setAudioUrl picks the
 * URL and sets the icon's visibility. onBindViewHolder stores that URL in the row, and the row's
 * click listener reads it back when tapped. A tap either asks the parent dictionary adapter to
 * play the URL or, with no connection, sets the shared network-issue LiveData to true.
 */
package com.veldazo.sdk.interaction.practice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.practice.model.data.ExampleItem
import com.veldazo.sdk.utils.NetworkUtil
import java.util.ArrayList

/**
 * This class initialize dictionary Examples details RecyclerView items.
 */

class PracticeDictionaryExampleAdapter(
    val context: Context,
    private var dictionaryExampleItem: ArrayList<ExampleItem>,
    private var isNetworkIssue: MutableLiveData<Boolean>,
    private var dictionaryAdapter: PracticeDictionaryAdapter, ) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context).inflate(
            R.layout.practice_dictionary_example_view,
            parent, false)
        return ViewHolder(layoutInflater)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val viewHolder = holder
            // Text and URL are read at adapterPosition, so the row shows the item at the holder's
            // current place in the list.
            viewHolder.dictionaryExampleTextView.text = dictionaryExampleItem[viewHolder.adapterPosition].text
            viewHolder.dictionaryExampleAudioUrl.text = viewHolder.setAudioUrl(dictionaryExampleItem[viewHolder.adapterPosition])
            // An empty URL means the example has no audio, so the row is disabled and ignores
            // taps. Both branches run on every bind because recycled holders keep the state from
            // their last item.
            if(viewHolder.dictionaryExampleAudioUrl.text.toString().isEmpty())
                viewHolder.dictionaryExampleLayoutView.isEnabled = false
            else
                viewHolder.dictionaryExampleLayoutView.isEnabled = true
            // The listener reads the URL from the text view when tapped, not from a captured item,
            // so it plays whatever the holder shows at that moment.
            viewHolder.dictionaryExampleLayoutView.setOnClickListener {
                if (NetworkUtil.getConnectivityStatus(context))
                    dictionaryAdapter.playAudioFile(viewHolder.dictionaryExampleAudioUrl.text.toString(), true)
                else
                    isNetworkIssue.value = true
            }
        }
    }

    /**
     * return size
     */
    override fun getItemCount() :Int
    {
        return dictionaryExampleItem.size
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dictionaryExampleTextView: AppCompatTextView = itemView.findViewById(R.id.example_text_view)
        val dictionaryExampleLayoutView: ConstraintLayout = itemView.findViewById(R.id.dictionary_example_layout)
        val dictionaryExampleAudioUrl: AppCompatTextView = itemView.findViewById(R.id.example_audio_url)
        private val audioImageView: AppCompatImageView = itemView.findViewById(R.id.example_audio_view)
        /**
         * @param exampleItem: This fun return this AudioUrl to set layout textView value.
         * @return text value
         */
        fun setAudioUrl(exampleItem: ExampleItem) : String {
            return when {
                // Only the first audio entry is used. With two entries, the URL is the fixed host
                // prefix followed by the first entry's url.
                exampleItem.audio != null && exampleItem.audio.isNotEmpty() -> {
                    audioImageView.visibility = View.VISIBLE
                    "https://api.pearson.com" + exampleItem.audio[0].url
                }
                else -> {
                    // GONE also frees the icon's layout space. The empty string returned here is
                    // the signal onBindViewHolder uses to disable the row.
                    audioImageView.visibility = View.GONE
                    ""
                }
            }
        }
    }


}
