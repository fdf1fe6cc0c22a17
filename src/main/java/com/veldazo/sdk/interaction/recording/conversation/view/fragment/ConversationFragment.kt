/*
 * Shows a conversation one line at a time: each step downloads that step's image and audio, fades
 * the image in, and then appends the content to the list the adapter shows. The mode and the full
 * content list arrive as arguments from newInstance. Each loadContent call advances stepIndex. The
 * next step starts from the next button in LISTEN, from a finished recording in RESPOND, or from
 * the adapter's audioPlayComplete callback. After each odd stepIndex the mode picks the follow-up
 * action, and once stepIndex passes the last item the host activity is told through Completion.
 * The lifecycle hooks pause and resume either the recorder or the adapter's media, steered by
 * isRecording and isBackground.
 */
package com.veldazo.sdk.interaction.recording.conversation.view.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationModel
import com.veldazo.sdk.interaction.recording.conversation.view.adapter.ConversationListAdapter
import com.veldazo.sdk.utils.HelperFunctions

/**
 * Acts as the adapter's callback and as the record button's listener, so both the end of playback
 * and the end of recording feed back into loadContent.
 */
class ConversationFragment : Fragment(), ConversationListAdapter.Callback, RecordButton.OnRecordListener {


    /**
     * Read from the TYPE_KEY argument; it maps one to one onto the adapter's type and picks the
     * instruction text and the action offered after each odd step.
     */
    enum class Type {
        LISTEN, RESPOND, COMPARE
    }

    private var mView : View? = null

    /**
     * Set in onPause and cleared in onResume; while it is true, startRecord does not press the
     * record button.
     */
    private var isBackground = false

    /**
     * Copied into the adapter only once, in onCreateView, so changing it afterwards does not reach
     * an adapter that already exists.
     */
    var autoPlay = false

    var type = Type.LISTEN

    /**
     * Full content list from the arguments; loadContent reads it by stepIndex and
     * onRecordCompleted writes each recorded path back into it.
     */
    private var dataArray = arrayListOf<ConversationModel.Content>()

    /**
     * True from showStartRecord or onRecordStarted until onRecordCompleted; it decides whether
     * lifecycle pauses go to the record button or to the adapter's media.
     */
    private var isRecording = false

    /**
     * Lines currently shown; the adapter is constructed with this list, and the code only changes
     * it in place (add, clear), each change followed by a notify call.
     */
    var dataAdapterArray = arrayListOf<ConversationModel.Content>()

    /**
     * Starts at -1 so the first loadContent call moves it to 0; it is never decremented, so each
     * call advances exactly one step.
     */
    var stepIndex = -1

    /**
     * Local path of the current step's image, set once the image is available; the LISTEN image
     * click opens it full screen, and while it is null the click does nothing.
     */
    private var imagePath: String? = null

    /**
     * One download helper serves both the image and the audio requests.
     */
    private val downloadTask = DownloadTask()

    var adapter: ConversationListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mView =
            inflater.inflate(
                R.layout.fragment_conversation,
                container,
                false
            )


        val arguments = this.arguments
        // Without arguments dataArray stays empty, so the first loadContent makes stepIndex 0,
        // which equals the size 0, and reports completion at once.
        if (arguments != null) {
            // A missing type falls back to LISTEN; a stored name that matches no enum constant
            // makes valueOf throw.
            type = Type.valueOf(arguments.getString(TYPE_KEY, Type.LISTEN.name))
            // The content list argument is required here; without it the non-null assertion
            // throws.
            dataArray = arguments.getParcelableArrayList(CONTENT_KEY)!!
        }

        // Built here, before onViewCreated attaches it to the RecyclerView, with this fragment as
        // its callback and the root layout as an extra view.
        adapter = ConversationListAdapter(
            context!!,
            dataAdapterArray,
            getAdapterType(),
            this,
            mView!!.findViewById(R.id.rootLayout)
        )

        adapter?.let { it.autoPlay = autoPlay }

        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes the same "conversation" name that the file checks and downloads below use.
        requireView().findViewById<RecordButton>(R.id.customRecordButton).setPathType("conversation")
        requireView().findViewById<TextView>(R.id.descriptionPhase).text = getInstruction()



        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The first step is loaded only after the adapter is attached, because loadContent appends
        // to the adapter's list and notifies it.
        loadContent()


        // The full-screen preview is offered only in LISTEN mode.
        requireView().findViewById<ImageView>(R.id.imagePreview)
            .setOnClickListener {
                if (type == Type.LISTEN) {
                    imagePath?.let {
                        HelperFunctions.showImageFullScreen(context!!, it)
                    }
                }
            }


        // Hides the button first, then clears the shown lines, so each new LISTEN pair starts on
        // an empty list.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton)
            .setOnClickListener {
                hideNextButton()
                dataAdapterArray.clear()
                adapter?.notifyDataSetChanged()
                loadContent()
            }


        // Registering the fragment lets onRecordStarted and onRecordCompleted drive the step flow.
        requireView().findViewById<RecordButton>(R.id.customRecordButton)
            .recordListener = this


    }


    override fun onDestroyView() {
        // Releases the adapter's player before the view is torn down.
        adapter?.media?.releasePlayer()
        super.onDestroyView()
    }

    /**
     * INVISIBLE keeps the image and its borders in the layout, unlike GONE, so their space stays
     * reserved.
     */
    private fun hideImage(){
        requireView().findViewById<View>(R.id.topImageBorder).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imagePreview).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.bottomImageBorder).visibility = View.INVISIBLE
    }

    private fun showImage(){
        requireView().findViewById<View>(R.id.topImageBorder).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.bottomImageBorder).visibility = View.VISIBLE
    }

    /**
     * Advances one step and either shows it or, once past the last item, reports completion. For
     * example, with 4 items the calls that set stepIndex to 0 through 3 load content, the fifth
     * call sets it to 4 and calls completed, and any later call matches neither branch and does
     * nothing.
     */
    private fun loadContent() {

        stepIndex++

        if (stepIndex < dataArray.size) {
            Log.d(TAG, "loadContent $stepIndex ${dataArray.size}")

            val content = dataArray[stepIndex]


            hideImage()

            // COMPARE shows a single line at a time, so any earlier line is cleared before the new
            // step loads.
            if (type == Type.COMPARE && dataAdapterArray.size > 0) {
                dataAdapterArray.clear()
                adapter?.notifyDataSetChanged()
            }


            // When both files are already on disk the shimmer is dropped at once; otherwise the
            // placeholder shimmer runs until the download chain in loadImage finishes.
            if (HelperFunctions.isFileAvailableInDir(
                    content.imagePath,
                    "conversation"
                ) && HelperFunctions.isFileAvailableInDir(
                    content.audioPath,
                    "conversation"
                )
            ) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                    .stopShimmer()
                requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                    View.INVISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
            }

            loadImage(content)

        }
        else if (stepIndex == dataArray.size) {

            // Every mode reports completion the same way; if the activity does not implement
            // Completion, nothing happens.
            when (type) {
                Type.LISTEN -> {
                    (activity as? Completion)?.completed() ?: return
                }
                Type.RESPOND -> (activity as? Completion)?.completed() ?: return
                Type.COMPARE -> (activity as? Completion)?.completed() ?: return
            }

        }
    }

    /**
     * Chains the step in order: image first, then audio, then prefetch for the host, then the
     * fade-in. The content is added to the list only after the animation ends. The context?.let
     * guard skips the animation if the fragment is no longer attached when the audio finishes.
     */
    private fun loadImage(content: ConversationModel.Content) {

        loadImage(content.imagePath, context!!) { downloadedPath ->

            imagePath = downloadedPath

            // Audio is fetched only after the image path is known, so a line never appears before
            // both of its files are ready.
            loadAudio(context!!, content.audioPath) { _ ->

                (activity as? Completion)?.prefetch()


                context?.let {
                    animateImage(downloadedPath, it) {
                        dataAdapterArray.add(content)
                        // The adapter list holds at most one pair of lines, and the new line is
                        // inserted at its end. For example, stepIndex 3 inserts a line and also
                        // triggers the next action below.
                        adapter?.notifyItemInserted(dataAdapterArray.size - 1)
                        // The second line of each pair offers the next action
                        if ((stepIndex % 2) == 1) {
                            // COMPARE adds no control at this point.
                            when (type) {
                                Type.LISTEN -> showNextButton()
                                Type.RESPOND -> showStartRecord()
                                Type.COMPARE -> {
                                }
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Loads the image into the preview, swaps the shimmer for the image, and runs one fade-in that
     * is shared by the image and both borders; completion is tied to the end of that animation.
     */
    private fun animateImage(
        downloadedPath: String, context: Context,
        completion: () -> Unit
    ) {

        val image = requireView().findViewById<ImageView>(R.id.imagePreview)

        HelperFunctions.loadImageView(context, image, downloadedPath, false)

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
        requireView().findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.GONE


        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_time)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                showImage()
                requireView().findViewById<ImageView>(R.id.imagePreview)
                    .contentDescription = resources.getString(R.string.image)
            }

            override fun onAnimationEnd(animation: Animation) {
                completion()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        requireView().findViewById<ImageView>(R.id.imagePreview).startAnimation(animation)
        requireView().findViewById<View>(R.id.topImageBorder).startAnimation(animation)
        requireView().findViewById<View>(R.id.bottomImageBorder).startAnimation(animation)

    }

    /**
     * Calls completion at once with the stored path when the file is already in the conversation
     * directory; otherwise it downloads the file and shows the shimmer meanwhile. On an error or a
     * lost connection it shows a snackbar whose action restarts the shimmer and calls this method
     * again with the same completion, so a retry continues the original chain.
     */
    private fun loadImage(imagePath: String, context: Context, completion: (String) -> Unit) {

        if (HelperFunctions.isFileAvailableInDir(imagePath, "conversation")) {
            completion(
                HelperFunctions.getDownloadedFilePath(imagePath, "conversation")
            )
        } else {

            requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                View.INVISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

            downloadTask.download(
                context,
                "conversation",
                imagePath,
                object : DownloadTask.Callbacks {
                    override fun downloadError() {
                        // Each callback is wrapped in try/catch because requireView throws once
                        // the fragment has no view, as when a download ends after the fragment has
                        // left the screen.
                        try {

                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                                .stopShimmer()
                            requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                View.GONE

                            Log.d(TAG, "downloadError $imagePath")


                            CustomSnackbar.make(
                                requireView().findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API, {

                                    requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                        View.INVISIBLE
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

                                    loadImage(imagePath, context, completion)
                                }).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun internetDisconnected() {
                        try {
                            Log.d(TAG, "internetDisconnected $imagePath")


                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                                .stopShimmer()
                            requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                View.GONE

                            CustomSnackbar.make(
                                requireView().findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET, {

                                    requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                        View.INVISIBLE
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

                                    loadImage(imagePath, context, completion)
                                }).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onDownloadCompleted(fileDownloadedPath: String) {
                        try {
                            // Completion runs only for a non-empty path whose file is now in the
                            // conversation directory. Otherwise it is handled as a download error.
                            if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" &&
                                HelperFunctions.isFileAvailableInDir(
                                    imagePath,
                                    "conversation"
                                )
                            ) {
                                completion(fileDownloadedPath)
                            } else {
                                downloadError()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }


    }

    /**
     * Downloads the step's audio and passes the saved path to completion; every callback result
     * turns the shimmer off and shows the preview.
     */
    private fun loadAudio(
        context: Context,
        audioPath: String,
        completion: (String) -> Unit
    ) {

        downloadTask.download(
            context,
            "conversation",
            audioPath,
            object : DownloadTask.Callbacks {
                override fun downloadError() {

                    try {

                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                            .stopShimmer()
                        requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                            View.VISIBLE
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                            View.GONE

                        Log.d(TAG, "downloadError $audioPath")

                        CustomSnackbar.make(
                            requireView().findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API, {

                                requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                    View.INVISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

                                loadImage(audioPath, context, completion)
                            }).show()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }

                override fun internetDisconnected() {
                    try {
                        Log.d(TAG, "internetDisconnected $audioPath")

                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                            .stopShimmer()
                        requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                            View.VISIBLE
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                            View.GONE

                        CustomSnackbar.make(
                            requireView().findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET, {

                                requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                                    View.INVISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

                                loadImage(audioPath, context, completion)
                            }).show()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onDownloadCompleted(fileDownloadedPath: String) {

                    try {
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
                            .stopShimmer()
                        requireView().findViewById<ImageView>(R.id.imagePreview).visibility =
                            View.VISIBLE
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                            View.GONE

                        // As in loadImage, an empty or rejected path is handled as a download
                        // error.
                        if (fileDownloadedPath != "nullnull" && fileDownloadedPath != "" &&
                            HelperFunctions.isFileAvailableInDir(
                                audioPath,
                                "conversation"
                            )
                        ) {
                            completion(fileDownloadedPath)
                        } else {
                            downloadError()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

            })
    }


    /**
     * The button stays disabled while it slides up and is enabled only when the animation ends,
     * which is also when the bottomViewScroll view is shown.
     */
    private fun showNextButton() {
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility =
            View.INVISIBLE

        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled = false

        val animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility =
                    View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable =
                    true
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled =
                    true
                requireView().findViewById<View>(R.id.bottomViewScroll).visibility =
                    View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(animation)

    }

    /**
     * One-to-one mapping so the adapter renders in the same mode as the fragment.
     */
    private fun getAdapterType(): ConversationListAdapter.Type {
        return when (type) {
            Type.LISTEN -> ConversationListAdapter.Type.LISTEN
            Type.RESPOND -> ConversationListAdapter.Type.RESPOND
            Type.COMPARE -> ConversationListAdapter.Type.COMPARE
        }
    }

    /**
     * Text for the descriptionPhase label, set in onViewCreated.
     */
    private fun getInstruction(): String {
        return when (type) {
            Type.LISTEN -> "Listen and Think What to Say"
            Type.RESPOND -> "Listen and Respond"
            Type.COMPARE -> "Compare"
        }
    }

    /**
     * GONE removes both views from the layout until showNextButton shows them again.
     */
    private fun hideNextButton() {
        requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.bottomViewScroll).visibility =
            View.GONE
    }

    /**
     * Marks recording before the animation starts, so a pause during the slide-up goes to the
     * record button. The button is reset, disabled and given this step's recordDuration, and
     * startRecord presses it when the slide-up ends.
     */
    private fun showStartRecord() {
        isRecording = true

        requireView().findViewById<RecordButton>(R.id.customRecordButton)
            .resetButton()

        requireView().findViewById<RecordButton>(R.id.customRecordButton).isEnabled = false
        requireView().findViewById<RecordButton>(R.id.customRecordButton).isClickable = false


        requireView().findViewById<RecordButton>(R.id.customRecordButton)
            .setDuration(dataArray[stepIndex].recordDuration.toLong())

        val animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_in)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

                requireView().findViewById<RecordButton>(R.id.customRecordButton)
                    .visibility =
                    View.VISIBLE

                requireView().findViewById<RecordButton>(R.id.customRecordButton)
                    .showRecordButton()
            }

            override fun onAnimationEnd(animation: Animation) {
                startRecord()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        requireView().findViewById<RecordButton>(R.id.customRecordButton).startAnimation(animation)
    }

    /**
     * Skipped while paused; onResume calls it again while isRecording is still true.
     */
    private fun startRecord() {

        if (!isBackground) {
            requireView().findViewById<RecordButton>(R.id.customRecordButton)
                .recordButtonClicked()
        }

    }

    /**
     * Clears both background flags first so startRecord is not blocked, then resumes whichever of
     * recording or playback was active.
     */
    override fun onResume() {
        super.onResume()
        isBackground = false

        adapter?.let { it.isBackground = false }

        if (isRecording) {
            startRecord()
        } else {
            adapter?.media?.resume()
        }
    }

    /**
     * Sets both background flags, then pauses the recorder when a recording is active and the
     * adapter's media otherwise.
     */
    override fun onPause() {
        super.onPause()
        isBackground = true

        adapter?.let { it.isBackground = true }

        if (isRecording) {
            requireView().findViewById<RecordButton>(R.id.customRecordButton).onPause()
        } else {
            adapter?.media?.pause()
        }

    }

    /**
     * The adapter reports that a line's audio has finished, which moves on to the next step.
     */
    override fun audioPlayComplete() {
        loadContent()
    }

    override fun onRecordStarted() {
        isRecording = true
    }

    /**
     * Stores the recording on the current content item, then advances. The shown lines are cleared
     * unless this was the last item, so the final pair stays on screen while completion is
     * reported. For example, with 4 items a recording at stepIndex 1 clears the list, while at
     * stepIndex 3 the list is kept and loadContent moves to 4 and calls completed.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.d(TAG, "onRecordCompleted $recordedAudioPath")


        requireView().findViewById<RecordButton>(R.id.customRecordButton)?.visibility =
            View.GONE

        dataArray[stepIndex].recordedPath = recordedAudioPath
        if (stepIndex != dataArray.size - 1) {
            dataAdapterArray.clear()
            adapter?.notifyDataSetChanged()
        }

        // Cleared before loadContent so that later pauses go to the adapter's media rather than
        // the recorder.
        isRecording = false
        loadContent()
    }

    override fun onRecordClicked() {
    }


    /**
     * Implemented by the host activity: completed runs when stepIndex passes the last item, and
     * prefetch runs each time a step's audio download succeeds.
     */
    interface Completion {
        fun completed()

        fun prefetch()

    }

    companion object {

        const val TAG = "ConversationFragment"

        const val TYPE_KEY = "type"

        const val CONTENT_KEY = "content"

        /**
         * Arguments are the only way type and content reach the fragment; onCreateView reads them
         * under these keys. autoPlay must be set on the returned instance before its view is
         * created to reach the adapter.
         */
        fun newInstance(type: Type, arrayList: ArrayList<ConversationModel.Content>): ConversationFragment {
            return ConversationFragment().apply {
                arguments = Bundle().apply {
                    putString(TYPE_KEY, type.name)
                    putParcelableArrayList(CONTENT_KEY, arrayList)
                }
            }
        }

    }

}
