/*
 * Lays out a list of Word items as wrapping chips in a RecyclerView, leaving the non-text item
 * types to subclasses. The inner CustomAdapter reads dataArray for its count and view types. Types
 * for which isOption is true are created and bound by the subclass's abstract onCreateViewHolder
 * and onBindViewHolder; every other type becomes a plain text chip. setData replaces the list and
 * rebinds everything. ActivityFlow.isFromPracticeActivity is read on each bind and chooses how
 * text is rendered.
 */
package com.veldazo.sdk.customView.customMedia.components

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.veldazo.sdk.R
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData

import java.util.ArrayList

abstract class CustomParagraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {
    companion object {
        /**
         * Equals the fallback view type that getItemViewType returns when dataArray or the item is
         * null.
         */
        const val TEXT = 0
    }

    var dataArray: ArrayList<Word>? = null
    /**
     * A size in sp, applied only to practice-flow chips whose subType equals the for_today string.
     */
    var forTodayFontSize:Float = 10f


    inner class CustomAdapter(val context: Context) : Adapter<ViewHolder>() {
        val inflater = LayoutInflater.from(context)

        inner class TextViewHolder(itemView: View) : ViewHolder(itemView) {
            val text = itemView.findViewById<TextView>(R.id.text)
            // textSize returns pixels. It is captured when the holder is created, before any bind
            // restyles it, so rebinding can undo an earlier for_today style on a recycled holder.
            val defaultTextSize = text.textSize
            val defaultTypeface = text.typeface
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // A null item reports type 0, which becomes a text chip unless the subclass's
            // isOption(0) returns true.
            if (isOption(viewType)) {
                return this@CustomParagraphView.onCreateViewHolder(parent, viewType)
            } else {
                return TextViewHolder(inflater.inflate(R.layout.item_pool_into_gaps_text, parent, false))
            }
        }

        override fun getItemCount(): Int = dataArray?.size ?: 0
        override fun getItemViewType(position: Int): Int {
            return dataArray?.get(position)?.viewTypeWord ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            if (holder is TextViewHolder) {
                // The size and typeface are reset first because a recycled holder may still carry
                // the for_today font and size.
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize)
                holder.text.typeface = holder.defaultTypeface
                // In the practice flow text is rendered as HTML; elsewhere tags are stripped
                if (ActivityFlow.isFromPracticeActivity==true) {
                // Both checks reduce to the subType being non-empty; a missing item gives false.
                val isHaveSubType= dataArray?.get(position)?.subType?.isNotEmpty() == true&& dataArray?.get(position )?.subType.isNullOrEmpty()==false
                    if(isHaveSubType){
                        val subType= dataArray?.get(position )?.subType
                        if (subType==context.getString(R.string.for_today)){
                            val textViewHolder =holder as TextViewHolder
                            // Here the size unit is SP, while the restore uses PX. A
                            // forTodayFontSize of 10f therefore scales with the user's font
                            // setting.
                            textViewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, forTodayFontSize)
                            textViewHolder.text.setTypeface(ResourcesCompat.getFont(context, R.font.georgia))

                        }
                    }
                    // Html.fromHtml turns tags into styled spans, including clickable URL spans.
                    holder.text.text = Html.fromHtml(dataArray?.get(position )?.textWord)?:""

                }else{
                    // Removes everything from a "<" to the next ">", so "<b>Hi</b> there" becomes
                    // "Hi there". Entities such as "&amp;" stay as written.
                    holder.text.text = dataArray?.get(position )?.textWord?.replace("<[^>]*>".toRegex(), "")?:""
                }



                // Lets the URL spans created by Html.fromHtml react to taps.
                holder.text.movementMethod = LinkMovementMethod.getInstance()
            }
            else{this@CustomParagraphView.onBindViewHolder(holder, position, dataArray?.get(position))

            }

        }
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    abstract fun isOption(viewType: Int): Boolean
    abstract fun onBindViewHolder(holder: ViewHolder, position: Int, item: Word?)

    /**
     * viewTypeWord feeds getItemViewType, and textWord is the chip text. An empty subType means no
     * special styling.
     */
    abstract class Word(val viewTypeWord: Int, val textWord: String,  open var subType: String = "") : InteractionData.InteractionQuestion()

    init {
        // Forces left-to-right chip order whatever the locale's direction.
        ViewCompat.setLayoutDirection(this, View.LAYOUT_DIRECTION_LTR)
        setLayoutManager(ChipsLayoutManager.newBuilder(context).build())
        setAdapter(CustomAdapter(context))
        // With no animator, the full rebind in setData runs no change animations.
        itemAnimator = null
    }

    fun setData(data: ArrayList<Word>) {
        dataArray = data
        // This is a full refresh, so every visible holder is rebound through onBindViewHolder.
        adapter?.notifyDataSetChanged()
    }
}
