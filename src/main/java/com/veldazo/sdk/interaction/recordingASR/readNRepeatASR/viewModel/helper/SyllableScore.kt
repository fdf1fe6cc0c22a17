/*
 * Gson builds one per JSON object; four properties take snake_case keys through SerializedName,
 * and extent holds a JSON integer array.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class SyllableScore(
    val extent: List<Int>,
    val letters: String,
    @SerializedName("phone_count") val phoneCount: Int,
    @SerializedName("quality_score") val qualityScore: Int,
    @SerializedName("stress_level") val stressLevel: Int,
    @SerializedName("stress_score") val stressScore: Float
)
