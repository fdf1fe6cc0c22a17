/*
 * Connects the Wordbank interface to the fragment. Word count, selected word and attempt counter
 * are read from the fragment on each access, word visibility and pressed state go to its
 * wordBankAdapter, and enabling Check Answer goes to enableCheckAnswer. Only the bottom-sheet flag
 * is kept here, starting false for each new instance.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.interactions.dnd.categorise.Wordbank

internal class LoadActivityContentWordbank(private val fragment: DnDCategoriseFragment) : Wordbank {
    private var wordFromBottomSheet = false

    override fun getWordCount(): Int = fragment.wordCount

    /**
     * A null selection reads as an empty string.
     */
    override val selectedWord: String
        get() = fragment.selectedWordText ?: ""

    override fun saveSelectedWord(word: String) {
        fragment.selectedWordText = word
    }

    override fun clearSelectedWord() {
        fragment.selectedWordText = ""
    }

    override fun showOrHideWordsInWordBank(word: String, show: Boolean) {
        fragment.wordBankAdapter.showOrHideWordInWordBank(word, show)
    }

    override fun clearSelectedWordFromContainer() {
        fragment.wordBankAdapter.removeThePressedStateFromWordBank()
    }

    override val checkAnswerAttemptCounter: Int
        get() = fragment.checkAnswerAttemptCounter

    override fun enableCheckAnswerButton(enable: Boolean) {
        fragment.enableCheckAnswer(enable)
    }

    override fun isWordFromBottomSheet(): Boolean = wordFromBottomSheet

    override fun setWordFromBottomSheet(isWordFromBottomSheet: Boolean) {
        wordFromBottomSheet = isWordFromBottomSheet
    }
}
