/*
 * Pairs an answer with a word-cloud state that can be changed and a fixed word state.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

data class AnswerByUser(
    val answer: String? = null,
    var wordcloudstate: WordCloudState,
    val wordstate: WordState = WordState.NORMAL
)
