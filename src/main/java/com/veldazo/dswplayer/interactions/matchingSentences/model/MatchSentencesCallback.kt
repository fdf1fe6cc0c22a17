/*
 * Declares three callbacks: enable Next, show or hide Check Answer, update answers.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.model

interface MatchSentencesCallback {
    fun enableNextButton()
    fun enableCheckAnswerButton(show: Boolean)
    fun updateUserAnswers()
}
