/*
 * Contract for a categorise word bank: selecting, showing or hiding words, counting check-answer
 * attempts, toggling the check button and flagging words taken from a bottom sheet.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise

interface Wordbank {
    fun getWordCount(): Int
    val selectedWord: String
    fun saveSelectedWord(word: String)
    fun clearSelectedWord()
    fun showOrHideWordsInWordBank(word: String, show: Boolean)
    fun clearSelectedWordFromContainer()
    val checkAnswerAttemptCounter: Int
    fun enableCheckAnswerButton(enable: Boolean)
    fun isWordFromBottomSheet(): Boolean
    fun setWordFromBottomSheet(isWordFromBottomSheet: Boolean)
}
