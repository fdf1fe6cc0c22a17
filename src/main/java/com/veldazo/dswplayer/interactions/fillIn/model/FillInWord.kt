/*
 * Holds one fill-in word's display text, expected answer and the user's entry state.
 */
package com.veldazo.dswplayer.interactions.fillIn.model

import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView

/**
 * The superclass receives viewType and text, while editTextString, isCorrect (null by default) and
 * userAnswerState stay mutable for the entry.
 */
data class FillInWord(
    val viewType: Int,
    val index: Int,
    var text: String,
    val desc: String,
    var answer: String,
    var editTextString: String = "",
    var isFirstItemAsExample: Boolean = false,
    var isMultipleAnswer: Boolean = false,
    var isCorrect : Boolean? = null,
    var userAnswerState : String = "updated"
    ) : CustomParagraphView.Word(viewType, text)
