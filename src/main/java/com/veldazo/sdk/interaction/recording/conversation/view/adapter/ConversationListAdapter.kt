/*
 * Shows a conversation as a list of chat rows: questions slide in from the left with an audio
 * player, and answers slide in from the right, either as text or as a pair of players that compare
 * a recording with a reference clip. getItemViewType picks the row kind from the adapter's Type
 * and each item's isAnswer flag, onCreateViewHolder inflates the matching layout, and the holder's
 * init looks up only that layout's views. onBindViewHolder runs the entry animation and then may
 * start playback: loadAudio downloads the clip into the "conversation" directory through one
 * shared DownloadTask, and playAudioUpdateSeekBar plays it through one shared MediaCallback while
 * moving the seek bar. The autoPlay flag is shared by all question rows, and
 * callback.audioPlayComplete is called when a question clip or a whole compare sequence ends.
 */
package com.veldazo.sdk.interaction.recording.conversation.view.adapter

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.MediaCallback
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationModel
import com.veldazo.sdk.utils.HelperFunctions

/**
 * The context is used for inflation, clip durations, animations and downloads, and rootLayout is
 * used only as the anchor for the retry snackbars that loadAudio shows.
 */
class ConversationListAdapter(
    val context: Context,
    private val dataArray: ArrayList<ConversationModel.Content>,
    val type: Type,
    val callback: Callback,
    val rootLayout: ViewGroup
) : RecyclerView.Adapter<ConversationListAdapter.ConversationListAdapterViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Every loadAudio call, including each retry, goes through this single DownloadTask instance.
     */
    private val downloadTask = DownloadTask()

    /**
     * Stays false until a question's play button is tapped. After that, each question row that is
     * bound plays on its own once its entry animation ends.
     */
    var autoPlay = false
    /**
     * All rows play through this one MediaCallback, so the self, given and question clips all
     * share it.
     */
    var media  = MediaCallback()
    var isBackground = false

    /**
     * LISTEN waits for a tap before playing a question unless autoPlay is set, while RESPOND and
     * COMPARE play questions automatically. Only COMPARE shows answers as two-player compare rows
     * instead of text.
     */
    enum class Type{
        LISTEN, RESPOND, COMPARE
    }

    /**
     * Called after each question clip finishes, and 300 ms after the reference clip of a compare
     * row finishes.
     */
    interface Callback {
        fun audioPlayComplete()
    }

    val tagLog = "ConversationListAdapter"

    class ConversationListAdapterViewHolder(
        itemView: View,
        type: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * These view-type codes are returned by getItemViewType and passed through
         * onCreateViewHolder into this holder's init.
         */
        companion object{
            const val question = 0
            const val answer = 1
            const val answer_compare = 2
        }

        // Question
        var questionLayout : View? = null
        var questionPlay : ImageView? = null
        var questionSeekBar : SeekBar? = null
        var questionProgress : ProgressBar? = null

        // answer
        var answerLayout : View? = null
        var answerText : TextView? = null

        // compare
        var compareLayout: View? = null
        var comparePlaySelf: ImageView? = null
        var compareSeekBarSelf: SeekBar? = null

        var comparePlayGiven: ImageView? = null
        var compareSeekBarGiven: SeekBar? = null
        var compareProgressBarGiven: ProgressBar? = null

        /**
         * Only the fields for this holder's own type are filled, and the rest stay null, which is
         * why the adapter reaches them with safe calls. All three layouts use the same id
         * R.id.layout for their container.
         */
        init {
            when(type){
                question ->{
                    questionLayout = itemView.findViewById(R.id.layout)
                    questionPlay = itemView.findViewById(R.id.imageView)
                    questionSeekBar = itemView.findViewById(R.id.seekbar)
                    questionProgress = itemView.findViewById(R.id.progressBarAudio)
                }
                answer ->{
                    answerLayout = itemView.findViewById(R.id.layout)
                    answerText = itemView.findViewById(R.id.text)
                }
                answer_compare ->{
                    compareLayout = itemView.findViewById(R.id.layout)
                    comparePlaySelf = itemView.findViewById(R.id.imageViewSelf)
                    compareSeekBarSelf = itemView.findViewById(R.id.seekbarSelf)

                    comparePlayGiven = itemView.findViewById(R.id.imageViewGiven)
                    compareSeekBarGiven = itemView.findViewById(R.id.seekbarGiven)
                    compareProgressBarGiven = itemView.findViewById(R.id.progressBarGiven)
                }
            }
        }
    }

    /**
     * For any other viewType the question layout is inflated, but the viewType is passed on
     * unchanged, so the init matches no branch and every view field stays null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationListAdapterViewHolder {
        return when (viewType) {
            ConversationListAdapterViewHolder.question -> {
                ConversationListAdapterViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_conversation_question,
                        parent,
                        false
                    ),
                    viewType
                )
            }
            ConversationListAdapterViewHolder.answer -> {
                ConversationListAdapterViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_conversation_answer,
                        parent,
                        false
                    ),
                    viewType
                )
            }
            ConversationListAdapterViewHolder.answer_compare -> {
                ConversationListAdapterViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_conversation_answer_compare,
                        parent,
                        false
                    ),
                    viewType
                )
            }
            else -> ConversationListAdapterViewHolder(
                layoutInflater.inflate(
                    R.layout.item_conversation_question,
                    parent,
                    false
                ),
                viewType
            )
        }
    }

    /**
     * For example, with Type.COMPARE and isAnswer true the result is answer_compare (2), and with
     * LISTEN or RESPOND and isAnswer true it is answer (1). Any item that is not an answer is
     * question (0) in every Type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            Type.LISTEN, Type.RESPOND -> {
                if (dataArray[position].isAnswer) {
                    ConversationListAdapterViewHolder.answer
                } else {
                    ConversationListAdapterViewHolder.question
                }
            }
            Type.COMPARE -> {
                if (dataArray[position].isAnswer) {
                    ConversationListAdapterViewHolder.answer_compare
                } else {
                    ConversationListAdapterViewHolder.question
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataArray.size
    }

    /**
     * Resets a reused holder: the layouts are hidden again before the next bind animates them in,
     * the play icon is enabled, and the seek bars return to 0, so one row's playback state does
     * not carry over to the next.
     */
    override fun onViewRecycled(holder: ConversationListAdapterViewHolder) {
        super.onViewRecycled(holder)
        holder.answerLayout?.visibility = View.INVISIBLE
        holder.questionLayout?.visibility = View.INVISIBLE
        holder.compareLayout?.visibility = View.INVISIBLE
        holder.questionPlay?.setImageResource(R.drawable.ic_conversation_play)
        holder.questionPlay?.setEnabled(true)
        holder.questionPlay?.visibility = View.VISIBLE
        holder.questionProgress?.visibility = View.INVISIBLE
        holder.questionSeekBar?.progress = 0
        holder.compareSeekBarGiven?.progress = 0
        holder.compareSeekBarSelf?.progress = 0
        holder.comparePlaySelf?.setImageResource(R.drawable.ic_conversation_play_disable)
        holder.comparePlayGiven?.setImageResource(R.drawable.ic_conversation_play_disable)
    }

    override fun onBindViewHolder(holder: ConversationListAdapterViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ConversationListAdapterViewHolder.question -> {
                // The button is disabled up front whenever the clip will start on its own, so a
                // tap cannot start a second playback.
                if (autoPlay || type != Type.LISTEN) {
                    holder.questionPlay?.setEnabled(false)
                    holder.questionPlay?.setImageResource(R.drawable.ic_conversation_play_disable)
                }
                // The !! requires questionLayout, which exists only in holders built with the
                // question type, as getItemViewType guarantees here.
                animateLeft(holder.questionLayout!!){
                    if (autoPlay || type != Type.LISTEN) {
                        playAudioQuestion(holder, position)
                    }
                }
                holder.questionPlay?.setOnClickListener {
                    // Setting autoPlay affects every question row bound later, not just this one.
                    autoPlay = true
                    playAudioQuestion(holder, position)
                }
                // The seek bar only shows progress, and the touch listener returns true so drags
                // are consumed.
                disableTouch(holder.questionSeekBar)
            }
            ConversationListAdapterViewHolder.answer -> {
                holder.answerText?.setText(dataArray[position].text)
                animateRight(holder.answerLayout!!)
            }
            ConversationListAdapterViewHolder.answer_compare -> {
                disableTouch(holder.compareSeekBarGiven)
                disableTouch(holder.compareSeekBarSelf)
                // Compare rows need no tap, because playback starts as soon as the slide-in
                // animation ends.
                animateRight(holder.compareLayout!!) {
                    playAudioCompare(holder, position)
                }
            }
        }
    }

    /**
     * The button stays disabled for the whole run. If the clip is not yet in "conversation", a
     * spinner replaces the icon until loadAudio completes, and playback then uses isPlayEnable
     * false, so the icon remains the disabled image after the clip ends.
     */
    private fun playAudioQuestion(
        holder: ConversationListAdapterViewHolder,
        position: Int
    ) {
        holder.questionPlay?.setEnabled(false)
        if (!HelperFunctions.isFileAvailableInDir(dataArray[position].audioPath, "conversation")) {
            holder.questionProgress?.visibility = View.VISIBLE
            holder.questionPlay?.visibility = View.INVISIBLE
        } else {
            holder.questionPlay?.setImageResource(R.drawable.ic_conversation_play_disable)
        }
        loadAudio(dataArray[position].audioPath, context, holder.questionProgress, holder.questionPlay) {
            holder.questionProgress?.visibility = View.INVISIBLE
            holder.questionPlay?.visibility = View.VISIBLE
            playAudioUpdateSeekBar(holder.questionPlay, holder.questionSeekBar, it, false) {
                callback.audioPlayComplete()
            }
        }
    }

    /**
     * Plays the user's recording first, then after 300 ms loads and plays the reference clip, then
     * waits another 300 ms and notifies the callback. When recordedPath is null nothing plays and
     * the callback is never called.
     */
    private fun playAudioCompare(
        holder: ConversationListAdapterViewHolder,
        position: Int
    ) {
        val content = dataArray[position]
        content.recordedPath?.let { recordedPath ->
            playAudioUpdateSeekBar(holder.comparePlaySelf, holder.compareSeekBarSelf, recordedPath, true) {
                // The check runs after the recording ends, so the spinner shows only while the
                // reference clip still has to be fetched.
                if (!HelperFunctions.isFileAvailableInDir(dataArray[position].audioPath, "conversation")) {
                    holder.compareProgressBarGiven?.visibility = View.VISIBLE
                    holder.comparePlayGiven?.visibility = View.INVISIBLE
                }
                val handler = Handler()
                handler.postDelayed({
                    loadAudio(content.audioPath, context, holder.compareProgressBarGiven, holder.comparePlayGiven) { downloadedPath ->
                        Log.d(tagLog, "downloaded playAudioCompare ${downloadedPath}")
                        holder.compareProgressBarGiven?.visibility = View.INVISIBLE
                        holder.comparePlayGiven?.visibility = View.VISIBLE
                        holder.comparePlayGiven?.setImageResource(R.drawable.ic_conversation_play_disable)
                        playAudioUpdateSeekBar(holder.comparePlayGiven, holder.compareSeekBarGiven, downloadedPath, false) {
                            // The self icon was switched to the play image when the recording
                            // ended, and here it is set back to disabled once both clips are done.
                            holder.comparePlaySelf?.setImageResource(R.drawable.ic_conversation_play_disable)
                            Handler().postDelayed({
                                callback.audioPlayComplete()
                            }, 300)
                        }
                    }
                }, 300)
            }
        }
    }

    /**
     * The seek bar's max is set to the clip's duration from CustomMediaPlayer before playback
     * starts, so progress values are in the same units. At completion the bar is forced to max, so
     * it reads full even if the last progress update fell short.
     */
    private fun playAudioUpdateSeekBar(
        playImage: ImageView?,
        seekBar: SeekBar?,
        audioPath: String,
        isPlayEnable: Boolean = false,
        completion: () -> Unit
    ) {
        seekBar?.max = CustomMediaPlayer.getDuration(audioPath, context)
        playImage?.setImageResource(R.drawable.ic_conversation_play_disable)
        // The first lambda runs when playback completes, and the second receives progress updates.
        media.playAudioFromFilDir(audioPath, {
            seekBar?.let {
                seekBar.progress = seekBar.max
            }
            if (isPlayEnable) {
                playImage?.setImageResource(R.drawable.ic_conversation_play)
            }
            completion()
        }, { progress ->
            seekBar?.let {
                // Progress only moves forward. For example, an update of 500 arriving after 800
                // leaves the bar at 800.
                if (seekBar.progress < progress) {
                    seekBar.progress = progress
                }
            }
        })
    }

    private fun animateLeft(view: View, completion: () -> Unit) {
        HelperFunctions.animation(view, context, R.anim.conv_left, completion)
    }

    private fun animateRight(view: View, completion: () -> Unit = {}) {
        HelperFunctions.animation(view, context, R.anim.slide_in_from_right, completion)
    }

    /**
     * On a download error or lost connection, the spinner is hidden and a disabled icon is shown,
     * along with a snackbar. Its action restores the spinner and calls loadAudio again with the
     * same arguments, so the original completion still runs after a later success.
     */
    internal fun loadAudio(audioPath: String, context: Context, progressBar : ProgressBar?, playView : ImageView?, completion: (String) -> Unit) {
        downloadTask.download(context, "conversation", audioPath, object : DownloadTask.Callbacks {

            override fun downloadError() {
                Log.d(tagLog, "downloadError ${audioPath}")
                progressBar?.visibility = View.INVISIBLE
                playView?.setImageResource(R.drawable.ic_conversation_play_disable)
                playView?.visibility = View.VISIBLE
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API) {
                    progressBar?.visibility = View.VISIBLE
                    playView?.visibility = View.INVISIBLE
                    loadAudio(audioPath, context, progressBar, playView, completion)
                }.show()
            }

            override fun internetDisconnected() {
                Log.d(tagLog, "internetDisconnected ${audioPath}")
                progressBar?.visibility = View.INVISIBLE
                playView?.setImageResource(R.drawable.ic_conversation_play_disable)
                playView?.visibility = View.VISIBLE
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET) {
                    progressBar?.visibility = View.VISIBLE
                    playView?.visibility = View.INVISIBLE
                    loadAudio(audioPath, context, progressBar, playView, completion)
                }.show()
            }

            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // A result of "nullnull" or an empty string, or a file still missing from the
                // "conversation" directory, is handled as a download error.
                if (fileDownloadedPath != "nullnull" && fileDownloadedPath != ""
                    && HelperFunctions.isFileAvailableInDir(audioPath, "conversation")) {
                    Log.d(tagLog, "onDownloadCompleted ${fileDownloadedPath}")
                    completion(fileDownloadedPath)
                } else {
                    // Routing failures through downloadError gives them the same snackbar and
                    // retry path as a real error.
                    downloadError()
                }
            }
        })
    }

    /**
     * The listener returns true for every event, which consumes all touches so the user cannot
     * drag the bar.
     */
    private fun disableTouch(view: View?){
        view?.setOnTouchListener { _, _ -> true }
    }
}
