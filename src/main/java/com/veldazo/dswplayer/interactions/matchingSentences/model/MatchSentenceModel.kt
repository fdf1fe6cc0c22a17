/*
 * Holds one mutable row of the matching-sentences interaction: its left, right and correct
 * sentences, its index, and flags for selection and correctness.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.model

import com.veldazo.dswplayer.lesson.model.MatchingQuestions

/**
 * isCorrect stays null until it is set, so an unchecked row can be told apart from a wrong one.
 */
data class MatchSentenceModel(
    var state: MatchCellState = MatchCellState.unMatched,
    var leftSentence: MatchingQuestions,
    var rightSentence: MatchingQuestions,
    var correctSentence: MatchingQuestions,
    var sentenceIndex:Int,
    var firstItemAsExample: Boolean = false,
    var isMatchable: Boolean = false,
    var isSelected: Boolean = false,
    var isCorrect: Boolean? = null,
    var userAnswerState: String = "updated"
)
