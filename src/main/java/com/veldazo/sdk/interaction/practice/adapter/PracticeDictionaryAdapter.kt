/*
 * RecyclerView adapter that shows one dictionary result per row: headword, part of speech, the
 * first definition of the first sense, UK and US audio buttons taken from the first pronunciation,
 * and a nested list of examples. Audio playback always goes through playAudioFile. The nested
 * example adapter receives this adapter, so it can reach playAudioFile. When there is no
 * connection, playAudioFile does not play anything and instead sets isNetworkIssue to true for an
 * observer. After a clip finishes, the whole list is refreshed, and rebinding returns both audio
 * icons to their outline state.
 */
package com.veldazo.sdk.interaction.practice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.MediaCallback
import com.veldazo.sdk.interaction.practice.model.data.AudioItems
import com.veldazo.sdk.interaction.practice.model.data.DictionaryResultItem
import com.veldazo.sdk.interaction.practice.model.data.PronunciationAudio
import com.veldazo.sdk.utils.NetworkUtil
import java.util.ArrayList

class PracticeDictionaryAdapter(
    val context: Context,
    private var dictionaryItem: ArrayList<DictionaryResultItem>, private var practiceMediaCallback: MediaCallback,
    var isNetworkIssue: MutableLiveData<Boolean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Reassigned on each bind of a row that has examples, so it holds the nested adapter of the
     * most recently bound such row; reading it before any such bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var practiceDictionaryExampleAdapter: PracticeDictionaryExampleAdapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.practice_dictionary_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is ViewHolder) {
            // Holders are recycled, so visibility and icons are reset here first; without this, a
            // row with no audio would keep the buttons and filled icons of an earlier row.
            holder.audioUsUkBtnLayout.visibility = View.GONE
            holder.audioUSBtn.visibility = View.GONE
            holder.audioUKBtn.visibility = View.GONE
            holder.audioUKBtn.setImageResource(R.drawable.ic_audio_uk)
            holder.audioUSBtn.setImageResource(R.drawable.ic_audio_us)

            holder.headWordView.text = getDictionaryHeadWord(dictionaryItem[holder.adapterPosition])
            holder.partOfSpeechView.text = getDictionarySpeech(dictionaryItem[holder.adapterPosition])
            holder.partOfSpeechView.visibility = if (holder.partOfSpeechView.text.isNotEmpty()) View.VISIBLE else View.GONE
            // Only the first pronunciation is examined, and its audio items are matched against
            // localized language strings to decide which button to show.
            if (dictionaryItem[holder.adapterPosition].pronunciations != null && dictionaryItem[holder.adapterPosition].pronunciations.size > 0)
                if(pronunciationAudio(dictionaryItem[holder.adapterPosition].pronunciations[0]) != null) {
                    for (items: AudioItems in
                    pronunciationAudio(dictionaryItem[holder.adapterPosition].pronunciations[0])!!) {
                        // If several items share a language, the last matching URL overwrites the
                        // earlier ones.
                        if(items.lang == context.getString(R.string.british_english)) {
                            holder.audioUKBtn.visibility = View.VISIBLE
                            // The path is stored in the holder's text view, so the click listener
                            // reads the current row's path when the button is clicked.
                            holder.ukAudioPathView.text = items.url
                        }
                        if(items.lang == context.getString(R.string.american_english)){
                            holder.audioUSBtn.visibility = View.VISIBLE
                            holder.usAudioPathView.text = items.url
                        }
                    }
                }
            // The shared button layout is shown only if at least one of the two buttons became
            // visible.
            if(holder.audioUKBtn.visibility == View.VISIBLE || holder.audioUSBtn.visibility == View.VISIBLE) holder.audioUsUkBtnLayout.visibility = View.VISIBLE


            // A click fills the UK icon, resets the US icon to its outline, and plays the stored
            // path after prepending a fixed host prefix; the click is ignored when no path is
            // stored.
            holder.audioUKBtn.setOnClickListener{
                if(holder.ukAudioPathView.text.toString().isNotEmpty()) {
                    holder.audioUKBtn.setImageResource(R.drawable.ic_audio_uk_filled)
                    holder.audioUSBtn.setImageResource(R.drawable.ic_audio_us)
                    playAudioFile("https://api.pearson.com" + holder.ukAudioPathView.text, false)
                }
            }

            // Same as the UK button, with the icon roles swapped.
            holder.audioUSBtn.setOnClickListener{
                if(holder.usAudioPathView.text.toString().isNotEmpty()) {
                    holder.audioUSBtn.setImageResource(R.drawable.ic_audio_us_filled)
                    holder.audioUKBtn.setImageResource(R.drawable.ic_audio_uk)
                    playAudioFile("https://api.pearson.com" + holder.usAudioPathView.text, false)
                }
            }
            holder.definitionTextView.text = setDefinitionText(dictionaryItem[holder.adapterPosition])
            holder.definitionTextView.visibility = if (holder.definitionTextView.text.isNotEmpty()) View.VISIBLE else View.GONE
            holder.setDictionaryExample(dictionaryItem[holder.adapterPosition])
        }
    }

    /**
     * Returns null for both a null and an empty audio list, so callers need only a null check.
     */
    fun pronunciationAudio(pronunciationAudio: PronunciationAudio): ArrayList<AudioItems>? {

       return if(pronunciationAudio.audio != null && pronunciationAudio.audio.size > 0)  return pronunciationAudio.audio
       else null
    }

    /**
     * A null or empty part of speech gives an empty string, and the caller then hides the view.
     */
    fun getDictionarySpeech(dictionaryResultItem: DictionaryResultItem): String{
        return if(dictionaryResultItem.part_of_speech != null && dictionaryResultItem.part_of_speech.isNotEmpty()) dictionaryResultItem.part_of_speech
        else ""
    }

    fun getDictionaryHeadWord(dictionaryResultItem: DictionaryResultItem): String{
        return if(dictionaryResultItem.headword != null && dictionaryResultItem.headword.isNotEmpty()) dictionaryResultItem.headword
        else ""
    }

    /**
     * Only the first definition of the first sense is used; for example, senses [[“a”, “b”],
     * [“c”]] yields “a”, and a missing or empty list at either level yields an empty string.
     */
    fun setDefinitionText(resultItem: DictionaryResultItem): String {

         if(resultItem.senses != null && resultItem.senses.size > 0 && resultItem.senses[0].definition != null
             && resultItem.senses[0].definition.size > 0) {
             val stringDefinition = resultItem.senses[0].definition[0]

             return stringDefinition
        }
        return ""
    }

    /**
     * Releases any current player before starting, so only one clip plays at a time.
     */
    fun playAudioFile(audioPath: String, isFromDictionaryExampleAdapter: Boolean) {
        practiceMediaCallback.releasePlayer()
        if(NetworkUtil.getConnectivityStatus(context)) {
            if (isFromDictionaryExampleAdapter)
                // Rebinds every row before playback when the call comes from the example adapter,
                // which resets the filled icons in this list.
                notifyDataSetChanged()
            practiceMediaCallback.playAudioFromFilDir(audioPath, {
                // On completion, rebinding every row returns all icons to their outline state.
                notifyDataSetChanged()
            }, {

            })
        }else{
            // When offline, nothing is played and observers of isNetworkIssue are notified
            // instead.
            isNetworkIssue.value = true
        }
    }

    override fun getItemCount(): Int {
        return dictionaryItem.size
    }

    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headWordView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.headword_text)
        val partOfSpeechView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.part_of_speech)
        var audioUSBtn: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.audio_us_btn_view)
        var audioUKBtn: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.audio_uk_btn_view)
        val definitionTextView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.definition_text)
        val usAudioPathView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.us_audio_path)
        val ukAudioPathView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.uk_audio_path)
        private val dictionaryExampleRecyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.dictionary_example_recycler_view)
        val audioUsUkBtnLayout : LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.us_uk_btn_layout)



         /**
          * The example list starts hidden and is shown only when the first sense has examples;
          * each such bind creates a new layout manager and a new nested adapter.
          */
         fun setDictionaryExample(resultItem: DictionaryResultItem) {
             dictionaryExampleRecyclerView.visibility = View.GONE
             if(resultItem.senses != null && resultItem.senses.size > 0 && resultItem.senses[0].examples != null 
                 && resultItem.senses[0].examples.size > 0){
                 dictionaryExampleRecyclerView.visibility = View.VISIBLE
                 val layoutManager = LinearLayoutManager(context)
                 dictionaryExampleRecyclerView.layoutManager = layoutManager
                 practiceDictionaryExampleAdapter = PracticeDictionaryExampleAdapter(context, resultItem.senses[0].examples, isNetworkIssue, this@PracticeDictionaryAdapter)
                 dictionaryExampleRecyclerView.adapter = practiceDictionaryExampleAdapter
             }
        }
    }

}
