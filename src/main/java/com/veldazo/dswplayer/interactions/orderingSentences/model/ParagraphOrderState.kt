package com.veldazo.dswplayer.interactions.orderingSentences.model

/**
 * Marks whether a paragraph's order changed; the model starts at NOCHANGE.
 */
enum class ParagraphOrderState {
  NOCHANGE,
  CHANGE
}
