/*
 * The five display states a word can be in.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

enum class WordState {
    HIDDEN, PRESSED, NORMAL, FOCUSED, DISABLED
}
