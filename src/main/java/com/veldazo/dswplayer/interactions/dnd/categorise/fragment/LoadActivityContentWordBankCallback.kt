/*
 * Gives the word bank adapter the fragment's master word list, which may be null, and stores or
 * clears the fragment's selected word. Clearing sets an empty string, not null.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.interactions.dnd.categorise.WordBankAdapterCallback
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference

internal class LoadActivityContentWordBankCallback(private val fragment: DnDCategoriseFragment) : WordBankAdapterCallback {
    override fun getWordBankList(): ArrayList<AnswerReference>? = fragment.wordBankListMaster

    override fun saveSelectedWord(word: String) {
        fragment.selectedWordText = word
    }

    override fun clearSelectedWord() {
        fragment.selectedWordText = ""
    }
}
