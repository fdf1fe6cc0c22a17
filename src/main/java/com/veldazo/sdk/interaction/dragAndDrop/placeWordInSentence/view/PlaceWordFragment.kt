/*
 * Runs a "place a word in a sentence" exercise: it sets up the header, the instruction and
 * description media views and the question view, then loads them in a chain. It also shows a
 * bottom sheet of word options in a RecyclerView. The sheet expands by attaching the choices
 * card's top to the parent's top and collapses by attaching it to optionViewHeight. While
 * collapsed, the adapter's isDisable flag and the no-scroll layout manager turn option taps into
 * "expand" instead of "select". Selection state lives in the shared view model
 * (optionSelectedPosition, optionSelectedIndex, optionDisablePosition), which the question view
 * also receives. The question view calls back through PlaceWordFragmentCallback to show the check
 * and next buttons, collapse the sheet or rebind it.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.view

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
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model.PlaceWordModel
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.viewModel.PlaceWordViewModel
import com.veldazo.sdk.utils.HelperFunctions

/**
 * Implements four callback interfaces, so the header, both media views and the question view all
 * report back to this single fragment instance.
 */
class PlaceWordFragment : Fragment(), HeaderView.Callbacks, BaseGenericView.Callback,
    PlaceWordFragmentCallback, PlaceWordCustomView.Callback {
    private val TAG = PlaceWordFragment::class.java.simpleName

    /**
     * Taken from the host activity through a hard cast, so the first access throws unless the
     * fragment is attached to a PlaceWordActivity; sharing it keeps the activity, this fragment
     * and the question view on one selection state.
     */
    val viewModel: PlaceWordViewModel by lazy {
        (activity as PlaceWordActivity).viewModel
    }

    /**
     * Set on the first tap of next, and nothing in this class clears it, so viewModel.next() runs
     * at most once per fragment instance.
     */
    private var isNextButtonClicked: Boolean = false
    /**
     * Makes showNextButton and hideNextButton idempotent: repeated calls in the same state do
     * nothing.
     */
    private var isNextButtonShowing: Boolean = false
    /**
     * True after bottomExpand and false after bottomCollapse; it starts false, matching the
     * collapsed layout.
     */
    private var isBottomExpand: Boolean = false

    /**
     * Uses context!!, so the first access must happen while the fragment is attached;
     * onViewCreated touches it when it wires the list.
     */
    val bottomSheetAdapter: BottomSheetAdapter by lazy {
        BottomSheetAdapter(context!!)
    }

    /**
     * bottomExpand and bottomCollapse toggle its scrolling, so the user can scroll the option list
     * only while the sheet is expanded.
     */
    private val noScrollLinearLayoutManager: NoScrollLinearLayoutManager by lazy {
        NoScrollLinearLayoutManager(context!!, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_place_word, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? PlaceWordActivity)?.placeWordFragmentCallback = this
        // These setters run before loadCustomView because they hand each view the data that
        // loadContent then loads.
        setHeader()
        setInstructionDescription()
        setPlaceWordCustomView()
        loadCustomView()

        // Shared by the sheet's header row. It is ignored while the view model blocks clicks or
        // while the question view reports a long press, so dragging a word does not also toggle
        // the sheet.
        val showBottomClickListener = View.OnClickListener {
            if (!viewModel.isDisableClickAction &&
                    !requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).isLongPressed
            ) {
                toggleBottom()
            }
        }

        // Only exercises with distractors give both spacer views the fixed
        // place_word_bottom_height; otherwise their layout heights stay as inflated.
        if (viewModel.content.distractor.isNotEmpty()) {
            requireView().findViewById<View>(R.id.optionViewHeight).layoutParams.height =
                requireContext().resources.getDimensionPixelSize(R.dimen.place_word_bottom_height)
            requireView().findViewById<View>(R.id.optionViewScroll).layoutParams.height =
                requireContext().resources.getDimensionPixelSize(R.dimen.place_word_bottom_height)
        }

        // Swallow clicks on the card itself
        requireView().findViewById<CardView>(R.id.choicesCard).setOnClickListener { }

        // Tapping this view can only expand, never collapse; bottomExpand hides it, so it catches
        // taps only while the sheet is collapsed.
        requireView().findViewById<View>(R.id.bottomDummyView).setOnClickListener {
            if (!viewModel.isDisableClickAction &&
                    !requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).isLongPressed
            ) {
                bottomExpand()
            }
        }

        requireView().findViewById<ImageView>(R.id.choiceImage).setOnClickListener(showBottomClickListener)
        requireView().findViewById<LinearLayout>(R.id.choiceContainer).setOnClickListener(showBottomClickListener)
        requireView().findViewById<TextView>(R.id.choiceTitle).setOnClickListener(showBottomClickListener)

        requireView().findViewById<RecyclerView>(R.id.choiceList).layoutManager = noScrollLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.choiceList).adapter = bottomSheetAdapter

        // The flag and isClickable = false together stop a second tap from calling next again
        // before the screen changes.
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                requireView().findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                viewModel.next()
            }
        }

        // Hides the check layout directly and asks the question view to reveal the answer.
        requireView().findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.GONE
            requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).revealAnswer()
        }
    }

    /**
     * Chooses the direction from isBottomExpand, so every caller gets the opposite of the current
     * state.
     */
    private fun toggleBottom() {
        if (isBottomExpand) {
            bottomCollapse()
        } else {
            bottomExpand()
        }
    }


    /**
     * Turns row interaction on first and rebinds, so each enabled row gets the ripple foreground.
     * It then pins the card to the parent's top to show the full list.
     */
    private fun bottomExpand() {
        noScrollLinearLayoutManager.enableScrolling()
        bottomSheetAdapter.isDisable = false
        bottomSheetAdapter.notifyDataSetChanged()

        requireView().findViewById<View>(R.id.bottomDummyView).visibility = View.GONE

        val constraintSet = ConstraintSet()
        // Cloning the current layout keeps every other constraint; only the card's top connection
        // changes.
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.parentConstraintLayout))

        constraintSet.connect(
            requireView().findViewById<CardView>(R.id.choicesCard).id,
            ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
        )
        constraintSet.applyTo(requireView().findViewById(R.id.parentConstraintLayout))
        isBottomExpand = true
        requireView().findViewById<ImageView>(R.id.choiceImage)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_collapse_black_24dp))
    }

    /**
     * Disables rows, then scrolls so the row at optionSelectedIndex sits at the top with zero
     * offset, and only then locks scrolling. For example, with the option at adapter row 3
     * selected, row 3 becomes the first visible row in the collapsed strip.
     */
    private fun bottomCollapse() {
        bottomSheetAdapter.isDisable = true

        requireView().findViewById<View>(R.id.bottomDummyView).visibility = View.VISIBLE

        (requireView().findViewById<RecyclerView>(R.id.choiceList).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            viewModel.optionSelectedIndex,
            0
        )
        bottomSheetAdapter.notifyDataSetChanged()

        noScrollLinearLayoutManager.disableScrolling()

        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.parentConstraintLayout))

        // Re-anchors the card's top to optionViewHeight's top, so only the collapsed strip's
        // height stays visible.
        constraintSet.connect(
            requireView().findViewById<CardView>(R.id.choicesCard).id,
            ConstraintSet.TOP,
            requireView().findViewById<View>(R.id.optionViewHeight).id,
            ConstraintSet.TOP,
            0
        )
        constraintSet.applyTo(requireView().findViewById(R.id.parentConstraintLayout))
        isBottomExpand = false

        requireView().findViewById<ImageView>(R.id.choiceImage)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_expand_black_24dp))
    }


    /**
     * Every option is cast to PlaceWordCustomWords on bind, so an option of any other type throws
     * a ClassCastException.
     */
    inner class BottomSheetAdapter(val context: Context) :
        RecyclerView.Adapter<BottomSheetAdapter.CustomViewHolder>() {

        /**
         * True means collapsed: rows have no ripple, and a tap expands the sheet instead of
         * selecting.
         */
        var isDisable = true

        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
            val view = inflater.inflate(R.layout.item_ordering_paragraph_movable, parent, false)
            return CustomViewHolder(view)
        }

        /**
         * Read live from the view model, so notifyDataSetChanged picks up any change to the
         * options.
         */
        override fun getItemCount() = viewModel.content.options.size

        override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
            val words = (viewModel.content.options[position] as PlaceWordModel.PlaceWordCustomWords)
            holder.bindDataToView(position)
        }

        inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById<TextView>(R.id.text)

            fun selected() {
                textView.setBackgroundResource(R.drawable.bg_option_selected)
                textView.setTextColor(context.getColor(R.color.white_iap))
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            fun enable() {
                textView.setBackgroundResource(R.drawable.bg_option_border)
                textView.setTextColor(context.getColor(R.color.content_iap))
                textView.foreground =
                    if (isDisable) context.getDrawable(R.drawable.bg_empty) else context.getDrawable(R.drawable.ripple_white)
            }

            fun disable() {
                textView.setBackgroundResource(R.drawable.bg_option_wrong_unselected)
                textView.setTextColor(context.getColor(R.color.text_match_response_disable_iap))
                textView.foreground = context.getDrawable(R.drawable.bg_empty)
            }

            /**
             * Decodes the Base64 text and renders it as HTML. The tag stores words.index, the
             * option's own id, which can differ from its adapter position. Disabled styling takes
             * priority over selected, so an index that is both shows as disabled.
             */
            fun bindDataToView(position: Int) {
                val words = (viewModel.content.options[position] as PlaceWordModel.PlaceWordCustomWords)
                textView.text = HelperFunctions.setHtml(HelperFunctions.decodeBase64(words.text))
                textView.contentDescription = words.desc
                textView.tag = words.index

                if (viewModel.optionDisablePosition == words.index) {
                    disable()
                } else if (viewModel.optionSelectedPosition == (words.index)) {
                    selected()
                } else {
                    enable()
                }

                // The tap acts only when clicks are allowed and no long press is active. Expanded
                // rows toggle the selection, while a tap on a collapsed row only expands.
                textView.setOnClickListener {
                    if (!viewModel.isDisableClickAction &&
                            !requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).isLongPressed
                    ) {
                        if (!isDisable) {
                            if (it.tag is Int) {
                                // A tap on the disabled option does nothing and leaves the sheet
                                // open.
                                if (it.tag != viewModel.optionDisablePosition) {
                                    // Set before either branch, so no further row tap can select
                                    // while the sheet is collapsing.
                                    isDisable = true
                                    // Tapping the current choice clears it to -1. This branch runs
                                    // only while expanded, so toggleBottom collapses, and it
                                    // scrolls to the previous optionSelectedIndex because that
                                    // value is not cleared.
                                    if (viewModel.optionSelectedPosition == (it.tag)) {
                                        viewModel.optionSelectedPosition = -1
                                        bottomSheetAdapter.notifyDataSetChanged()
                                        toggleBottom()
                                        optionDeselect()
                                    } else {
                                        // Stores both the id and the adapter position. For
                                        // example, option index 7 shown at row 2 gives
                                        // optionSelectedPosition 7 and optionSelectedIndex 2, and
                                        // bottomCollapse uses the 2 to scroll.
                                        viewModel.optionSelectedPosition = it.tag as Int
                                        viewModel.optionSelectedIndex = position
                                        bottomSheetAdapter.notifyDataSetChanged()
                                        optionSelected()
                                        bottomCollapse()
                                    }
                                }
                            }

                        } else if (!isBottomExpand) {
                            bottomExpand()
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells the question view to show the chosen option.
     */
    fun optionSelected() {
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).showOption = true
    }

    /**
     * The question view keeps showing an option while any position is disabled
     * (optionDisablePosition is not -1); only with no disabled position does deselecting hide it.
     */
    fun optionDeselect() {
        if(viewModel.optionDisablePosition == -1){
            requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).showOption = false
        }

    }

    /**
     * Hides the header's own instruction text, since the instruction appears in
     * customMediaInstruction instead.
     */
    private fun setHeader() {
        requireView().findViewById<HeaderView>(R.id.headerView)
            .findViewById<TextView>(R.id.instructions).visibility = View.GONE
        requireView().findViewById<HeaderView>(R.id.headerView).callback = this
        requireView().findViewById<HeaderView>(R.id.headerView).title = viewModel.title
        requireView().findViewById<HeaderView>(R.id.headerView).pagination = viewModel.pagination
        requireView().findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text =
            viewModel.contentId
    }

    /**
     * Both media views get the same font size, retry count and callback as the question view. Each
     * receives its text, media and subType before loadCustomView runs.
     */
    private fun setInstructionDescription() {
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).fontSize = 14f
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).fontSize = 14f

        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).callback = this
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).callback = this
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).retryCount = -1
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).retryCount = -1
        requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(
            viewModel.instruction,
            viewModel.instructionMedia,
            viewModel.subType
        )

        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).setData(
            viewModel.description,
            viewModel.descriptionMedia,
            viewModel.subType
        )

        // A view is hidden when its text is empty, even if media was passed to it.
        if (viewModel.instruction.isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        }

        if (viewModel.description.isEmpty()) {
            requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        }
    }

    /**
     * Registered under two interfaces, as media callback and placeWordCallback. Giving it the view
     * model lets it read and change the same selection state as the sheet.
     */
    private fun setPlaceWordCustomView() {
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).retryCount = -1
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).callback = this
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord)
            .placeWordCallback = this
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).fontSize = 14f
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).viewModel = viewModel

        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).setData(
            viewModel.content.question, viewModel.content.questionMedia, viewModel.subType
        )
    }


    // Loads description, then instruction, then the question view; every failure offers a retry of the whole chain
    internal fun loadCustomView() {
        // A retry calls loadCustomView again, so loading restarts from the description even if
        // that view had already loaded; the final success handler does nothing.
        requireView().findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
            requireView().findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent({
                requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).loadContent({

                },
                    {
                        showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
                    },
                    {
                        showError(CustomSnackbar.Type.API) { loadCustomView() }
                    })

            }, {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            }, {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            })

        },
            {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            }, {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            })
    }


    /**
     * Forwards pause and resume to CurrentlyPlaying before the framework call.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
    }

    /**
     * requireView is still valid here because the view is destroyed only in super.onDestroyView,
     * so stopDownload must come first.
     */
    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        requireView().findViewById<PlaceWordCustomView>(R.id.customMediaPlaceWord).stopDownload()
        super.onDestroyView()
    }

    /**
     * The snackbar is anchored to the activity's rootLayout, and the callback is handed to it.
     * loadCustomView passes itself as the callback to retry the whole chain.
     */
    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        CustomSnackbar.make((activity as PlaceWordActivity).findViewById<CoordinatorLayout>(R.id.rootLayout), type) {
            callback()
        }.show()
    }


    /**
     * Closing the header ends the whole activity, not just this fragment.
     */
    override fun closeInteractions() {
        activity?.finish()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * Shows the internet error with an empty action, so nothing is retried.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) { }
    }

    var runnable: Runnable? = null
    val handler = Handler()

    /**
     * The layout is made INVISIBLE, then VISIBLE once the slide starts, so it appears to rise from
     * hidden. The button becomes clickable and the layout enabled only when the animation ends, so
     * taps during the slide do nothing.
     */
    fun showNextButton() {
        //If it is not showing do following
        if (!isNextButtonShowing) {
            //Making it to true which helps in determining the visibility of widget
            isNextButtonShowing = true
            //Hide it first so that it starts hidden and slides upwards
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            //Animation
            val animation =
                AnimationUtils.loadAnimation(context, com.veldazo.sdk.R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(arg0: Animation) {
                    //Making it visible so that it slides in from the hidden state
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(arg0: Animation) {}
                override fun onAnimationEnd(arg0: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = true
                    requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)?.isEnabled = true
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }
            })
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(animation)
        }
    }


    /**
     * Hides the layout and the bottom spacer at once, without animation, and resets the flag so
     * the next show animates again.
     */
    fun hideNextButton() {
        if (isNextButtonShowing) {
            requireView().findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = false
            requireView().findViewById<FrameLayout>(R.id.nextButtonLayout)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isNextButtonShowing = false
        }
    }

    /**
     * Makes showCheckButton and hideCheckButton idempotent, just like isNextButtonShowing does for
     * the next button.
     */
    private var isCheckButtonShowing: Boolean = false

    /**
     * Follows the same pattern as showNextButton: it stays hidden until the slide starts and
     * becomes clickable only after the slide ends.
     */
    fun showCheckButton() {
        if (!isCheckButtonShowing) {
            //Making it to true which helps in determining the visibility of widget
            isCheckButtonShowing = true
            //Hide it first so that it starts hidden and slides upwards
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE
            val checkButtonSlideUp = requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)
            //Animation
            val animation =
                AnimationUtils.loadAnimation(context, com.veldazo.sdk.R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(arg0: Animation) {
                    //Making it visible so that it slides in from the hidden state
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(arg0: Animation) {}
                override fun onAnimationEnd(arg0: Animation) {
                    requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = true
                    requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)?.isEnabled = true
                    requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }
            })
            checkButtonSlideUp.startAnimation(animation)
        }
    }

    /**
     * Has no effect unless showCheckButton ran first, because the flag starts false.
     */
    fun hideCheckButton() {
        if (isCheckButtonShowing) {
            requireView().findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = false
            requireView().findViewById<FrameLayout>(R.id.checkButtonLayout)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.bottomViewScroll)?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }

    /**
     * Lets the question view see whether the sheet is expanded.
     */
    override fun isBottomExpanded(): Boolean {
        return isBottomExpand
    }

    /**
     * Goes through toggleBottom, so the result depends on isBottomExpand: an expanded sheet
     * collapses and a collapsed one expands.
     */
    override fun hideBottom() {
        toggleBottom()
    }

    /**
     * Rebinds every row so the styling matches the view model's current selected and disabled ids.
     */
    override fun resetBottomSheet() {
        bottomSheetAdapter.notifyDataSetChanged()
    }

    override fun showNext() {
        showNextButton()
    }

    override fun showCheck() {
        showCheckButton()
    }

    /**
     * Hides only the two spacer views; the choices card and its constraints are left as they are.
     */
    override fun hideBottomSheet() {
        requireView().findViewById<View>(R.id.optionViewHeight).visibility = View.GONE
        requireView().findViewById<View>(R.id.optionViewScroll).visibility = View.GONE
    }
}
