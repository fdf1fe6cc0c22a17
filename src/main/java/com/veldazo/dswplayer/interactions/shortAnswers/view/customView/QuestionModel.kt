/*
 * Immutable pairing of a question id with its count.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.view.customView

data class QuestionModel(
    val id: Int,
    val count: Int
)
