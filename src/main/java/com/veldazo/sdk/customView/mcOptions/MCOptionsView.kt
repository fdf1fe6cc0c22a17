/*
 * Renders a multiple-choice answer list as a RecyclerView, drawing each option as a text row or,
 * when the first option has an image path, as an image tile in a two-column grid. A host calls
 * updateOptions to load options and reset state, then loadContent to fetch every image before
 * image tiles replace their loading placeholders. Taps flow from the adapter's onClick through
 * validateClickAction. That method picks a reaction for each Type: lock the list, report to
 * Callbacks, play a sound, show feedback. Every rebind repaints cells through updateCell from
 * shared state: isDisabled, feedbackLocation, selectedPosition, isFeedback and each option's
 * isSelected.
 */
package com.veldazo.sdk.customView.mcOptions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Host-facing wrapper that owns the adapter and forwards commands to it. It also holds
 * selectedPosition and isFeedback, which the adapter reads while painting cells.
 */
class MCOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Events raised toward the host. Every call goes through the nullable callback with a safe
     * call, so with no callback set nothing happens.
     */
    interface Callbacks {
        fun showNextButton()
        fun showCheckAnswerButton()
        fun showPaginatedNextButton()
        fun selectedPosition(position: Int)
        fun wronglyAnswered(position: Int)
        fun showDownloadError()
        fun showInternetDisconnected()
        fun startPrefetch()
        /**
         * The adapter passes a completion that draws the image only if the holder still carries
         * the same position tag when the path comes back.
         */
        fun downloadImage(filePath: String?,completion: (String) -> Unit)
        fun showFeedback(
            text: String?,
            mediaViewData: ArrayList<CustomMediaViewData>?,
            type: FeedbackFragment.Type
        )
    }


    private var mcrOptionsAdapter: MCROptionsAdapter
    /**
     * Chooses both how a tap is handled and how cells are painted. updateOptions copies it into
     * the adapter, so assigning this property directly leaves the adapter's copy unchanged.
     */
    var type = Type.INSTANT
    /**
     * Index of the tentative choice in DELAYED and PAGINATED_FEEDBACK modes; -1 means none.
     * relieveAnswer and paginatedAnswer index the option list with it, so a choice must have been
     * made before either is called.
     */
    var selectedPosition: Int = -1
    /**
     * Read by the INSTANT-family painters to decide whether a selected wrong option keeps the
     * strong wrong style or gets the muted one.
     */
    var isFeedback = false

    var callback: Callbacks? = null

    init {
        // With nested scrolling off, an enclosing scroll parent moves the list. Fixed size tells
        // RecyclerView that item changes do not alter this view's own size.
        isNestedScrollingEnabled = false
        setHasFixedSize(true)

        // The adapter keeps a back-reference to this view to read selectedPosition and isFeedback
        // and to reach the callback.
        mcrOptionsAdapter = MCROptionsAdapter(context, this)
        adapter = mcrOptionsAdapter

    }

    /**
     * The order of steps matters. The layout manager is chosen from the first option, and type
     * reaches the adapter before updateUI requests a rebind. Locators are written on the option
     * objects, which the adapter's shallow copy shares. isFeedback is set after updateUI, but the
     * requested rebind runs on a later layout pass and still sees the new value.
     */
    fun updateOptions(
        options: ArrayList<AnswerOptions>,
        type: Type = Type.INSTANT,
        isFeedback: Boolean, subType: String
    ) {

        setLayoutManager(options)
        this.type = type
        mcrOptionsAdapter.type = type
        setLocators(options)
        selectedPosition = -1
        mcrOptionsAdapter.updateUI(options, subType)
        this.isFeedback = isFeedback
    }

    /**
     * Call after updateOptions, because the adapter's image list and subtype come from updateUI.
     * With no images, completion(true) fires at once.
     */
    fun loadContent(
        completion: (Boolean) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        mcrOptionsAdapter.loadContent(completion, internetError, syncError)
    }

    // Tags each option as "correctAnswer" or "wrongAnswerN" so it can be located in the view tree
    private fun setLocators(options: ArrayList<AnswerOptions>) {
        // index starts at -1 and is pre-incremented only for wrong options. Options [wrong,
        // correct, wrong] become wrongAnswer0, correctAnswer, wrongAnswer1, so correct options
        // never consume a number.
        var index = -1
        options.forEach {
            it.contentDescription =
                if (it.isCorrect) "correctAnswer" else "wrongAnswer${++index}"
        }
    }

    /**
     * Only the first option decides the layout: no image path gives a vertical list, otherwise a
     * two-column grid. With an empty list the previous layout manager stays in place.
     */
    private fun setLayoutManager(options: ArrayList<AnswerOptions>) {

        if (options.size > 0) {
            if (options[0].imagePath.isNullOrEmpty()) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            } else {
                layoutManager = GridLayoutManager(context, 2)
            }
        }
    }

    /**
     * Flips the adapter's lock and rebinds every cell so ripples and styles follow it. onClick
     * ignores taps while the lock is set.
     */
    fun enableOptions() {
        mcrOptionsAdapter.isDisabled = false
        mcrOptionsAdapter.notifyDataSetChanged()
    }

    /**
     * Locks the list: onClick ignores taps and the next bind removes ripples from every cell.
     */
    fun disableOptions() {
        mcrOptionsAdapter.isDisabled = true
        mcrOptionsAdapter.notifyDataSetChanged()
    }

    /**
     * Setting feedbackLocation to -1 makes the painters that compare against it take their
     * no-feedback branch on the rebind.
     */
    fun removeFeedback() {
        val location = mcrOptionsAdapter.feedbackLocation
        mcrOptionsAdapter.feedbackLocation = -1
        mcrOptionsAdapter.notifyDataSetChanged()

    }

    /**
     * Does nothing when the option has no feedback text, so feedbackLocation only moves to options
     * that produce feedback. The type is CORRECT or WRONG from the option's isCorrect. position
     * must be a valid index into the adapter list.
     */
    fun showFeedback(position: Int) {
        val data = mcrOptionsAdapter.optionsList[position]
        if (!data.feedback.isNullOrEmpty()) {
            mcrOptionsAdapter.feedbackLocation = position
            mcrOptionsAdapter.notifyDataSetChanged()
            callback?.showFeedback(
                data.feedback,
                data.feedbackMediaViewData,
                if (data.isCorrect) FeedbackFragment.Type.CORRECT else FeedbackFragment.Type.WRONG
            )
        }

    }


    /**
     * Commits the tentative DELAYED choice held in selectedPosition.
     */
    fun relieveAnswer() {
        mcrOptionsAdapter.relieveAnswer()
    }

    /**
     * Commits the tentative PAGINATED_FEEDBACK choice held in selectedPosition.
     */
    fun paginatedAnswer() {
        mcrOptionsAdapter.paginatedAnswer()
    }

    private fun showDownloadError() {
        callback?.showDownloadError()
    }
    private fun showInternetDisconnected() {
        callback?.showInternetDisconnected()
    }
    private fun startPrefetch() {
        callback?.startPrefetch()
    }
    /**
     * Reached from the adapter through mcOptionsView. With no callback set, the completion is
     * never invoked and the image is not shown.
     */
    private fun downloadImage(filePath: String?,completion: (String) -> Unit) {
        callback?.downloadImage(filePath,completion)
    }

    /**
     * Marks the adapter as in error, so loading placeholders hide their shimmer on the next bind.
     * retryInternet clears the mark and the shimmer restarts.
     */
    fun networkDisconnected(){
        mcrOptionsAdapter.networkDisconnected()
    }

    fun retryInternet(){
        mcrOptionsAdapter.retryInternet()

    }

    /**
     * A nested class, not an inner one: it holds the view explicitly and can still call the view's
     * private forwarders. This one instance is the click listener for every item, and each clicked
     * view's tag carries its position.
     */
    class MCROptionsAdapter(
        private val context: Context,
        private val mcOptionsView: MCOptionsView
    ) : RecyclerView.Adapter<MCROptionsAdapter.CustomView>(), View.OnClickListener {
        private val inflater = LayoutInflater.from(context)
        /**
         * updateUI replaces this list with a shallow copy. The view's showFeedback indexes the
         * same list, so an adapter position is valid there too.
         */
        var optionsList: ArrayList<AnswerOptions> = arrayListOf()
        var type = Type.INSTANT
        /**
         * Set by updateUI and force-unwrapped when resolving or downloading image paths, so image
         * work before updateUI throws.
         */
        var subtype: String? = null
        /**
         * Non-empty image paths in option order, gathered by getPrefetchList. loadContent walks
         * them by index.
         */
        private var imageList: ArrayList<String> = ArrayList()
        private val downloadTask = DownloadTask()
        var isDisabled = false
        /**
         * Set by networkDisconnected and cleared by retryInternet or a finished loadContent; while
         * true, loading cells hide their shimmer.
         */
        private var isError = false
        private val customMediaPlayer = CustomMediaPlayer()

        /**
         * Position of the option whose feedback is showing, or -1. Painters compare it with a
         * cell's position to tell the wrong option that owns the feedback (strong style) from
         * other wrong picks (muted style).
         */
        var feedbackLocation: Int = -1
        /**
         * False from updateUI until loadContent finishes every download; while false, image
         * positions get the LOADING type. The holder's init also reads it to decide which views to
         * look up.
         */
        private var isLoaded: Boolean = false

        companion object {
            private const val TAG = "MCROptionsAdapter"
            /**
             * View-type codes returned by getItemViewType and consumed by onCreateViewHolder.
             */
            private const val IMAGE = 11
            private const val TEXT = 12
            private const val LOADING = 13
        }

        /**
         * viewType here is the layout family: LOADING holders are created with IMAGE. Which
         * lateinit fields get bound depends on viewType and on isLoaded at creation time. Touching
         * a field that init did not look up throws.
         */
        inner class CustomView(itemView: View, val viewType: Int) :
            RecyclerView.ViewHolder(itemView) {
            lateinit var optionView: RelativeLayout
            lateinit var optionTextView: TextView
            lateinit var optionIcon: ImageView

            lateinit var imageLayout: RelativeLayout
            lateinit var imageCard: CardView
            lateinit var imageView: ImageView
            lateinit var imageSelection: ImageView
            lateinit var shimmerLayout: ShimmerFrameLayout

            init {
                if (viewType == IMAGE) {
                    if (!isLoaded) {
                        shimmerLayout = itemView.findViewById(R.id.shimmerLayout)
                    } else {
                        imageCard = itemView.findViewById(R.id.imageCard)
                        imageView = itemView.findViewById(R.id.imageChoice)
                        imageSelection = itemView.findViewById(R.id.imageSelection)
                        imageLayout = itemView.findViewById(R.id.imageLayout)
                    }

                } else {
                    optionView = itemView.findViewById(R.id.optionView)
                    optionTextView = itemView.findViewById(R.id.optionTextView)
                    optionIcon = itemView.findViewById(R.id.optionIcon)
                }
            }

            /**
             * Like every state method, this one paints both families: image tiles change only the
             * selection badge, while text rows change background, icon and text color.
             */
            fun correctAnswer() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_right)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_right)
                    optionIcon.setImageResource(R.drawable.right_icon)
                    optionIcon.visibility = View.VISIBLE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            /**
             * Same right icon as correctAnswer but on the muted background. Painters use it for
             * the correct answer the user did not pick once the list is locked.
             */
            fun correctDisableAnswer() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_right)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                    optionIcon.setImageResource(R.drawable.right_icon)
                    optionIcon.visibility = View.VISIBLE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            fun wrongAnswer() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_wrong)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_wrong)
                    optionIcon.setImageResource(R.drawable.wrong_icon)
                    optionIcon.visibility = View.VISIBLE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            /**
             * Draws exactly what wrongUnselected draws. Painters use it for wrong picks that do
             * not own the visible feedback, and for unpicked wrong options in a locked list.
             */
            fun wrongAnswerFeedback() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_wrong)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                    optionIcon.setImageResource(R.drawable.wrong_icon)
                    optionIcon.visibility = View.VISIBLE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            /**
             * The resting state; it hides the icon, so a recycled row loses any earlier right or
             * wrong mark.
             */
            fun normal() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_unselected)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_border)
                    optionIcon.visibility = View.GONE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            fun wrongUnselected() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_wrong)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                    optionIcon.setImageResource(R.drawable.wrong_icon)
                    optionIcon.visibility = View.VISIBLE
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))

                }
            }

            /**
             * Muted background like wrongUnselected, but it sets no icon and leaves the icon's
             * visibility as it was.
             */
            fun unselected() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_unselected)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                    optionTextView.setTextColor(context.getColor(R.color.option_normal_text_iap))
                }
            }

            /**
             * Tentative pick before the answer is committed. It is the only state that switches to
             * the selected text color.
             */
            fun selected() {
                if (viewType == IMAGE) {
                    imageSelection.setImageResource(R.drawable.circle_selected)
                } else {
                    optionView.setBackgroundResource(R.drawable.bg_option_selected)
                    optionTextView.setTextColor(context.getColor(R.color.option_selected_text_iap))

                }
            }

            /**
             * Swaps the foreground between an empty drawable and a ripple, so touch feedback shows
             * only on cells that can still be tapped. updateCell passes isDisabled or isSelected.
             */
            fun ripple(isDisable: Boolean) {
                if (viewType == IMAGE) {
                    if (isDisable) {
                        imageCard.foreground = context.getDrawable(R.drawable.bg_empty)
                    } else {
                        imageCard.foreground =
                            context.getDrawable(R.drawable.ripple_white_image)

                    }
                } else {
                    if (isDisable) {
                        optionView.foreground = context.getDrawable(R.drawable.bg_empty)
                    } else {
                        optionView.foreground = context.getDrawable(R.drawable.ripple_white)

                    }
                }
            }
        }

        /**
         * Dispatches on getItemViewType. LOADING only toggles the shimmer; IMAGE resolves a local
         * file or asks the host to download it; TEXT sets the label through
         * HelperFunctions.setHtml. Both clickable kinds store their position in a view tag for
         * onClick.
         */
        override fun onBindViewHolder(holder: CustomView, position: Int) {
            val options = optionsList[position]
            if (getItemViewType(position) == LOADING) {
                // After a network failure the placeholder stops shimmering instead of animating
                // with no download in progress.
                if (isError){
                    holder.shimmerLayout.visibility = View.GONE
                }else{
                    holder.shimmerLayout.visibility = View.VISIBLE
                    holder.shimmerLayout.startShimmer()

                }
            } else if (getItemViewType(position) == IMAGE) {
                // A null imagePath skips image loading, but the cell is still painted and made
                // clickable below.
                options.imagePath?.let { path ->

                    val file = HelperFunctions.getDownloadedFilePath(path, subtype!!)
                    // A file already resolved and present in the subtype's directory is shown
                    // directly; otherwise the host is asked to download it.
                    if (file.isNotEmpty() && HelperFunctions.isFileAvailableInDir(file, subtype!!)
                    ) {
                        Log.e(TAG, "show downloaded image: $file")
                        showImage(holder, file)

                    } else {
                        // The holder may be rebound to another position before the download
                        // returns, so the completion compares the tag with the position captured
                        // here and drops a mismatched result.
                        mcOptionsView.downloadImage(options.imagePath) { downloadedPath ->
                            if (holder.itemView.tag == position) {
                                Log.e(TAG, "show image after download")
                                showImage(holder, downloadedPath)
                            }
                        }
                    }
                }

                updateCell(holder, options, position)

                // Image tiles expose correctness as "true" or "false" rather than the locator
                // string that text rows get.
                holder.imageView.contentDescription =
                    if (options.isCorrect) "true" else "false"
                // For images the listener and tag go on the whole item, for text rows on the inner
                // optionView; onClick reads the tag of whichever view was tapped.
                holder.itemView.setOnClickListener(this)
                holder.itemView.tag = position
            } else {
                holder.optionTextView.text =
                    HelperFunctions.setHtml(options.option ?: "").trim().toString()
                updateCell(holder, options, position)

                holder.itemView.findViewById<RelativeLayout>(R.id.optionView).setOnClickListener(this)
                holder.itemView.findViewById<RelativeLayout>(R.id.optionView).tag = position
                holder.itemView.findViewById<RelativeLayout>(R.id.optionView).contentDescription =
                    options.contentDescription
            }
        }

        // Downloads the prefetched images one after another, then marks the content as loaded
        fun loadContent(
            completion: (Boolean) -> Unit,
            internetError: () -> Unit,
            syncError: () -> Unit,
            index: Int = 0
        ) {

            // Recursion by callback: each completed download calls loadContent with index + 1, so
            // files are fetched one at a time in imageList order. With 3 images, indices 0, 1 and
            // 2 download and index 3 falls to the else branch. An internet or sync error ends the
            // chain without calling completion and leaves isLoaded false.
            if (imageList.size > 0 && imageList.size > index) {
                downloadTask.download(
                    context,
                    subtype!!,
                    imageList[index],
                    object : DownloadTask.Callbacks {
                        override fun onDownloadCompleted(fileDownloadedPath: String) {
                            loadContent(completion, internetError, syncError, index + 1)

                        }

                        override fun internetDisconnected() {
                            internetError()
                        }

                        override fun downloadError() {
                            syncError()
                        }
                    })
            } else {
                // Reached when index equals the list size, or at once when there are no images.
                // Rebinding only when images exist swaps the LOADING cells for IMAGE ones.
                isLoaded = true
                isError = false
                if (imageList.size > 0) {
                    notifyDataSetChanged()
                }
                completion(true)

            }

        }

        /**
         * Called by updateUI once the new list is in place. Null and empty paths are skipped, so
         * imageList can be shorter than optionsList.
         */
        private fun getPrefetchList() {
            imageList.clear()
            optionsList.forEach {
                it.imagePath?.let {
                    if (it.isNotEmpty()) {
                        imageList.add(it)
                    }
                }
            }
            Log.e(TAG," Image List Size${imageList.size}")

        }

        /**
         * Requests the bitmap for the tile, then makes the tile visible and tappable.
         */
        private fun showImage(
            holder: CustomView,
            fileDownloadedPath: String
        ) {
            HelperFunctions.loadImageView(context, holder.imageView, fileDownloadedPath)
            holder.imageLayout.visibility = View.VISIBLE
            holder.itemView.isEnabled = true
            holder.itemView.isClickable = true
            Log.e(TAG, "Image shown")

        }

        /**
         * Taps are ignored while isDisabled is set. A first tap marks the option selected, reports
         * its position (except in DELAYED) and runs the mode's handler. A repeat tap on a selected
         * option only reopens its feedback, and does nothing in INSTANT_NO_FEEDBACK and DELAYED.
         */
        override fun onClick(view: View?) {

            Log.d(
                TAG,
                "Selected position:" + view?.tag + " Disable:" + isDisabled + " " + type.name
            )
            view?.let {
                if (!isDisabled) {
                    // The cast relies on onBindViewHolder having stored an Int tag on this same
                    // view.
                    val position = it.tag as Int
                    val data = optionsList[position]

                    if (!data.isSelected) {
                        data.isSelected = true
                        if (type != Type.DELAYED) {
                            mcOptionsView.callback?.selectedPosition(position)

                        }
                        validateClickAction(data, position, it)


                    } else {
                        if (type != Type.INSTANT_NO_FEEDBACK && type != Type.DELAYED) {
                            mcOptionsView.showFeedback(position)
                        }
                        Log.d(TAG, "Already Selected")
                    }
                }
            }
        }

        /**
         * INSTANT and INSTANT_NO_FEEDBACK lock after any pick; INSTANT_RETRY and both DO_OVER
         * modes lock only on a correct pick. INSTANT_AFTER_PLAYBACK always locks and reports wrong
         * picks. DELAYED and PAGINATED_FEEDBACK only move the tentative choice.
         */
        private fun validateClickAction(data: AnswerOptions, position: Int, view: View) {

            when (type) {
                Type.INSTANT -> {

                    instantClick(data, position)
                }
                Type.INSTANT_RETRY -> {
                    instantRetryClick(data, position)
                }
                Type.DO_OVER_NO_REMEDIATION -> {
                    remediationClick(data, position, false)
                }
                Type.DO_OVER_REMEDIATION -> {
                    remediationClick(data, position, true)
                }
                // Feedback is opened only for a correct pick; a wrong pick still locks the list
                // and reveals Next.
                Type.INSTANT_NO_FEEDBACK -> {
                    if (data.isCorrect) {
                        mcOptionsView.showFeedback(position)
                    }
                    isDisabled = true
                    notifyDataSetChanged()
                    mcOptionsView.callback?.showNextButton()
                    playDingAudio(data.isCorrect)
                }
                // view.tag equals position here, because onClick read position from the same tag.
                Type.INSTANT_AFTER_PLAYBACK -> {
                    isDisabled = true
                    notifyDataSetChanged()

                    if (data.isCorrect) {
                        mcOptionsView.callback?.showNextButton()
                    } else {
                        mcOptionsView.callback?.wronglyAnswered((view.tag as Int))
                    }

                    playDingAudio(data.isCorrect)
                    mcOptionsView.showFeedback(position)
                }

                Type.PAGINATED_FEEDBACK -> {
                    delayedFeedbackClick(data, position, true)
                }
                Type.DELAYED -> {
                    delayedFeedbackClick(data, position, false)
                }
            }
        }

        /**
         * Undoes the isSelected that onClick set, so a tentative pick never counts as committed,
         * and tapping the already chosen position again does nothing. Example: choose 2, then 0,
         * and selectedPosition becomes 0, with one rebind and one button callback for each change.
         */
        private fun delayedFeedbackClick(data: AnswerOptions, position: Int, isPagination: Boolean) {
            data.isSelected = false
            if (mcOptionsView.selectedPosition != position) {
                mcOptionsView.selectedPosition = position
                notifyDataSetChanged()
                if (isPagination) {
                    mcOptionsView.callback?.showPaginatedNextButton()

                } else {
                    mcOptionsView.callback?.showCheckAnswerButton()

                }

            }
        }

        /**
         * A correct pick locks the list and reveals Next, while a wrong pick leaves it open for
         * another try. With remediation, feedback opens only for correct picks and wrong ones go
         * to wronglyAnswered. Without it, every pick opens feedback after the sound starts.
         */
        private fun remediationClick(
            data: AnswerOptions,
            position: Int,
            isRemediation: Boolean
        ) {
            isDisabled = data.isCorrect
            notifyDataSetChanged()
            if (data.isCorrect) {
                mcOptionsView.callback?.showNextButton()
                if (isRemediation) {
                    mcOptionsView.showFeedback(position)

                }
            } else {
                if (isRemediation) {
                    mcOptionsView.callback?.wronglyAnswered(position)


                }
            }
            playDingAudio(data.isCorrect)
            if (!isRemediation) {
                mcOptionsView.showFeedback(position)
            }
        }

        /**
         * Wrong picks leave the list enabled for another try; the rebind still repaints the new
         * wrong pick.
         */
        private fun instantRetryClick(data: AnswerOptions, position: Int) {
            if (data.isCorrect) {
                isDisabled = true
                notifyDataSetChanged()
                mcOptionsView.callback?.showNextButton()
            } else {
                notifyDataSetChanged()
            }
            playDingAudio(data.isCorrect)
            mcOptionsView.showFeedback(position)
        }

        /**
         * Any pick ends the question: the list locks, Next is shown, and feedback opens for the
         * chosen option.
         */
        private fun instantClick(data: AnswerOptions, position: Int) {
            isDisabled = true
            notifyDataSetChanged()
            mcOptionsView.callback?.showNextButton()
            playDingAudio(data.isCorrect)
            mcOptionsView.showFeedback(position)
        }

        /**
         * Turns the tentative DELAYED choice into a real selection, locks the list, and sends the
         * host the position, the Next button and the feedback. selectedPosition must be 0 or more,
         * or the list lookup throws.
         */
        fun relieveAnswer() {
            isDisabled = true
            val selected = optionsList[mcOptionsView.selectedPosition]
            selected.isSelected = true
            mcOptionsView.callback?.selectedPosition(mcOptionsView.selectedPosition)
            notifyDataSetChanged()
            playDingAudio(selected.isCorrect)
            mcOptionsView.callback?.showNextButton()
            mcOptionsView.showFeedback(mcOptionsView.selectedPosition)
        }

        /**
         * Like relieveAnswer but without a rebind, sound or feedback, so cells keep their
         * tentative look until something else rebinds them.
         */
        fun paginatedAnswer() {
            isDisabled = true
            optionsList[mcOptionsView.selectedPosition].isSelected = true
            mcOptionsView.callback?.selectedPosition(mcOptionsView.selectedPosition)
        }


        /**
         * Delegates by mode; the delayed modes are painted inline. Committed picks show right or
         * wrong, a locked list reveals the missed correct answer and mutes the rest, and an open
         * list highlights only selectedPosition. The ripple is then removed from any locked or
         * already chosen cell.
         */
        private fun updateCell(
            holder: CustomView,
            option: AnswerOptions,
            position: Int
        ) {

            when (type) {

                Type.INSTANT -> {
                    revealInstant(option, holder, position)
                }
                Type.INSTANT_RETRY -> {
                    revealInstantRetry(option, holder, position)
                }
                Type.DO_OVER_NO_REMEDIATION, Type.DO_OVER_REMEDIATION -> {
                    doOverRemediation(option, holder, position)
                }
                Type.INSTANT_NO_FEEDBACK -> {
                    revealInstantNoFeedback(option, holder, position)
                }
                Type.INSTANT_AFTER_PLAYBACK -> {
                    instantAfterPlayback(option, holder, position)
                }

                Type.PAGINATED_FEEDBACK, Type.DELAYED -> {
                    if (option.isSelected) {
                        if (option.isCorrect) {
                            holder.correctAnswer()
                        } else {
                            holder.wrongAnswer()
                        }
                    } else {
                        if (isDisabled) {
                            if (option.isCorrect) {
                                holder.correctDisableAnswer()

                            } else {
                                holder.wrongUnselected()

                            }
                        } else {
                            if (position == mcOptionsView.selectedPosition) {
                                holder.selected()

                            } else {
                                holder.normal()

                            }
                        }


                    }
                }
            }
            holder.ripple(isDisabled || option.isSelected)
        }

        /**
         * A wrong pick is muted when isFeedback is on and this cell does not own the feedback,
         * including when none is shown. Unlike the other modes, a locked list does not reveal the
         * unpicked correct answer here.
         */
        private fun instantAfterPlayback(
            option: AnswerOptions,
            holder: CustomView,
            position: Int
        ) {
            if (option.isSelected) {
                if (option.isCorrect) {
                    holder.correctAnswer()
                } else {
                    if (mcOptionsView.isFeedback && feedbackLocation != position) {
                        holder.wrongAnswerFeedback()
                    } else {
                        holder.wrongAnswer()

                    }

                }
            } else {
                if (isDisabled) {
                    holder.unselected()
                } else {
                    holder.normal()
                }
            }
        }

        /**
         * A wrong pick gets the strong style if it owns the feedback or no feedback is showing,
         * and the muted style otherwise. Once locked, the unpicked correct answer is revealed and
         * other unpicked options look muted-wrong. isFeedback plays no part here.
         */
        private fun doOverRemediation(
            option: AnswerOptions,
            holder: CustomView,
            position: Int
        ) {
            if (option.isSelected) {
                if (option.isCorrect) {
                    holder.correctAnswer()
                } else {
                    if (feedbackLocation != -1) {
                        if (feedbackLocation != position) {
                            holder.wrongAnswerFeedback()
                        } else {
                            holder.wrongAnswer()
                        }
                    } else {
                        holder.wrongAnswer()

                    }

                }
            } else {
                if (isDisabled) {
                    if (option.isCorrect) {
                        holder.correctDisableAnswer()
                    } else {
                        holder.wrongAnswerFeedback()
                    }
                } else {
                    holder.normal()
                }
            }
        }

        /**
         * Paints by the same rules as doOverRemediation.
         */
        private fun revealInstantRetry(
            option: AnswerOptions,
            holder: CustomView,
            position: Int
        ) {
            if (option.isSelected) {
                if (option.isCorrect) {
                    holder.correctAnswer()
                } else {
                    if (feedbackLocation != -1) {
                        if (feedbackLocation != position) {
                            holder.wrongAnswerFeedback()
                        } else {
                            holder.wrongAnswer()
                        }
                    } else {
                        holder.wrongAnswer()

                    }

                }
            } else {
                if (isDisabled) {
                    if (option.isCorrect) {
                        holder.correctDisableAnswer()
                    } else {
                        holder.wrongAnswerFeedback()
                    }
                } else {
                    holder.normal()
                }
            }
        }

        /**
         * Unpicked options stay normal even after the list locks, so the correct answer is not
         * revealed in this mode. Selected options show right or wrong.
         */
        private fun revealInstantNoFeedback(
            option: AnswerOptions,
            holder: CustomView,
            position: Int
        ) {
            if (option.isSelected) {
                if (option.isCorrect) {
                    holder.correctAnswer()
                } else {
                    if (mcOptionsView.isFeedback && feedbackLocation == -1) {
                        holder.wrongAnswer()
                    } else if (type != Type.INSTANT_NO_FEEDBACK && mcOptionsView.isFeedback && feedbackLocation != position) {
                        holder.wrongAnswerFeedback()
                    } else {
                        holder.wrongAnswer()
                    }
                }
            } else {
                holder.normal()
            }
        }

        /**
         * Example with isFeedback on: a wrong pick at 1 whose feedback sets feedbackLocation to 1
         * stays strong. After removeFeedback sets -1 it is still strong. If feedbackLocation
         * pointed to 3 instead, option 1 would turn muted. With isFeedback off, wrong picks are
         * always strong. A locked list reveals the unpicked correct answer.
         */
        private fun revealInstant(
            option: AnswerOptions,
            holder: CustomView,
            position: Int
        ) {
            if (option.isSelected) {
                if (option.isCorrect) {
                    holder.correctAnswer()
                } else {
                    if (mcOptionsView.isFeedback && feedbackLocation == -1) {
                        holder.wrongAnswer()
                    } else if (type != Type.INSTANT_NO_FEEDBACK && mcOptionsView.isFeedback && feedbackLocation != position) {
                        holder.wrongAnswerFeedback()
                    } else {
                        holder.wrongAnswer()
                    }
                }
            } else {
                if (isDisabled) {
                    if (option.isCorrect) {
                        holder.correctDisableAnswer()
                    } else {
                        holder.wrongAnswerFeedback()
                    }
                } else {
                    holder.normal()
                }
            }
        }


        override fun getItemCount(): Int {
            Log.d(TAG, optionsList.size.toString())
            return optionsList.size
        }

        /**
         * LOADING inflates the placeholder layout but builds the holder as IMAGE, so its state
         * methods take the image branch. Unknown types fall back to the text row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomView {
            return when (viewType) {
                IMAGE -> {
                    CustomView(
                        inflater.inflate(R.layout.mcpr_item_image, parent, false),
                        IMAGE
                    )
                }
                TEXT -> {
                    CustomView(inflater.inflate(R.layout.mcpr_item, parent, false), TEXT)
                }
                LOADING -> {
                    CustomView(
                        inflater.inflate(R.layout.mcpr_item_image_loading, parent, false),
                        IMAGE
                    )
                }
                else -> {
                    CustomView(inflater.inflate(R.layout.mcpr_item, parent, false), TEXT)
                }
            }
        }

        // Image options show a loading placeholder until all images have been downloaded
        override fun getItemViewType(position: Int): Int {
            // An option is drawn as an image only if both it and the first option have a path,
            // matching the layout choice made from option 0. If the first option is text-only,
            // every row is TEXT even when later ones carry images.
            return if (!optionsList[position].imagePath.isNullOrEmpty() && !optionsList[0].imagePath.isNullOrEmpty()) {
                if (!isLoaded) {
                    LOADING
                } else {
                    IMAGE
                }
            } else {
                TEXT
            }
        }


        /**
         * Resets per-question state. isLoaded false puts image options into LOADING,
         * feedbackLocation is cleared, and the prefetch list is rebuilt from the new options.
         * isDisabled is cleared after the rebind request; binding runs on a later layout pass, so
         * cells still see it unlocked.
         */
        fun updateUI(
            options: ArrayList<AnswerOptions>,
            subType: String
        ) {
            optionsList.clear()
            subtype = subType
            optionsList = ArrayList(options)
            isLoaded = false
            feedbackLocation = -1
            getPrefetchList()
            notifyDataSetChanged()

            isDisabled = false
        }

        /**
         * Picks the correct or incorrect raw clip; the completion listener only logs.
         */
        private fun playDingAudio(isCorrect: Boolean) {
            val audio = if (isCorrect) {
                R.raw.correct_feedback
            } else {
                R.raw.incorrect_feedback
            }
            customMediaPlayer.playAudioInRawFolder(
                context,
                audio,
                object : CustomMediaPlayer.OnPlayerListener {
                    override fun onPlayerCompleted() {
                        Log.i(TAG, "player completed")
                    }
                })
        }

        fun networkDisconnected() {
            isError=true
            notifyDataSetChanged()
        }

        fun retryInternet() {
            isError=false
            notifyDataSetChanged()
        }


    }

    /**
     * Answer modes; validateClickAction reads the mode to react to taps, and updateCell reads it
     * to paint cells.
     */
    enum class Type {
        INSTANT, INSTANT_RETRY, DO_OVER_NO_REMEDIATION, DO_OVER_REMEDIATION, INSTANT_NO_FEEDBACK, INSTANT_AFTER_PLAYBACK, DELAYED, PAGINATED_FEEDBACK
    }

    /**
     * isSelected and contentDescription are mutable because taps and setLocators write them on the
     * shared objects. contentDescription is not parcelled, so it returns to its default after a
     * round trip.
     */
    data class AnswerOptions(
        val id: String,
        val option: String?,
        val isCorrect: Boolean,
        var isSelected: Boolean,
        val imagePath: String?,
        val feedback: String?,
        val feedbackMediaViewData: ArrayList<CustomMediaViewData>?,
        var contentDescription: String? = ""
    ) : Parcelable {


        /**
         * Reads fields in the order writeToParcel writes them: id, option, isCorrect, isSelected,
         * imagePath, feedback, media list. A null id becomes an empty string, and each boolean is
         * one byte where non-zero means true.
         */
        constructor(parcel: Parcel) : this(

            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(option)
            parcel.writeByte(if (isCorrect) 1 else 0)
            parcel.writeByte(if (isSelected) 1 else 0)
            parcel.writeString(imagePath)
            parcel.writeString(feedback)
            parcel.writeTypedList(feedbackMediaViewData)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android's
         * Parcelable machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<AnswerOptions> {
            override fun createFromParcel(parcel: Parcel): AnswerOptions {
                return AnswerOptions(parcel)
            }

            override fun newArray(size: Int): Array<AnswerOptions?> {
                return arrayOfNulls(size)
            }
        }


    }

}
