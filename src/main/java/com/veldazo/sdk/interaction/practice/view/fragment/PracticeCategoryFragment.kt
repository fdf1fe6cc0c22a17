package com.veldazo.sdk.interaction.practice.view.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.practice.view.PracticeCategoryActivity
import com.veldazo.sdk.interaction.practice.view.customView.PracticeCategoryCustomView
import com.veldazo.sdk.interaction.practice.viewModel.PracticeCategoryViewModel

/**
 * Fragment to display the content for a selected practice category.
 * */
class PracticeCategoryFragment : Fragment(), BaseGenericView.Callback {

    /**
     * This throws ClassCastException if the fragment is hosted by any other activity. It must only
     * be read after the fragment is attached.
     */
    private val parentActivity: PracticeCategoryActivity by lazy {
        activity as PracticeCategoryActivity
    }

    private val viewModel: PracticeCategoryViewModel by lazy {
        (activity as PracticeCategoryActivity).practiceCategoryViewModel
    }

    // check if scrolled to bottom of nested scrollview to enable next button
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    private val practiceTAG: String = PracticeCategoryFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_practice_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as PracticeCategoryActivity).fragmentCallback = this
        setPracticeCustomView()

        loadCustomView()
        // proceed to next step upon Next button tap
        requireView().findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            viewModel.nextStep()
        }

        // implement listener to enable next button if nested scrollview has reached the bottom (from the start)
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            checkScrollViewUpdated()
        }
        // show the For-Today header and footer if category was sub-type (For-Today)
        val subtype = viewModel.subtype
        // The subtype is compared with the localized resource string. If the context is null, the
        // comparison fails and the header and footer stay hidden.
        if (subtype == context?.getString(R.string.for_today)) {
            requireView().findViewById<LinearLayout>(R.id.forTodayContainer).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.forTodayFooterContainer).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll).setBackgroundColor(Color.parseColor("#ffeadf"))
        }

        // setup for-today header and footer view data
        viewModel.forTodayTitle.observe(viewLifecycleOwner, {
            // Both views are rebuilt each time the title changes, so the footer is also
            // re-rendered on every title update.
            renderForTodayHeaderView()
            renderForTodayFooterView()
        })
        viewModel.forTodayAuthor.observe(viewLifecycleOwner, {
            requireView().findViewById<AppCompatTextView>(R.id.forTodayAuthor).text = viewModel.forTodayAuthor.value.toString()
        })

        val practiceNestedScroll = requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll)
        val viewTreeObserver = practiceNestedScroll.viewTreeObserver

        // add scroll changed listener for when Nested ScrollView has rendered content
        viewTreeObserver?.let {
            it.addOnScrollChangedListener(scrollChangedListener)
        }
    }

    override fun onDestroyView() {
        // The listener was merged into the window's observer on attach; the view is already
        // detached here, so it is removed from the window's observer.
        activity?.window?.decorView?.viewTreeObserver
            ?.removeOnScrollChangedListener(scrollChangedListener)
        super.onDestroyView()
    }

    private fun checkScrollViewUpdated() {
        // nested scroll-view, scrolled to bottom, then enable next button
        if (requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll) != null) {
            if (requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll).getChildAt(0) != null) {
                // The button is enabled once the content's bottom edge is within the visible
                // window. For example, a child bottom of 1200 with a height of 800 and scrollY of
                // 400 gives 1200 <= 1200, so it enables. Nothing here disables it again once
                // enabled.
                if (requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll).getChildAt(0).bottom <= (requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll).height + requireView().findViewById<NestedScrollView>(R.id.practiceNestedScroll).scrollY)) {
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton).isEnabled = true
                    requireView().findViewById<FloatingActionButton>(R.id.nextButton).alpha = 1.0f
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The custom view's callback, view model, font size and data are applied again before
        // reloading content for the new configuration.
        setPracticeCustomView()
        loadCustomView()

        // allow new view to render fully before checking scroll status
        Handler(Looper.myLooper()!!).postDelayed({
            checkScrollViewUpdated()
        }, 500)
    }

    private fun setPracticeCustomView() {
        // attach callback, view model and default html font size to custom media view
        requireView().findViewById<PracticeCategoryCustomView>(R.id.practiceCategoryCustomView)
            .callback = this
        requireView().findViewById<PracticeCategoryCustomView>(R.id.practiceCategoryCustomView)
            .viewModel = viewModel
        requireView().findViewById<PracticeCategoryCustomView>(R.id.practiceCategoryCustomView)
            .fontSize = 14F
        // view model returns text/media content for respective category/subtypes
        requireView().findViewById<PracticeCategoryCustomView>(R.id.practiceCategoryCustomView)
            .setData(
                viewModel.content.contentText,
                viewModel.content.contentMedia,
                viewModel.subtype
            )
    }

    /** Display generic network error message (internet/API)
     *
     * @param type: CustomSnackbar type to display
     * @param callback: function to call upon Retry button tapped
     * */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        // The snackbar is anchored to the activity's root coordinator layout, not to the
        // fragment's own view.
        val layout = parentActivity.findViewById<CoordinatorLayout>(R.id.practiceRootLayout)
        val snackbar = CustomSnackbar.make(layout, type, callback)
        snackbar.show()
    }

    /**
     * Loads the category content into the custom view, showing a retry snackbar
     * on internet or API errors.
     * */
    internal fun loadCustomView() {
        // The three lambdas handle success (nothing to do), internet errors and API errors. Each
        // retry calls this method again and starts a fresh load.
        requireView().findViewById<PracticeCategoryCustomView>(R.id.practiceCategoryCustomView)
            .loadContent(
                { },
                { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
                { showError(CustomSnackbar.Type.API) { loadCustomView() } })
    }

    // For-Today footer view
    private fun renderForTodayFooterView() {
        // link
        val forTodayFooterLink = "https://www.ft.com/join/licence/YOUR_LICENCE_ID/details"
        val forTodayFooterText = "<a href=\"" + forTodayFooterLink + "\">" + "© The Financial Times Limited" + "</a>"
        val forTodayFtMediaHtml = Html.fromHtml(forTodayFooterText)
        // The cast gives access to setSpan, which the read-only Spanned type does not offer.
        val forTodayFooterSpannable = forTodayFtMediaHtml as Spannable
        val forTodayFooterUrlSpans: Array<URLSpan> =
            forTodayFooterSpannable.getSpans(0, forTodayFooterSpannable.length, URLSpan::class.java)
        // remove link underline
        for (span in forTodayFooterUrlSpans) {
            // Create a new span for each URLSpan which removes the underline
            val noUnderlineSpan: UnderlineSpan = object : UnderlineSpan() {
                // This span covers the same range as the URLSpan. The link stays tappable but is
                // drawn without an underline.
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }
            // set span at same position
            forTodayFooterSpannable.setSpan(
                noUnderlineSpan,
                forTodayFooterSpannable.getSpanStart(span),
                forTodayFooterSpannable.getSpanEnd(span),
                0
            )
        }
        requireView().findViewById<AppCompatTextView>(R.id.forTodayFooterTitle).text =
            forTodayFooterSpannable
        // Without LinkMovementMethod, the URLSpan would render but taps would not open the link.
        requireView().findViewById<AppCompatTextView>(R.id.forTodayFooterTitle).movementMethod =
            LinkMovementMethod.getInstance()
    }

    // For-Today View FT media sub-title link header
    private fun renderForTodayHeaderView() {
        // link
        val forTodayMediaText = "<a href=\"" + viewModel.forTodayTitleLink + "\">" + viewModel.forTodayTitle.value.toString() + "</a>"
        val forTodayFtMediaHtml = Html.fromHtml(forTodayMediaText)
        val forTodayFtMediaSpannable = forTodayFtMediaHtml as Spannable
        val forTodayFtMediaUrlSpans: Array<URLSpan> =
            forTodayFtMediaSpannable.getSpans(
                0,
                forTodayFtMediaSpannable.length,
                URLSpan::class.java
            )
        // remove link underline
        for (span in forTodayFtMediaUrlSpans) {
            // Create a new span for each URLSpan which removes the underline
            val noUnderlineSpan: UnderlineSpan = object : UnderlineSpan() {
                // The same underline removal as the footer, applied to the header link range.
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }
            // set span at same position
            forTodayFtMediaSpannable.setSpan(
                noUnderlineSpan,
                forTodayFtMediaSpannable.getSpanStart(span),
                forTodayFtMediaSpannable.getSpanEnd(span),
                0
            )
        }
        requireView().findViewById<AppCompatTextView>(R.id.forTodayTitle).text =
            forTodayFtMediaSpannable
        // This is needed so taps on the header's URLSpan open the link.
        requireView().findViewById<AppCompatTextView>(R.id.forTodayTitle).movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun playCompleted() {
        // If audio component completes playing
        Log.i(practiceTAG, "play completed")
    }

    override fun internetError() {
        // on internet error, offer a retry of the currently playing content
        showError(CustomSnackbar.Type.INTERNET) { CurrentlyPlaying.apiRetry() }
    }
}
