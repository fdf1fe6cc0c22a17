/*
 * Maps one word's JSON score through Gson, with nested phone and syllable score lists.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class WordScore(
    @SerializedName("ending_punctuation")
    val endingPunctuation: String?,
    @SerializedName("phone_score_list")
    val phoneScoreList: List<PhoneScore>,
    @SerializedName("quality_score")
    val qualityScore: Int,
    @SerializedName("syllable_score_list")
    val syllableScoreList: List<SyllableScore>,
    val word: String
)
