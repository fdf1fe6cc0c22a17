/*
 * Defines the four states that MatchSentenceModel.state can take, starting at unMatched.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.model

enum class MatchCellState {
  unMatched,
  matched,
  answer,
  disabled
}
