// Stands in for com.beloo.widget.chipslayoutmanager.ChipsLayoutManager (the ChipsLayoutManager
// library is not served): only newBuilder(context).build(), which here gives flexbox's
// FlexboxLayoutManager laying items out in wrapping rows, as chips.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

object ChipsLayoutManager {

    @JvmStatic
    fun newBuilder(context: Context): Builder = Builder(context)

    class Builder(private val context: Context) {
        fun build(): RecyclerView.LayoutManager =
            FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
    }
}
