/*
 * Appends one summary row for the practice result screen, taking counts from the stored
 * interaction result when its id matches the content item, then clears that result.
 */
package com.veldazo.sdk.activity

import com.veldazo.sdk.interaction.practice.model.data.ContentData

internal fun populatePracticeResultScreenData(contents: List<ActivityJson.Content>?, currentItemIndex: Int) {
    // currentItemIndex counts from 1, so index 3 reads contents[2]; index 0, null contents or an
    // index past the list add nothing.
    if ((currentItemIndex > 0) && ((contents?.size ?: 0) >= currentItemIndex)) {
        ActivityFlow.contentListData.add(
            if (contents?.get(currentItemIndex - 1)?.contentId.equals(ActivityFlow.interactionResultData?.interactionId)) {
                // An interaction that counts its answers by number (categorise, ordering) keeps no question list.
                val data = ActivityFlow.interactionResultData
                val byNumber = data?.calculateType == InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
                ContentData(
                    contentHeader = contents?.get(currentItemIndex - 1)?.title.toString(),
                    questionCount = if (byNumber) data?.totalQuestions else data?.questionArray?.size,
                    correctAnswerCount = if (byNumber) data?.totalQuestionCorrect else data?.totalCorrectAnswer
                )
            } else {
                // A content item with no matching result counts as one question, answered
                // correctly.
                ContentData(
                    contentHeader = contents?.get(currentItemIndex - 1)?.title.toString(),
                    questionCount = 1,
                    correctAnswerCount = 1
                )
            }
        )
        // Cleared so each stored result fills one row at most.
        ActivityFlow.interactionResultData = null
    }
}
