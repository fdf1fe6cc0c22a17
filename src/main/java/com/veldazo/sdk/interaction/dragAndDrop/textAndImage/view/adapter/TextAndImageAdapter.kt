/*
 * Adapter for a drag-and-drop exercise: each row pairs a downloaded image with a text slot that
 * shows the answer text assigned to that row. loadContent fetches each row's first media file one
 * at a time and then redraws, while binding shows either the cached image or a shimmer
 * placeholder. Taps and long presses on the text slot route through onClick and onLongClick, which
 * update the shared flags (isDisable, isLongPressed, longPressedPosition) and report to Callback.
 * setBackground reads those flags, plus feedback flags set from outside, to pick one of the
 * holder's visual states on every rebind.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.view.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.veldazo.sdk.R
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.model.TextAndImageModel
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel.TextAndImageViewModelDataCallback
import com.veldazo.sdk.utils.HelperFunctions

class TextAndImageAdapter(
    val context: Context,
    val data: TextAndImageViewModelDataCallback
) : RecyclerView.Adapter<TextAndImageAdapter.CustomViewHolder>() ,View.OnClickListener,View.OnLongClickListener{

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Implemented by the owner and assigned to callback; every call is skipped while callback is
     * null.
     */
    interface Callback {
        fun changePosition()
        fun onClicked(position:Int)
        fun changeSelectedPosition(position:Int,longPressedPosition:Int)
    }

    /**
     * Views are looked up once per holder; each state method below rewrites text, visibility, text
     * colour and row background, so a recycled row does not keep another row's state.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmerLayout)
        val answerImageView: ImageView = itemView.findViewById(R.id.answerImageView)

        val backgroundView: View = itemView.findViewById(R.id.backgroundView)
        val textView: TextView = itemView.findViewById(R.id.textView)

        /**
         * While a long press is active, marks a filled row that is not the one being moved.
         */
        fun longPressNormal(text: String) {
            textView.text = text
            answerImageView.visibility = View.INVISIBLE
            textView.visibility = View.VISIBLE
            textView.setTextColor(itemView.context.getColor(R.color.text_match_response_disable_iap))
            textView.setBackgroundResource(R.drawable.bg_dot_border_white)
            backgroundView.setBackgroundResource(R.drawable.bg_item_text_and_image)
        }

        /**
         * Highlights the row whose answer is being moved.
         */
        fun longPressed(text:String) {
            textView.text = text
            answerImageView.visibility = View.INVISIBLE
            textView.visibility = View.VISIBLE
            textView.setTextColor(itemView.context.getColor(R.color.white_iap))
            textView.setBackgroundResource(R.drawable.bg_option_selected)
            backgroundView.setBackgroundResource(R.drawable.bg_item_text_and_image)
        }

        /**
         * Empty slot; the default clears any text left by a recycled row.
         */
        fun normal(text: String="") {
            textView.text = text
            answerImageView.visibility = View.INVISIBLE
            textView.setTextColor(itemView.context.getColor(R.color.content_iap))
            textView.visibility = View.VISIBLE
            textView.setBackgroundResource(R.drawable.bg_dot_border_white)
            backgroundView.setBackgroundResource(R.drawable.bg_item_text_and_image)


        }

        /**
         * Filled slot with no move or feedback pending.
         */
        fun selected(text:String) {
            textView.setBackgroundResource(R.drawable.bg_empty)
            textView.text = text
            answerImageView.visibility = View.INVISIBLE
            textView.visibility = View.VISIBLE
            textView.setTextColor(itemView.context.getColor(R.color.content_iap))
            backgroundView.setBackgroundResource(R.drawable.bg_text_image_selected)

        }
        /**
         * Feedback view: the right or wrong icon replaces the text, and the background shows the
         * result.
         */
        fun answerRelieve(isFeedbackCorrect: Boolean,text:String) {
            textView.visibility = View.INVISIBLE
            textView.text = text
            answerImageView.visibility = View.VISIBLE
            textView.setTextColor(itemView.context.getColor(R.color.content_iap))
            answerImageView.setImageResource(if (isFeedbackCorrect) R.drawable.ic_right else R.drawable.ic_wrong)
            backgroundView.setBackgroundResource(if (isFeedbackCorrect) R.drawable.bg_option_right else R.drawable.bg_option_wrong)
        }

        /**
         * Keeps the result background but shows the text again instead of the icon.
         */
        fun afterAnswerRelieve(isFeedbackCorrect: Boolean,text:String) {
            textView.text = text
            textView.visibility = View.VISIBLE
            answerImageView.visibility = View.INVISIBLE
            textView.setBackgroundResource(R.drawable.bg_empty)
            textView.setTextColor(itemView.context.getColor(R.color.content_iap))
            backgroundView.setBackgroundResource(if (isFeedbackCorrect) R.drawable.bg_option_right else R.drawable.bg_option_wrong)
        }
    }

    /**
     * True from a successful long press until the next tap; it sends that tap to delayedLongClick
     * and switches setBackground to the long-press states.
     */
    var isLongPressed = false
    /**
     * Set when loadContent finishes; later calls return at once and only redraw.
     */
    private var isMediaLoaded = false
    /**
     * Read only for non-INSTANT types; in setBackground, delayedAfterFeedback is checked before
     * delayedShowFeedback.
     */
    var delayedShowFeedback = false
    var delayedAfterFeedback = false
    /**
     * These two are read only for the INSTANT type.
     */
    var isFeedbackCorrect = false
    var feedback = false
    /**
     * -1 means no row is long-pressed.
     */
    var longPressedPosition = -1
    var feedbackPosition = -1
    private val downloadTask: DownloadTask = DownloadTask()
    var callback: Callback? = null
    /**
     * Set by every click path; within this class only delayedLongClick clears it, so after a plain
     * tap the owner must reset it.
     */
    var isDisable =false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = inflater.inflate(R.layout.item_text_and_image, parent, false)
        return CustomViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.contentCount
    }

    /**
     * The position stored in the tag lets one shared listener find the row; long press is only
     * wired for non-INSTANT types.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val content = data.getContent(position)
        setImage(content, holder)
        setBackground(content, position, data.type, holder)
        holder.textView.tag = position
        holder.textView.contentDescription = "question$position"
        holder.textView.setOnClickListener(this)
        if ( data.type != TextAndImageModel.Type.INSTANT){
            holder.textView.setOnLongClickListener(this)
        }
    }

    /**
     * Tap routing: INSTANT taps select directly. Otherwise a pending long press completes a move,
     * and only then does a plain tap count, if input is enabled and not every value is placed.
     */
    override fun onClick(p0: View?) {
        (p0?.tag as? Int)?.let {
            val content = data.getContent(it)
            if (data.type == TextAndImageModel.Type.INSTANT) {
                instantClick(it, content, p0)
            } else if (isLongPressed) {
                delayedLongClick(it)
            } else {
                if (!isDisable && !data.allValuesSelected){
                    delayedClick(it, content, p0)
                }
            }
        }
    }

    /**
     * Only an empty row (selectedPosition -1) reacts; the tapped view is outlined at once, before
     * the owner updates the data.
     */
    private fun instantClick(position: Int, content: TextAndImageModel.Content, p0: View?) {
        if (!data.allValuesSelected && !isDisable) {
            if (content.selectedPosition == -1) {
                isDisable = true
                p0?.setBackgroundResource(R.drawable.bg_border_line_white)
                callback?.onClicked(position)

            }
        }
    }

    /**
     * Input is disabled and the callback fires even when the row already holds an answer; only the
     * outline is limited to empty rows.
     */
    private fun delayedClick(position: Int, content: TextAndImageModel.Content, p0: View?) {
        isDisable = true
        if (content.selectedPosition == -1) p0?.setBackgroundResource(R.drawable.bg_border_line_white)
        callback?.onClicked(position)
    }

    /**
     * Example: long press on row 2, then tap row 5 gives changeSelectedPosition(5, 2) and then
     * changePosition(); tapping row 2 again skips the swap and only calls changePosition(). The
     * mode is then cleared and all rows are redrawn.
     */
    private fun delayedLongClick(position: Int) {
        isLongPressed = false
        isDisable = true
        val longPressedPosition = longPressedPosition
        if (longPressedPosition != position) {
            callback?.changeSelectedPosition(position,longPressedPosition)
        }
        callback?.changePosition()
        this.longPressedPosition = -1
        notifyDataSetChanged()
        isDisable = false
    }

    /**
     * Returns false, leaving the event unconsumed, when a long press is already pending or the row
     * is empty, since an empty row has nothing to move. Otherwise it records the row and redraws
     * so every row shows the long-press states.
     */
    override fun onLongClick(p0: View?): Boolean {
        if (isLongPressed) return false
        p0?.tag?.let { tag ->
            val position = tag as? Int
            position?.let {
                val currentSelectedPosition = data.getContent(it).selectedPosition
                if (currentSelectedPosition == -1){
                    return false
                }
                isLongPressed = true
                longPressedPosition = it
                notifyDataSetChanged()
            }
        }
        return true
    }

    /**
     * The order of the when branches sets priority. In non-INSTANT mode, the shown text is the
     * answerText of the row at content.selectedPosition. The feedback and long-pressed branches
     * read it before the -1 check, so they rely on that row being filled.
     */
    private fun setBackground(
        content: TextAndImageModel.Content,
        position: Int,
        type: TextAndImageModel.Type,
        holder: CustomViewHolder
    ) {
        // INSTANT shows the row's own answerText; on wrong feedback it passes empty text, since
        // the icon hides the text anyway.
        if (type == TextAndImageModel.Type.INSTANT) {
            when{
                feedback -> {
                    holder.answerRelieve(isFeedbackCorrect,
                        if (isFeedbackCorrect) HelperFunctions.setHtml(HelperFunctions.decodeBase64(content.answerText))
                        else ""
                    )
                }
                content.selectedPosition == -1 -> {
                    holder.normal()
                }
                else -> {
                    holder.afterAnswerRelieve(true,HelperFunctions.setHtml(HelperFunctions.decodeBase64(content.answerText)))
                }
            }
        } else {
            when{
                delayedAfterFeedback ->{
                    holder.afterAnswerRelieve(content.isCorrect == true,HelperFunctions.setHtml(HelperFunctions.decodeBase64(data.getContent(content.selectedPosition).answerText)))
                }

                delayedShowFeedback ->{
                    holder.answerRelieve(content.isCorrect == true,HelperFunctions.setHtml(HelperFunctions.decodeBase64(data.getContent(content.selectedPosition).answerText)))
                }
                // The long-pressed row comes before the empty check; onLongClick only records a
                // filled row.
                isLongPressed && (position == longPressedPosition) ->{
                    holder.longPressed(HelperFunctions.setHtml(HelperFunctions.decodeBase64(data.getContent(content.selectedPosition).answerText)))
                }
                content.selectedPosition == -1 ->{
                    holder.normal()
                }

                isLongPressed ->{
                    holder. longPressNormal(HelperFunctions.setHtml(HelperFunctions.decodeBase64(data.getContent(content.selectedPosition).answerText)))
                }
                else -> {
                    holder.selected(HelperFunctions.setHtml(HelperFunctions.decodeBase64(data.getContent(content.selectedPosition).answerText)))
                }
            }
        }
    }

    /**
     * Chooses between image and shimmer from whether the file is already on disk, so a rebind
     * after loadContent replaces the placeholder.
     */
    private fun setImage(content: TextAndImageModel.Content, holder: CustomViewHolder) {
        val downloadUrl = getDownloadUrl(content)
        if (HelperFunctions.isFileAvailableInDir(downloadUrl, data.subType)) {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.visibility = View.INVISIBLE
            holder.imageView.visibility = View.VISIBLE

            val filePath = HelperFunctions.getDownloadedFilePath(downloadUrl, data.subType)
            HelperFunctions.loadImageView(context, holder.imageView, filePath)
        } else {
            holder.imageView.visibility = View.INVISIBLE
            holder.shimmerLayout.visibility = View.VISIBLE
            holder.shimmerLayout.startShimmer()
        }
    }

    // Downloads the media of each item one after another, starting at index
    fun loadContent(completion: () -> Unit,internetError: () -> Unit,syncError: () -> Unit,index: Int = 0) {
        if (isMediaLoaded || index >= data.contentCount) {
            isMediaLoaded = true
            notifyDataSetChanged()
            completion()
            return
        }

        val content = data.getContent(index)
        val downloadUrl = getDownloadUrl(content)
        Log.d(TAG, "index: $index"+"  getDownloadUrl(dataArray[index] "+downloadUrl)

        if (downloadUrl.isNotEmpty()) {
            downloadTask.download(context, data.subType, downloadUrl, object : DownloadTask.Callbacks {
                override fun onDownloadCompleted(fileDownloadedPath: String) {
                    loadContent(completion,internetError,syncError, index + 1)
                }

                override fun internetDisconnected() {
                    internetError()
                }

                override fun downloadError() {
                    syncError()
                }
            })
        } else {
            Log.d(TAG, "index: $index"+" url empty "+downloadUrl)

            loadContent(completion,internetError,syncError, index + 1)
        }
    }

    /**
     * Takes the first media entry's path; gives an empty string when there is no media list, the
     * list is empty or the path is null.
     */
    private fun getDownloadUrl(data: TextAndImageModel.Content): String {
        return data.questionMedia?.firstOrNull()?.pathString.orEmpty()
    }

    companion object {
        const val TAG = "TextAndImageAdapter"
    }

}
