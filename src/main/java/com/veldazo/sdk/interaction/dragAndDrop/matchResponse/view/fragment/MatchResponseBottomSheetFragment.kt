/*
 * Shows the options of a match interaction in a bottom sheet and passes the user's pick back to
 * the host activity's MatchResponseViewModel. onViewCreated reads the option list from the view
 * model and binds it through the inner adapter, whose rows store their index in the view tag. A
 * tap on a row not yet taken blocks further taps, highlights the row, and after 300 ms closes the
 * sheet and passes that option's position to optionSelected. Cancelling the sheet removes any
 * pending close and calls optionCancelled, so the view model clears the slot that was waiting.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view.fragment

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
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseModel
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view.MatchResponseActivity
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.viewModel.MatchResponseViewModel
import com.veldazo.sdk.utils.HelperFunctions

class MatchResponseBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance() = MatchResponseBottomSheetFragment()
    }

    var option: ArrayList<MatchResponseModel.Answer>? = null
    var adapter: BottomSheetAdapter? = null
    /**
     * Comes from the host activity, so the fragment must be attached to a MatchResponseActivity;
     * any other host makes the cast throw on first use.
     */
    val viewModel: MatchResponseViewModel by lazy {
        (activity as MatchResponseActivity).viewModel
    }

    /**
     * Blocks row taps once an option has been chosen, so a second tap during the 300 ms delay
     * cannot post a second selection.
     */
    var isDisable = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            if (resources.getBoolean(R.bool.is_tablet)) {
                // On tablets the bottom sheet opens fully expanded
                setOnShowListener { di ->
                    (findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout)?.let { frameLayout ->
                        BottomSheetBehavior.from(frameLayout).apply {
                            state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset each time the view is created, so a reused fragment instance accepts taps again.
        isDisable = false
        return inflater.inflate(
            R.layout.fragment_match_response_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        option = viewModel.options

        // Both context and viewModel.options must be non-null here; either !! throws
        // NullPointerException otherwise.
        adapter = BottomSheetAdapter(context!!, option!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                this@MatchResponseBottomSheetFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )

            this.adapter = this@MatchResponseBottomSheetFragment.adapter
        }
    }

    /**
     * The handler and runnable hold the delayed close posted by a row tap, and keeping the
     * runnable lets onCancel remove it.
     */
    val handler = Handler()
    var runnable: Runnable? = null
    override fun onCancel(dialog: DialogInterface) {
        // Removing the pending runnable first means a tap followed by a cancel does not also
        // report a selection afterwards.
        runnable?.let {
            handler.removeCallbacks(it)
        }
        super.onCancel(dialog)
        viewModel.optionCancelled()
    }

    inner class BottomSheetAdapter(
        val context: Context,
        val option: ArrayList<MatchResponseModel.Answer>
    ) :
        RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            val view =
                inflater.inflate(
                    R.layout.item_ordering_paragraph_movable,
                    parent,
                    false
                )
            return CustomViewHolder(view)
        }

        override fun getItemCount() = option.size

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            holder.textView.text =
                HelperFunctions.setHtml(HelperFunctions.decodeBase64(option[position].text))
            // onClick reads this tag back to find the row's index, because the listener is set
            // once per holder and holders are reused for other rows.
            holder.textView.tag = position
            // Options already placed in a slot get the disabled style and no ripple, and onClick
            // ignores taps on them as well.
            if (option[position].isSelected) {
                holder.textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                holder.textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
                holder.textView.foreground = context.getDrawable(R.drawable.bg_empty)
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_option_border)
                holder.textView.setTextColor(context.getColor(R.color.content_iap))
                holder.textView.foreground = context.getDrawable(R.drawable.ripple_white)
                // The description is built from the option's own position field, not from the
                // adapter index.
                holder.textView.contentDescription = "answer" + option[position].position
            }
        }

        inner class CustomViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {

            val textView: TextView = itemView.findViewById(R.id.text)

            init {
                textView.setOnClickListener(this)
            }

            override fun onClick(v: View?) {
                // This is the fragment's own flag, separate from the view model's isDisable.
                if (isDisable)
                    return
                // A view without an Int tag gives null, and the tap is ignored.
                val position = v?.getTag() as? Int
                position?.let { index ->
                    if (!option[index].isSelected) {
                        isDisable = true
                        (v as? TextView)?.let {
                            it.setBackgroundResource(R.drawable.bg_paragraph_selected)
                            it.setTextColor(context.getColor(R.color.white_iap))
                            it.foreground = context.getDrawable(R.drawable.bg_empty)

                            // Let the selection highlight show briefly before closing
                            runnable = Runnable {
                                this@MatchResponseBottomSheetFragment.dismiss()
                                // Reports the option's position field, not the row index; in its
                                // delayed branch the view model uses this value as an index into
                                // its answers list.
                                viewModel.optionSelected(option[index].position)
                            }
                            handler.postDelayed(runnable!!, 300)
                        }
                    }
                }
            }
        }
    }
}
