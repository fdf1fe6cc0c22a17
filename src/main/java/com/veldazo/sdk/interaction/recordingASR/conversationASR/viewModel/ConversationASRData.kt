/*
 * Read-only view of the exercise state that the activity exposes to the fragment as data. The view
 * model implements it over its model, current stage and step index.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel

import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRModel
import java.util.ArrayList

interface ConversationASRData {

    val subType: String

    val charImage1: String

    val charImage2: String

    val contentId: String

    val content: ArrayList<ConversationASRModel.Content>

    val interactionStage: ConversationASRViewModel.Stage

    val count: Int

    val playUrl: ArrayList<String>
}
