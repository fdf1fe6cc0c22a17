/*
 * Holds the onboarding texts as one immutable value, with flat strings next to nested groups for
 * each exercise section and its questions. Every plain text defaults to an empty string. The
 * nested groups have no defaults, so METHOD, LISTEN, PRONOUNCE, PRACTICE, SPEAK, CONFIRM and
 * CHECKPOINT_PROGRESS must always be passed explicitly. The section groups reuse the question
 * types declared inside METHODS.
 */
package com.veldazo.ls.lib.onboarding.model

/**
 * Being a data class, two instances are equal only when every text and nested group compares
 * equal, and copy can replace single texts while keeping the rest.
 */
public data class LocalizedContents(
    val RECORDING: String = "",
    val SPEAK: SPEAKS,
    val DID_HEARD: String = "",
    val RECORD: String = "",
    val WELCOME: String = "",
    val SPEAKER_NOR_MICROPHONE_MUTE: String = "",
    val CLOSE: String = "",
    val GO_TO_DASHBOARD: String = "",
    val STEP_ONE: String = "",
    val LETS_GO: String = "",
    val LISTEN_SETUP_DESC: String = "",
    val LISTEN_EXERCISE: String = "",
    val LISTEN: LISTENS,
    val SET_PERMISSION: String = "",
    val COURSE_STRUCTURE: String = "",
    val OUR_METHOD: String = "",
    val AUDIO_SETUP_TITLE: String = "",
    val HEADSET_PLUGGED: String = "",
    val KEEP_LEARNING: String = "",
    val SAY_HELLO: String = "",
    val PRACTICE_EXERCISE: String = "",
    val MICROPHONE_SETUP_TITLE: String = "",
    val AUDIO_SETUP: String = "",
    val SPEAK_EXERCISE: String = "",
    val RETRY: String = "",
    val CONGRATS: String = "",
    val METHOD: METHODS,
    val PRONOUNCE_EXERCISE: String = "",
    val NO: String = "",
    val YES: String = "",
    val YOU_ARE_DONE: String = "",
    val LEARNING_CYCLE_INTRO: String = "",
    val BROWSER_PERMISSION: String = "",
    val WHAT_NEXT: String = "",
    val NEXT: String = "",
    val CHECKPOINT_QUESTION_TITLE:String = "",
    val LISTEN_AUDIO: String = "",
    val CONFIRM: CONFIRMS,
    val HEAR_RECORDING: String = "",
    val PRONOUNCE: PRONOUNCES,
    val SPEAKER_NOT_MUTE: String = "",
    val PRACTICE: PRACTICES,
    val STEP_TWO: String = "",
    val SELECT_ALLOW: String = "",
    val PLAYING: String = "",
    val AUDIO_AND_MICROPHONE: String = "",
    val CHECKPOINT_PROGRESS: CHECKPOINTPROGRESS,
    val LISTENING_AUDIO: String = "",
    val CONGRATS_MESSAGE: String = "",
    val RECORD_YOUR_VOICE: String = "",
    val CONFIRM_EXERCISE: String = "",
    val DID_NOT_HEAR: String = "",
    val ADJUST_VOLUME: String = "",
    val START: String = "",
    val LISTEN_SETUP_TITLE: String = "",
    val ADJUST_BOTH_VOLUME: String = ""
) {
    // Pairs a title with three questions; the question types declared here also shape every other
    // section group below.
    public data class METHODS(
        val QUESTION_TWO: QUESTIONTWO,
        val QUESTION_THREE: QUESTIONTHREE,
        val TITLE: String = "",
        val QUESTION_ONE: QUESTIONONE
    ) {
        /**
         * Has the same fields as QUESTIONTHREE but is a separate type, so a value of one cannot be
         * passed where the other is expected.
         */
        public data class QUESTIONTWO(
            val TITLE: String = "",
            val ANSWER_B: ANSWERB,
            val ANSWER_A: ANSWERA
        )

        public data class QUESTIONTHREE(
            val TITLE: String = "",
            val ANSWER_B: ANSWERB,
            val ANSWER_A: ANSWERA
        )

        /**
         * This is the only question type with four answer slots; the other two carry two each.
         */
        public data class QUESTIONONE(
            val TITLE: String = "",
            val ANSWER_C: ANSWERC,
            val ANSWER_D: ANSWERD,
            val ANSWER_B: ANSWERB,
            val ANSWER_A: ANSWERA
        )

        // Answer variants rely entirely on the defaults of ANSWER
        public class ANSWERA : ANSWER()

        /**
         * Like ANSWERA, this adds nothing to ANSWER; the four classes differ only by type, which
         * ties each answer slot to its own letter.
         */
        public class ANSWERB : ANSWER()

        public class ANSWERC : ANSWER()

        public class ANSWERD : ANSWER()
    }

    // LISTENS, PRACTICES, SPEAKS and CONFIRMS share this title plus first question layout; only
    // PRONOUNCES also holds a second question.
    public data class LISTENS(
        val TITLE: String = "",
        val QUESTION_ONE: METHODS.QUESTIONONE
    )

    public data class PRONOUNCES(
        val QUESTION_TWO: METHODS.QUESTIONTWO,
        val TITLE: String = "",
        val QUESTION_ONE: METHODS.QUESTIONONE
    )

    public data class PRACTICES(
        val TITLE: String = "",
        val QUESTION_ONE: METHODS.QUESTIONONE
    )

    public data class SPEAKS(
        val TITLE: String = "",
        val QUESTION_ONE: METHODS.QUESTIONONE
    )

    public data class CONFIRMS(
        val TITLE: String = "",
        val QUESTION_ONE: METHODS.QUESTIONONE
    )

    // Holds one plain label per section rather than the section content, and each label defaults
    // to an empty string.
    public data class CHECKPOINTPROGRESS(
        val PRONOUNCE: String = "",
        val PRACTICE: String = "",
        val SPEAK: String = "",
        val METHOD: String = "",
        val LISTEN: String = "",
        val CONFIRM: String = ""
    )
}
