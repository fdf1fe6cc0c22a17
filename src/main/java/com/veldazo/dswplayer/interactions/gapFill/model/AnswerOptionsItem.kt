package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * isCorrect may be null; isUserSelected starts false but is still nullable.
 */
data class AnswerOptionsItem(
    val option: String? = null,
    val isCorrect: Boolean? = null,
    var isUserSelected : Boolean? = false
)
