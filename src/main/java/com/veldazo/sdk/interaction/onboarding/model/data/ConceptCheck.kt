/*
 * Data classes holding concept-check quiz content, organized in six titled sections, each with a
 * nullable list of questions whose options carry feedback, a correctness flag and a value.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

import java.util.ArrayList

data class ConceptCheck(
    var METHOD: Wsemethod,
    var LISTENING: Listening,
    var PRONOUNCIATION: Pronounciation,
    var PRACTICING:Practicing,
    var SPEAKING:Speaking,
    var CONFIRMING:Confirming
) {

    /**
     * OPTIONS has no default, so callers must pass it, even if only as null.
     */
    data class QuestionsItem(
        var OPTIONS: ArrayList<OptionsItem>?,
        var TITLE: String="")

    /**
     * CORRECTANSWER defaults to false, so an option counts as wrong unless set otherwise.
     */
    data class OptionsItem(
        var FEEDBACK: String="",
        var CORRECTANSWER: Boolean=false,
        var VALUE: String="")

    data class Confirming(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String="")

    data class Speaking(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String="")

    data class Pronounciation(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String="")

    data class Practicing(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String="")

    data class Listening(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String="")

    data class Wsemethod(
        var QUESTIONS: ArrayList<QuestionsItem>?,
        var TITLE: String=""
    )
}
