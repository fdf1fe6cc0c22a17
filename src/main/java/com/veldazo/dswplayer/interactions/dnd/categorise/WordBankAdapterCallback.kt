/*
 * Lets a word bank adapter fetch the word list, which may be null, and save or clear the selected
 * word.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise

import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference

interface WordBankAdapterCallback {
    fun getWordBankList(): ArrayList<AnswerReference>?;
    fun saveSelectedWord(word: String)
    fun clearSelectedWord()
}
