/*
 * Shows category names in a horizontal list inside a bottom sheet and reports the tapped category
 * to the hosting activity. The names are kept in a companion field set by newInstance. The
 * activity is cast to Callback in onCreateView, and if it does not implement Callback, taps only
 * change the visuals. A tap reports positionClick, shows a selected background for 1000 ms, then
 * restores it and reports canceled. Cancelling the sheet also reports canceled. On tablets the
 * sheet opens half-expanded.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.fragment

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
import com.google.android.material.circularreveal.cardview.CircularRevealCardView
import com.veldazo.sdk.R
import com.veldazo.sdk.utils.HelperFunctions

class CategoryBottomSheetFragment : BottomSheetDialogFragment() {
    var adapter: BottomSheetAdapter? = null
    var callback: Callback? = null
    var isDisable = false

    companion object {
        /**
         * Kept in the companion rather than in fragment arguments, so every instance shows the
         * list from the latest newInstance call.
         */
        private var categoryList = arrayListOf<String>()

        fun newInstance(
            categoryList: ArrayList<String>
        ): CategoryBottomSheetFragment {
            Companion.categoryList = categoryList
            return CategoryBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isDisable = false
        // A safe cast: a host that does not implement Callback leaves this null, and every
        // callback call is skipped.
        callback = activity as? Callback
        return inflater.inflate(R.layout.fragment_categorise_words, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = BottomSheetAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // The bottom-sheet container can only be looked up once the dialog is shown, so the
            // state is set in the show listener.
            dialog.setOnShowListener {
                val bottomSheet = dialog.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                ) as? FrameLayout
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }
        }
        return dialog
    }

    /**
     * Runs on cancel, such as a back press or a tap outside the sheet. The host receives the same
     * canceled call that follows an item tap.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.canceled()
    }

    interface Callback {
        fun positionClick(category: String)
        fun canceled()
    }

    inner class BottomSheetAdapter(val context: Context) :
        RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {
        /**
         * Shared by all holders, so during the 1000 ms after a tap, taps on every item are
         * ignored.
         */
        var isClicked = false
        val inflater: LayoutInflater = LayoutInflater.from(context)

        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.category)
            val cardView: CircularRevealCardView = itemView.findViewById(R.id.cardView)

            init {
                itemView.setOnClickListener {
                    if (!isClicked) {
                        isClicked = true
                        // adapterPosition is read at tap time, so the name matches the item's
                        // current place in the list.
                        callback?.positionClick(categoryList[adapterPosition])
                        textView.visibility = View.GONE
                        cardView.setBackgroundResource(R.drawable.dropped_category_selected)
                        // The no-argument Handler posts to the current thread's looper, which is
                        // the main thread inside a click listener. After the delay the card and
                        // label are restored, canceled is reported and taps are re-enabled.
                        Handler().postDelayed({
                            cardView.setBackgroundResource(
                                R.drawable.categorise_drop_down_bg_selected
                            )
                            callback?.canceled()
                            textView.visibility = View.VISIBLE
                            isClicked = false
                        }, 1000)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            return CustomViewHolder(
                inflater.inflate(
                    R.layout.item_category_box,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return categoryList.size
        }

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            setItemSpacing(holder.cardView, position)
            holder.textView.apply {
                val list = categoryList
                text = HelperFunctions.setHtml(list[position])
                tag = position
                contentDescription = HelperFunctions.setHtml(list[position])
            }
            // Describes the card by index rather than by name; the name is set on the text view
            // above.
            holder.cardView.contentDescription = "category_title_$position"
            holder.cardView.setBackgroundResource(R.drawable.categorise_drop_down_bg_selected)
        }

        /**
         * Margins are raw pixel values set by position. With three categories, item 0 gets left
         * 40, item 1 gets left 24, and item 2 gets left 24 and right 32. With one category,
         * position 0 equals size - 1, so the last-item branch wins and it gets 24 and 32.
         */
        private fun setItemSpacing(cardView: CircularRevealCardView, position: Int) {
            val layoutParams: RecyclerView.LayoutParams =
                cardView.layoutParams as RecyclerView.LayoutParams
            when (position) {
                categoryList.size - 1 -> {
                    layoutParams.setMargins(24, 0, 32, 0)
                }

                0 -> {
                    layoutParams.setMargins(40, 0, 0, 0)
                }

                else -> {
                    layoutParams.setMargins(24, 0, 0, 0)
                }
            }
            cardView.layoutParams = layoutParams
        }
    }
}
