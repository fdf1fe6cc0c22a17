package com.veldazo.dswplayer.interactions.dnd.categorise

interface Wordbank {
    fun getWordCount(): Int
    fun getSelectedWord(): String
    /**
     * These two signatures match WordBankAdapterCallback, so one class can implement both
     * interfaces.
     */
    fun saveSelectedWord(word: String)
    fun clearSelectedWord()
    fun showOrHideWordsInWordBank(word: String, show: Boolean)
    fun clearSelectedWordFromContainer()
    fun getCheckAnswerAttemptCounter(): Int
    fun enableCheckAnswerButton(enable: Boolean)
    fun isWordFromBottomSheet(): Boolean
    fun setWordFromBottomSheet(isWordFromBottomSheet: Boolean)
}
