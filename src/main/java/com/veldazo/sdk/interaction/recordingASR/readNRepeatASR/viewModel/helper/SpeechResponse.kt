/*
 * Gson fills this from JSON, mapping the snake_case keys quota_remaining and text_score onto
 * camelCase properties.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import com.google.gson.annotations.SerializedName

data class SpeechResponse(
    @SerializedName("quota_remaining") val quotaRemaining: Int,
    val status: String,
    @SerializedName("text_score") val textScore: TextScore,
    val version: String
)
