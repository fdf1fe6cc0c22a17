/*
 * Runs one word-ordering screen. It fills a header, an instruction view, a description view and an
 * OrderingWordCustomView from the view model of the hosting OrderingWordActivity, then loads their
 * media one after another. It also runs a bottom sheet of word options and the check and next
 * buttons. Tapping an option in the sheet writes the choice into viewModel.optionSelectedPosition
 * and optionSelectedIndex, collapses the sheet and asks the custom view to redraw. The custom view
 * calls back through OrderingWordFragmentCallback to show or hide the buttons and the sheet.
 * Nearly every method uses view!!, so it must run between onViewCreated and the end of
 * onDestroyView.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.NoScrollLinearLayoutManager
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordModel
import com.veldazo.sdk.utils.HelperFunctions

import kotlin.math.max

class OrderingWordFragment : Fragment(), BaseGenericView.Callback, OrderingWordFragmentCallback,
    HeaderView.Callbacks, OrderingWordCustomView.Callback {

    /**
     * Used only by the log line in playCompleted.
     */
    private val TAG = OrderingWordFragment::class.java.simpleName
    /**
     * True while the option sheet fills the screen. Only bottomExpand and bottomCollapse write it;
     * toggleBottom and isBottomExpanded read it.
     */
    private var isBottomExpand = false
    /**
     * The model is shared with the OrderingWordCustomView, which gets this same instance in
     * setOrderingWorCustomView. The first read must happen while the fragment is attached to an
     * OrderingWordActivity, or the cast throws.
     */
    val viewModel by lazy {
        (activity as OrderingWordActivity).viewModel
    }
    /**
     * The first access needs a non-null context, so it must come after the fragment is attached.
     * In this class that first access is setBottomSheet, during onViewCreated.
     */
    private val bottomSheetAdapter by lazy {
        BottomSheetAdapter(context!!)
    }
    /**
     * The list's scrolling is switched on in bottomExpand and off in bottomCollapse, so the
     * collapsed sheet stays pinned on the selected row.
     */
    private val noScrollLinearLayoutManager by lazy {
        NoScrollLinearLayoutManager(context!!, false)
    }
    /**
     * One-shot guard for the next button. Nothing in this class resets it, so the next action runs
     * at most once per fragment instance.
     */
    private var isNextButtonClicked = false
    /**
     * These two flags let the show and hide methods ignore repeated calls. For example, a second
     * showNextButton call during the slide-up animation does nothing.
     */
    var isCheckButtonShowing = false
    var isNextButtonShowing = false
    val handler = Handler()
    var runnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToRoot set to false, because the fragment manager adds
        // the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_ordering_word, container, false)
    }

    /**
     * Each setup method hands a media view its data and callbacks before loadCustomView starts
     * loading. setBottomSheet comes last and is the first to touch the lazy adapter and layout
     * manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeader()
        setInstructionDescription()
        setOrderingWorCustomView()
        loadCustomView()
        setBottomSheet()
    }

    fun setHeader() {
        // The header's own instructions text is hidden; the instruction is shown in
        // customMediaInstruction instead.
        view!!.findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        view!!.findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text = viewModel.contentId
        view!!.findViewById<HeaderView>(R.id.headerView).setTitle(viewModel.title)
        view!!.findViewById<HeaderView>(R.id.headerView).setCallback(this@OrderingWordFragment)
        view!!.findViewById<HeaderView>(R.id.headerView).setPagination(viewModel.pagination)
        // Shows how many answers the content has, read once when the view is created.
        view!!.findViewById<TextView>(R.id.totalAnswerSize).text = viewModel.content.answers.size.toString()
    }

    private fun setInstructionDescription() {
        view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).setFontSize(14f)
        view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).setFontSize(14f)
        view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).setCallback(this@OrderingWordFragment)
        view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).setCallback(this@OrderingWordFragment)
        view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).setRetryCount(-1)
        view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).setRetryCount(-1)
        view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(viewModel.instruction, viewModel.instructionMedia, viewModel.subType)
        view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).setData(viewModel.description, viewModel.descriptionMedia, viewModel.subType)

        // An empty instruction or description only hides its view. Its data is still set, and
        // loadCustomView still calls loadContent on it.
        if (viewModel.instruction.isEmpty()) {
            view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        }

        if (viewModel.description.isEmpty()) {
            view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        }
    }

    private fun setOrderingWorCustomView() {
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).setRetryCount(-1)
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).setCallback(this@OrderingWordFragment)
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).orderingWordCallback = this@OrderingWordFragment
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).setFontSize(14f)
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).viewModel = viewModel
        // The question and its media go to the custom view. Loading starts later, in
        // loadCustomView.
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).setData(
            viewModel.content.question,
            viewModel.content.questionMedia,
            viewModel.subType
        )
    }

    /**
     * The image, container and title all toggle the sheet. The dummy view can only expand it.
     * Every one of these is ignored while the model reports isDisableClickAction or isLongPressed.
     */
    private fun setBottomSheet() {
        val bottomSheetClickListener = View.OnClickListener {
            if (!viewModel.isDisableClickAction && !viewModel.isLongPressed) {
                toggleBottom()
            }
        }
        // Swallows clicks on the card so they do not reach the views behind it
        view!!.findViewById<CardView>(R.id.choicesCard).setOnClickListener { }
        // bottomDummyView is visible only while the sheet is collapsed: bottomCollapse shows it
        // and bottomExpand hides it. So a tap here always means expand.
        view!!.findViewById<View>(R.id.bottomDummyView).setOnClickListener {
            if (!viewModel.isDisableClickAction && !viewModel.isLongPressed) {
                bottomExpand()
            }
        }

        view!!.findViewById<ImageView>(R.id.choiceImage).setOnClickListener(bottomSheetClickListener)
        view!!.findViewById<LinearLayout>(R.id.choiceContainer).setOnClickListener(bottomSheetClickListener)
        view!!.findViewById<TextView>(R.id.choiceTitle).setOnClickListener(bottomSheetClickListener)
        view!!.findViewById<RecyclerView>(R.id.choiceList).layoutManager = noScrollLinearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.choiceList).adapter = bottomSheetAdapter
        view!!.findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                // The answer is stored as correct exactly when isAnyAnswerWrong reports false.
                // Making the button unclickable as well as setting the guard stops a second tap
                // from reaching viewModel.next.
                viewModel.content.setAnswer(!viewModel.isAnyAnswerWrong())
                view!!.findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                viewModel.next()
            }
        }
        view!!.findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            // The layout is hidden directly rather than through hideCheckButton, so
            // isCheckButtonShowing stays true. A later showCheckButton call will then do nothing
            // until hideCheckButton has run.
            view!!.findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.GONE
            view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).revealAnswerDelayed()
        }
    }

    override fun onPause() {
        // Playback is paused and resumed before the superclass call, in step with the fragment's
        // lifecycle.
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        // The download is stopped before super.onDestroyView, while view is still non-null for the
        // lookup.
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).stopDownload()
        super.onDestroyView()
    }

    /**
     * Loads in a fixed chain: description first, then instruction, then the ordering view, each
     * starting from the previous one's success callback. Any failure shows a snackbar whose action
     * restarts the whole chain. For example, an API error on the ordering view reloads the
     * description and instruction too.
     */
    internal fun loadCustomView() {
        view!!.findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
            view!!.findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent({
                view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).loadContent({}, {
                    showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
                }, {
                    showError(CustomSnackbar.Type.API) { loadCustomView() }
                })
            }, {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            }, {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            })
        }, {
            showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
        }, {
            showError(CustomSnackbar.Type.API) { loadCustomView() }
        })
    }

    /**
     * Rebinds the custom view's items so they reflect a new optionSelectedPosition.
     */
    private fun refreshAnswer() {
        view!!.findViewById<OrderingWordCustomView>(R.id.customMediaOrderingWord).notifyNonCustomItems()
    }

    private fun toggleBottom() {
        if (isBottomExpand) {
            bottomCollapse()
        } else {
            bottomExpand()
        }
    }

    /**
     * Opens the sheet to full height. It scrolls to the selected row, unlocks scrolling, enables
     * the options and hides the dummy view. It then pins the card's top to the parent's top and
     * switches the icon to collapse.
     */
    private fun bottomExpand() {
        // optionSelectedPosition is -1 when nothing is selected; the list then goes to the first
        // row, otherwise to the selected row's adapter position.
        view!!.findViewById<RecyclerView>(R.id.choiceList).smoothScrollToPosition(if (viewModel.optionSelectedPosition < 0) 0 else max(viewModel.optionSelectedIndex, 0))
        noScrollLinearLayoutManager.enableScrolling()
        // isDisable must be cleared before the rebind. Then enable() gives each free option its
        // ripple foreground, and option clicks get past the isDisable check.
        bottomSheetAdapter.isDisable = false
        bottomSheetAdapter.notifyDataSetChanged()
        view!!.findViewById<View>(R.id.bottomDummyView).visibility = View.GONE

        // Cloning the current constraints and applying them back changes only the card's top
        // connection, leaving the rest of the layout as it was.
        val set = ConstraintSet()
        set.clone(view!!.findViewById<ConstraintLayout>(R.id.parentConstraintLayout))
        set.connect(view!!.findViewById<CardView>(R.id.choicesCard).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.applyTo(view!!.findViewById<ConstraintLayout>(R.id.parentConstraintLayout))
        isBottomExpand = true
        view!!.findViewById<ImageView>(R.id.choiceImage).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_collapse_black_24dp))
    }

    /**
     * Shrinks the sheet back to the optionViewHeight anchor. Options are disabled and rebound
     * first. The selected row jumps, without animation, to the top. Scrolling is locked last, so
     * the jump itself is not blocked. The method does not check isBottomExpand, so calling it
     * while already collapsed repeats all of this.
     */
    private fun bottomCollapse() {
        bottomSheetAdapter.isDisable = true
        view!!.findViewById<View>(R.id.bottomDummyView).visibility = View.VISIBLE
        bottomSheetAdapter.notifyDataSetChanged()
        (view!!.findViewById<RecyclerView>(R.id.choiceList).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(viewModel.optionSelectedIndex, 0)
        noScrollLinearLayoutManager.disableScrolling()
        val set = ConstraintSet()
        set.clone(view!!.findViewById<ConstraintLayout>(R.id.parentConstraintLayout))
        set.connect(view!!.findViewById<CardView>(R.id.choicesCard).id, ConstraintSet.TOP, view!!.findViewById<View>(R.id.optionViewHeight).id, ConstraintSet.TOP, 0)
        set.applyTo(view!!.findViewById<ConstraintLayout>(R.id.parentConstraintLayout))
        isBottomExpand = false
        view!!.findViewById<ImageView>(R.id.choiceImage).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_expand_black_24dp))
    }

    override fun playCompleted() {
        // Playback completion changes no state; it is only logged.
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        // A media view's internet error reruns the whole load chain, starting from the
        // description.
        showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
    }

    /**
     * The snackbar is attached to the activity's rootLayout. Its action runs callback, which at
     * every call site here is loadCustomView.
     */
    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        val layout = (activity as OrderingWordActivity).findViewById<CoordinatorLayout>(R.id.rootLayout)
        CustomSnackbar.make(layout, type) { callback() }.show()
    }

    override fun closeInteractions() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun isBottomExpanded(): Boolean {
        return isBottomExpand
    }

    override fun hideBottom() {
        // Always collapses, whatever isBottomExpand currently holds.
        bottomCollapse()
    }

    override fun resetBottomSheet() {
        // Rebinds every option so each one's style follows the current model state.
        bottomSheetAdapter.notifyDataSetChanged()
    }

    override fun showNext() {
        showNextButton()
    }

    override fun showCheck() {
        showCheckButton()
    }

    override fun hideNext() {
        hideNextButton()
    }

    override fun hideCheck() {
        hideCheckButton()
    }

    /**
     * Hides the sheet's anchor and scroll spacer. isBottomExpand and the adapter state are left
     * unchanged.
     */
    override fun hideBottomSheet() {
        view!!.findViewById<View>(R.id.optionViewHeight).visibility = View.GONE
        view!!.findViewById<View>(R.id.optionViewScroll).visibility = View.GONE
    }

    override fun showBottomSheet() {
        view!!.findViewById<View>(R.id.optionViewHeight).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.optionViewScroll).visibility = View.VISIBLE
    }

    /**
     * The flag is set before the animation starts, so repeated calls while it runs do nothing. The
     * layout waits INVISIBLE until the animation starts, and the button becomes clickable only
     * when the slide-up ends.
     */
    fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            view!!.findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    view!!.findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = true
                    view!!.findViewById<FrameLayout>(R.id.nextButtonLayout)?.isEnabled = true
                    view!!.findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animation) {
                    view!!.findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE
                }

            })
            view!!.findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(animation)
        }
    }

    /**
     * Hides at once, with no animation. bottomViewScroll is shared with the check button, so this
     * also hides the spacer if the check button is still showing.
     */
    fun hideNextButton() {
        if (isNextButtonShowing) {
            view!!.findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = false
            view!!.findViewById<FrameLayout>(R.id.nextButtonLayout)?.visibility = View.GONE
            view!!.findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isNextButtonShowing = false
        }
    }

    /**
     * Works like showNextButton for the check button. The button becomes clickable when the
     * animation ends, and bottomViewScroll is shown again.
     */
    fun showCheckButton() {
        if (!isCheckButtonShowing) {
            isCheckButtonShowing = true
            view!!.findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE
            val checkLayout = view!!.findViewById<FrameLayout>(R.id.checkButtonLayout)
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    view!!.findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = true
                    view!!.findViewById<FrameLayout>(R.id.checkButtonLayout)?.isEnabled = true
                    view!!.findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animation) {
                    view!!.findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                    view!!.findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                }

            })
            checkLayout.startAnimation(animation)
        }
    }

    /**
     * Hides the check button at once and also hides the shared bottomViewScroll spacer.
     */
    fun hideCheckButton() {
        if (isCheckButtonShowing) {
            view!!.findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = false
            view!!.findViewById<FrameLayout>(R.id.checkButtonLayout)?.visibility = View.GONE
            view!!.findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }

    /**
     * Lists viewModel.content.options. isDisable starts true, matching the collapsed sheet: free
     * options get no ripple, and taps are ignored until bottomExpand clears it.
     */
    inner class BottomSheetAdapter(val context: Context) : RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {
        var isDisable = true

        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            val view = inflater.inflate(R.layout.item_ordering_paragraph_movable, parent, false)
            return CustomViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Read live from the model, so a notifyDataSetChanged call picks up any change in the
            // options list.
            return viewModel.content.options.size
        }

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            val word = viewModel.content.options[position]
            holder.dataBindToView(position)
        }

        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.text)

            /**
             * The three styles mark the current choice, an option already used as an answer, and a
             * free option.
             */
            fun selected() {
                textView.setBackgroundResource(R.drawable.bg_option_selected)
                textView.setTextColor(context.getColor(R.color.white_iap))
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            fun enable() {
                textView.setBackgroundResource(R.drawable.bg_option_border)
                textView.setTextColor(context.getColor(R.color.content_iap))
                // Free options show a ripple only while the sheet is enabled, which means
                // expanded.
                textView.foreground = if (isDisable) context.getDrawable(R.drawable.bg_empty) else context.getDrawable(R.drawable.ripple_white)
            }

            fun disable() {
                textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            /**
             * The word's index, not the adapter position, goes into the tag and is compared with
             * optionSelectedPosition. The current choice wins over isSelected. For example, with
             * optionSelectedPosition = 3, the word with index 3 gets selected() even if its
             * isSelected is true.
             */
            fun dataBindToView(position: Int) {
                val word: OrderingWordModel.OrderingWordCustomWords = viewModel.content.options[position]
                textView.text = HelperFunctions.setHtml(word.text)
                textView.contentDescription = "option${word.index}"
                textView.tag = word.index
                if (word.index == viewModel.optionSelectedPosition) {
                    selected()
                } else if (word.isSelected) {
                    disable()
                } else {
                    enable()
                }
                // The listener captures this bind's position. Every notifyDataSetChanged rebinds
                // the rows, so the captured position is refreshed after each change.
                textView.setOnClickListener {
                    if (!viewModel.isDisableClickAction && !viewModel.isLongPressed && !isDisable) {
                        val index = (it?.tag as? Int) ?: return@setOnClickListener
                        // The answer is looked up by the word's index from the tag, not by the
                        // adapter position. A tap on an option whose answer is already placed is
                        // ignored.
                        if (viewModel.content.answers[index].isSelected) {
                            return@setOnClickListener
                        }

                        // Tapping the current choice again clears it to -1 and leaves the sheet
                        // open. Tapping another option selects it and collapses the sheet. For
                        // example, tapping the word with index 5 in row 2 sets
                        // optionSelectedPosition to 5 and optionSelectedIndex to 2, and
                        // bottomCollapse then scrolls row 2 to the top.
                        if (viewModel.optionSelectedPosition == index) {
                            viewModel.optionSelectedPosition = -1
                            bottomSheetAdapter.notifyDataSetChanged()
                        } else {
                            viewModel.optionSelectedPosition = index
                            viewModel.optionSelectedIndex = position
                            bottomSheetAdapter.notifyDataSetChanged()
                            bottomCollapse()
                        }
                        // Runs after either branch, so the ordering view always redraws with the
                        // new choice or with the cleared one.
                        refreshAnswer()
                    }
                }
            }
        }
    }
}
