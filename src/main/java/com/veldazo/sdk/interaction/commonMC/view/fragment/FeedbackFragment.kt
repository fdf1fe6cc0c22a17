/*
 * Shows answer feedback as a bottom sheet dialog, with text and media, and colours it by a
 * feedback type. The factory packs the text, media list and type into arguments. onCreateView
 * stops any shared playback and colours the header and description from the type. onViewCreated
 * then fills the media view and starts loading it. Load failures, dismissal and cancellation are
 * reported through the optional callback.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class FeedbackFragment : BottomSheetDialogFragment() {

    /**
     * Picks the background colour pair applied to the header and description views in
     * onCreateView.
     */
    enum class Type {
        CORRECT,
        WRONG,
        COMMON
    }

    interface Callback {
        fun closeFeedback()
        fun showInternetDisconnected()
        fun showDownloadError()
    }

    /**
     * The JvmName on the setter keeps the property's generated setter from clashing in JVM
     * signature with the explicit setCallback function below. The value may stay null; every use
     * checks for null first.
     */
    @set:JvmName("assignCallback") var callback: Callback? = null
    fun setCallback(callback: Callback?) { this.callback = callback }

    companion object {
        private const val TEXT_KEY = "text"
        private const val MEDIA_KEY = "media"
        private const val TYPE_KEY = "type"

        /**
         * The type is stored by its name, such as CORRECT stored as "CORRECT", and read back with
         * Type.valueOf. Text and media may be null.
         */
        fun newInstance(
            text: String?,
            mediaViewData: ArrayList<CustomMediaViewData>?,
            type: Type
        ) = FeedbackFragment().apply {
            arguments = Bundle().apply {
                putString(TEXT_KEY, text)
                putParcelableArrayList(MEDIA_KEY, mediaViewData)
                putString(TYPE_KEY, type.name)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stops any media still playing elsewhere before this sheet inflates its own media view.
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = null

        val view = inflater.inflate(R.layout.fragment_answer_specific_feedback, container, false)
        val header = view.findViewById<View>(R.id.asf_header)
        val desc = view.findViewById<View>(R.id.asf_desc)

        arguments?.let {
            // The non-null assertion relies on newInstance always writing the type. Arguments
            // built any other way without it would throw here.
            when (Type.valueOf(it.getString(TYPE_KEY)!!)) {
                Type.CORRECT -> {
                    header.setBackgroundColor(context!!.getColor(R.color.bg_asf_header_correct_iap))
                    desc.setBackgroundColor(context!!.getColor(R.color.bg_asf_desc_correct_iap))
                }
                Type.WRONG -> {
                    header.setBackgroundColor(context!!.getColor(R.color.bg_asf_header_wrong_iap))
                    desc.setBackgroundColor(context!!.getColor(R.color.bg_asf_desc_wrong_iap))
                }
                Type.COMMON -> {
                    header.setBackgroundColor(context!!.getColor(R.color.bg_asf_header_common_iap))
                    desc.setBackgroundColor(context!!.getColor(R.color.bg_asf_desc_common_iap))
                }
            }
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only tablets force the sheet to open fully expanded when shown. If the design bottom
        // sheet view is missing or is not a FrameLayout, the default state is kept.
        if (resources.getBoolean(R.bool.is_tablet)) {
            dialog.setOnShowListener { dia ->
                val bottomSheet = dialog
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            view.findViewById<BaseGenericView>(R.id.customMedia)
                .isAudioTimerVisible = false // There should not be timer visible for this
            view.findViewById<BaseGenericView>(R.id.customMedia).isFullscreen = false // no fullscreen here
            // Missing text falls back to an empty string. The media list is passed through as
            // read, so it can be null.
            view.findViewById<BaseGenericView>(R.id.customMedia).setData(
                it.getString(TEXT_KEY, ""),
                it.getParcelableArrayList(MEDIA_KEY),
                "AnswerSpecificFeedbackFragment"
            )
        }
        view.findViewById<ImageView>(R.id.asf_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<BaseGenericView>(R.id.customMedia)
            .setRetryCount(-1)
        loadContent()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    /**
     * The first handler is the no-op success case. The other two forward the connection and
     * download failures to the callback, and do nothing when no callback is set.
     */
    private fun loadContent() {
        requireView().findViewById<BaseGenericView>(R.id.customMedia).loadContent(
            {},
            { if(callback!=null) callback!!.showInternetDisconnected() },
            { if(callback!=null) callback!!.showDownloadError() }
        )
    }

    /**
     * Clears the shared playback state and then tells the callback the feedback closed.
     */
    override fun dismiss() {
        super.dismiss()
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = null
        callback?.closeFeedback()
    }

    /**
     * Cancelling the dialog with back or an outside tap does not go through the dismiss()
     * override. This override repeats the same cleanup and closeFeedback call for that path.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = null
        callback?.closeFeedback()
    }
}
