/*
 * Shows a result screen whose image, title, description, optional percentage and up to three
 * buttons are chosen by a Type value. newInstance stores the type's name and the percentage in the
 * fragment arguments, and onCreateView reads them back and takes the hosting activity as the
 * Callback if it implements that interface. onViewCreated then calls updateView to apply the Type
 * and attaches click handlers that forward to the Callback or to the activity's back press.
 * updateView relies on requireView, so it only works once onCreateView has returned a view.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow

class ResultFragment : Fragment() {

    companion object {

        private const val TYPE_KEY = "typeKey"
        private const val PERCENTAGE_KEY = "percentageKey"

        /**
         * The enum is stored by its name because the Bundle holds a plain string. For example,
         * newInstance(Type.AFTER_DO_OVER_LOW, 40) stores "AFTER_DO_OVER_LOW" and 40, and the
         * screen later shows "40%".
         */
        fun newInstance(
            type: Type,
            percentage: Int
        ): ResultFragment {
            val fragment = ResultFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, type.name)
            bundle.putInt(PERCENTAGE_KEY, percentage)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * COMPULSORY_RETRY_DO_OVER and ONLY_RETRY show only the compulsoryRetry button.
     * OPTIONAL_RETRY_DO_OVER and ONLY_NEXT_RETRY show both retry and finish, and every other type
     * shows only finish. The percentage is visible for the DO_OVER types and ONLY_NEXT_PERCENTAGE,
     * and is hidden for ONLY_NEXT, ONLY_NEXT_RETRY and ONLY_RETRY.
     */
    enum class Type {
        COMPULSORY_RETRY_DO_OVER,
        OPTIONAL_RETRY_DO_OVER,
        NO_RETRY_DO_OVER,
        AFTER_DO_OVER,
        AFTER_DO_OVER_LOW,
        ONLY_NEXT,
        ONLY_NEXT_PERCENTAGE,
        ONLY_NEXT_RETRY,
        ONLY_RETRY
    }

    /**
     * This is assigned in onCreateView, but updateView and onViewCreated look views up through
     * requireView instead.
     */
    var mView: View? = null

    /**
     * These defaults stay in place only when the fragment has no arguments. If arguments exist but
     * lack the percentage key, getInt gives 0 rather than -1.
     */
    var type = Type.ONLY_NEXT
    var percentage = -1
    /**
     * This stays null unless the activity implements Callback, and in that case the retry and
     * finish clicks do nothing.
     */
    var callback: Callback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_result, container, false)
        arguments?.let {
            // A missing type string falls back to ONLY_NEXT. A string that names no constant makes
            // valueOf throw IllegalArgumentException.
            type = Type.valueOf(it.getString(TYPE_KEY) ?: Type.ONLY_NEXT.name)
            percentage = it.getInt(PERCENTAGE_KEY)
        }
        // Only the activity is checked, so a parent fragment implementing Callback is never picked
        // up.
        if (activity is Callback) {
            callback = activity as Callback
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
        // INVISIBLE keeps the button's layout space while onboarding is in progress, but its click
        // listener is still attached below.
        if (OnboardingFlow.isInProgress()) requireView().findViewById<ImageView>(R.id.closeBtn).visibility = View.INVISIBLE
        // The optional retry and compulsoryRetry buttons both report the same retry event, so the
        // host cannot tell them apart.
        requireView().findViewById<FloatingActionButton>(R.id.retryButton).setOnClickListener{
            callback?.retryResultFragmentButtonClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).setOnClickListener{
            callback?.nextResultFragmentButtonClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).setOnClickListener{
            callback?.retryResultFragmentButtonClicked()
        }
        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener{
            // Closing is left to the activity's back handling rather than to the Callback.
            activity?.onBackPressed()
        }
    }

    /**
     * Each branch sets the visibility of all three buttons and the percent label and replaces the
     * image, title and description. Calling this again after changing type therefore fully
     * replaces the previous state. It throws IllegalStateException if the view has not been
     * created or has been destroyed.
     */
    fun updateView() {
        when (type) {
            Type.COMPULSORY_RETRY_DO_OVER -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.VISIBLE
                // For example, percentage 75 shows "75%". With no arguments the default -1 would
                // show as "-1%".
                requireView().findViewById<TextView>(R.id.percent).text = "$percentage%"
                requireView().findViewById<TextView>(R.id.percent).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_low_score)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.result_need_work)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.result_need_work_completed_message)
            }
            Type.OPTIONAL_RETRY_DO_OVER -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.percent).text = "$percentage%"
                requireView().findViewById<TextView>(R.id.percent).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_high_score)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            // These three types produce identical screens: the high-score image, the
            // congratulations text and the finish button only.
            Type.NO_RETRY_DO_OVER, Type.AFTER_DO_OVER, Type.ONLY_NEXT_PERCENTAGE -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.percent).text = "$percentage%"
                requireView().findViewById<TextView>(R.id.percent).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_high_score)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            // This case differs from AFTER_DO_OVER only in the low-score image, while the title
            // and description remain the congratulation texts.
            Type.AFTER_DO_OVER_LOW -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.percent).text = "$percentage%"
                requireView().findViewById<TextView>(R.id.percent).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_low_score)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            // The percent label is made INVISIBLE rather than GONE, so its space in the layout is
            // kept and its text is left unchanged.
            Type.ONLY_NEXT -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.percent).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_correct)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            // This case matches ONLY_NEXT except that the optional retry button is also shown next
            // to finish.
            Type.ONLY_NEXT_RETRY -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.percent).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_correct)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.congratulations_iap)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.completed_message)
            }
            // The retry-only screen uses the compulsoryRetry button and the need-work texts, but
            // keeps the correct-answer image and hides the percentage.
            Type.ONLY_RETRY -> {
                requireView().findViewById<FloatingActionButton>(R.id.retryButton).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.compulsoryRetry).visibility = View.VISIBLE
                requireView().findViewById<FloatingActionButton>(R.id.finishInteraction).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.percent).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_result_correct)
                requireView().findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.result_need_work)
                requireView().findViewById<TextView>(R.id.description).text = resources.getString(R.string.result_need_work_completed_message)
            }
        }
    }

    /**
     * The hosting activity implements this to receive button clicks. The finishInteraction button
     * calls nextResultFragmentButtonClicked, and both retry buttons call
     * retryResultFragmentButtonClicked.
     */
    interface Callback {

        fun nextResultFragmentButtonClicked()

        fun retryResultFragmentButtonClicked()
    }
}
