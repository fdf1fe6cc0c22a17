/*
 * Holds a question title and four optional answer slots, each a different LocalizedContents type,
 * null by default.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

open class QUESTION(
    val TITLE:String="",
    val ANSWER_A: LocalizedContents.ANSWERA?=null,
    val ANSWER_B:LocalizedContents.ANSWERB?=null,
    val ANSWER_C: LocalizedContents.ANSWERC?=null,
    val ANSWER_D: LocalizedContents.ANSWERD?=null
)
