/*
 * Turns the localized onboarding texts and the per-step content list into what one onboarding
 * screen shows: a title, a video, audio-setup labels, a message and multiple-choice concept-check
 * questions. Construction reads the current step from the shared OnboardingFlow JSON and writes it
 * back to OnboardingFlow. It then indexes the step contents, marks the correct answers inside the
 * localized contents and asks OnboardingFlow to save step data. The screen getters are recomputed
 * on every read and depend on OnboardingFlow state: title, video, audio labels and message use
 * matchingIndex, while the question getter uses the currentStep string. The correct-answer flags
 * that the question lists copy are set in the init block, before any getter can run.
 */
package com.veldazo.sdk.interaction.onboarding.model

import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.onboarding.model.data.LocalizedContents
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingStepContents
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import org.json.JSONObject

/**
 * setCCheckAnswers assigns flags on objects reached through cLocalizedContents. Any other code
 * holding the same LocalizedContents instance therefore sees the changed ISCORRECT values.
 */
class OnboardingModel(
    private val onboardingStepContents: OnboardingStepContents,
    private val cLocalizedContents: LocalizedContents,
    private val territoryName: String?
) {
    /**
     * Maps each position in the first content list to its step contents, with keys 0, 1, 2 and so
     * on in list order. The video getter looks up OnboardingFlow.matchingIndex here.
     */
    var lStepContents = LinkedHashMap<Int, OnboardingStepContents.Contents>()
    /**
     * Throws a NullPointerException if OnboardingFlow.stepContents is still null when the model is
     * built, so step data must be loaded before construction.
     */
    var cStepContents: JSONObject = OnboardingFlow.stepContents!!
    private val dStepContents: JSONObject = OnboardingFlow.getDefaultStepJson()
    val conceptCheckJson = OnboardingFlow.getConceptCheckJson()
    /**
     * Property initializers run before the init block below, so this value has already been read
     * when init copies it to OnboardingFlow. getInt throws JSONException when currentStep is
     * missing or cannot be read as a number.
     */
    var cCurrentStep: Int = cStepContents.getInt("currentStep")

    /**
     * Runs once per construction, in this order. The answer flags are in place before any getter
     * builds question lists.
     */
    init {
        OnboardingFlow.cCurrentStep = cCurrentStep
        splitStepContent()
        setCCheckAnswers()
        OnboardingFlow.saveStepData()
    }

    private fun splitStepContent() {
        // Only the first inner list is indexed. A null contents throws NullPointerException, and
        // an empty outer list throws IndexOutOfBoundsException.
        onboardingStepContents.contents!![0].forEachIndexed { index, contents ->
            lStepContents[index] = contents
        }
    }

    /**
     * Built fresh on each read. It is empty when lStepContents has no entry for matchingIndex;
     * otherwise it holds one video item made from the step's first video, so a step in the map
     * needs at least one video. Example: matchingIndex 3 with an entry at key 3 gives a
     * one-element list carrying that video's path, image path and caption path, while
     * matchingIndex 40 gives an empty list.
     */
    val customVideoData: ArrayList<CustomMediaViewData> get() {
        val customVideoData = ArrayList<CustomMediaViewData>()
        val currentStepContents = lStepContents[OnboardingFlow.matchingIndex]

        currentStepContents?.let {
            customVideoData.add(
                CustomMediaViewData(
                    "",
                    "",
                    "",
                    it.Videos[0].path,
                    "",
                    "video",
                    it.Videos[0].imagePath,
                    "",
                    "",
                    "",
                    it.Videos[0].captionPath
                )
            )
        }
        return customVideoData
    }

    val title: String get() {
        // Indices 1 and 2 share the audio setup title. Any index outside 0 to 11, for example 12
        // or -1, yields an empty title.
        return when (OnboardingFlow.matchingIndex) {
            0 -> cLocalizedContents.WELCOME
            1 -> cLocalizedContents.AUDIO_SETUP
            2 -> cLocalizedContents.AUDIO_SETUP
            3 -> cLocalizedContents.OUR_METHOD
            4 -> cLocalizedContents.LEARNING_CYCLE_INTRO
            5 -> cLocalizedContents.LISTEN_EXERCISE
            6 -> cLocalizedContents.PRONOUNCE_EXERCISE
            7 -> cLocalizedContents.PRACTICE_EXERCISE
            8 -> cLocalizedContents.SPEAK_EXERCISE
            9 -> cLocalizedContents.CONFIRM_EXERCISE
            10 -> cLocalizedContents.CONGRATS
            11 -> cLocalizedContents.COURSE_STRUCTURE
            else -> ""
        }
    }


    /**
     * Flags exactly one answer per question as correct, for example answer B for the first
     * pronounce question; the other answers keep whatever ISCORRECT value they already had. The
     * safe calls skip a missing answer here, but the option builders below dereference every
     * answer with !!, so a missing answer fails there instead.
     */
    private fun setCCheckAnswers(){
        cLocalizedContents.METHOD.QUESTION_ONE.ANSWER_A?.ISCORRECT = true
        cLocalizedContents.METHOD.QUESTION_TWO.ANSWER_A?.ISCORRECT =
            true
        cLocalizedContents.METHOD.QUESTION_THREE.ANSWER_A?.ISCORRECT =
            true
        cLocalizedContents.LISTEN.QUESTION_ONE.ANSWER_A?.ISCORRECT = true
        cLocalizedContents.PRONOUNCE.QUESTION_ONE.ANSWER_B?.ISCORRECT =
            true
        cLocalizedContents.PRONOUNCE.QUESTION_TWO.ANSWER_A?.ISCORRECT =
            true
        cLocalizedContents.PRACTICE.QUESTION_ONE.ANSWER_B?.ISCORRECT = true
        cLocalizedContents.SPEAK.QUESTION_ONE.ANSWER_A?.ISCORRECT = true
        cLocalizedContents.CONFIRM.QUESTION_ONE.ANSWER_B?.ISCORRECT = true
    }

    /**
     * Only matchingIndex 1 produces content. Index 2 shares the audio setup title but gets null
     * here. The three recordYourVoice fields all receive the same RECORD_YOUR_VOICE text.
     */
    val audioSetupContent: AudioContent? get() {
        return when (OnboardingFlow.matchingIndex) {
            1 -> {
                AudioContent(
                    audioSetupTitle = cLocalizedContents.AUDIO_SETUP_TITLE,
                    stepOne = cLocalizedContents.STEP_ONE,
                    listenSetupTitle = cLocalizedContents.LISTEN_SETUP_TITLE,
                    listenSetupDesc = cLocalizedContents.LISTEN_SETUP_DESC,
                    didHeard = cLocalizedContents.DID_HEARD,
                    didNotHear = cLocalizedContents.DID_NOT_HEAR,
                    headsetPlugged = cLocalizedContents.HEADSET_PLUGGED,
                    speakerNotMute = cLocalizedContents.SPEAKER_NOT_MUTE,
                    adjustVolume = cLocalizedContents.ADJUST_VOLUME,
                    stepTwo = cLocalizedContents.STEP_TWO,
                    microphoneSetupTitle = cLocalizedContents.MICROPHONE_SETUP_TITLE,
                    recordYourVoice = cLocalizedContents.RECORD_YOUR_VOICE,
                    sayHello = cLocalizedContents.SAY_HELLO,
                    hearRecording = cLocalizedContents.HEAR_RECORDING,
                    recordYourVoice1 = cLocalizedContents.RECORD_YOUR_VOICE,
                    recordYourVoice2 = cLocalizedContents.RECORD_YOUR_VOICE,
                    audioAndMicrophone = cLocalizedContents.AUDIO_AND_MICROPHONE,
                    speakerNorMicrophone = cLocalizedContents.SPEAKER_NOR_MICROPHONE_MUTE,
                    adjustBothVolume = cLocalizedContents.ADJUST_BOTH_VOLUME,
                    yes = cLocalizedContents.YES,
                    no = cLocalizedContents.NO
                )
            }
            else -> null
        }
    }

    /**
     * Returns an empty list when OnboardingFlow has no territory contents. Duplicate names are
     * kept. Names are sorted ignoring case, so "alpha" comes before "Beta", an order a
     * case-sensitive sort would reverse.
     */
    fun getAllLanguages(): ArrayList<String> {
        val alLanguages = ArrayList<String>()
        OnboardingFlow.getTerritoryContents()?.forEach { alLanguages.add(it.name) }
        alLanguages.sortWith { ob1, ob2 -> ob1.compareTo(ob2, true) }

        return alLanguages
    }


    /**
     * Picks the concept-check section from OnboardingFlow.currentStep rather than matchingIndex.
     * Six step keys map to six sections, and each read builds new question maps. Any other step,
     * for example step_5, gives null. The type string stored in CCOptions is the same key used to
     * build its questions.
     */
    val options: CCOptions? get() = when (OnboardingFlow.currentStep) {
        "step_11" -> CCOptions(
            cLocalizedContents.PRONOUNCE.TITLE,
            "pronounce",
            getQueAns("pronounce")
        )
        "step_14" -> CCOptions(
            cLocalizedContents.PRACTICE.TITLE,
            "practice",
            getQueAns("practice")
        )
        "step_17" -> CCOptions(
            cLocalizedContents.SPEAK.TITLE,
            "speak",
            getQueAns("speak")
        )
        "step_20" -> CCOptions(
            cLocalizedContents.CONFIRM.TITLE,
            "confirm",
            getQueAns("confirm")
        )
        "step_4" -> CCOptions(
            cLocalizedContents.METHOD.TITLE,
            "method",
            getQueAns("method")
        )
        "step_8" -> CCOptions(
            cLocalizedContents.LISTEN.TITLE,
            "listen",
            getQueAns("listen")
        )
        else -> null
    }

    /**
     * Question numbers in the map start at 1, while the option builders take a 0-based index, so
     * question n uses option index n-1. Example: "method" gives keys 1, 2 and 3 holding 4, 2 and 2
     * options. An unknown key gives an empty map.
     */
    private fun getQueAns(key: String): HashMap<Int, QueAns> {
        return when (key) {
            "method" -> {
                HashMap<Int, QueAns>().apply {
                    put(
                        1,
                        QueAns(
                            cLocalizedContents.METHOD.QUESTION_ONE.TITLE,
                            getMethodOption(0)
                        )
                    )
                    put(
                        2,
                        QueAns(
                            cLocalizedContents.METHOD.QUESTION_TWO.TITLE,
                            getMethodOption(1)
                        )
                    )
                    put(
                        3,
                        QueAns(
                            cLocalizedContents.METHOD.QUESTION_THREE.TITLE,
                            getMethodOption(2)
                        )
                    )
                }
            }
            "listen" -> {
                HashMap<Int, QueAns>().apply {
                    put(1, QueAns(cLocalizedContents.LISTEN.QUESTION_ONE.TITLE, getListenOption(0)))
                }
            }
            "pronounce" -> {
                HashMap<Int, QueAns>().apply {
                    put(
                        1,
                        QueAns(
                            cLocalizedContents.PRONOUNCE.QUESTION_ONE.TITLE,
                            getPronounceOption(0)
                        )
                    )
                    put(
                        2,
                        QueAns(
                            cLocalizedContents.PRONOUNCE.QUESTION_TWO.TITLE,
                            getPronounceOption(1)
                        )
                    )
                }
            }
            "practice" -> {
                HashMap<Int, QueAns>().apply {
                    put(1, QueAns(cLocalizedContents.PRACTICE.QUESTION_ONE.TITLE, getPracticeOption(0)))
                }
            }
            "speak" -> {
                HashMap<Int, QueAns>().apply {
                    put(1, QueAns(cLocalizedContents.SPEAK.QUESTION_ONE.TITLE, getSpeakOption(0)))
                }
            }
            "confirm" -> {
                HashMap<Int, QueAns>().apply {
                    put(
                        1,
                        QueAns(
                            cLocalizedContents.CONFIRM.QUESTION_ONE.TITLE,
                            getConfirmOption(0)
                        )
                    )
                }
            }
            else -> {HashMap()}
        }
    }

    /**
     * All eight method answers are dereferenced before the index is checked, so any missing answer
     * throws even when a different question is requested. The three when blocks are exclusive:
     * index 0, 1 or 2 fills exactly one question's options in A-to-D order, and any other index
     * returns an empty list.
     */
    private fun getMethodOption(index: Int): ArrayList<Options> {
        val queOneOptOne = cLocalizedContents.METHOD.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo =  cLocalizedContents.METHOD.QUESTION_ONE.ANSWER_B!!
        val queOneOptThree =  cLocalizedContents.METHOD.QUESTION_ONE.ANSWER_C!!
        val queOneOptFour =  cLocalizedContents.METHOD.QUESTION_ONE.ANSWER_D!!
        val queTwoOptOne =  cLocalizedContents.METHOD.QUESTION_TWO.ANSWER_A!!
        val queTwoOptTwo =  cLocalizedContents.METHOD.QUESTION_TWO.ANSWER_B!!
        val queThreeOptOne =  cLocalizedContents.METHOD.QUESTION_THREE.ANSWER_A!!
        val queThreeOptTwo =  cLocalizedContents.METHOD.QUESTION_THREE.ANSWER_B!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
                arrayList.add(Options(queOneOptThree.VALUE, queOneOptThree.FEEDBACK, queOneOptThree.ISCORRECT))
                arrayList.add(Options(queOneOptFour.VALUE, queOneOptFour.FEEDBACK, queOneOptFour.ISCORRECT))
            }
        }
        when (index) {
            1 -> {
                arrayList.add(Options(queTwoOptOne.VALUE, queTwoOptOne.FEEDBACK, queTwoOptOne.ISCORRECT))
                arrayList.add(Options(queTwoOptTwo.VALUE, queTwoOptTwo.FEEDBACK, queTwoOptTwo.ISCORRECT))
            }
        }
        when (index) {
            2 -> {
                arrayList.add(Options(queThreeOptOne.VALUE, queThreeOptOne.FEEDBACK, queThreeOptOne.ISCORRECT))
                arrayList.add(Options(queThreeOptTwo.VALUE, queThreeOptTwo.FEEDBACK, queThreeOptTwo.ISCORRECT))
            }
        }
        return arrayList
    }

    /**
     * Listen has only index 0, which yields options A, B and C in that order. Any other index
     * returns an empty list, but all three answers must still be present.
     */
    private fun getListenOption(index: Int): ArrayList<Options> {
        val queOneOptOne = cLocalizedContents.LISTEN.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo = cLocalizedContents.LISTEN.QUESTION_ONE.ANSWER_B!!
        val queOneOptThree = cLocalizedContents.LISTEN.QUESTION_ONE.ANSWER_C!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
                arrayList.add(Options(queOneOptThree.VALUE, queOneOptThree.FEEDBACK, queOneOptThree.ISCORRECT))
            }
        }
        return arrayList
    }

    /**
     * Index 0 gives the first question's two options and index 1 gives the second's. All four
     * answers are dereferenced first, whichever index is asked for.
     */
    private fun getPronounceOption(index: Int): ArrayList<Options> {
        val queOneOptOne =  cLocalizedContents.PRONOUNCE.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo =  cLocalizedContents.PRONOUNCE.QUESTION_ONE.ANSWER_B!!
        val queTwoOptOne = cLocalizedContents.PRONOUNCE.QUESTION_TWO.ANSWER_A!!
        val queTwoOptTwo = cLocalizedContents.PRONOUNCE.QUESTION_TWO.ANSWER_B!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
            }
        }
        when (index) {
            1 -> {
                arrayList.add(Options(queTwoOptOne.VALUE, queTwoOptOne.FEEDBACK, queTwoOptOne.ISCORRECT))
                arrayList.add(Options(queTwoOptTwo.VALUE, queTwoOptTwo.FEEDBACK, queTwoOptTwo.ISCORRECT))
            }
        }
        return arrayList
    }

    /**
     * Practice has one question with four options, A to D. All four answers must be present or the
     * !! throws before the list is built.
     */
    private fun getPracticeOption(index: Int): ArrayList<Options> {
        val queOneOptOne =  cLocalizedContents.PRACTICE.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo = cLocalizedContents.PRACTICE.QUESTION_ONE.ANSWER_B!!
        val queOneOptThree =  cLocalizedContents.PRACTICE.QUESTION_ONE.ANSWER_C!!
        val queOneOptFour =  cLocalizedContents.PRACTICE.QUESTION_ONE.ANSWER_D!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
                arrayList.add(Options(queOneOptThree.VALUE, queOneOptThree.FEEDBACK, queOneOptThree.ISCORRECT))
                arrayList.add(Options(queOneOptFour.VALUE, queOneOptFour.FEEDBACK, queOneOptFour.ISCORRECT))
            }
        }
        return arrayList
    }

    /**
     * Speak has one two-option question. Indices other than 0 return an empty list.
     */
    private fun getSpeakOption(index: Int): ArrayList<Options> {
        val queOneOptOne =  cLocalizedContents.SPEAK.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo =  cLocalizedContents.SPEAK.QUESTION_ONE.ANSWER_B!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
            }
        }
        return arrayList
    }

    /**
     * Confirm follows the same pattern as speak: index 0 gives answers A and B, and any other
     * index gives an empty list.
     */
    private fun getConfirmOption(index: Int): ArrayList<Options> {
        val queOneOptOne =  cLocalizedContents.CONFIRM.QUESTION_ONE.ANSWER_A!!
        val queOneOptTwo = cLocalizedContents.CONFIRM.QUESTION_ONE.ANSWER_B!!

        val arrayList = ArrayList<Options>()
        when (index) {
            0 -> {
                arrayList.add(Options(queOneOptOne.VALUE, queOneOptOne.FEEDBACK, queOneOptOne.ISCORRECT))
                arrayList.add(Options(queOneOptTwo.VALUE, queOneOptTwo.FEEDBACK, queOneOptTwo.ISCORRECT))
            }
        }
        return arrayList
    }


    /**
     * Compares the string forms of the index, which matches the same cases as comparing the
     * numbers. Index 10 gives the congratulations message, 11 gives the what-next text and
     * anything else gives an empty message.
     */
    val videoMessage get() = when (OnboardingFlow.matchingIndex.toString()) {
        10.toString() -> cLocalizedContents.CONGRATS_MESSAGE
        11.toString() -> cLocalizedContents.WHAT_NEXT
        else -> ""
    }

    /**
     * One concept-check section: its localized title, the section key that selected it, and its
     * questions keyed from 1.
     */
    data class CCOptions(
        val title: String,
        val type: String,
        val queAns: HashMap<Int, QueAns>
    )

    /**
     * One question: its localized title and its answer options in A-to-D order.
     */
    data class QueAns(val queTitle: String, val options: ArrayList<Options>)

    /**
     * isCorrect copies the answer's ISCORRECT flag. The default false applies only when the
     * argument is omitted, and every builder in this class passes it explicitly.
     */
    data class Options(val option: String, val feedback: String, val isCorrect: Boolean? = false)

    /**
     * Flat holder of the audio and microphone setup labels for step index 1. Every field is a
     * localized string taken directly from LocalizedContents.
     */
    data class AudioContent(
        val audioSetupTitle: String,
        val stepOne: String,
        val listenSetupTitle: String,
        val listenSetupDesc: String,
        val didHeard: String,
        val didNotHear: String,
        val headsetPlugged: String,
        val speakerNotMute: String,
        val adjustVolume: String,
        val stepTwo: String,
        val microphoneSetupTitle: String,
        val recordYourVoice: String,
        val sayHello: String,
        val hearRecording: String,
        val recordYourVoice1: String,
        val recordYourVoice2: String,
        val audioAndMicrophone: String,
        val speakerNorMicrophone: String,
        val adjustBothVolume: String,
        val yes: String,
        val no: String
    )
}
