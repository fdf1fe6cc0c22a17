/*
 * The five states an answer can take in the word cloud.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

enum class WordCloudState {
    EXAMPLE_WORD, NEW_WORD, RIGHT_WORD, WRONG_WORD, FINAL_WORD
}
