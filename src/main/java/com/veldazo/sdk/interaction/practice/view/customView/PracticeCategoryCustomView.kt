/*
 * Renders practice headwords as rows in the paragraph-style list supplied by
 * ExtendableGenericViewParagraph, and turns HTML links inside each word into taps that reach the
 * attached view model. The base class calls the create and bind hooks. Binding keeps only
 * PracticeHeaderWord items and styles them for the for-today subtype before the holder builds its
 * text. Each holder parses the word's HTML, swaps every URLSpan for a ClickableSpan, and forwards
 * the link's url to viewModel.headWordClicked.
 */
package com.veldazo.sdk.interaction.practice.view.customView

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.customMedia.ExtendableGenericViewParagraph
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.practice.model.PracticeCategoryModel
import com.veldazo.sdk.interaction.practice.viewModel.PracticeCategoryViewModel

class PracticeCategoryCustomView : ExtendableGenericViewParagraph {
    /**
     * Assigned from outside. While it is null, the subtype check fails and link taps only log.
     */
    var viewModel: PracticeCategoryViewModel? = null
    /**
     * Text size in sp, applied only for the for-today subtype.
     */
    private var forTodayFontSize: Float = 10F
    private var index: Int = 0
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )


    override fun onCreateViewHolderCustomView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_practice_headwords, parent,false)
        return HeadWordsViewHolder(itemView)
    }

    /**
     * A null word, or one of any other type, leaves the holder untouched because the safe cast
     * yields null.
     */
    override fun onBindViewHolderCustomView(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?) {
        if (holder is HeadWordsViewHolder) {
            (get as? PracticeCategoryModel.PracticeHeaderWord)?.let {
                holder.headWord = it
                // Compares the view model's subtype with a string resource. With no view model the
                // check is false and the default styling stays.
                if(viewModel?.subtype ==context.getString(R.string.for_today) ){
                    holder.headWordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, forTodayFontSize)
                    val typeface = ResourcesCompat.getFont(context, R.font.georgia)
                    holder.headWordTextView.typeface =  typeface
                }
                holder.renderHeadWordView()

            }
        }
    }

    /**
     * Declared inner so that link clicks can reach the outer view's viewModel and index.
     */
    inner class HeadWordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headWordTextView: TextView = itemView.findViewById(R.id.headerWordText)
        var context: Context = itemView.context
        val customMediaPlayer = CustomMediaPlayer()
        var headWord: PracticeCategoryModel.PracticeHeaderWord? = null


        /**
         * When the text is null nothing is assigned, so the TextView keeps whatever it showed
         * before.
         */
        fun renderHeadWordView() {
            if (headWord?.text != null) {
                val spanned: Spanned = Html.fromHtml(headWord?.text)
                val strBuilder = SpannableStringBuilder(spanned)
                // Collects URLSpans over the whole text. For example, "<a href='u'>run</a> fast"
                // becomes "run fast" with one span covering 0 to 3.
                val spans = strBuilder.getSpans(0, spanned.length, URLSpan::class.java)
                for (span in spans) {
                    addHeadWordClickable(strBuilder, span)
                }
                headWordTextView.text = strBuilder
                // Without LinkMovementMethod, the TextView would not pass taps to the
                // ClickableSpans.
                headWordTextView.movementMethod = LinkMovementMethod.getInstance()
            }
            index++
        }


        /**
         * Replaces the link span in place. The new span reuses the same start, end and flags (0 to
         * 3 in the example above), and the URLSpan is then removed so a tap does not also open the
         * url.
         */
        private fun addHeadWordClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            val flags = strBuilder.getSpanFlags(span)

            // The anonymous span keeps a reference to the original URLSpan, so its url can still
            // be read in onClick after that span is removed.
            val clickable: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    Log.d("CLicked: ",""+span.url)
                    viewModel?.headWordClicked(span.url)
                }
            }
            strBuilder.setSpan(clickable, start, end, flags)
            strBuilder.removeSpan(span)
        }


    }
}
