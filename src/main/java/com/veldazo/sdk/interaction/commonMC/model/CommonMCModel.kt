/*
 * Turns one of five interaction JSON shapes (multiple choice, read for meaning, text response,
 * watch for language, watch for meaning) into one model object. Each secondary constructor passes
 * the JSON and configuration to the parent class, stores the configuration, then calls one
 * builder. The builder copies the top-level texts and media, then calls a per-content helper that
 * turns each content entry into a Question with its answer options, which are shuffled when asked.
 * Every Question is appended both to the inherited questionArray and to questionArrayList, and
 * media to preload is collected in prefetchList along the way. The instance registers itself with
 * ActivityFlow in its init block, and the multiple-choice and text-response paths end by filtering
 * questions against ActivityFlow's remediation can-do statements.
 */
package com.veldazo.sdk.interaction.commonMC.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.MultipleChoiceConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.mcOptions.MCOptionsView.AnswerOptions
import com.veldazo.sdk.interaction.commonMC.json.MultipleChoiceJson
import com.veldazo.sdk.interaction.commonMC.json.ReadForMeaningJson
import com.veldazo.sdk.interaction.commonMC.json.TextResponseJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForLanguageJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForMeaningJson
import com.veldazo.sdk.utils.Constants
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * There is no primary constructor, so Kotlin runs the property initialisers and the init block
 * after the super call and before the chosen constructor body. The default lists therefore already
 * exist when the builders append to them.
 */
class CommonMCModel : MultipleChoiceConfiguration {

    val TAG = "CommonMCModel"
    var title: String = ""
    var answer: String = ""
    var instruction: String = ""
    var instructionMedia: ArrayList<CustomMediaViewData>? = null
    var subType: String = ""

    // Setting the content id also updates the interaction id, without the timestamp
    var contentId: String = ""
        set(value) {
            // The property initialiser writes the backing field directly without running this
            // setter. interactionId is therefore derived only once a builder assigns contentId.
            field = value
            interactionId = HelperFunctions.getContentIdWithoutTimeStamp(value)
        }
    var presentation: String = ""
    var presentationMedia: ArrayList<CustomMediaViewData>? = null
    var remediationMedia: ArrayList<CustomMediaViewData>? = null
    /**
     * This is only a default: each builder overwrites it with the type for its constructor, e.g.
     * the text-response constructor sets TEXT_RESPONSE.
     */
    var typeInteraction: Type = Type.READ_FOR_MEANING
    /**
     * Every content helper keeps this list in step with the inherited questionArray.
     * onlyRemediationQuestion later rewrites only this list, in place.
     */
    var questionArrayList: ArrayList<Question> = ArrayList()
    var isAnswerSpecificFeedback: Boolean = false
    /**
     * Holds paths or download URLs of media to load ahead. Only the text-response, multiple-choice
     * and watch-for-meaning paths fill it, and nothing checks for duplicates before adding.
     */
    var prefetchList: ArrayList<String> = ArrayList()
    /**
     * Only the watch-for-meaning helper sets this, once per content entry, so it ends up holding
     * the last entry's remediation.
     */
    var remediation: String? = null
    var description: String = ""
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null
    var example: String = ""
    var passage: String = ""
    var textReference: String = ""
    var reference: String = ""
    var referenceMedia: ArrayList<CustomMediaViewData>? = null
    var textReferenceMedia: ArrayList<CustomMediaViewData>? = null
    var exampleMedia: ArrayList<CustomMediaViewData>? = null
    /**
     * Starts at -1; none of the builders here change it.
     */
    var resultPercentage: Int = -1
    /**
     * Has no initialiser, so every constructor body sets it right after the super call, and any
     * new constructor must do the same.
     */
    private var config: ConfigurationJson

    /**
     * One value per constructor: MULTIPLE_CHOICE_PROMPT for MultipleChoiceJson, READ_FOR_MEANING
     * for ReadForMeaningJson, TEXT_RESPONSE for TextResponseJson, and WATCH_LANGUAGE and
     * WATCH_MEANING for the two watch JSON types.
     */
    enum class Type{
        TEXT_RESPONSE,
        READ_FOR_MEANING,
        MULTIPLE_CHOICE_PROMPT,
        WATCH_LANGUAGE,
        WATCH_MEANING
    }

    /**
     * Runs after the parent constructor but before any constructor body. Anything ActivityFlow
     * reads from this object during addInteractionData therefore sees default title, contentId and
     * an empty question list.
     */
    init {

        ActivityFlow.addInteractionData(this)
    }

    /**
     * Filtering must come after getMCMModelData, because it works on the questions that method
     * builds and on the interaction-level canDoStatement it sets.
     */
    constructor(multipleChoice: MultipleChoiceJson, config: ConfigurationJson) : super(
        multipleChoice, config
    ) {
        this.config = config
        getMCMModelData(multipleChoice)
        onlyRemediationQuestion()
    }

    /**
     * The read-for-meaning and both watch constructors skip remediation filtering, so all of their
     * questions are kept.
     */
    constructor(readMeaning: ReadForMeaningJson, config: ConfigurationJson) : super(
        readMeaning, config
    ) {
        this.config = config
        setData(readMeaning)
    }

    constructor(textResponseJson: TextResponseJson, config: ConfigurationJson) : super(
        textResponseJson, config
    ) {
        this.config = config
        getTextResponseData(textResponseJson)
        //check should show or not
        onlyRemediationQuestion()
    }

    constructor(watchForLanguageJson: WatchForLanguageJson, config: ConfigurationJson) : super(
        watchForLanguageJson, config
    ) {
        this.config = config
        getDataWatchForLanguage(watchForLanguageJson)
    }

    constructor(watchForMeaningJson: WatchForMeaningJson, config: ConfigurationJson) : super(
        watchForMeaningJson, config
    ) {
        this.config = config
        getDataWatchForMeaning(watchForMeaningJson)
    }

    // In a remediation interaction, keeps only the questions that are not skipped for the remediation can-do statements
    private fun onlyRemediationQuestion() {
        // isRemediationInteraction comes from the parent class; when it is false, the question
        // list stays exactly as built.
        if (this.isRemediationInteraction) {
            val canDoArray = ActivityFlow.getRemediationCanDoStatement()
            val newQuesList = ArrayList<Question>()
            this.questionArrayList.forEach { quesObj ->
                val currentCanDo = if (quesObj.canDoStatement.isNullOrEmpty()) {
                    this.canDoStatement
                } else quesObj.canDoStatement

                // A question is kept only when ActivityFlow.isSkipQuestion returns false for its
                // can-do statements against the remediation list.
                if (!ActivityFlow.isSkipQuestion(currentCanDo, canDoArray)) {
                    newQuesList.add(quesObj)
                }
            }
            // The list is cleared and refilled instead of reassigned, so the same list object
            // stays in place. questionArray is not filtered here and keeps every question.
            this.questionArrayList.clear()
            this.questionArrayList.addAll(newQuesList)
        }
    }

    /**
     * Fixed content fields sit beside mutable answer state; selectedPosition starts at -1. The
     * inherited questionId, canDoStatement, atBelowLevel and isCorrect are set in the builders'
     * apply blocks and in the parcel constructor.
     */
    data class Question(
        val id: String = "",
        val questionText: String = "",
        val questionMedia: ArrayList<CustomMediaViewData>?,
        val remediationText: String = "",
        val remediationMedia: ArrayList<CustomMediaViewData>?,
        val referenceText: String = "",
        val referenceMedia: ArrayList<CustomMediaViewData>?,
        val answerOption: ArrayList<AnswerOptions>,
        var answeredCorrectly: Boolean = false,
        var isAnswered: Boolean = false,
        var isAnswerSpecificFeedback: Boolean = false,
        var selectedPosition:Int = -1
    ):InteractionData.InteractionQuestion(),Parcelable{
        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other shifts every later read. The answer option list is forced non-null with !!, so
         * a parcel holding a null list in that slot throws.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString() ?: "",
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString() ?: "",
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.createTypedArrayList(AnswerOptions)!!,
            parcel.readByte() == 1.toByte(),
            parcel.readByte() == 1.toByte(),
            parcel.readByte() == 1.toByte(),
            parcel.readInt()
        ) {
            // Inherited fields are read after the delegating call, because they are not parameters
            // of the primary constructor.
            questionId = parcel.readString() ?: ""
            canDoStatement = parcel.createTypedArrayList(CanDoStatement.CREATOR)
            atBelowLevel = parcel.readString()
            // readValue pairs with writeValue and keeps a null isCorrect as null instead of
            // turning it into false.
            isCorrect = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(questionText)
            parcel.writeTypedList(questionMedia)
            parcel.writeString(remediationText)
            parcel.writeTypedList(remediationMedia)
            parcel.writeString(referenceText)
            parcel.writeTypedList(referenceMedia)
            parcel.writeTypedList(answerOption)
            // Booleans are written as one byte, 1 for true and 0 for false, matching the == 1
            // checks on read.
            parcel.writeByte(if (answeredCorrectly) 1 else 0)
            parcel.writeByte(if (isAnswered) 1 else 0)
            parcel.writeByte(if (isAnswerSpecificFeedback) 1 else 0)
            parcel.writeInt(selectedPosition)
            // The inherited question state follows, in the order the constructor reads it.
            parcel.writeString(questionId)
            parcel.writeTypedList(canDoStatement)
            parcel.writeString(atBelowLevel)
            parcel.writeValue(isCorrect)
        }

        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android's Parcelable machinery looks up a static field named CREATOR, which this
         * companion provides.
         */
        companion object CREATOR : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question {
                return Question(parcel)
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Compares only the primary constructor fields, answer state included. The inherited
         * questionId, canDoStatement, atBelowLevel and isCorrect take no part, so two questions
         * that differ only there count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Question) return false

            if (id != other.id) return false
            if (questionText != other.questionText) return false
            if (questionMedia != other.questionMedia) return false
            if (remediationText != other.remediationText) return false
            if (remediationMedia != other.remediationMedia) return false
            if (referenceText != other.referenceText) return false
            if (referenceMedia != other.referenceMedia) return false
            if (answerOption != other.answerOption) return false
            if (answeredCorrectly != other.answeredCorrectly) return false
            if (isAnswered != other.isAnswered) return false
            if (isAnswerSpecificFeedback != other.isAnswerSpecificFeedback) return false
            return selectedPosition == other.selectedPosition
        }

        /**
         * Combines the same fields equals compares, in the same order, with the multiply-by-31
         * scheme, so equal questions get equal hash codes; a null media list contributes 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + questionText.hashCode()
            result = 31 * result + (questionMedia?.hashCode() ?: 0)
            result = 31 * result + remediationText.hashCode()
            result = 31 * result + (remediationMedia?.hashCode() ?: 0)
            result = 31 * result + referenceText.hashCode()
            result = 31 * result + (referenceMedia?.hashCode() ?: 0)
            result = 31 * result + answerOption.hashCode()
            result = 31 * result + (if (answeredCorrectly) 1 else 0)
            result = 31 * result + (if (isAnswered) 1 else 0)
            result = 31 * result + (if (isAnswerSpecificFeedback) 1 else 0)
            result = 31 * result + selectedPosition
            return result
        }
    }

    /**
     * Builds a read-for-meaning interaction: top-level texts and media first, then one question
     * per content entry. A missing contentId throws because of !!. This is the only builder here
     * that sets isScorable, and like the watch-for-meaning path it sets isDoOver to true.
     */
    private fun setData(inpData: ReadForMeaningJson){
        this.title = inpData.title ?: ""

        // Every occurrence of Constants.nbspTag in the instructions becomes a plain space; missing
        // instructions give an empty string.
        this.instruction = (inpData.instructions ?: "").replace(Constants.nbspTag," ")
        println (inpData.instructionsMedia )
        this.instructionMedia = inpData.instructionsMedia
        this.subType = inpData.subType ?: ""

        this.description = inpData.description ?: ""
        this.descriptionMedia = inpData.descriptionMedia
        this.example = inpData.example ?: ""
        this.exampleMedia = inpData.exampleMedia

        typeInteraction = Type.READ_FOR_MEANING
        this.isScorable = inpData.scorable ?: false
        this.presentation = inpData.presentation ?: ""
        this.presentationMedia = inpData.presentationMedia
        this.contentId = inpData.contentId!!
        this.canDoStatement = inpData.canDoStatement

        this.focus = inpData.focus?.toTypedArray()

        this.isDoOver = true
        // This must be set before the contents loop, because each question copies
        // isAnswerSpecificFeedback when it is built.
        this.isAnswerSpecificFeedback = inpData.answerSpecificFeedback ?: false

        // A null or empty contents list produces no questions.
        inpData.contents ?.let {
            it.forEachIndexed contentIt@{index, _content ->
               generateMeaningContents(_content)
            }
        }

    }

    private fun generateMeaningContents(_content: ReadForMeaningJson.Content) {
        val optionsList = ArrayList<AnswerOptions>()
        _content.answerOptions ?.let {array ->
            array.forEachIndexed optionIt@{index1, _answerOptions ->
                val optionId = (_answerOptions.id ?: "")
                // Any non-null optionMedia, even an empty list, blanks the text. The image path is
                // then the first media item's pathString, or null when the list is empty.
                val optionText = if (_answerOptions.optionMedia != null) "" else (_answerOptions.option ?: "")
                val optionisCorrect = (_answerOptions.isCorrect ?: false)
                val optionMediaUrl = _answerOptions.optionMedia?.getOrNull(0)?.pathString
                val optionFeedback = _answerOptions.feedback
                val feedbackMedia = _answerOptions.feedbackMedia
                // The positional arguments are id, text, correctness, not selected, image path,
                // feedback and feedback media.
                optionsList.add(AnswerOptions(optionId,optionText,optionisCorrect,false,optionMediaUrl,optionFeedback,feedbackMedia))
            }
        }

        // Only an explicit true shuffles; null or false keeps the JSON order. The shuffle happens
        // before the list is attached, so the question stores the shuffled order.
        if (_content.shuffleOptions == true){
            optionsList.shuffle()
        }

        // Read-for-meaning questions keep referenceText at its empty default and have no reference
        // media.
        val question = Question(
            id = (_content.questionId ?: ""),
            questionText = _content.question ?: "",
            questionMedia = _content.questionMedia,
            remediationText =  _content.remediation ?: "",
            remediationMedia = _content.remediationMedia,
            referenceMedia = null,
            answerOption = optionsList,
            isAnswerSpecificFeedback = this.isAnswerSpecificFeedback
        ).apply {
            // questionId mirrors id, and both are empty when the JSON has no questionId.
            this.questionId = (_content.questionId ?: "")
            this.canDoStatement = _content.canDoStatement
            this.atBelowLevel = _content.atBelowLevel
        }
        // Adding to both lists keeps the parent's questionArray and questionArrayList holding the
        // same instances in the same order.
        this.questionArray.add(question)
        this.questionArrayList.add(question)
    }

    /**
     * Builds a watch-for-language interaction. A missing contentId throws because of !!. This path
     * records no presentation and adds nothing to prefetchList.
     */
    private fun getDataWatchForLanguage(inpWatchForLanguage: WatchForLanguageJson) {
        this.title = inpWatchForLanguage.title ?: ""
        this.instruction = inpWatchForLanguage.instruction ?: ""
        println (inpWatchForLanguage.instructionMedia )
        this.instructionMedia = inpWatchForLanguage.instructionMedia
        this.subType = inpWatchForLanguage.subType ?: ""
        this.contentId = inpWatchForLanguage.contentId!!

        this.description = inpWatchForLanguage.description ?: ""
        this.descriptionMedia = inpWatchForLanguage.descriptionMedia
        this.example = inpWatchForLanguage.example ?: ""
        this.exampleMedia = inpWatchForLanguage.exampleMedia

        typeInteraction = Type.WATCH_LANGUAGE
        this.canDoStatement = inpWatchForLanguage.canDoStatement
        this.isAnswerSpecificFeedback = inpWatchForLanguage.answerSpecificFeedback ?: false

        inpWatchForLanguage.contents ?.let {
            it.forEachIndexed contentIt@{ index, _content ->
                generateWatchLanguageContent(_content)
            }
        }
        // Logs the built questions at debug level through Question's data-class toString.
        Log.d (TAG,questionArrayList.toString())
    }

    /**
     * Each question takes its reference text and reference media from its own content entry and
     * has no remediation media.
     */
    private fun generateWatchLanguageContent(_content: WatchForLanguageJson.Content) {
        val answerOptions = ArrayList<AnswerOptions>()
        _content.answerOptions ?.let {
            it.forEachIndexed aoIt@ { index1, _answerOptions ->
                val optionId = (_answerOptions.id ?: "")
                val optionText = if (_answerOptions.optionMedia != null) "" else (_answerOptions.option ?: "")
                val optionisCorrect = (_answerOptions.isCorrect ?: false)
                val optionMediaUrl = _answerOptions.optionMedia?.getOrNull(0)?.pathString
                val optionFeedback = _answerOptions.feedback
                val feedbackMedia = _answerOptions.feedbackMedia
                answerOptions.add(AnswerOptions(optionId,optionText,optionisCorrect,false,optionMediaUrl,optionFeedback,feedbackMedia))
            }
        }
        if (_content.shuffleOptions == true){
            answerOptions.shuffle()
        }
        val question = Question(
            id = (_content.questionId ?: ""),
            questionText = _content.question ?: "",
            questionMedia = _content.questionMedia?.let {
                it
            },
            remediationText = this.remediation ?: "",
            remediationMedia = null,
            referenceText = _content.reference ?: "",
            referenceMedia = _content.referenceMedia?.let {
                it
            },
            answerOption = answerOptions,
            isAnswerSpecificFeedback = this.isAnswerSpecificFeedback

        ).apply {
            questionId = _content.questionId ?: ""
            canDoStatement = _content.canDoStatement?.let {
                it
            }
            atBelowLevel = _content.atBelowLevel?.let {
                it
            }
        }
        questionArray.add(question)
        questionArrayList.add(question)
    }

    /**
     * Builds a text-response interaction. presentation is cleared. referenceMedia and
     * isAnswerSpecificFeedback are assigned before the contents loop because every question copies
     * them.
     */
    private fun getTextResponseData(textResponseJson: TextResponseJson) {
        this.title = textResponseJson.title ?: ""
        this.instruction = (textResponseJson.instruction ?: "").replace(Constants.nbspTag," ")
        this.instructionMedia = textResponseJson.instructionMedia?.let {
            it
        }

        this.subType = textResponseJson.subType ?: ""

        typeInteraction = Type.TEXT_RESPONSE
        this.presentation = ""
        this.description = textResponseJson.description ?: ""
        this.descriptionMedia = textResponseJson.descriptionMedia?.let {
            it
        }
        this.reference = textResponseJson.reference ?: ""
        this.referenceMedia = textResponseJson.referenceMedia
        // passage is the text reference with media placeholders removed and words joined by single
        // spaces, then passed through setHtml. textReference keeps its placeholders and is only
        // passed through setHtml.
        val text = getTextResponsePassage(textResponseJson.textReference ?: "").toString()


        this.passage = HelperFunctions.setHtml(text)
        this.textReference = HelperFunctions.setHtml(textResponseJson.textReference ?: "")
        this.textReferenceMedia = textResponseJson.textReferenceMedia
        this.contentId = textResponseJson.contentId!!
        this.isAnswerSpecificFeedback = textResponseJson.answerSpecificFeedback ?: false
        this.canDoStatement = textResponseJson.canDoStatement
        this.focus = textResponseJson.focus?.toTypedArray()

        textResponseJson.contents ?.let {
            it.forEachIndexed contentIt@{ index, _content ->
                generateTextResponseContents(_content)
            }
        }

        Log.d (TAG,questionArrayList.toString())
    }

    private fun generateTextResponseContents(_content: TextResponseJson.Content) {
        // Each question media item's download URL is queued for prefetch. When getDownloadUrl
        // returns null, return@forEach skips only that item, not the rest of the list.
        _content.questionMedia?.forEach {qMedia ->
            prefetchList.add(BaseGenericView.getDownloadUrl(qMedia) ?: return@forEach)
        }

        val optionsList = ArrayList<AnswerOptions>()
        // A missing options list counts as empty. Entries may be null, and a null entry still
        // yields an option with empty id and text that is not correct.
        val answerOptions = _content.answerOptions ?: ArrayList<MultipleChoiceViewData?>()
        answerOptions.forEach {aOptions ->
            val optionIdIs = aOptions?.let {
                it.id ?: ""
            } ?: ""
            val optionetIs = aOptions?.let {
                if (it.optionMedia != null) "" else it.option ?: ""
            } ?: ""
            val isCorrect = aOptions?.let {
                it.isCorrect ?: false
            } ?: false
            val mediaUrl = aOptions?.optionMedia?.getOrNull(0)?.pathString
            val feedback = aOptions?.let { aOptions.feedback }
            val feedbackMedia = aOptions?.let { aOptions.feedbackMedia }
            val optionData = AnswerOptions(id = optionIdIs,option = optionetIs,isCorrect = isCorrect,isSelected = false, imagePath = mediaUrl,feedback = feedback,feedbackMediaViewData = feedbackMedia)
            optionsList.add(optionData)
        }
        if (_content.shuffleOptions == true) {
            optionsList.shuffle()
        }

        // Remediation and reference media come from the interaction, not the content entry, so
        // every question of a text response shares the same lists.
        val question = Question(
            id = (_content.questionId ?: ""),
            questionText = _content.question ?: "",
            questionMedia = _content.questionMedia?.let {
                it
            },
            remediationText = this.remediation ?: "",
            remediationMedia = this.remediationMedia,
            referenceMedia = this.referenceMedia,
            answerOption = optionsList,
            isAnswerSpecificFeedback = this.isAnswerSpecificFeedback

        ).apply {
            this.questionId = _content.questionId ?: ""
            this.canDoStatement = _content.canDoStatement?.let {
                it
            }
            this.atBelowLevel = _content.atBelowLevel?.let {
                it
            }
        }
        this.questionArray.add(question)
        this.questionArrayList.add(question)
    }

    /**
     * Builds a multiple-choice interaction. presentation is cleared, and its questions carry no
     * remediation or reference content.
     */
    private fun getMCMModelData(multipleChoiceJson: MultipleChoiceJson) {
        this.title = multipleChoiceJson.title ?: ""
        this.instruction = (multipleChoiceJson.instructions?: "").replace(Constants.nbspTag," ")
        this.instructionMedia = multipleChoiceJson.instructionsMedia?.let { it }
        this.subType = multipleChoiceJson.subType ?: ""
        typeInteraction = Type.MULTIPLE_CHOICE_PROMPT
        this.presentation = ""
        this.descriptionMedia = multipleChoiceJson.descriptionMedia?.let { it }
        this.description = multipleChoiceJson.description ?: ""
        this.example = multipleChoiceJson.example ?: ""
        this.exampleMedia = multipleChoiceJson.exampleMedia?.let { it }
        this.contentId = multipleChoiceJson.contentId!!
        this.isAnswerSpecificFeedback = multipleChoiceJson.answerSpecificFeedback ?: false
        this.canDoStatement = multipleChoiceJson.canDoStatement
        this.focus = multipleChoiceJson.focus?.toTypedArray()

        multipleChoiceJson.contents ?.let {
            it.forEachIndexed contentIt@{index,_content ->
                generateMCContents(_content)
            }
        }
    }

    private fun generateMCContents(_content: MultipleChoiceJson.Content) {
        // Uses the same prefetch rule as the text-response path: null URLs are skipped one by one.
        _content.questionMedia ?.forEach {qMedia ->
            prefetchList.add(BaseGenericView.getDownloadUrl(qMedia)?: return@forEach)
        }

        val optionsList = ArrayList<AnswerOptions>()
        _content.answerOptions ?.let {answerOptions ->
            answerOptions.forEachIndexed optionIt@{index, _ansOption ->
                val optionId = _ansOption.id ?: ""
                // Here only a non-empty optionMedia blanks the text, whereas the other paths blank
                // it for any non-null list. For example, optionMedia = [] with option "cat" gives
                // text "cat" and no image path.
                val optionText = if (!_ansOption.optionMedia.isNullOrEmpty()) "" else _ansOption.option ?: ""
                val optionisCorrect = (_ansOption.isCorrect ?: false)
                val optionMediaUrl = if (!_ansOption.optionMedia.isNullOrEmpty()) _ansOption.optionMedia.get(0).pathString else null
                val optionFeedback = _ansOption?.let { _ansOption.feedback }
                val feedbackMedia = _ansOption?.let { _ansOption.feedbackMedia }
                optionsList.add(AnswerOptions(optionId,optionText,optionisCorrect,false,optionMediaUrl,optionFeedback,feedbackMedia))
            }
        }
        if (_content.shuffleOptions == true){
            optionsList.shuffle()
        }
        val question = Question(
            id = (_content.questionId ?: ""),
            questionText = _content.question ?: "",
            questionMedia = _content.questionMedia.let {
                _content.questionMedia
            },
            remediationText = "",
            remediationMedia = null,
            referenceMedia = null,
            answerOption = optionsList,
            isAnswerSpecificFeedback = this.isAnswerSpecificFeedback

        ).apply {
            questionId = _content.questionId ?: ""
            canDoStatement = _content.canDoStatement
            atBelowLevel = _content.atBelowLevel
        }
        questionArray.add(question)
        questionArrayList.add(question)
    }

    // Joins the words of the text reference with single spaces, leaving out the [media]n[/media] placeholders
    private fun getTextResponsePassage(inputString:String): StringBuilder {
        // Example: "Look at [media]0[/media] this&nbsp;picture" gives "Look at this picture".
        val response = StringBuilder()

        // setHtml runs before splitting, so the split and the placeholder checks see its output
        // rather than the raw reference.
        val inputStr = HelperFunctions.setHtml(inputString)

        // Splits on any single whitespace character or a literal &nbsp;. A run of spaces therefore
        // yields empty tokens, which are dropped below.
        val delim = "\\s|&nbsp;"
        val tokens = inputStr.split(delim.toRegex())
        // Placeholders are matched only in counting order: [media]0[/media] first, then
        // [media]1[/media], and so on. A placeholder that appears out of order is not matched and
        // stays in the text.
        var mediaIndex = 0
        for (pos in tokens.indices) {
            // contains matches anywhere in a token, so a whole token such as
            // "word[media]0[/media]" is dropped, including its text.
            if (tokens[pos].contains("[media]$mediaIndex[/media]")) {
                mediaIndex ++
                continue
            }
            if (tokens[pos].isNotEmpty()) {
                // Only the very last token omits the trailing space. If the split text ends with
                // whitespace or a placeholder, one trailing space remains: "a b " splits into "a",
                // "b" and an empty token, giving "a b ".
                if (tokens.size - 1 == pos) {
                    response.append(tokens[pos])
                } else {
                    response.append(tokens[pos] + " ")
                }
            }
        }
        return response
    }


    /**
     * Builds a watch-for-meaning interaction. presentationMedia is set before the contents loop
     * because each question uses it as its reference media.
     */
    private fun getDataWatchForMeaning(inpWatchForMeaningJson:WatchForMeaningJson) {
        this.title = inpWatchForMeaningJson.title ?: ""
        this.instruction = (inpWatchForMeaningJson.instructions ?: "").replace(Constants.nbspTag," ")
        println (inpWatchForMeaningJson.instructionsMedia )
        this.instructionMedia = inpWatchForMeaningJson.instructionsMedia
        this.subType = inpWatchForMeaningJson.subType ?: ""
        this.contentId = inpWatchForMeaningJson.contentId!!
        typeInteraction = Type.WATCH_MEANING
        this.isAnswerSpecificFeedback = inpWatchForMeaningJson.answerSpecificFeedback ?: false
        this.isDoOver = true
        this.presentation = inpWatchForMeaningJson.presentation ?: ""
        this.presentationMedia = inpWatchForMeaningJson.presentationMedia?.let {
            it
        }
        this.description = inpWatchForMeaningJson.description ?: ""
        this.descriptionMedia = inpWatchForMeaningJson.descriptionMedia?.let {
            it
        }
        this.example = inpWatchForMeaningJson.example ?: ""
        this.exampleMedia = inpWatchForMeaningJson.exampleMedia
        this.canDoStatement = inpWatchForMeaningJson.canDoStatement
        this.focus = inpWatchForMeaningJson.focus?.toTypedArray()
        inpWatchForMeaningJson.presentationMedia ?.let {
            // Only the first presentation media item's imagePath is queued; later items are not
            // prefetched.
            it.getOrNull(0)?.imagePath?.let { imagePath -> prefetchList.add(imagePath) }
        }
        inpWatchForMeaningJson.contents ?. let {
            it.forEachIndexed contentIt@{ index, _content ->
                generateWatchMeaningContents(_content)
            }
        }
    }

    private fun generateWatchMeaningContents(_content: WatchForMeaningJson.Content) {
        // Overwritten for each content entry, so after the loop the interaction-level remediation
        // and remediationMedia hold the last entry's values, or null if that entry has none.
        this.remediationMedia = _content.remediationMedia?.let {
            it
        }

        this.remediation = _content.remediation
        val answerOptions = ArrayList<AnswerOptions>()
        if (_content.answerOptions != null) {
            val optionsObjects = _content.answerOptions!!
            for (optionObject in optionsObjects) {
                val id = optionObject?.id ?: ""
                // A null entry, or one with any non-null optionMedia, gets empty option text.
                val option = if (optionObject?.optionMedia != null || optionObject == null) "" else optionObject.option ?: ""
                val isCorrect = optionObject?.isCorrect ?: false
                val mediaUrl = if (optionObject?.optionMedia != null) {
                    // The first option media path is both queued for prefetch and used as the
                    // option's image; null paths are skipped.
                    optionObject.optionMedia.getOrNull(0)?.pathString?.let { prefetchList.add(it) }
                    optionObject.optionMedia.getOrNull(0)?.pathString

                } else null
                val feedback = optionObject?.feedback
                val feedbackMedia = optionObject?.feedbackMedia

                val answerOptionJson = AnswerOptions(
                    id = id,
                    option = option,
                    isCorrect = isCorrect,
                    isSelected = false,
                    imagePath = mediaUrl,
                    feedback = feedback,
                    feedbackMediaViewData = feedbackMedia
                )
                answerOptions.add(answerOptionJson)
            }
        }
        if (_content.shuffleOptions == true){
            answerOptions.shuffle()
        }
        // Reference media is the interaction's presentation media, shared by every question, and
        // reference text stays empty.
        val question = Question(
            id = (_content.questionId ?: ""),
            questionText = _content.question ?: "",
            questionMedia = _content.questionMedia?.let {
                it
            },
            remediationMedia = _content.remediationMedia?.let {
                it
            },
            remediationText = _content.remediation ?: "",
            referenceText = "",
            referenceMedia = this.presentationMedia?.let {
                it
            },
            answerOption = answerOptions,
            isAnswerSpecificFeedback = this.isAnswerSpecificFeedback

        ).apply {
            questionId = _content.questionId ?: ""
            canDoStatement = _content.canDoStatement?.let { it }
            atBelowLevel = _content.atBelowLevel?.let { it }
        }
        questionArray.add(question)
        questionArrayList.add(question)
        // Only the first remediation media item's imagePath is prefetched, and only after the
        // question has been stored.
        _content.remediationMedia ?.let {
            it.getOrNull(0)?.imagePath?.let { imagePath -> prefetchList.add(imagePath) }
        }
    }
}
