package com.veldazo.dswplayer.interactions.orderingSentences.model

/**
 * Lists eight paragraph states; OrderingSentencesModel starts at NORMAL_PARA and parcels them by
 * name.
 */
enum class ParagraphState {
    ANCHOR_PARA,NORMAL_PARA,SELECTED_PARA,RIGHT_PARA,WRONG_PARA,FINAL_PARA,DRAG_PARA,CHANGED_PARA
}
