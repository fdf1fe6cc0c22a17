/*
 * Carries one scored phone together with its nested ChildPhone list; the @SerializedName
 * annotations let Gson map snake_case keys such as child_phones and stress_score onto these
 * camelCase properties.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class PhoneScore(
    @SerializedName("child_phones")
    val childPhones: List<ChildPhone>,
    val extent: List<Int>,
    val phone: String,
    @SerializedName("quality_score")
    val qualityScore: Double,
    @SerializedName("sound_most_like")
    val soundMostLike: String,
    @SerializedName("stress_level")
    val stressLevel: Int,
    @SerializedName("stress_score")
    val stressScore: Float
)
