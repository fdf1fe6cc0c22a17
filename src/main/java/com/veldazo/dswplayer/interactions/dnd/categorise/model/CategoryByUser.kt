/*
 * Pairs a category title with the user's answers in it. Either one may be null.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

data class CategoryByUser(
    val categorytitle: String? = null,
    val words: ArrayList<AnswerByUser>? = null

)
