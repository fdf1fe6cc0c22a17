/*
 * Carries one scored text that Gson reads from JSON: an overall fidelity class and quality score,
 * plus one WordScore per word.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class TextScore(
    @SerializedName("fidelity_class")
    val fidelityClass: String,
    @SerializedName("quality_score")
    val qualityScore: Int,
    val text: String,
    @SerializedName("word_score_list")
    val wordScoreList: List<WordScore>
)
