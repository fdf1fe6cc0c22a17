/*
 * Builds a fill-in-the-blank interaction from parsed JSON. The constructor copies the header
 * fields, registers the model with ActivityFlow, and creates one answer word per answer of the
 * first content. It then turns each content's question into paragraphs of words. A word holding
 * the marker for the current answer counter is replaced by that answer word, so answerList,
 * questionArray and the paragraphs share the same objects. The counter runs across all contents,
 * so markers must appear in the same order as the answers.
 */
package com.veldazo.sdk.interaction.fillIn.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.FillInConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.fillIn.viewModel.helper.FillInJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class FillInModel(val json: FillInJson, val config: ConfigurationJson) : FillInConfiguration(json, config) {

    /**
     * Index of the next answer to bind; it carries over between paragraphs and contents, so the
     * nth marker parsed binds to answerList[n].
     */
    var i = 0

    var questionMedia: ArrayList<CustomMediaViewData>? = null

    var contentId = ""

    var title: String = ""

    var commonFeedback: String = ""

    var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null

    var instruction: String = ""

    var instructionMedia: ArrayList<CustomMediaViewData>? = null

    var description: String = ""

    var descriptionMedia: ArrayList<CustomMediaViewData>? = null

    var type: String = ""

    var subType: String = ""

    var strictValidation: Boolean? = false

    lateinit var content: FillInJson.Content

    lateinit var contents: ArrayList<Content>

    lateinit var answerList: ArrayList<FillInWord>

    init {
        this.contentId = json.contentId ?: ""
        this.title = json.title ?: ""
        this.commonFeedback = json.commonFeedback ?: ""
        this.commonFeedbackMedia = json.commonFeedbackMedia
        this.instruction = json.instruction ?: ""
        this.instructionMedia = json.instructionMedia
        this.description = json.description ?: ""
        this.descriptionMedia = json.descriptionMedia
        this.type = json.type ?: ""
        this.subType = json.subType ?: ""
        this.strictValidation = false
        // The first content is required: a null or empty contents list, or a null first element,
        // throws here.
        this.content = json.contents?.get(0)!!
        // The final value comes from the JSON and may be null.
        this.strictValidation = json.strictValidation

        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(contentId)
        focus = json.focus?.toTypedArray()
        canDoStatement = json.canDoStatement
        // Only the first content's answers are counted.
        totalQuestions = json.contents?.get(0)?.answers?.size ?: 0

        ActivityFlow.addInteractionData(this)

        // Must be filled before buildContents runs, because addResult indexes into it by i.
        answerList = arrayListOf()

        val answerListJson = json.contents?.get(0)?.answers?.withIndex() ?: listOf<String>().withIndex()
        answerListJson.forEach { (index, answerJson) ->
            val ques = "answer" + index
            // Text stays empty until addResult finds this answer's marker, and desc becomes
            // "answer0", "answer1" and so on; a null answer throws.
            val word = FillInWord(FILL_IN_ANSWERS, index, "", ques, answerJson!!)
            questionArray.add(word)
            answerList.add(word)
        }
        contents = buildContents()
    }

    private fun buildContents(): ArrayList<Content> {
        val contentList: ArrayList<Content> = arrayListOf()
        json.contents?.forEachIndexed { index, content ->
            if (content!!.questionMedia != null) {
                // When several contents carry media, the last non-null one is kept.
                questionMedia = content.questionMedia
            }
            contentList.add(
                Content(
                    index,
                    getQuestions(
                        content.question ?: "",
                        content.questionMedia
                    ),
                    content.questionMedia
                )
            )
        }
        return contentList
    }


    private fun getQuestions(
        quest: String,
        queMedia: ArrayList<CustomMediaViewData>?
    ): ArrayList<BaseGenericView.CustomMediaViewAdapterData> {
        val list = arrayListOf<BaseGenericView.CustomMediaViewAdapterData>()
        BaseGenericView.manipulateData(
            quest,
            queMedia,
            false
        ).forEach { customMediaViewAdapterData ->
            if (customMediaViewAdapterData.type == 0) {
                // Splits text items (type 0) on div, p and br tags, opening or closing, and on
                // line breaks; for example, "a<p>b" gives "a" and "b".
                val strArr = customMediaViewAdapterData.text.split(Regex("[<]\\/?(?:div|p|br)[>]|\\r?\\n")).toTypedArray()
                strArr.forEach {
                    if (it.isNotEmpty()) {
                        addResult(list, it)
                    }
                }
            } else {
                list.add(customMediaViewAdapterData)
            }
        }
        return list
    }

    private fun addResult(result: ArrayList<BaseGenericView.CustomMediaViewAdapterData>, splitParagraphString: String) {
        val parseSplitList = arrayListOf<FillInWord>()
        // Answer tags are turned into bracket markers so that stripping the remaining HTML keeps them
        val strText = splitParagraphString
            .replace("<CIT_answer>", "[CIT_answer]")
            .replace("</CIT_answer>", "[/CIT_answer]")
            .replace("<[^>]*>".toRegex(), "")
        // Splits on whitespace or &nbsp;. With i = 0, "Fill [CIT_answer]answers[0][/CIT_answer]
        // now" gives three words, and the middle one becomes answerList[0] with the whole token as
        // its text.
        strText.split("\\s|&nbsp;".toRegex()).forEach { el ->
            if (el.contains("[CIT_answer]answers[$i][/CIT_answer]")) {
                answerList[i].text = el
                parseSplitList.add(answerList[i])
                i++
            } else {
                // Plain words use viewType 0 and index -1, with an empty desc and answer.
                parseSplitList.add(FillInWord(0, -1, el, "", ""))
            }
        }
        // The whole paragraph becomes a single item of type 5 that carries its word list.
        result.add(BaseGenericView.CustomMediaViewAdapterData(5, "", null, parseSplitList))
    }

    data class Content(
        val index: Int,
        val questionText: ArrayList<BaseGenericView.CustomMediaViewAdapterData>,
        val questionMedia: ArrayList<CustomMediaViewData>?
    )

    /**
     * A word in a question paragraph; the answer and editTextString fields are used only by answer
     * words.
     */
    data class FillInWord(
        val viewType: Int,
        val index: Int,
        var text: String,
        val desc: String,
        var answer: String,
        var editTextString: String = ""
    ) :
        CustomParagraphView.Word(viewType, text)

    companion object {
        /**
         * viewType marking answer words, in contrast to plain words built with 0.
         */
        const val FILL_IN_ANSWERS = 7
    }
}
