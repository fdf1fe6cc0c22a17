/*
 * Holds one scored sub-phone; Gson fills qualityScore and soundMostLike from the snake_case JSON
 * keys named in the annotations.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class ChildPhone(
    val extent: List<Int>,
    @SerializedName("quality_score")
    val qualityScore: Double,
    @SerializedName("sound_most_like")
    val soundMostLike: String
)
