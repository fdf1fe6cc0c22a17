/*
 * Bundles an answer's text, content and user identifiers and file as eleven required non-null
 * strings, none with a default.
 */
package com.veldazo.sdk.utils.commonData

data class SpeechacheRequest(
    val answerText: String,
    val questionNumber: String,
    val contentId: String,
    val contentType: String,
    val activityContentId: String,
    val fileName: String,
    val userName: String,
    val contractType: String,
    val userId: String,
    val referenceCenterId: String,
    val file: String
)
