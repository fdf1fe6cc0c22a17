package com.veldazo.dswplayer.interactions.matchingSentences.model

/**
 * Names are lowercase; MatchSentenceModel starts every cell as unMatched.
 */
internal enum class MatchCellState {
  unMatched,
  matched,
  answer,
  disabled
}
