/*
 * Lets a paragraph view hand the creation and binding of its item view holders to another object.
 */
package com.veldazo.dswplayer.customViews.customMedia

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView

interface CustomMediaViewParagraphCustomBridge {
    fun onCreateViewHolderBridge(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    /**
     * The word argument is nullable, so implementers must handle a missing word.
     */
    fun onBindViewHolderBridge(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?)
}
