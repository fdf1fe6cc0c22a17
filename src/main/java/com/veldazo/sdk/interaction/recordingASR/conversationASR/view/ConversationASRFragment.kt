/*
 * Runs one step of a conversation speaking exercise: it shows an optional picture for the step,
 * lists the conversation lines through ConversationASRAdapter, and records the user's answer,
 * which it sends to a speech recognition web service. The host activity must implement Callback,
 * and data and callback are read from it lazily. The fragment reports progress back through
 * nextStep, isPrefect, showBottom, recordCompleted and asrWebServiceCompleted. The host in turn
 * drives the UI with loadData, showNext, showPlayAll and showRecording. The interaction stage
 * picks the flow: PRACTICE and CONVERSATION remove the picture and skip downloads, while other
 * stages download three assets one after another and then fade the picture in. Views are looked up
 * with requireView on each call, so callers need a live view, and the asynchronous callbacks check
 * view for null first.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRData
import com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel.ConversationASRViewModel
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import java.io.File
import kotlin.math.roundToInt

class ConversationASRFragment : Fragment(), RecordButton.OnRecordListener {

    /**
     * Set by animateImage to the downloaded picture path; while it is null, tapping the preview
     * does nothing.
     */
    var imagePath: String? = null
    /**
     * Kept so updateViewAfterDownloading can remove the previous listener before adding a new one,
     * and so scrollToBottom can detach it after its first run.
     */
    private var layoutChange: View.OnLayoutChangeListener? = null


    /**
     * Resolved from the activity on first access; if the activity does not implement Callback,
     * both values are null and the callback calls below do nothing.
     */
    val data by lazy { (activity as? Callback)?.data }
    val callback by lazy { activity as? Callback }
    /**
     * Built on first access, so context and data must both be non-null by then, or the !!
     * operators throw.
     */
    val adapter by lazy { ConversationASRAdapter(context!!, data!!) }


    interface Callback{
        val data:ConversationASRData?
        val descriptionPhase:String?
        fun isPrefect(isStart:Boolean)
        fun nextStep()
        fun asrWebServiceCompleted(speechResponse: SpeechResponse)
        fun recordCompleted(recordedAudioPath:String)
        fun showBottom()
    }


    /**
     * One DownloadTask is reused for every asset of the step.
     */
    var downloadTask = DownloadTask()
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, and the
     * auto-advance runnable runs on that thread.
     */
    var handler = Handler()
    /**
     * autoNext posts this with a 5000 ms delay. When it fires, it hides the next and record
     * buttons and advances, like tapping next, but leaves playAllButton as it is.
     */
    var nextAutoRunnable = Runnable {
        removeAutoNext()
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.GONE
        requireView().findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).visibility = View.GONE
        callback?.nextStep()
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_conversation_a_s_r, container, false)
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*
            Init Views
         */

        with(requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton)) {
            setPathType(data?.subType)
        }
        with(requireView().findViewById<RecordButton>(R.id.customRecordButton)) {
            setPathType(data?.subType)

        }

        // Only the optional button gets this flag; showRecording picks that button by default in
        // PRACTICE.
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).setOption(true)

        // PRACTICE and CONVERSATION have no picture, so the whole image area and shimmer are
        // removed before any loading.
        when(data?.interactionStage){
            ConversationASRViewModel.Stage.PRACTICE -> goneImage()
            ConversationASRViewModel.Stage.CONVERSATION -> goneImage()
            else->{}
        }

        // init hint if practice
        if(data?.interactionStage == ConversationASRViewModel.Stage.PRACTICE) {
            requireView().findViewById<LinearLayout>(R.id.hintLayout).visibility = View.VISIBLE
            setHintSpan()
        }

        // set Description Phase
        requireView().findViewById<TextView>(R.id.descriptionPhase).text = callback?.descriptionPhase

        // init Recycler View
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(this@ConversationASRFragment.context, RecyclerView.VERTICAL, false)
        }

        // init next button
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            // Taps are ignored while the optional button is recording or a speech request is
            // pending, so the step cannot advance past a result in progress.
            if(!requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).isRecording && !adapter.asrLoading) {
                // Cancels any pending auto-advance so nextStep is not called a second time by the
                // runnable.
                removeAutoNext()
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.GONE
                requireView().findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
                requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.playAllButton).visibility = View.GONE
                callback?.nextStep()
            }
        }

        // init recorder listener
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).recordListener = this
        requireView().findViewById<RecordButton>(R.id.customRecordButton).recordListener = this


        // init image preview
        requireView().findViewById<ImageView>(R.id.imagePreview).setOnClickListener {
            imagePath?.let {
                HelperFunctions.showImageFullScreen(context!!, it)
            }
        }

        // The host gets its first nextStep call here, after every listener above is attached.
        callback?.nextStep()


        // When the adapter reports that playback has finished, the step advances.
        adapter.playCompleted = {
            callback?.nextStep()
        }

        requireView().findViewById<FloatingActionButton>(R.id.playAllButton).setOnClickListener {
            requireView().findViewById<FloatingActionButton>(R.id.playAllButton).visibility = View.GONE
            requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.GONE
            requireView().findViewById<FloatingActionButton>(R.id.playAllDisableButton).visibility = View.VISIBLE

            data?.apply {
                // The first lambda runs when all audio ends: it restores the next button and sets
                // comparePosition to -1. The second gets the index of the item now playing,
                // scrolls to it and sets comparePosition to that index.
                adapter.mediaPlayer.playAllAudio(playUrl, {
                    requireView().findViewById<FloatingActionButton>(R.id.playAllDisableButton).visibility = View.GONE
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.VISIBLE
                    adapter.comparePosition = -1
                    adapter.notifyDataSetChanged()
                }, {
                    moveToPosition(it)
                    adapter.comparePosition = it
                    adapter.notifyDataSetChanged()
                })
            }

        }


    }

    private fun setHintSpan() {

        val goodHint = requireView().findViewById<TextView>(R.id.goodHint)
        val avgHint = requireView().findViewById<TextView>(R.id.averageHint)
        val badHint = requireView().findViewById<TextView>(R.id.badHint)

        HelperFunctions.setHintSpan(goodHint,avgHint,badHint)

    }

    override fun onResume() {
        super.onResume()

        // Media playback follows the fragment lifecycle: it resumes here and pauses in onPause,
        // where both record buttons are paused too.
        adapter.mediaPlayer.resume()
    }

    override fun onPause() {
        super.onPause()

        adapter.mediaPlayer.pause()
        requireView().findViewById<RecordButton>(R.id.customRecordButton).onPause()
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).onPause()
    }

    // Extra-methods
    fun moveToPosition(position: Int) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, and then
        // no scroll happens. Otherwise the scroll target is the row's y inside the RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)?.apply {
            itemView?.apply {
                requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, y.roundToInt())
            }
        }

    }

    /**
     * Only stages other than PRACTICE and CONVERSATION download anything; those two stages just
     * show the list.
     */
    fun loadData(charImage: String, image: String, audio: String) {

        when(data?.interactionStage) {

            ConversationASRViewModel.Stage.PRACTICE -> {
                updateViewAfterDownloading()
            }
            ConversationASRViewModel.Stage.CONVERSATION -> {
                updateViewAfterDownloading()
            }
            else ->{
                hideImage()
                showShimmer()

                // Both branches download all three assets. The difference is that when any of them
                // is missing from the subType folder, the host first gets isPrefect(false); if all
                // three are present, only isPrefect(true) is sent later.
                if (HelperFunctions.isFileAvailableInDir(charImage, data?.subType ?: "") && HelperFunctions.isFileAvailableInDir(image, data?.subType ?: "") && HelperFunctions.isFileAvailableInDir(audio, data?.subType ?: "")) {
                    downloadAssert(charImage,image,audio)
                }
                else {
                    callback?.isPrefect(false)
                    downloadAssert(charImage,image,audio)
                }
            }
        }
    }

    /**
     * Downloads strictly in sequence: charImage, then image, then audio, each started from the
     * previous completion. If a step fails, its retry snackbar restarts that same asset with the
     * same completion, so the chain carries on from there.
     */
    private fun downloadAssert(charImage: String, image: String, audio: String) {



        loadData(charImage) {
            loadData(image) {
                loadData(audio) {

                    callback?.isPrefect(true)
                    // Only the second asset is displayed. The list and the host's bottom area
                    // appear only after the fade-in animation ends.
                    animateImage(HelperFunctions.getDownloadedFilePath(image, data?.subType ?: ""), context!!) {
                        updateViewAfterDownloading()
                        callback?.showBottom()
                    }
                }
            }
        }

    }

    private fun updateViewAfterDownloading() {
        setRecyclerViewAdapter()
        // Removing first means repeated calls leave at most one listener from this method
        // attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).removeOnLayoutChangeListener(layoutChange)
        layoutChange = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
                // Outside CONVERSATION, the first layout after the refresh scrolls to the end.
                // scrollToBottom then removes the listener, so later layouts do not keep
                // scrolling.
                if (data?.interactionStage != ConversationASRViewModel.Stage.CONVERSATION) {
                    scrollToBottom()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnLayoutChangeListener(layoutChange)
        adapter.notifyDataSetChanged()
    }

    private fun setRecyclerViewAdapter() {

        // The adapter is attached only once; later calls just refresh it through
        // notifyDataSetChanged.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }

    /**
     * The main record button is always hidden here, and the next and optional buttons follow the
     * flags. Auto-advance starts only when isNextShow is true in LISTEN or RESPOND; every other
     * stage returns before autoNext.
     */
    fun showNext(isNextShow: Boolean, isOptionalRecord:Boolean) {
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = if (isNextShow) View.VISIBLE else View.GONE
        requireView().findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).visibility = if (isOptionalRecord) View.VISIBLE else View.GONE

        when(data?.interactionStage) {

            ConversationASRViewModel.Stage.LISTEN -> {}
            ConversationASRViewModel.Stage.RESPOND -> {}
            else -> {
                return
            }
        }

        if (isNextShow) {
            autoNext()
        }
    }

    /**
     * playAllDisableButton is made non-clickable and disabled, so while it is visible during
     * playback it does nothing.
     */
    fun showPlayAll() {
        requireView().findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).visibility = View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.VISIBLE
        requireView().findViewById<FloatingActionButton>(R.id.playAllButton).visibility = View.VISIBLE
        requireView().findViewById<FloatingActionButton>(R.id.playAllDisableButton).isClickable = false
        requireView().findViewById<FloatingActionButton>(R.id.playAllDisableButton).isEnabled = false
    }

    /**
     * isOptional defaults to true only in PRACTICE, which selects the optional button; otherwise
     * the main button is used. The button is reset before it is shown, so a previous recording's
     * state does not carry over.
     */
    fun showRecording(duration: Int, isOptional:Boolean = data?.interactionStage == ConversationASRViewModel.Stage.PRACTICE) {

        with(requireView().findViewById<RecordButton>(if (isOptional) R.id.customOptionalRecordButton else R.id.customRecordButton)) {

            resetButton()

            visibility = View.VISIBLE
            setDuration(duration.toLong())
            showRecordButton()

        }
    }



    private fun scrollToBottom() {


        // Scrolling by the list's full height moves the NestedScrollView toward the end of the
        // list. The listener is then detached, so this runs once per updateViewAfterDownloading
        // call.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0,requireView().findViewById<RecyclerView>(R.id.recyclerView).height)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).removeOnLayoutChangeListener(layoutChange)
    }

    /**
     * Does nothing when the fragment has no context. Every callback checks view first, so a result
     * that arrives after the view is destroyed is dropped, completion included.
     */
    private fun loadData(url: String, completion: () -> Unit) {

        context?.apply {

            downloadTask.download(this, data?.subType ?: "", url,
                object: DownloadTask.Callbacks {
                    override fun onDownloadCompleted(fileDownloadedPath: String) {
                        if (view != null) completion()
                    }

                    override fun internetDisconnected() {
                        if (view != null) showError(url, completion, CustomSnackbar.Type.INTERNET)
                    }

                    override fun downloadError() {
                        if (view != null) showError(url, completion, CustomSnackbar.Type.API)
                    }
                }
            )
        }

    }

    /**
     * The retry action hides the picture, shows the shimmer again and restarts the same url with
     * the same completion.
     */
    private fun showError(url: String, completion: () -> Unit, type:CustomSnackbar.Type) {

        hideShimmer()

        CustomSnackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.rootLayout), type, {
            hideImage()
            showShimmer()
            loadData(url, completion)
        }).show()

    }

    private fun showShimmer() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.startShimmer()
    }

    private fun hideShimmer() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.visibility = View.INVISIBLE
    }



    /**
     * The same Animation instance starts on the preview and both borders. Its end listener runs
     * completion, and the contentDescription is set when the animation starts.
     */
    private fun animateImage(downloadedPath: String, context: Context, completion: () -> Unit) {

        HelperFunctions.loadImageView(context, requireView().findViewById(R.id.imagePreview),downloadedPath)
        imagePath = downloadedPath
        showImage()

        hideShimmer()

        val fadeInAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_time)
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                showImage()
                requireView().findViewById<ImageView>(R.id.imagePreview).contentDescription = resources.getString(R.string.image)
            }

            override fun onAnimationEnd(animation: Animation) {
                completion()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        requireView().findViewById<ImageView>(R.id.imagePreview).startAnimation(fadeInAnimation)
        requireView().findViewById<View>(R.id.topImageBorder).startAnimation(fadeInAnimation)
        requireView().findViewById<View>(R.id.bottomImageBorder).startAnimation(fadeInAnimation)
    }

    /**
     * INVISIBLE keeps the picture's space in the layout during loading. goneImage uses GONE to
     * drop the area and shimmer entirely.
     */
    private fun hideImage() {
        requireView().findViewById<View>(R.id.topImageBorder)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imagePreview)?.visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.bottomImageBorder)?.visibility = View.INVISIBLE
    }

    private fun showImage() {
        requireView().findViewById<View>(R.id.topImageBorder)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imagePreview)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.bottomImageBorder)?.visibility = View.VISIBLE
    }

    private fun goneImage() {
        requireView().findViewById<LinearLayout>(R.id.imageFullLayout)?.visibility = View.GONE

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.topImageBorder)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imagePreview)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.bottomImageBorder)?.visibility = View.GONE

    }

    /**
     * The 5000 ms delay is the time before the step advances on its own.
     */
    private fun autoNext() {
        handler.postDelayed(nextAutoRunnable,5000)
    }

    private fun removeAutoNext() {
        handler.removeCallbacks(nextAutoRunnable)
    }

    /**
     * The pending runnable calls requireView, which would throw without a view, so it is cancelled
     * before the view is torn down.
     */
    override fun onDestroyView() {
        removeAutoNext()
        super.onDestroyView()
    }


    // Record BTN Methods

    override fun onRecordStarted() {
        // Stays true until onRecordCompleted sets it back to false.
        adapter.isRecording = true

    }

    override fun onRecordClicked() {

    }

    /**
     * The host is notified and the upload started only for a non-null path. In every case, both
     * record buttons are hidden and reset, and the progress bar is shown. The next button stays
     * visible only in PRACTICE.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {

        recordedAudioPath?.let {
            callback?.recordCompleted(it)
        }
        requireView().findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).visibility = View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = if (data?.interactionStage == ConversationASRViewModel.Stage.PRACTICE) View.VISIBLE else  View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        requireView().findViewById<RecordButton>(R.id.customRecordButton).resetButton()
        requireView().findViewById<RecordButton>(R.id.customOptionalRecordButton).resetButton()

        recordedAudioPath?.let {
            asrWebService(it)
        }

        adapter.isRecording = false


    }

    // ASR webService
    internal fun asrWebService(recordedAudioPath: String) {

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Stays true until a non-null response arrives, which keeps the next button's click
        // handler inactive meanwhile.
        adapter.asrLoading = true

        val file = File(recordedAudioPath)

        // The current line is content[count - 1], with count defaulting to 1. For example, count 3
        // selects content[2] and sends index "2". The request id is contentId with "123" appended,
        // and file.toString() passes the recorded file's path.
        HelperFunctions.asrWebService( HelperFunctions.setHtml(data!!.content[(data?.count ?: 1) - 1].answerFullText),
                SpeechacheRequest(
                    HelperFunctions.setHtml(data!!.content[(data?.count ?: 1) - 1].answerFullText),
                    ((data?.count ?: 1) - 1).toString(),
                    data?.contentId ?: "",
                    data?.subType ?: "",
                    "${data?.contentId}123", file.name,
                    "", "Student", "", "",
                    file.toString()
                ), file,
                result@{ response ->
                    if (view == null) return@result
                    // After the view check, a null response leaves asrLoading true and offers an
                    // API-error retry. A non-null one is passed to the host; PRACTICE then
                    // refreshes the last row and shows next, and other stages advance at once.
                    if (response != null) {
                        callback?.asrWebServiceCompleted(response)

                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        if (data?.interactionStage == ConversationASRViewModel.Stage.PRACTICE) {
                            adapter.notifyItemChanged(adapter.itemCount - 1)
                            requireView().findViewById<FloatingActionButton>(R.id.nextButton).visibility = View.VISIBLE
                        } else {
                            callback?.nextStep()
                        }

                        adapter.asrLoading = false
                    }
                    else {
                        // Each retry, here and in the internet and API error callbacks below,
                        // reruns the whole request with the same recorded file.
                        CustomSnackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.rootLayout),CustomSnackbar.Type.API,{asrWebService(recordedAudioPath)}).show()
                    }
                },
                { if (view != null) CustomSnackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.rootLayout),CustomSnackbar.Type.INTERNET,{asrWebService(recordedAudioPath)}).show()},
                { if (view != null) CustomSnackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.rootLayout),CustomSnackbar.Type.API,{asrWebService(recordedAudioPath)}).show()}
            )
    }



}
