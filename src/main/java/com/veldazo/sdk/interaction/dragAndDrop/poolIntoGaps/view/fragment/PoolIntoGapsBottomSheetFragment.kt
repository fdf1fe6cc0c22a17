/*
 * Presents a bottom sheet listing the option words held by the host activity, which must implement
 * Callback to supply the PoolIntoGapsData and receive results. A tap on an unselected word
 * highlights it and sets isDisable to block further taps. After 300 ms on the handler, it reports
 * the word's own index through positionClick. Cancelling the sheet removes that pending report
 * before calling canceled. On tablets the sheet opens fully expanded.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.fragment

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
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel.PoolIntoGapsData
import com.veldazo.sdk.utils.HelperFunctions

class PoolIntoGapsBottomSheetFragment: BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = PoolIntoGapsBottomSheetFragment()
    }

    var adapter: BottomSheetAdapter? = null
    var callback: Callback? = null
    /**
     * Set by the first accepted tap and reset only in onCreateView, so one created view accepts at
     * most one choice.
     */
    var isDisable = false
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so the delayed report
     * runs on that thread.
     */
    val handler = Handler()
    var runnable: Runnable? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        isDisable = false
        // Looked up again each time the view is created. If the activity does not implement
        // Callback this stays null, so getItemCount returns zero and taps do nothing.
        callback = if (activity is Callback) activity as Callback else null
        return inflater.inflate(R.layout.fragment_match_response_bottom_sheet, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // The expand happens in the show listener, once the dialog's sheet view exists, so
            // tablets open the sheet in the expanded state rather than collapsed.
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheet =
                    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout?
                bottomSheet?.let {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws unless the fragment is attached at this point.
        adapter = BottomSheetAdapter(context!!)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onCancel(dialog: DialogInterface) {
        // Removing the pending runnable means a choice tapped less than 300 ms before cancelling
        // is never reported after canceled.
        runnable?.let {
            handler.removeCallbacks(it)
        }
        super.onCancel(dialog)
        callback?.canceled()
    }

    interface Callback {
        fun positionClick(position: Int)
        fun canceled()
        val data: PoolIntoGapsData?
    }

    inner class BottomSheetAdapter(val context: Context) : RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {

        val inflater = LayoutInflater.from(context)

        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val textView: TextView = itemView.findViewById(R.id.text)

            init {
                textView.setOnClickListener(this)
            }

            // Look for words already selected. onClick also ignores taps on these words.
            fun disable() {
                textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            fun enable() {
                textView.setBackgroundResource(R.drawable.bg_option_border)
                textView.setTextColor(context.getColor(R.color.content_iap))
                textView.foreground = context.getDrawable(R.drawable.ripple_white)
            }

            override fun onClick(view: View?) {
                if (!isDisable) {
                    // The tag is the adapter position set in onBindViewHolder. It indexes
                    // optionList, while the value finally reported is the word's own index field,
                    // which may differ.
                    val temp = view?.tag
                    val adapterPosition = if (temp is Int) temp else null
                    adapterPosition?.let {
                        callback?.let { itCallBack ->
                            val data = itCallBack.data
                            if (data != null) {
                                data.optionList?.get(it)?.let { word ->
                                    if (!word.isSelected) {
                                        isDisable = true
                                        val temp = view as? TextView
                                        temp?.let {itTextView->
                                            itTextView.setBackgroundResource(R.drawable.bg_paragraph_selected)
                                            itTextView.setTextColor(context.getColor(R.color.white_iap))
                                            itTextView.foreground =
                                                context.getDrawable(R.drawable.bg_empty)
                                            // Kept in a field so onCancel can remove it. The
                                            // highlight stays visible for 300 ms before the host
                                            // is told.
                                            runnable = Runnable {
                                                callback?.positionClick(word.index)
                                            }
                                            handler.postDelayed(runnable!!, 300)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            val view = inflater.inflate(R.layout.item_ordering_paragraph_movable, parent, false)
            return CustomViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Zero when there is no callback, no data or no option list.
            callback?.data?.optionList?.let {
                return it.size
            }
            return 0
        }

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            callback?.data?.optionList?.get(position)?.let { word ->
                holder.textView.text = HelperFunctions.setHtml(HelperFunctions.decodeBase64(word.text))
                holder.textView.tag = position


                // Each bind applies the full enabled or disabled look, so a recycled holder does
                // not keep the background, text color and foreground of its previous word.
                if (word.isSelected) {
                    holder.disable()
                } else {
                    holder.enable()
                    holder.textView.contentDescription = word.desc
                }
            }
        }
    }
}
