/*
 * Describes one word or gap in a gap-fill paragraph. It extends CustomParagraphView.Word with an
 * index, description, answer options, the user's typed text, flags and a correctness result that
 * starts as null.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView

data class GapFillWord(
    val viewType: Int,
    val index: Int,
    var text: String,
    val desc: String,
    var answer: ArrayList<AnswerOptionsItem>?,
    var editTextString: String = "",
    var isFirstItemAsExample: Boolean = false,
    var isMultipleAnswer: Boolean = false,
    var isCorrect: Boolean? = null,
    var userAnswerState: String = "updated"
) : CustomParagraphView.Word(viewType, text)
