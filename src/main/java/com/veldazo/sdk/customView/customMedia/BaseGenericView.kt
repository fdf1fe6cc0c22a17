/*
 * BaseGenericView is a vertical RecyclerView that splits a text containing [media]N[/media]
 * markers into text and media rows, downloads the media files in order, and binds each row to a
 * text, image, audio, video or PDF holder. setData builds a new adapter, picks the autoplay and
 * first-media items, and fills dataArray through manipulateData. loadContent then walks dataArray
 * by index and downloads every URL that getDownloadUrl returns. When every file is on disk, it
 * marks the view loaded, rebinds the media rows and reports whether no video is present. Flags
 * such as isAutoPlay, isFirstMediaEnable, fontSize and isTextRemediationView are read during
 * setData or binding, so they must be set first.
 */
package com.veldazo.sdk.customView.customMedia

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.components.CustomAudioPlayer
import com.veldazo.sdk.customView.customMedia.components.CustomImageView
import com.veldazo.sdk.customView.customMedia.components.CustomPdf
import com.veldazo.sdk.customView.customMedia.components.CustomVideoPlayerFull
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

@SuppressLint("ViewConstructor")
open class BaseGenericView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * The integer constants serve both as the type stored in each adapter row and as the
     * RecyclerView view type.
     */
    companion object {
        const val TEXT = 0
        const val IMAGE = 1
        const val AUDIO = 2
        const val VIDEO = 3
        const val PDF = 4

        /**
         * Walks media in index order, cutting the remaining text at the first "[media]i[/media]"
         * marker. For "A[media]0[/media]B" with one image this yields TEXT "A", IMAGE, TEXT "B".
         * The remaining text must contain each index's marker, because str[1] is read without a
         * size check.
         */
        fun manipulateData(
            text: String,
            media: ArrayList<CustomMediaViewData>?,
            isHtmlParse: Boolean = true
        ): ArrayList<CustomMediaViewAdapterData> {
            // Any type string other than the four known ones is treated as AUDIO.
            fun getType(media: CustomMediaViewData): Int {
                return when (media.type) {
                    "image" -> IMAGE
                    "audio" -> AUDIO
                    "video" -> VIDEO
                    "document" -> PDF
                    else -> AUDIO
                }
            }

            var finalText: String = text
            val exeptArray: ArrayList<CustomMediaViewAdapterData> = arrayListOf()

            // A null or empty media list takes the else branch, which adds exactly one TEXT row,
            // even when the text is empty.
            if ((media?.size ?: 0) > 0) {
                media?.forEachIndexed { index, it ->
                    val str = finalText.split("[media]${index}[/media]", limit = 2)

                    // With isHtmlParse false the fragment is neither parsed nor trimmed, so
                    // whitespace-only fragments still produce a row.
                    val splitStr: String = if (isHtmlParse) HelperFunctions.setHtml(str[0]).trim() else str[0]
                    if (splitStr.isNotEmpty()) {
                        exeptArray.add(CustomMediaViewAdapterData(TEXT, splitStr, null))
                    }

                    exeptArray.add(
                        CustomMediaViewAdapterData(getType(it), "", it)
                    )
                    // Because limit is 2, later copies of the same marker stay in the remainder
                    // and are kept as text.
                    finalText = str[1]
                }

                // The text after the last marker becomes the final TEXT row, but only if it is
                // non-empty.
                val splitStr: String = if (isHtmlParse) HelperFunctions.setHtml(finalText).trim() else finalText
                if (splitStr.isNotEmpty()) {
                    exeptArray.add(CustomMediaViewAdapterData(TEXT, splitStr, null))
                }

            } else {
                // No Media
                if (isHtmlParse) {
                    finalText = HelperFunctions.setHtml(text).trim()
                }
                exeptArray.add(CustomMediaViewAdapterData(TEXT, finalText, null))
            }
            return exeptArray
        }


        /**
         * Global Stop & Resume Functionality all media.....
         */
        fun onResume() {
            // Forwards to whatever CurrentlyPlaying.playingInstant holds and does nothing when it
            // is null.
            CurrentlyPlaying.playingInstant?.onResume()
        }

        fun onPause() {
            CurrentlyPlaying.playingInstant?.onPause()
        }

        /**
         * Images and audio download pathString and videos download imagePath. TEXT and PDF rows
         * return null, so loadContent skips them and checkAllAssertDownloaded ignores them.
         */
        fun getDownloadUrl(data: CustomMediaViewAdapterData): String? {
            val downloadUrl: String?
            when (data.type) {
                IMAGE -> {
                    downloadUrl = data.media?.pathString
                }
                AUDIO -> {
                    downloadUrl = data.media?.pathString
                }
                VIDEO -> {
                    downloadUrl = data.media?.imagePath
                }
                else -> downloadUrl = null
            }
            return downloadUrl
        }

        /**
         * Uses the same mapping as the row-based overload, but starts from the raw type string.
         * Unknown types therefore fall back to AUDIO and return their pathString.
         */
        fun getDownloadUrl(media: CustomMediaViewData): String? {
            val getType: Int = when (media.type) {
                "image" -> IMAGE
                "audio" -> AUDIO
                "video" -> VIDEO
                "document" -> PDF
                else -> AUDIO
            }

            val downloadUrl: String? = when (getType) {
                IMAGE -> {
                    media.pathString
                }
                AUDIO -> {
                    media.pathString
                }
                VIDEO -> {
                    media.imagePath
                }
                else -> null
            }
            return downloadUrl
        }

    }

    /**
     * Passed to both video and image views at bind time, so changing it affects only rows bound
     * afterwards.
     */
    var isFullscreen: Boolean = true
    protected var subtype: String = ""
    protected var customAdapter: CustomMediaViewAdapter? = null

    /**
     * Lazy, so the inflater is created from the view's context on first use by the adapter.
     */
    protected val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Global callback for internet errors & playback completion.....
     *
     */
    @set:JvmName("assignCallback") var callback: Callback? = null
    /**
     * JvmName renames the generated setters so that the explicit setCallback and setRetryCount
     * methods below can exist for Java callers without a signature clash.
     */
    @set:JvmName("assignRetryCount") var retryCount: Int = 0
    fun setCallback(callback: Callback?) { this.callback = callback }
    fun setRetryCount(retryCount: Int) { this.retryCount = retryCount }

    // Font Size
    @set:JvmName("assignFontSize") var fontSize: Float = 20.0f
    fun setFontSize(fontSize: Float) { this.fontSize = fontSize }

    /**
     * Audio Player Autoplay set
     * Current focused media autoplay.....
     */
    var isAutoPlay: Boolean = false
    /**
     * Set by playFirstMedia to the first audio or video item. At bind time a row autoplays when
     * its media equals this value by ==.
     */
    var isAutoPosition: CustomMediaViewData? = null
    var isAudioTimerVisible: Boolean = true

    var isImageTabFullScreen: Boolean = false

    var isTextRemediationView: Boolean = false

    /**
     * First media play
     */
    var isFirstMediaEnable: Boolean = false
    /**
     * Replaces retryCount for the row bound as the first media.
     */
    var retryCountFirstMedia = -1
    /**
     * Assigned only when the first-media row is bound. Until then, enableFirstMedia has no effect.
     */
    private var firstMediaCallback: FirstMediaCallback? = null
    private var firstMediaData: CustomMediaViewData? = null

    var isCompletionNeed: Boolean = false

    protected var media: ArrayList<CustomMediaViewData>? = null

    /**
     * Adapter data array
     */

    protected var dataArray: ArrayList<CustomMediaViewAdapterData> = arrayListOf()
    /**
     * type is one of the companion constants. text is used only for TEXT rows, while media is set
     * for every non-text row. otherData is not read in this class.
     */
    data class CustomMediaViewAdapterData(
        val type: Int, val text: String, val media: CustomMediaViewData?, var otherData: Any? = null
    )

    /**
     * Once true, loadContent skips downloading and calls completion at once. updateMediaLoaded
     * clears it.
     */
    private var isMediaLoaded = false
    private var text: String = ""

    /**
     * Nested scrolling is turned off so that an enclosing scroll container handles scrolling.
     * Fixed size lets the list skip relayout when items change.
     */
    init {
        isNestedScrollingEnabled = false
        setHasFixedSize(true)
    }

    /**
     * Each call creates a fresh adapter and layout manager. media must be assigned before
     * playFirstMedia and firstMedia, because both scan it. dataArray is then replaced and the
     * adapter is told that all rows changed.
     */
    fun setData(text: String, media: ArrayList<CustomMediaViewData>?, subtype: String) {
        this.customAdapter = CustomMediaViewAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = customAdapter
        this.text = text
        this.media = media
        this.subtype = subtype
        this.playFirstMedia()
        this.firstMedia()
        this.dataArray = manipulateData(text, media)
        customAdapter?.notifyDataSetChanged()
    }


    /**
     * One DownloadTask is shared by every loadContent pass, and stopDownload cancels through it.
     */
    private val downloadTask = DownloadTask()

    /**
     * Downloads are chained: each completed download recurses with index + 1, and rows without a
     * URL recurse at once. For rows [TEXT, IMAGE, TEXT], index 0 is skipped, index 1 downloads,
     * index 2 is skipped, and index 3 reaches the final check.
     */
    fun loadContent(
        completion: ((Boolean) -> Unit),
        internetError: (() -> Unit),
        syncError: (() -> Unit),
        index: Int = 0
    ) {

        if (!isMediaLoaded) {
            if (index < dataArray.size) {

                println("index: $index  getDownloadUrl(dataArray[index] ${getDownloadUrl(dataArray[index])}")

                val downloadUrl: String? = getDownloadUrl(dataArray[index])
                if (downloadUrl != null) {
                    downloadTask.download(context, subtype, downloadUrl, object : DownloadTask.Callbacks {
                        override fun onDownloadCompleted(fileDownloadedPath: String) {
                            println("index: onDownloadCompleted $fileDownloadedPath")
                            loadContent(completion, internetError, syncError, index + 1)
                        }

                        override fun internetDisconnected() {
                            // On disconnection the file for this URL is deleted before
                            // internetError is called. The chain stops there, and a later
                            // loadContent starts over.
                            HelperFunctions.deleteFilDir(HelperFunctions.getDownloadedFilePath(downloadUrl, subtype))
                            internetError.invoke()
                        }

                        override fun downloadError() {
                            // A download error calls syncError and ends the chain without deleting
                            // anything.
                            syncError.invoke()
                        }
                    })
                } else {
                    println("index: $index")
                    loadContent(completion, internetError, syncError, index + 1)
                }
            } else {
                // Recall
                if (checkAllAssertDownloaded()) {
                    // Marks the view loaded before rebinding, so a loadContent call made from
                    // completion returns immediately.
                    isMediaLoaded = true
                    notifyAllCustomMedia()
                    completion.invoke(isPrefetch())
                } else {
                    // If any file is still missing, the pass restarts from index 0 because of the
                    // default argument. It repeats until every file is found or a callback ends
                    // the chain.
                    loadContent(completion, internetError, syncError)
                }
            }
        } else {
            completion.invoke(isPrefetch())
        }
    }

    /**
     * Returns false on the first URL whose file is not found for the current subtype. Otherwise it
     * returns the initial true.
     */
    private fun checkAllAssertDownloaded(): Boolean {
        var isDownloaded = true
        for (dataItem in dataArray) {
            getDownloadUrl(dataItem)?.also {
                if (!HelperFunctions.isFileAvailableInDir(it, subtype)) return false
            }
        }
        return isDownloaded
    }

    /**
     * Rebinds only image, audio and video rows so they can pick up the downloaded files. Text and
     * PDF rows are not refreshed.
     */
    private fun notifyAllCustomMedia() {
        val indexes: ArrayList<Int> = arrayListOf()
        dataArray.forEachIndexed { index, it ->
            if (it.type == AUDIO || it.type == VIDEO || it.type == IMAGE) {
                indexes.add(index)
            }
        }
        indexes.forEach {
            adapter?.notifyItemChanged(it)
        }
    }

    fun stopDownload() {
        // Passes a message string to DownloadTask.onDestroy. It does not reset isMediaLoaded.
        downloadTask.onDestroy("stop Downloading")
    }

    /**
     * Returns true when dataArray has no VIDEO row. The inner loop returns as soon as the first
     * video is seen.
     */
    private fun isPrefetch(): Boolean {
        fun isAvailableVideo(): Boolean {
            var isVideo = false
            dataArray.forEach {
                if (it.type == VIDEO) {
                    isVideo = true
                    return true
                }
            }
            return isVideo
        }
        return !isAvailableVideo()
    }

    /**
     * Runs only if isAutoPlay was set before setData. If it is not set, isAutoPosition keeps its
     * previous value.
     */
    private fun playFirstMedia() {
        if (isAutoPlay) {
            media?.run {
                for (it in this) {
                    if (it.type == "audio" || it.type == "video") {
                        isAutoPosition = it
                        break
                    }
                }
            }
        }
    }

    /**
     * Chooses the first audio or video item as firstMediaData, but only when isFirstMediaEnable is
     * already true.
     */
    private fun firstMedia() {
        if (isFirstMediaEnable) {
            media?.run {
                for (it in this) {
                    if (it.type == "audio" || it.type == "video") {
                        firstMediaData = it
                        break
                    }
                }
            }
        }
    }

    /**
     * Reaches only the player last bound as first media, through firstMediaCallback.
     */
    fun enableFirstMedia() {
        firstMediaCallback?.enableMedia()
    }

    /**
     * Forces the next loadContent to run the download pass again.
     */
    fun updateMediaLoaded() {
        isMediaLoaded = false
    }

    /**
     * Inner class, so holders read the outer view's flags, dataArray and callback directly.
     */
    open inner class CustomMediaViewAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                TEXT -> textViewHolder(parent)
                IMAGE -> {
                    val view = inflater.inflate(R.layout.item_custom_media_image, parent, false)
                    CustomViewHolderImage(view)
                }
                AUDIO -> {
                    val view = inflater.inflate(R.layout.item_custom_media_audio, parent, false)
                    CustomViewHolderAudio(view)
                }
                VIDEO -> {
                    val view = inflater.inflate(R.layout.item_custom_media_video, parent, false)
                    CustomViewHolderVideo(view)
                }
                PDF -> {
                    val view = inflater.inflate(R.layout.item_custom_media_pdf, parent, false)
                    CustomViewHolderPdf(view)
                }
                else -> textViewHolder(parent)
            }
        }

        private fun textViewHolder(parent: ViewGroup): CustomViewHolderText {
            // isTextRemediationView chooses between two text layouts, and both must contain
            // R.id.textView.
            val view = inflater.inflate(if (!isTextRemediationView) R.layout.item_custom_media_text else R.layout.item_custom_media_remediation_text, parent, false)
            return CustomViewHolderText(view)
        }


        override fun getItemCount(): Int = dataArray.size

        override fun getItemViewType(position: Int): Int = dataArray[position].type

        /**
         * Binding is synchronized on the adapter instance.
         */
        @Synchronized
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            if (holder is CustomViewHolderText) {
                holder.text?.text = dataArray[position].text
            } else if (holder is CustomViewHolderAudio) {
                val holderData: CustomViewHolderAudio? = (holder as? CustomViewHolderAudio)

                holderData?.let {
                    it.audioView.retryCount = retryCount
                    // media!! relies on manipulateData giving every non-TEXT row a media item.
                    it.audioView.isAutoPlay = dataArray[position].media!! == isAutoPosition
                    it.audioView.isVisibleTimer = isAudioTimerVisible
                    // Reset first because holders are recycled, so a holder that earlier held the
                    // first media must not keep that flag.
                    it.audioView.isFirstMedia = false

                    // The first-media row overrides the retry count and becomes the target of
                    // enableFirstMedia.
                    if (isFirstMediaEnable && dataArray[position].media!! == firstMediaData) {
                        it.audioView.retryCount = retryCountFirstMedia
                        it.audioView.isFirstMedia = true
                        firstMediaCallback = it.audioView
                    }

                    it.audioView?.setCustomViewData(dataArray[position].media!!, subtype)
                }


            } else if (holder is CustomViewHolderVideo) {
                val holderData: CustomViewHolderVideo? = (holder as? CustomViewHolderVideo)
                holderData?.let {
                    it.videoView.retryCount = retryCount
                    it.videoView.isAutoPlay = dataArray[position].media!! == isAutoPosition
                    it.videoView.isFullScreen = isFullscreen
                    // Video holders forward internet errors to the outer callback, while audio
                    // holders do not set this hook here.
                    it.videoView.internetError = {
                        callback?.internetError()
                    }
                    it.videoView.isFirstMedia = false
                    if (isFirstMediaEnable && dataArray[position].media!! == firstMediaData) {
                        it.videoView.retryCount = retryCountFirstMedia
                        it.videoView.isFirstMedia = true
                        firstMediaCallback = it.videoView
                    }
                    it.videoView?.setCustomViewData(dataArray[position].media!!, subtype)

                }
            } else if (holder is CustomViewHolderImage) {
                val holderData: CustomViewHolderImage? = (holder as? CustomViewHolderImage)
                holderData?.let {
                    it.imageView?.isFullScreen = isFullscreen
                    it.imageView?.isShowTapFullScreen = isImageTabFullScreen
                    // An image row with no media binds an empty URL.
                    it.imageView?.setImageUrl(dataArray[position].media?.pathString ?: "", subtype)

                }
            } else if (holder is CustomViewHolderPdf) {
                val holderData: CustomViewHolderPdf? = (holder as? CustomViewHolderPdf)
                holderData?.let {
                    // The PDF view receives pathString directly. No download is made for it in
                    // loadContent.
                    it.pdf?.pdfUrl = dataArray[position].media?.pathString ?: ""

                }
            }
        }

        inner class CustomViewHolderText(itemView: View) : ViewHolder(itemView) {
            var text: TextView

            init {
                text = itemView.findViewById(R.id.textView)
                // fontSize is applied once, when the holder is created. Later changes affect only
                // holders created afterwards.
                text.setTextSize(COMPLEX_UNIT_SP, fontSize)
            }
        }

        inner class CustomViewHolderImage(itemView: View) : ViewHolder(itemView) {
            val imageView: CustomImageView = itemView.findViewById(R.id.customImageView)
        }

        inner class CustomViewHolderAudio(itemView: View) : ViewHolder(itemView) {
            var audioView: CustomAudioPlayer

            init {
                audioView = itemView.findViewById(R.id.customAudioPlayer)
                // Completion reaches callback only when isCompletionNeed is true. In first-media
                // mode, the player must also pass true.
                audioView.audioCompletion = {
                    if (isCompletionNeed && (!isFirstMediaEnable || it)) {
                        callback?.playCompleted()
                    }
                }
            }
        }

        inner class CustomViewHolderVideo(itemView: View) : ViewHolder(itemView) {
            var videoView: CustomVideoPlayerFull

            init {
                videoView = itemView.findViewById(R.id.video)
                // Uses the same completion rule as the audio holder, for the video player.
                videoView.videoCompletion = {
                    if (isCompletionNeed && (!isFirstMediaEnable || it)) {
                        callback?.playCompleted()
                    }
                }
            }
        }

        inner class CustomViewHolderPdf(itemView: View) : ViewHolder(itemView) {
            var pdf: CustomPdf = itemView.findViewById(R.id.customPdf)
        }
    }


    /**
     * Receives internet errors from video rows and playback completion from audio and video rows.
     */
    interface Callback {
        fun internetError()
        fun playCompleted()
    }


    /**
     * Implemented by the audio and video players, since each can be stored in firstMediaCallback.
     */
    interface FirstMediaCallback {
        fun enableMedia()
    }
}
