/*
 * Renders a conversation as a RecyclerView list of question and answer rows whose layout depends
 * on the interaction stage held in data. getItemViewType turns the stage plus each item's isAnswer
 * flag into one of eight codes, onCreateViewHolder groups those codes into four layouts, and
 * onBindViewHolder dispatches on the holder class. All playback goes through one shared
 * MediaCallback. Question rows mark the item isPlayCompleted and then call playCompleted, while
 * the practice answer row's buttons respect Session.audioPlaying, Session.recording and
 * isRecording. comparePosition picks which text row is drawn highlighted.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.MediaCallback
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRModel
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRData
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRViewModel
import com.veldazo.sdk.utils.HelperFunctions

/**
 * data is read on every call rather than copied, so counts, view types and bound content reflect
 * whatever stage and content data holds when RecyclerView asks.
 */
class ConversationASRAdapter(val context: Context, val data: ConversationASRData) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var asrLoading = false
    /**
     * Checked only by the ImageView overload of playAudio: while true, taps on the given and self
     * play buttons are ignored.
     */
    var isRecording = false
    /**
     * One player shared by every row, so autoPlayAudio releases it before starting a new clip.
     */
    var mediaPlayer = MediaCallback()
    /**
     * Adapter position whose text row gets the highlighted background; the default -1 matches no
     * row.
     */
    var comparePosition = -1
    /**
     * Called after question audio finishes, whether it was tapped or auto-played; the default does
     * nothing.
     */
    var playCompleted:()->Unit ={}

    /**
     * Several codes share a layout: 0 and 2 get the question row with a seek bar, 1, 3 and 7 get
     * the answer text row, and 4 and 6 get the question text row. The else branch is reached only
     * by 5 (PRACTICE_ANSWER), because getItemViewType's fallback returns 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LISTEN_QUESTION, RESPOND_QUESTION -> {
                val view = inflater.inflate(R.layout.item_asr_conversation_question, parent, false)
                QuestionViewHolder(view)
            }
            LISTEN_ANSWER, RESPOND_ANSWER, CONVERSATION_ANSWER -> {
                val view = inflater.inflate(R.layout.item_asr_conversation_answer_text, parent, false)
                AnswerTextViewHolder(view)
            }

            PRACTICE_QUESTION,CONVERSATION_QUESTION -> {
                val view = inflater.inflate(R.layout.item_asr_conversation_question_text, parent, false)
                QuestionTextViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_asr_conversation_answer_practice, parent, false)
                AnswerPracticeViewHolder(view)

            }
        }
    }

    override fun getItemCount(): Int {
        // onBindViewHolder indexes data.content by position, so this count must not exceed the
        // size of that list.
        return data.count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, so each holder is filled only by the helper written for
        // its layout.
        val content = data.content[position]
        if (holder is QuestionViewHolder) {
            onBindQuestionViewHolder(holder, content,position)
        } else if (holder is AnswerTextViewHolder) {
            onBindAnswerTextViewHolder(holder, content,position)
        }else if (holder is QuestionTextViewHolder) {
            onBindQuestionTextViewHolder(holder, content,position)
        }else if (holder is AnswerPracticeViewHolder) {
            onBindAnswerConversation(holder, content,position)
        }
    }

    private fun onBindAnswerConversation(holder: AnswerPracticeViewHolder, contentData: ConversationASRModel.Content, position: Int) {
        holder.givenTextView.text = contentData.answerFullText
        // Integer division pairs neighbouring rows: positions 4 and 5 both give index 2, so
        // descriptions read "playGiven2" and "playSelf2".
        holder.givenPlayImageView.contentDescription = "playGiven"+(position/2).toString()
        holder.selfPlayImageView.contentDescription = "playSelf"+(position/2).toString()
        HelperFunctions.setAnswerText( context,
            holder.selfTextView, contentData.speechResponse,"No audio detected")
        // The given button is wired on every bind, whatever the state of the speech response.
        playAudio(
            holder.givenPlayImageView,
            HelperFunctions.getDownloadedFilePath(contentData.audioPath, data.subType)
        )

        // With a speech response, the self button plays the local recording, or the downloaded
        // clip when recordedPath is null. The early return keeps the INVISIBLE step below from
        // overriding VISIBLE.
        if (contentData.speechResponse != null) {
            holder.selfPlayImageView.visibility = View.VISIBLE
            return playAudio(
                holder.selfPlayImageView,
                contentData.recordedPath
                    ?: HelperFunctions.getDownloadedFilePath(contentData.audioPath, data.subType)
            )
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // once a response arrives.
        holder.selfPlayImageView.visibility = View.INVISIBLE
    }

    private fun onBindQuestionTextViewHolder(holder: QuestionTextViewHolder, contentData: ConversationASRModel.Content, position: Int) {
        loadImage(holder.charImageView, data.charImage1)
        holder.textView.text = contentData.text
        // Both branches set a background, so a recycled view never keeps the highlight of the row
        // it showed before.
        holder.textView.setBackgroundResource(if(position==comparePosition)
            R.drawable.bg_conversation_item_highlighted else
            R.drawable.bg_conversation_item)

    }

    private fun onBindAnswerTextViewHolder(holder: AnswerTextViewHolder, contentData: ConversationASRModel.Content, position: Int) {
        // Answer rows use charImage2 and question rows charImage1. In the CONVERSATION stage the
        // row shows answerFullText instead of text.
        loadImage(holder.charImageView, data.charImage2)
        holder.textView.text = if (data.interactionStage == ConversationASRViewModel.Stage.CONVERSATION) contentData.answerFullText else contentData.text
        holder.textView.setBackgroundResource(if(position==comparePosition)
            R.drawable.bg_conversation_item_highlighted else
            R.drawable.bg_conversation_item)
    }

    private fun onBindQuestionViewHolder(holder: QuestionViewHolder, contentData: ConversationASRModel.Content, position: Int) {
        loadImage(holder.charImageView, data.charImage1)
        // Completion is checked first, so a finished clip is never auto-played again even if
        // isAutoPlay is still true. A finished row shows a full seek bar and a disabled button
        // with no click listener.
        when {
            contentData.isPlayCompleted -> {
                holder.seekBar.progress = holder.seekBar.max
                holder.playImageView.setOnClickListener(null)
                holder.playImageView.setImageResource(R.drawable.ic_conversation_play_disable)
            }
            contentData.isAutoPlay -> autoPlayAudio(holder, contentData)
            else -> {
                holder.playImageView.setImageResource(R.drawable.ic_conversation_play)
                playAudio(holder, contentData)
            }
        }
        holder.playImageView.contentDescription = "play"+(position/2).toString()
    }

    // View type depends on the current stage and whether the item is a question or an answer
    override fun getItemViewType(position: Int): Int {
        // Each item is cast to ConversationASRModel.Content, so any other element type throws
        // here. Example: stage PRACTICE with isAnswer true gives 5, the practice answer layout. A
        // stage matching none of the branches gives 0, the same code as LISTEN_QUESTION.
        return when {
            data.interactionStage == ConversationASRViewModel.Stage.LISTEN && !(data.content[position] as ConversationASRModel.Content).isAnswer -> {
                LISTEN_QUESTION
            }
            data.interactionStage == ConversationASRViewModel.Stage.LISTEN && (data.content[position] as ConversationASRModel.Content).isAnswer -> {
                LISTEN_ANSWER
            }
            data.interactionStage == ConversationASRViewModel.Stage.RESPOND && !(data.content[position] as ConversationASRModel.Content).isAnswer -> {
                RESPOND_QUESTION
            }
            data.interactionStage == ConversationASRViewModel.Stage.RESPOND && (data.content[position] as ConversationASRModel.Content).isAnswer -> {
                RESPOND_ANSWER
            }
            data.interactionStage == ConversationASRViewModel.Stage.PRACTICE && !(data.content[position] as ConversationASRModel.Content).isAnswer -> {
                PRACTICE_QUESTION
            }
            data.interactionStage == ConversationASRViewModel.Stage.PRACTICE && (data.content[position] as ConversationASRModel.Content).isAnswer -> {

                PRACTICE_ANSWER
            }

            data.interactionStage == ConversationASRViewModel.Stage.CONVERSATION && !(data.content[position] as ConversationASRModel.Content).isAnswer -> {
                CONVERSATION_QUESTION
            }
            data.interactionStage == ConversationASRViewModel.Stage.CONVERSATION && (data.content[position] as ConversationASRModel.Content).isAnswer -> {
                CONVERSATION_ANSWER
            }
            else -> 0
        }
    }

    /**
     * The seek bar's max is the clip duration, so progress values from the player fill it
     * proportionally. The tap clears its own listener and disables the icon, so the clip plays at
     * most once per bind. On completion the item is marked done, which makes a later bind take the
     * completed branch.
     */
    private fun playAudio(holder: QuestionViewHolder, contentData: ConversationASRModel.Content) {
        val downloadedFilePath =
            HelperFunctions.getDownloadedFilePath(contentData.audioPath, data.subType)
        holder.seekBar.max = CustomMediaPlayer.getDuration(downloadedFilePath, context)
        holder.playImageView.setOnClickListener {
            holder.playImageView.setOnClickListener(null)
            holder.playImageView.setImageResource(R.drawable.ic_conversation_play_disable)
            mediaPlayer.playAudioFromFilDir(downloadedFilePath, {
                contentData.isPlayCompleted = true
                playCompleted()
            }, { holder.seekBar.progress = it })
        }
    }


    /**
     * Practice replay is ignored while another clip plays or a recording is in progress.
     * Session.audioPlaying stays true until completion, which restores the play icon. The listener
     * is kept, so the clip can be replayed, and progress updates are dropped.
     */
    private fun playAudio(playImageView: ImageView, audioDownloadUrl: String) {
        playImageView.setOnClickListener {
            if (!Session.audioPlaying && !Session.recording && !isRecording) {
                playImageView.setImageResource(R.drawable.ic_conversation_play_disable)
                Session.audioPlaying = true
                mediaPlayer.playAudioFromFilDir(audioDownloadUrl, {
                    Session.audioPlaying = false
                    playImageView.setImageResource(R.drawable.ic_conversation_play)
                }, { })
            }
        }
    }

    /**
     * Playback starts at bind time without a tap, after releasing whatever the shared player was
     * doing. Each bind of an item that is not yet completed starts it again.
     */
    private fun autoPlayAudio(holder: QuestionViewHolder, contentData: ConversationASRModel.Content) {
        val downloadedFilePath =
            HelperFunctions.getDownloadedFilePath(contentData.audioPath, data.subType)
        holder.seekBar.max = CustomMediaPlayer.getDuration(downloadedFilePath, context)
        holder.playImageView.setImageResource(R.drawable.ic_conversation_play_disable)
        mediaPlayer.releasePlayer()
        mediaPlayer.playAudioFromFilDir(downloadedFilePath, {
            contentData.isPlayCompleted = true
            playCompleted()
        }, { holder.seekBar.progress = it })
    }


    /**
     * Images resolve through the same getDownloadedFilePath and subType lookup as audio.
     */
    private fun loadImage(imageView: ImageView, url: String) {
        HelperFunctions.loadImageView(context,imageView,HelperFunctions.getDownloadedFilePath(url,data.subType))
    }


    /**
     * View lookups run once when the holder is created, not on each bind.
     */
    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var charImageView: ImageView =
            itemView.findViewById<View>(R.id.charImageView) as ImageView
        var playImageView: ImageView = itemView.findViewById<View>(R.id.imageView) as ImageView
        var seekBar: SeekBar = itemView.findViewById(R.id.seekbar)
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
    }


    class AnswerTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var charImageView: ImageView =
            itemView.findViewById<View>(R.id.charImageView) as ImageView
        var textView: TextView = itemView.findViewById<View>(R.id.text) as TextView
        var layout: FrameLayout = itemView.findViewById(R.id.layout)
    }

    /**
     * Holds two play buttons with their texts: "given" for the item's downloaded clip and "self"
     * for the speech response.
     */
    class AnswerPracticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var selfPlayImageView: ImageView =
            itemView.findViewById<View>(R.id.imageViewSelf) as ImageView
        var selfTextView: TextView = itemView.findViewById<View>(R.id.selfTextView) as TextView
        var givenPlayImageView: ImageView =
            itemView.findViewById<View>(R.id.imageViewGiven) as ImageView
        var givenTextView: TextView = itemView.findViewById<View>(R.id.givenTextView) as TextView
    }


    class QuestionTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var charImageView: ImageView =
            itemView.findViewById<View>(R.id.charImageView) as ImageView
        var textView: TextView = itemView.findViewById<View>(R.id.text) as TextView
        var layout: FrameLayout = itemView.findViewById(R.id.layout)

    }


    /**
     * Codes combine stage and role: even values are questions and odd values are answers, ordered
     * LISTEN, RESPOND, PRACTICE, CONVERSATION.
     */
    companion object {
        const val LISTEN_QUESTION = 0
        const val LISTEN_ANSWER = 1
        const val RESPOND_QUESTION = 2
        const val RESPOND_ANSWER = 3
        const val PRACTICE_QUESTION = 4
        const val PRACTICE_ANSWER = 5
        const val CONVERSATION_QUESTION = 6
        const val CONVERSATION_ANSWER = 7

    }

}
