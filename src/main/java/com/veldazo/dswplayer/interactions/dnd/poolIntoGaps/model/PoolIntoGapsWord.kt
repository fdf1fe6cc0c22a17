/*
 * Holds one paragraph word with its gap state: the expected answer, the user's selection, and
 * flags for correctness, clearing and reveal.
 */
package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.model

import com.veldazo.dswplayer.customViews.customMedia.components.CustomParagraphView

/**
 * viewType and the initial text are also passed to the superclass constructor.
 */
data class PoolIntoGapsWord(
    val viewType: Int,
    var text: String = "",
    val desc: String = "",
    val index : Int = -1,
    val answer : String = "",
    var selectedAnswer : String = "",
    var isFirstItemAsExample : Boolean? = false,
    var isMultipleAnswer : Boolean = false,
    var isCorrect : Boolean = false,
    var isCleared : Boolean = false,
    var isRevealAnswer : Boolean = false,
    var userAnswerState : String = "updated"
) : CustomParagraphView.Word(viewType, text)
