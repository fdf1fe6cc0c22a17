/*
 * Lets a paragraph view hand off the creation and binding of its item view holders, passing each
 * word along with its position.
 */
package com.veldazo.sdk.customView.customMedia

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView

interface CustomMediaViewParagraphCustomBridge {
    fun onCreateViewHolderBridge(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder
    fun onBindViewHolderBridge(holder: RecyclerView.ViewHolder, position: Int, get: CustomParagraphView.Word?)
}
