/*
 * Exposes the view model's content, options and mode as read-only data, with allValuesSelected as
 * the only writable member.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel

import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.model.TextAndImageModel

interface TextAndImageViewModelDataCallback {
    val subType: String
    val contentCount: Int
    fun getContent(position: Int): TextAndImageModel.Content
    val optionCount: Int
    fun getOption(position: Int): TextAndImageModel.Content
    val isResult: Boolean
    val type: TextAndImageModel.Type

    var allValuesSelected: Boolean
}
