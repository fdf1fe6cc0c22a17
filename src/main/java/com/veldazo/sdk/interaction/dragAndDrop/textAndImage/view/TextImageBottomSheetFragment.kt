/*
 * Shows a bottom sheet listing answer options, with each row's text Base64-decoded and rendered as
 * HTML. The options come from the host activity through Callback, which onCreateView picks up
 * before onViewCreated wires the RecyclerView to the adapter. Tapping an unselected option
 * highlights it and blocks further taps. After 300 ms it reports the option's own position through
 * positionClick. Cancelling the sheet drops any pending report and calls canceled instead.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel.TextAndImageViewModelDataCallback
import com.veldazo.sdk.utils.HelperFunctions

class TextImageBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Implemented by the host activity. getData is read again on every count and bind, and
     * positionClick receives option.position rather than the adapter row.
     */
    interface Callback {
        fun positionClick(position: Int)
        fun getData(): TextAndImageViewModelDataCallback?
        fun canceled()
    }

    //region Static Properties
    companion object {
        const val OPTION_KEY = "option"
        fun newInstance(): TextImageBottomSheetFragment {
            return TextImageBottomSheetFragment()
        }
    }
    //endregion Static Properties

    //region Properties
    var adapter: BottomSheetAdapter? = null
    var callback: Callback? = null
    val handler = Handler()
    var runnable: Runnable? = null
    /**
     * Set on the first accepted tap so that more taps during the 300 ms delay cannot post a second
     * report.
     */
    var isDisable: Boolean = false
    //endregion Properties


    //region OnCreate
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cleared each time the view is created, so a recreated sheet accepts taps again.
        isDisable = false
        // If the activity does not implement Callback, callback stays null, getItemCount returns 0
        // and the list is empty.
        callback = (activity as? Callback)
        return inflater.inflate(R.layout.fragment_match_response_bottom_sheet, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // On tablets the sheet opens fully expanded
            dialog.setOnShowListener { _ ->
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
                // Throws if the dialog has no design_bottom_sheet frame, because the cast result
                // is forced non-null.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    //endregion

    //region View Events
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = BottomSheetAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * The pending runnable is removed before canceled is reported. A tap followed by cancel within
     * 300 ms therefore yields only canceled, never positionClick.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (runnable != null) {
            handler.removeCallbacks(runnable!!)
        }
        super.onCancel(dialog)
        callback?.canceled()
    }

    //endregion View Events


    //region Class BottomSheetAdapter
    inner class BottomSheetAdapter(val context: Context) : RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)


        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private val textView: TextView = itemView.findViewById(R.id.text)
            init {
                textView.setOnClickListener(this)
            }

            fun getTextView(): TextView {
                return textView
            }

            // Restyles the row only. Taps still reach onClick, which ignores them through the
            // option's isSelected.
            fun disable() {
                textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
                textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            fun enable() {
                textView.setTextColor(context.getColor(R.color.content_iap))
                textView.setBackgroundResource(R.drawable.bg_option_border)
                textView.foreground = context.getDrawable(R.drawable.ripple_white)
            }

            override fun onClick(view: View?) {
                // The row index comes from the tag set in onBindViewHolder. The option is accepted
                // only when isSelected is exactly false. For example, null gives null?.not() ==
                // null, which is not true, so the tap is ignored.
                if (!isDisable) {
                    (view?.tag as? Int)?.also { position ->
                        callback?.getData()?.getOption(position)?.also { option ->
                            if (option.isSelected?.not() == true) {
                                this@TextImageBottomSheetFragment.isDisable = true
                                (view as? TextView)?.also { optionView ->
                                    optionView.setBackgroundResource(R.drawable.bg_paragraph_selected)
                                    optionView.setTextColor(this@BottomSheetAdapter.context.getColor(R.color.white_iap))
                                    optionView.foreground = this@BottomSheetAdapter.context.getDrawable(R.drawable.bg_empty)
                                    // The runnable is kept in the fragment field so that onCancel
                                    // can remove it before it runs.
                                    runnable = Runnable {
                                        callback?.positionClick(option.position)
                                    }
                                    handler.postDelayed(runnable!!, 300)

                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            return CustomViewHolder(inflater.inflate(R.layout.item_ordering_paragraph_movable, parent, false))
        }

        /**
         * Asks the callback's data each time, so the count reflects the current options or 0 when
         * data is missing.
         */
        override fun getItemCount(): Int {
            return callback?.getData()?.optionCount ?: 0
        }

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            callback?.getData()?.getOption(position)?.also { option ->
                holder.getTextView().setText(HelperFunctions.setHtml(HelperFunctions.decodeBase64(option.answerText)))

                // The tag carries the adapter position that onClick later reads back to look up
                // the option.
                holder.getTextView().setTag(position)

                // Only true gives the disabled style; both false and null fall through to enable.
                if ((option.isSelected == true)) {
                    holder.disable()
                } else {
                    holder.enable()
                    // The content description is set only in the enabled branch, from the option's
                    // own position.
                    holder.getTextView().setContentDescription("answer${option?.position}")

                }
            }
        }
    }
    //endregion Class BottomSheetAdapter
}
