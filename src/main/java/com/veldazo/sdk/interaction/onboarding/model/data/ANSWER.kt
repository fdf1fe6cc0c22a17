/*
 * Holds an answer's value, feedback text and a mutable correctness flag.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

open class ANSWER(
    val VALUE:String="",
    val FEEDBACK:String="",
    var ISCORRECT:Boolean=false
)
