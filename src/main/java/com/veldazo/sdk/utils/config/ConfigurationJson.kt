package com.veldazo.sdk.utils.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Player configuration, parsed by Gson from iap_default_config.json (the defaults) and from the
 * app's own config, and handed to interactions as an intent extra. Every field is nullable: a
 * missing key is null, and ConfigurationHelper then falls back to the next source.
 */
@Parcelize
data class ConfigurationJson(
    var assessmentConfiguration: AssessmentConfiguration? = null,
    var dragDrop: Page? = null,
    var mcqPage: Page? = null,
    var fillIn: Page? = null,
    var pagination: Pagination? = null,
    var readAndRecord: Recording? = null,
    var readAndRecordAsr: Recording? = null,
    var repeatFromAudio: Recording? = null,
    var repeatFromAudioAsr: Recording? = null,
    var conversation: Recording? = null,
    var conversationAsr: Recording? = null,
    var flashcardPresentPronounce: FlashCard? = null,
    var flashcardPresentPronounceAsr: FlashCard? = null,
    var flashcardQuiz: FlashCard? = null,
    var flashcardRetrieveTypeIn: FlashCard? = null,
    var flashcardRetrieveWithAsr: FlashCard? = null,
    var retryPercentage: Int? = null,
    var canDoSet: ArrayList<String>? = null,
    var isPracticeActivity: Boolean? = null,
    var asrEnabled: Boolean? = null,
    var flashcardEnabled: Boolean? = null
) : Parcelable {

    val isAsrEnabled: Boolean? get() = asrEnabled

    val isFlashcardEnabled: Boolean? get() = flashcardEnabled

    @Parcelize
    data class AssessmentConfiguration(
        var endOfLessonFeedback: Boolean? = null,
        var endOfLessonRemediationFeedback: Boolean? = null,
        var endOfLevelFeedback: Boolean? = null,
        var endOfLevelRemediationFeedback: Boolean? = null
    ) : Parcelable

    /**
     * dragDrop, mcqPage and fillIn; mcqRetry is read for mcqPage only.
     */
    @Parcelize
    data class Page(
        var delayedFeedback: Boolean? = null,
        var doOver: Boolean? = null,
        var mcqRetry: Boolean? = null,
        var resultType: String? = null,
        var scorable: Boolean? = null
    ) : Parcelable

    @Parcelize
    data class Pagination(var showPagination: Boolean? = null) : Parcelable

    /**
     * The recording sections; conversation counts activityRetryCount, the others retryCount.
     */
    @Parcelize
    data class Recording(
        var retryCount: Int? = null,
        var activityRetryCount: Int? = null,
        var resultType: String? = null
    ) : Parcelable

    @Parcelize
    data class FlashCard(
        var audioReplayCount: Int? = null,
        var doOver: Boolean? = null,
        var doOverRetryCount: Int? = null,
        var resultType: String? = null,
        var retryCount: Int? = null,
        var scorable: Boolean? = null,
        var shuffleCards: Boolean? = null,
        var strict: Boolean? = null
    ) : Parcelable
}
