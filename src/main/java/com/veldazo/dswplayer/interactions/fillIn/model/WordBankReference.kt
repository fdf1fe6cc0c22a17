/*
 * Pairs a word-bank word with the total count kept for it.
 */
package com.veldazo.dswplayer.interactions.fillIn.model

data class WordBankReference(
    val wordName: String,
    val totalCount: Int
)
