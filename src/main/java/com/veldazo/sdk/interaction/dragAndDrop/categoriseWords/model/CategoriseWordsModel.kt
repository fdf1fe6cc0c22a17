/*
 * Builds a drag-and-drop word-categorisation exercise from parsed JSON. The constructor copies
 * text and media fields, then walks each content block to collect decoded answers, distractors and
 * per-category answer counts, and finally registers itself with ActivityFlow. choicesList mixes
 * answers and distractors in the order they are read. questionArrayList and categoryWiseAnswerList
 * each get one entry per question. totalAnswerSize only grows during parsing, so it must be
 * complete before totalQuestions reads it.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.DragAndDropConfiguration
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.helper.CategoriseWordsJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.Hashtable

class CategoriseWordsModel(
    json: CategoriseWordsJson,
    iapConfiguration: ConfigurationJson
) : DragAndDropConfiguration(json, iapConfiguration) {

    var title: String = ""
    var subType: String = ""
    var commonFeedback: String? = null
    var isDistractor: Boolean = false
    var totalAnswerSize: Int = 0
    private var categoriseWordsJson: CategoriseWordsJson
    private val categoryList = ArrayList<String>()
    val choicesList = ArrayList<Answers>()
    val questionArrayList = ArrayList<Question>()

    var categoryWiseAnswerList = ArrayList<AnswerCategory>()

    var instruction: String= ""
    var description: String= ""
    var instructionMedia: ArrayList<CustomMediaViewData>?
    var descriptionMedia: ArrayList<CustomMediaViewData>?
    var commonFeedbackMedia: ArrayList<CustomMediaViewData>?

    init {
        instruction = json.instruction ?: ""
        description = json.description ?: ""

        categoriseWordsJson = json
        instructionMedia = json.instructionMedia
        descriptionMedia = json.descriptionMedia
        commonFeedbackMedia = json.commonFeedbackMedia

        // This must run before totalQuestions is assigned, because totalAnswerSize stays zero
        // until parsing has counted the answers.
        setData(categoriseWordsJson)
        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        canDoStatement = json.canDoStatement
        focus = json.focus?.toTypedArray()
        totalQuestions = totalAnswerSize
        calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER

        // Registration comes last so the registered object already has its id, focus and totals
        // set.
        ActivityFlow.addInteractionData(this)
    }

    private fun setData(categoriseWordsJson : CategoriseWordsJson) {
        // Both values use !!, so a JSON without a title or subType throws NullPointerException
        // during construction.
        title = categoriseWordsJson.title!!
        subType = categoriseWordsJson.subType!!
        commonFeedback = categoriseWordsJson.commonFeedback

        // Set all questions / answers / distractors
        separateContents(categoriseWordsJson)
    }

    private fun separateContents(categoriseWordsJson: CategoriseWordsJson) {
        categoriseWordsJson.contents?.forEach { content ->
            if (content == null) return@forEach

            setQuestions(content)
            setDistractors(content)
        }
    }

    /**
     * Each question's answers are decoded and added to choicesList tagged with its category, and
     * the same strings are grouped into a Question.
     */
    private fun setQuestions(cont: CategoriseWordsJson.Content) {
        val questionAnswers = ArrayList<String>()
        val categoryMap = Hashtable<Int, CategoryAnswer>()
        // count restarts at zero for every content block, so the map keys run from 0 to the number
        // of that block's questions minus one.
        var count = 0

        cont.question?.forEach { question ->
            question.answers!!.forEach { answerHTML ->
                if (answerHTML.answer != null) {
                    choicesList.add(
                        Answers(
                            HelperFunctions.decodeBase64(answerHTML.answer),
                            "answer",
                            question.category!!
                        )
                    )
                    questionAnswers.add(HelperFunctions.decodeBase64(answerHTML.answer))
                }
            }

            // The size recorded here counts every entry in answers, including entries whose answer
            // is null and were skipped above, and totalAnswerSize adds the same count.
            categoryMap[count] = CategoryAnswer(
                question.category!!, question.answers.size
            )

            totalAnswerSize += question.answers.size
            // TotalSize will be = answer size

            categoryList.add(question.category)
            // A copy is stored because questionAnswers is cleared and reused for the next
            // question.
            questionArrayList.add(Question(question.category, ArrayList(questionAnswers)))
            questionAnswers.clear()
            count++
        }

        setCategoryWiseList(categoryMap)
    }

    private fun setCategoryWiseList(categoryMap: Hashtable<Int, CategoryAnswer>) {

        var j = -1

        // The reversed values only set how many times the loop runs. Entries are fetched by j
        // counting up from 0, so with keys 0, 1 and 2 the categories are appended in question
        // order 0, 1, 2.
        categoryMap.values.reversed().forEach {
            j++
            categoryWiseAnswerList.add(
                AnswerCategory(
                    categoryMap[j]!!.category,
                    categoryMap[j]!!.size, false,
                    false, false
                )
            )
        }
    }

    private fun setDistractors(content: CategoriseWordsJson.Content) {
        content.distractors?.forEach { distractor ->
            val htmlString = distractor
            // Empty distractor strings are skipped. isDistractor becomes true once any non-empty
            // distractor is found and is never reset.
            if (htmlString.isNotEmpty()) {
                isDistractor = true
                choicesList.add(
                    Answers(
                        HelperFunctions.decodeBase64(htmlString),
                        "distractor",
                        ""
                    )
                )
            }
        }
    }


    data class Question(
        val category: String,
        val answers: List<String>
    )


    /**
     * One draggable choice. type is "answer" or "distractor", and distractors carry an empty
     * category.
     */
    data class Answers(
        val answer: String,
        val type: String,
        val category: String,
        var isSelected: Boolean = false,
        var isDisabled: Boolean = false,
        var score: Int = -1
    )

    /**
     * maxLimit is the number of answer entries listed for that category's question.
     */
    data class AnswerCategory(
        val category: String,
        val maxLimit: Int,
        var answeredCategory: Boolean,
        var isAnswered: Boolean,
        var isRight: Boolean,
        var score: Int = -1
    )

    data class CategoryAnswer(
        val category: String,
        val size: Int
    )

    data class Answer(
        val answer: String,
        val category: String,
        var isRight: Boolean,
        var score: Int
    ) : InteractionData.InteractionQuestion()

}
