package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * answerOptions defaults to null, not an empty list; check before iterating.
 */
data class AnswersItem(
    val answerOptions: ArrayList<AnswerOptionsItem>? = null
)
