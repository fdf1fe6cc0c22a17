/*
 * Describes what a pool-into-gaps screen reads and writes. It holds fixed content: title,
 * instruction, description and presentation text, each with optional media, plus the word lists
 * and question items. It also holds mutable selection positions and display flags. In the
 * implementing view model, -1 means nothing is chosen.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel

import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsModel
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView.PoolIntoGapsCustomViewParagraph
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

interface PoolIntoGapsData {
    val title: String
    val contentId: String
    val subtype: String

    val instruction: String
    val instructionMedia: ArrayList<CustomMediaViewData>?
    val description: String
    val descriptionMedia: ArrayList<CustomMediaViewData>?
    val presentation: String
    val presentationMedia: ArrayList<CustomMediaViewData>?
    val recyclerViewType: PoolIntoGapsCustomViewParagraph.Type

    val answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>
    val optionList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>
    val questionList: ArrayList<BaseGenericView.CustomMediaViewAdapterData>
    val questionCustomDataList: ArrayList<CustomMediaViewData>?
    var positionQuestionSelected: Int
    var positionOptionSelected: Int

    var positionLongPressed: Int

    /**
     * Both arguments are indices into answerList, and the result compares the texts of those two
     * words, not their positions.
     */
    fun checkCorrectAnswer(positionQuestionSelected: Int, positionOptionSelected: Int): Boolean
    var isDisable: Boolean
    var isLongPress: Boolean
    var isDelayShowFeedbackIcon: Boolean
    var isDelayShowFeedbackText: Boolean
    val isAllOptionSelected: Boolean
}
