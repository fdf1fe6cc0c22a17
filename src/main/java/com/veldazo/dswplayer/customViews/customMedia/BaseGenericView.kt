/*
 * Shows a body of text mixed with image, audio, video and PDF items as one vertical scrolling
 * list. setData cuts the text at "[media]N[/media]" markers, or uses the media alone, to build
 * dataArray, and the inner adapter reads dataArray for its item count, view types and binding.
 * loadContent then steps through dataArray, downloading each row's file with one shared
 * DownloadTask. When every file is present it marks the media loaded, rebinds the media rows and
 * reports whether the content counts as a prefetch. Flags such as isAutoPlay, isFirstMediaEnable
 * and isCompletionNeed are read during setData and when holders are created or bound, so set them
 * before calling setData.
 */
package com.veldazo.dswplayer.customViews.customMedia

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.apiService.DownloadTask
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.customViews.customMedia.components.CustomAudioPlayer
import com.veldazo.dswplayer.customViews.customMedia.components.CustomImageView
import com.veldazo.dswplayer.customViews.customMedia.components.CustomPdf
import com.veldazo.dswplayer.customViews.customMedia.components.CustomVideoPlayerFull
import com.veldazo.dswplayer.helpers.HelperFunctions

/**
 * Open and exposes its state as protected, so subclasses can reuse the list and its adapter.
 */
open class BaseGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Copied to every video and image view each time a row is bound.
     */
    var isFullscreen: Boolean = true
    /**
     * Used as the download folder key for DownloadTask and the file checks, and passed to every
     * media view.
     */
    protected var subtype: String = ""

    /**
     * A new adapter is created on every setData call, so the adapter from an earlier call is
     * dropped.
     */
    protected var customAdapter: CustomMediaViewAdapter? = null
    protected val inflaterDSW: LayoutInflater by lazy { LayoutInflater.from(context) }
    @set:JvmName("assignCallback") var callback: Callback? = null
    fun setCallback(callback: Callback?) { this.callback = callback }

    /**
     * Given to every audio view on bind. The audio view that holds the first media gets
     * retryCountFirstMedia instead.
     */
    @set:JvmName("assignRetryCount") var retryCount: Int = -1
    fun setRetryCount(retryCount: Int) { this.retryCount = retryCount }

    /**
     * Applied in sp only when a text holder is created, so a later change reaches only holders
     * created after it.
     */
    @set:JvmName("assignFontSize") var fontSize: Float = 20f
    fun setFontSize(fontSize: Float) { this.fontSize = fontSize }
    var isAutoPlay: Boolean = false
    /**
     * Holds the media item picked by playFirstMedia. Audio and video views whose media is == to it
     * get isAutoPlay set to true on bind.
     */
    var isAutoPosition: CustomMediaViewData? = null
    var isAudioTimerVisible: Boolean = true

    var isTextRemediationView: Boolean = false
    var isFirstMediaEnable: Boolean = false
    var retryCountFirstMedia: Int = -1
    /**
     * Completion callbacks from audio and video reach callback.playCompleted only while this is
     * true.
     */
    var isCompletionNeed = false
    /**
     * Read once in each audio holder's init and picks a white background or the bg_audio_player
     * color.
     */
    var isAudioInSecondary: Boolean = false

    /**
     * Raw media list from the last setData. dataArray holds the rows the adapter shows.
     */
    protected var media: ArrayList<CustomMediaViewData>? = null
    protected var dataArray = arrayListOf<CustomMediaViewAdapterData>()
    private var text: String = ""

    init {
        isNestedScrollingEnabled = false
        setHasFixedSize(true)
    }

    /**
     * Attaches a fresh adapter and layout manager, stores the inputs, picks the autoplay and
     * first-media items, then rebuilds dataArray and refreshes. It does not reset isMediaLoaded;
     * use updateMediaLoaded for that.
     */
    fun setData(
        text: String,
        media: ArrayList<CustomMediaViewData>?,
        subtype: String,
        imageMode: ImageMode = ImageMode.None
    ) {
        customAdapter = CustomMediaViewAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = customAdapter
        this.text = text
        this.media = media
        this.subtype = subtype
        // Both selections run before notifyDataSetChanged, so binding already sees isAutoPosition
        // and isFirstMediaData.
        playFirstMedia()
        firstMedia()
        // Empty text gives media rows only. For example, "" with one video gives [VIDEO].
        dataArray = if (text.isNotEmpty()) {
            manipulateData(
                text,
                media,
                imageMode = imageMode
            )
        } else {
            manipulateMediaData(media, imageMode)
        }
        customAdapter?.notifyDataSetChanged()
    }

    /**
     * Once this is true, loadContent goes straight to completion without downloading again.
     */
    private var isMediaLoaded: Boolean = false
    /**
     * Recursive walk over dataArray. Each finished download calls this again with index + 1, and
     * rows whose URL is null or empty are skipped the same way. An internet loss or a download
     * error calls the matching handler and ends the chain without calling completion.
     */
    fun loadContent(
        completion: (isPrefetch: Boolean) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit,
        index: Int = 0
    ) {
        if (!isMediaLoaded) {
            if (index < dataArray.size) {
                val dataObj = dataArray[index]
                val downloadUrl = getDownloadUrl(dataObj)
                if (downloadUrl != null && downloadUrl.isNotEmpty()) {
                    downloadTask.download(context, subtype, downloadUrl, object : DownloadTask.Callbacks {
                        override fun onDownloadCompleted(fileDownloadedPath: String) {
                            loadContent(completion, internetError, syncError, index + 1)
                        }

                        override fun internetDisconnected() {
                            // Removes the file of the download that was cut off, so the check
                            // below cannot count it as present.
                            HelperFunctions.deleteFilDir(HelperFunctions.getDownloadedFilePath(downloadUrl, subtype))
                            internetError.invoke()
                        }

                        override fun downloadError() {
                            syncError.invoke()
                        }
                    })
                } else {
                    // Load next content
                    loadContent(completion, internetError, syncError, index + 1)
                }
            } else {

                // Reset Index
                if (checkAllAssertDownloaded()) {

                    // For example, with rows [TEXT, IMAGE, VIDEO], index 0 gives "" and is
                    // skipped, index 1 downloads pathString, index 2 downloads imagePath, and
                    // index 3 reaches this branch. If any file is still missing, the walk restarts
                    // at 0.
                    isMediaLoaded = true
                    notifyAllCustomMedia()
                    completion.invoke(isPrefetch())
                } else {
                    loadContent(completion, internetError, syncError, 0)
                }
            }

        } else {
            completion.invoke(isPrefetch())
        }
    }

    /**
     * URLs that are null or empty count as present. Returns false at the first URL whose file is
     * not in the subtype folder.
     */
    private fun checkAllAssertDownloaded(): Boolean {
        dataArray.forEach { dataObject ->
            getDownloadUrl(dataObject)?.let {
                if (it.isNotEmpty() && !HelperFunctions.isFileAvailableInDir(it, subtype)) {
                    return false
                }
            }

        }

        return true
    }

    /**
     * Rebinds only the image, video and audio rows so they pick up the downloaded files. Text and
     * PDF rows are not refreshed.
     */
    private fun notifyAllCustomMedia() {
        val arrayPosition = arrayListOf<Int>()
        dataArray.forEachIndexed { index, cmData ->
            if (cmData.type == IMAGE || cmData.type == VIDEO || cmData.type == AUDIO) {
                arrayPosition.add(index)
            }
        }

        arrayPosition.forEach { adapter?.notifyItemChanged(it) }
    }

    fun stopDownload() {
        // Stops the shared DownloadTask. A pending loadContent chain gets no further callbacks
        // from that download.
        downloadTask.onDestroy("stop Downloading")
    }

    /**
     * True only when no row is VIDEO. An empty dataArray also gives true.
     */
    private fun isPrefetch(): Boolean {
        return dataArray.any { it.type == VIDEO }.not()
    }


    private var isFirstMediaData: CustomMediaViewData? = null
    /**
     * One instance serves every loadContent step and stopDownload.
     */
    private val downloadTask = DownloadTask()

    /**
     * Picks the first audio or video item in list order. When isAutoPlay is false or nothing
     * matches, the earlier isAutoPosition is left as it was.
     */
    private fun playFirstMedia() {
        if (isAutoPlay) {
            media?.let { mediaListData ->
                for (mediaData in mediaListData) {
                    if (mediaData.type == "audio" || mediaData.type == "video") {
                        isAutoPosition = mediaData
                        break
                    }
                }
            }
        }
    }

    /**
     * Same search as playFirstMedia, but gated by isFirstMediaEnable and stored in
     * isFirstMediaData.
     */
    private fun firstMedia() {
        if (isFirstMediaEnable) {
            media?.let { mediaListData ->
                for (mediaData in mediaListData) {
                    if (mediaData.type == "audio" || mediaData.type == "video") {
                        isFirstMediaData = mediaData
                        break
                    }
                }
            }
        }
    }

    /**
     * Receives the video views' internet errors and audio or video completions that pass the
     * isCompletionNeed and first-media checks.
     */
    interface Callback {
        fun internetError()
        fun playCompleted()
    }

    /**
     * Set during binding to the audio or video view that shows isFirstMediaData. It stays null
     * until that row is bound.
     */
    private var firstMediaCallback: FirstMediaCallback? = null

    interface FirstMediaCallback {
        fun enableMedia()
    }

    /**
     * Does nothing until the first-media row has been bound.
     */
    fun enableFirstMedia() {
        firstMediaCallback?.enableMedia()
    }

    fun updateMediaLoaded() {
        isMediaLoaded = false
    }


    /**
     * Only media rows carry the mode given to setData. Text rows always get None.
     */
    enum class ImageMode {
        Landscape, Portrait, None
    }

    /**
     * Inner class, so it reads the outer dataArray and flags directly. A change to those flags
     * affects only later binds.
     */
    open inner class CustomMediaViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return dataArray.size
        }

        /**
         * The row's type constant doubles as the view type, so onCreateViewHolder can pick a
         * layout from it.
         */
        override fun getItemViewType(position: Int): Int {
            return dataArray[position].type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TEXT -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_text_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderText(view)
                }
                IMAGE -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_image_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderImage(view)
                }
                AUDIO -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_audio_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderAudio(view)
                }
                VIDEO -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_video_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderVideo(view)
                }

                PDF -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_pdf_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderPdf(view)
                }

                else -> {
                    val view = inflaterDSW.inflate(
                        R.layout.item_custom_media_text_dsw,
                        parent,
                        false
                    )
                    CustomViewHolderText(view)
                }
            }

        }

        /**
         * Locks on the adapter instance for the whole bind.
         */
        @Synchronized
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is CustomViewHolderText -> {
                    holder.text.let {
                        it.text = dataArray[position].text.replace("â€™", "\u2019")
                    }
                }
                is CustomViewHolderAudio -> {
                    holder.audioView.let {
                        it.retryCount = retryCount
                        // media!! relies on audio and video rows always being built with their
                        // media item, which both builders in the companion do.
                        it.isAutoPlay = dataArray[position].media!! == isAutoPosition
                        it.isVisibleTimer = isAudioTimerVisible
                        // Reset on every bind because holders are recycled across rows.
                        it.isFirstMedia = false

                        if (isFirstMediaEnable) {
                            if (dataArray[position].media!! == isFirstMediaData) {
                                // The first-media audio row replaces the general retry count with
                                // its own.
                                it.retryCount = retryCountFirstMedia
                                it.isFirstMedia = true
                                firstMediaCallback = it
                            }
                        }
                        it.setCustomViewData(dataArray[position].media!!, subType = subtype)
                    }
                }
                is CustomViewHolderVideo -> {
                    holder.videoView.let {
                        it.isAutoPlay = dataArray[position].media!! == isAutoPosition
                        it.isFullScreen = isFullscreen
                        // Forwards the player's internet error to the outer callback, which is
                        // looked up when the error fires.
                        it.internetError = {
                            callback?.internetError()
                        }
                        if (isFirstMediaEnable) {
                            if (dataArray[position].media!! == isFirstMediaData) {
                                firstMediaCallback = it
                            }
                        }
                        it.setCustomViewData(dataArray[position].media!!, subType = subtype)
                    }
                }

                is CustomViewHolderImage -> {
                    holder.imageView.let {
                        it.isFullScreen = isFullscreen
                        // A row without a path passes "" as the URL.
                        it.setImageUrl(
                            dataArray[position].media?.pathString ?: "",
                            subType = subtype,
                            dataArray[position].imageMode
                        )
                    }
                }
                is CustomViewHolderPdf -> {
                    holder.pdf.let {
                        it.pdfUrl = (
                            dataArray[position].media?.pathString ?: ""
                        )
                    }
                }
            }
        }

        inner class CustomViewHolderText(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var text: TextView

            init {
                text = itemView.findViewById(R.id.textView)
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
            }
        }

        inner class CustomViewHolderVideo(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var videoView: CustomVideoPlayerFull = itemView.findViewById(R.id.video)

            init {
                // Flags are read when playback ends, not when the holder is created. With
                // first-media mode on, only a completion whose flag is true reaches the callback.
                videoView.videoCompletion = {
                    if (isCompletionNeed) {
                        if (isFirstMediaEnable.not() || it) {
                            callback?.playCompleted()
                        }
                    }
                }
            }
        }

        inner class CustomViewHolderImage(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val imageView: CustomImageView = itemView.findViewById(R.id.customImageView)

        }

        inner class CustomViewHolderPdf(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var pdf: CustomPdf = itemView.findViewById(R.id.customPdf)
        }

        inner class CustomViewHolderAudio(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var audioView: CustomAudioPlayer = itemView.findViewById(R.id.customAudioPlayer)

            init {
                // The background is chosen once per holder, so changing isAudioInSecondary later
                // affects only new holders.
                if (isAudioInSecondary) {
                    audioView.setBackgroundColor(Color.WHITE)
                } else {
                    audioView.setBackgroundResource(R.color.bg_audio_player)
                }
                audioView.audioCompletion = {
                    if (isCompletionNeed) {
                        if (isFirstMediaEnable.not() || it) {
                            callback?.playCompleted()
                        }
                    }
                }
            }
        }
    }

    /**
     * One list row. Text rows carry text and a null media. Media rows carry "" as text and their
     * media item.
     */
    data class CustomMediaViewAdapterData(
        val type: Int, val text: String, val media: CustomMediaViewData?, var otherData: Any? = null,
        var imageMode: ImageMode = ImageMode.None
    )

    companion object {

        /**
         * For each media index i, splits the remaining text at "[media]i[/media]". The part before
         * it becomes a text row, then the media row follows if it qualifies. For example, "Intro
         * [media]0[/media] Outro" with one image that has a path gives [TEXT "Intro", IMAGE, TEXT
         * "Outro"]. If a marker is missing, the whole remaining text becomes leading text and
         * nothing is left after it.
         */
        fun manipulateData(
            text: String,
            media: ArrayList<CustomMediaViewData>?,
            isHtmlParse: Boolean = true,
            imageMode: ImageMode = ImageMode.None
        ): ArrayList<CustomMediaViewAdapterData> {
            var currentText = text

            val dataArray = arrayListOf<CustomMediaViewAdapterData>()

            if (media != null && media.size > 0) {
                media.forEachIndexed { index, mediaData ->
                    val splitText = currentText.split("[media]" + index + "[/media]")

                    val leadingText = if (isHtmlParse) {
                        HelperFunctions.replaceHtmlTags(splitText[0]).trim()
                    } else {
                        splitText[0]
                    }
                    if (leadingText.isNotEmpty()) {
                        dataArray.add(CustomMediaViewAdapterData(TEXT, leadingText, null, imageMode = ImageMode.None))
                    }

                    // Images and audio are only shown when they have a path
                    if (((mediaData.type == "image" || mediaData.type == "audio") && !mediaData.pathString.isNullOrEmpty())
                        || mediaData.type == "video" || mediaData.type == "document"
                    ) {
                        val type = getType(mediaData)
                        val mediaViewData = CustomMediaViewAdapterData(type, "", mediaData, imageMode = imageMode)
                        dataArray.add(mediaViewData)
                    }

                    // Only the piece right after the marker is carried forward.
                    currentText = splitText.getOrElse(1) { "" }
                }

                val trailingText = if (isHtmlParse) {
                    HelperFunctions.replaceHtmlTags(currentText).trim()
                } else {
                    currentText
                }
                if (trailingText.isNotEmpty()) {
                    dataArray.add(CustomMediaViewAdapterData(TEXT, trailingText, null, imageMode = ImageMode.None))
                }
            } else {

                // Without media, the whole text becomes a single row, which is added even when it
                // is empty after trimming.
                val plainText = if (isHtmlParse) {
                    HelperFunctions.replaceHtmlTags(text).trim()
                } else {
                    text
                }
                dataArray.add(CustomMediaViewAdapterData(TEXT, plainText, null, imageMode = ImageMode.None))
            }



            return dataArray
        }

        /**
         * Applies the same qualifying rule as manipulateData but makes no text rows. Null or empty
         * media gives an empty list.
         */
        fun manipulateMediaData(
            media: ArrayList<CustomMediaViewData>?,
            imageMode: ImageMode = ImageMode.None
        ): java.util.ArrayList<CustomMediaViewAdapterData> {
            val dataArray = arrayListOf<CustomMediaViewAdapterData>()

            if (media != null && media.size > 0) {
                media.forEachIndexed { index, mediaData ->
                    if (((mediaData.type == "image" || mediaData.type == "audio") && !mediaData.pathString.isNullOrEmpty())
                        || mediaData.type == "video" || mediaData.type == "document"
                    ) {
                        val type = getType(mediaData)
                        dataArray.add(
                            CustomMediaViewAdapterData(
                                type, "",
                                mediaData, imageMode = imageMode
                            )
                        )
                    }
                }
            }

            return dataArray
        }


        /**
         * Text and PDF rows give "", which loadContent skips and the file check counts as present.
         * Video rows use imagePath rather than pathString.
         */
        fun getDownloadUrl(mediaViewAdapterData: CustomMediaViewAdapterData): String? {
            return when (mediaViewAdapterData.type) {
                AUDIO, IMAGE -> mediaViewAdapterData.media?.pathString
                VIDEO -> mediaViewAdapterData.media?.imagePath
                else -> {
                    ""
                }
            }
        }

        /**
         * Forwards to whatever CurrentlyPlaying holds, so it needs no view instance.
         */
        fun onResume() {
            CurrentlyPlaying.playingInstant?.onResume()
        }

        fun onPause() {
            CurrentlyPlaying.playingInstant?.onPause()
        }

        /**
         * Any type other than image, video or document maps to AUDIO.
         */
        private fun getType(media: CustomMediaViewData): Int {
            return when (media.type) {
                "image" -> IMAGE
                "video" -> VIDEO
                "document" -> PDF
                else -> AUDIO // "audio"
            }
        }

        /**
         * Unlike the row version above, PDF media give null here instead of "".
         */
        fun getDownloadUrl(media: CustomMediaViewData): String? {
            return when (getType(media)) {
                AUDIO, IMAGE -> media.pathString
                VIDEO -> media.imagePath
                else -> {
                    null
                }
            }
        }

        /**
         * These values are used both as the row type and as the RecyclerView view type.
         */
        const val TEXT = 0
        const val IMAGE = 1
        const val AUDIO = 2
        const val VIDEO = 3
        const val PDF = 4

    }
}
