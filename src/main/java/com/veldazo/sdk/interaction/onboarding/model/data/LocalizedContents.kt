/*
 * Holds the onboarding screen text as one immutable value: plain labels are top-level strings, and
 * seven fields hold nested groups of a title plus typed question entries, or per-section progress
 * labels. Every plain string defaults to empty, so a caller must pass only the seven grouped
 * fields, which have no default. As data classes, the outer type and its groups get value
 * equality, copy and component functions from their constructor parameters.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

data class LocalizedContents (
    val RECORDING  : String = "",
    val SPEAK : SPEAKS,
    val DID_HEARD : String = "",
    val RECORD : String = "",
    val WELCOME : String = "",
    val SPEAKER_NOR_MICROPHONE_MUTE : String = "",
    val CLOSE : String = "",
    val GO_TO_DASHBOARD : String = "",
    val STEP_ONE : String = "",
    val LETS_GO  : String = "",
    val LISTEN_SETUP_DESC : String = "",
    val LISTEN_EXERCISE : String = "",
    val LISTEN: LISTENS,
    val SET_PERMISSION : String = "",
    val COURSE_STRUCTURE : String = "",
    val OUR_METHOD : String = "",
    val AUDIO_SETUP_TITLE : String = "",
    val HEADSET_PLUGGED : String = "",
    val KEEP_LEARNING : String = "",
    val SAY_HELLO : String = "",
    val PRACTICE_EXERCISE : String = "",
    val MICROPHONE_SETUP_TITLE : String = "",
    val AUDIO_SETUP : String = "",
    val SPEAK_EXERCISE : String = "",
    val RETRY : String = "",
    val CONGRATS : String = "",
    val METHOD : METHODS,
    val PRONOUNCE_EXERCISE : String = "",
    val NO : String = "",
    val YES : String = "",
    val YOU_ARE_DONE : String = "",
    val LEARNING_CYCLE_INTRO : String = "",
    val BROWSER_PERMISSION : String = "",
    val WHAT_NEXT : String = "",
    val NEXT : String = "",
    val CHECKPOINT_QUESTION_TITLE : String = "",
    val LISTEN_AUDIO : String = "",
    val CONFIRM : CONFIRMS,
    val HEAR_RECORDING : String = "",
    val PRONOUNCE : PRONOUNCES,
    val SPEAKER_NOT_MUTE : String = "",
    val PRACTICE : PRACTICES,
    val STEP_TWO : String = "",
    val SELECT_ALLOW  : String = "",
    val PLAYING : String = "",
    val AUDIO_AND_MICROPHONE : String = "",
    val CHECKPOINT_PROGRESS: CHECKPOINTPROGRESS,
    val LISTENING_AUDIO : String = "",
    val CONGRATS_MESSAGE : String = "",
    val RECORD_YOUR_VOICE : String = "",
    val CONFIRM_EXERCISE : String = "",
    val DID_NOT_HEAR : String = "",
    val ADJUST_VOLUME : String = "",
    val START : String = "",
    val LISTEN_SETUP_TITLE : String = "",
    val ADJUST_BOTH_VOLUME : String = ""
)
{
    // TITLE may be left out and becomes empty, but QUESTION_ONE has no default and must always be
    // given.
    data class SPEAKS (
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE
    )

    // Adds nothing to QUESTION; as a separate sibling type, it lets each question slot accept only
    // its own class, so a QUESTION_TWO cannot be passed where QUESTION_ONE is expected.
    class QUESTION_ONE : QUESTION()

    data class LISTENS (
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE
    )

    // METHODS is the only group with three question slots, each typed to its own subclass.
    data class METHODS (
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE,
        val QUESTION_TWO: QUESTION_TWO,
        val QUESTION_THREE: QUESTION_THREE
    )
    class QUESTION_TWO : QUESTION()

    class QUESTION_THREE : QUESTION()

    data class CONFIRMS (
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE
    )

    // QUESTION_TWO is declared before TITLE here, so positional construction and component1 give
    // it first, unlike the other groups.
    data class PRONOUNCES (
        val QUESTION_TWO: QUESTION_TWO,
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE
    )

    data class PRACTICES (
        val TITLE : String = "",
        val QUESTION_ONE: QUESTION_ONE
    )

    // Holds one string for each of the six question groups, named after them.
    data class CHECKPOINTPROGRESS (
        val PRONOUNCE  : String = "",
        val PRACTICE : String = "",
        val SPEAK : String = "",
        val METHOD : String = "",
        val LISTEN : String = "",
        val CONFIRM : String = ""
    )

    // Like the question types, each answer letter is a bodiless ANSWER subclass that differs only
    // by type.
    class ANSWERD : ANSWER()

    class ANSWERC : ANSWER()

    class ANSWERB : ANSWER()

    class ANSWERA : ANSWER()
}
