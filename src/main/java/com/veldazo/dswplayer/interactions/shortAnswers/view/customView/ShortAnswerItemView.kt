/*
 * Shows a list of short-answer questions with one row per DSWQuestion, and each row holds a nested
 * list with one typed input per answer part. setData must be called first. It stores the
 * questions, model answers, saved answers and a media queue, then attaches the outer adapter. When
 * a row is bound, that adapter splits the question's questionPart on "</CIT_answer>" into
 * AnswerModel parts and hands them to the row's nested ShortAnswersAdapter. Each part takes its
 * media from the front of customMediaList, so that list is refilled from the view model before any
 * full rebind. Typed text is kept in typedAnswersArrayList, and each recorded edit reports through
 * ColorCallBack whether every part is answered; saveUserAnswerToGlobalUserAnswer turns those
 * entries into a UserAnswer.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.view.customView

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.databinding.ItemShortAnswersBinding
import com.veldazo.dswplayer.databinding.ShortAnswersMultiPartedItemBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.shortAnswers.model.ShortAnswerDataModel
import com.veldazo.dswplayer.interactions.shortAnswers.viewModel.ShortAnswersViewModel
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWInteractionContent
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.UserAnswer

/**
 * The view is itself the outer RecyclerView. Both adapters are inner classes, so they read and
 * write this view's fields directly, and that is how the flags and typed answers are shared by
 * every row.
 */
open class ShortAnswerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    /**
     * Receives reloadCustomMedia for each media view after it is bound and again after a retry
     * from an error snackbar.
     */
    var listener: ShortAnswerMultiPartFragmentCallbacks? = null

    var isNewTextChanged: Boolean = false
    /**
     * A flag shared by every input in every row. onTextChanged sets it and afterTextChanged clears
     * it, so only a change that passed through onTextChanged is recorded.
     */
    var isOnTextChanged: Boolean = false
    /**
     * Toggled by getSolutions. Every bind reads it to decide whether the model answers are
     * visible.
     */
    var showSolution: Boolean = false
    /**
     * Once true, a rebind disables each input, and edits on existing watchers are no longer
     * written to typedAnswersArrayList. Holders created after this point get no watchers at all.
     */
    var disableAllButtons: Boolean = false
    /**
     * When true, part 0 of question 0 is an example: its input is hidden, its model answer is
     * shown, and checkAllAnswered counts it as answered.
     */
    var firstItemAsExample: Boolean = false

    /**
     * The parent for error snackbars. When it is null, each showError picks a view inside the list
     * instead.
     */
    var container: ViewGroup? = null

    fun setSnackBarParentView(rootContainer: ViewGroup) {
        container = rootContainer
    }

    var viewModel: ShortAnswersViewModel? = null

    var contents: List<DSWInteractionContent> = arrayListOf()
    /**
     * Holds one entry per answer part, matched by the part's question text, its part index (id)
     * and its question index (position). A value of " " marks a part that has not been answered
     * yet.
     */
    var typedAnswersArrayList = arrayListOf<ShortAnswerDataModel>()
    var questionsArrayList: List<DSWQuestion> = arrayListOf()
    var shortAnswersMultiPartAdapter: ShortAnswersMultiPartAdapter? = null

    var colorCallBack: ColorCallBack? = null
    /**
     * Model answers, looked up by the N read from a part's "answers[N]" and also by part index.
     */
    var answers: List<String> = arrayListOf()
    /**
     * Records each question index once, together with its part count, the first time part 0 of
     * that question is bound.
     */
    var questionsList: ArrayList<QuestionModel>? = arrayListOf()
    /**
     * Saved answers, matched to typedAnswersArrayList by list index when an entry still holds its
     * placeholder.
     */
    var apiGivenAnswersArrayList: List<Answers> = arrayListOf()

    /**
     * Used as a queue: binding a question removes one item from the front for each "[media]"
     * marker in its parts, so a fresh copy is needed before every full rebind.
     */
    private var customMediaList: ArrayList<CustomMediaViewData> = arrayListOf()

    /**
     * Counts the non-blank pieces, then drops the text after the last marker. For example, "A
     * answers[0]</CIT_answer>B answers[1]</CIT_answer>tail" splits into 3 non-blank pieces; the
     * last is not blank, so the result is 2. A null questionPart gives 0.
     */
    private fun answerPartCount(question: DSWQuestion): Int {
        val parts = question.questionPart?.split("</CIT_answer>") ?: return 0
        val count = parts.count { it.isNotEmpty() && it.isNotBlank() }
        return if (parts.last().isNotBlank()) count - 1 else count
    }

    fun setCallbackListeners(listener: ShortAnswerMultiPartFragmentCallbacks) {
        this.listener = listener
    }

    interface ColorCallBack {
        fun setFadedColor(value: Boolean)
    }
    /**
     * Each call flips the flag, so calling it twice hides the solutions again. The media queue is
     * refilled before the rebind because binding consumes it.
     */
    fun getSolutions() {
        showSolution = !showSolution
        customMediaList = viewModel?.getShortAnswerMediaContent()!!
        shortAnswersMultiPartAdapter?.notifyDataSetChanged()
    }

    /**
     * Only takes effect when the rows are rebound, which the notify call triggers.
     */
    fun disableAllAnswerButtons() {
        disableAllButtons = true
        shortAnswersMultiPartAdapter?.notifyDataSetChanged()
    }

    /**
     * Attaching the adapter at the end starts binding, which reads every field stored above.
     * customMediaList must therefore hold the full media queue before this call.
     */
    fun setData(
        colorCallBack: ColorCallBack,
        contents: ArrayList<DSWInteractionContent>,
        questionArrayList: List<DSWQuestion>,
        answers: List<String>,
        isFirstItemAsExample: Boolean,
        typedAnswersArrayLists: List<Answers>,
        customMediaList: ArrayList<CustomMediaViewData>,
        viewModel: ShortAnswersViewModel
    ) {
        this.colorCallBack = colorCallBack
        this.contents = contents
        this.questionsArrayList = questionArrayList
        this.answers = answers
        this.firstItemAsExample = isFirstItemAsExample
        this.apiGivenAnswersArrayList = typedAnswersArrayLists
        this.customMediaList = customMediaList
        this.viewModel = viewModel

        // A new outer adapter is made on each call, so any nested adapters from an earlier call
        // are dropped with their rows.
        shortAnswersMultiPartAdapter = ShortAnswersMultiPartAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = shortAnswersMultiPartAdapter
    }

    /**
     * Builds one Answers per entry, in the order of typedAnswersArrayList, so the index of each
     * saved answer matches its entry's index.
     */
    fun saveUserAnswerToGlobalUserAnswer(): UserAnswer {
        val userAnswer = UserAnswer()
        val list = arrayListOf<Answers>()
        for (i in typedAnswersArrayList) {
            val answer = Answers()
            answer.answer = i.editTextValue
            list.add(answer)
        }
        // Keeping the list here lets a later rebind fill placeholder entries from these values by
        // index.
        this.apiGivenAnswersArrayList = list
        customMediaList = viewModel?.getShortAnswerMediaContent()!!
        userAnswer.answers = list
        return userAnswer
    }

    /**
     * Binds one row per question and turns the raw question text into AnswerModel parts for the
     * row's nested adapter.
     */
    open inner class ShortAnswersMultiPartAdapter :
        RecyclerView.Adapter<ShortAnswersMultiPartAdapter.ShortAnswerViewHolder>() {
        inner class ShortAnswerViewHolder(itemView: ShortAnswersMultiPartedItemBinding) :
            RecyclerView.ViewHolder(itemView.root) {
            var question: RecyclerView = itemView.questionItems
            var referenceMedia: BaseGenericView = itemView.customMediaInstruction
            private var shortAnswersAdapter: ShortAnswersAdapter? = null

            /**
             * Each question row owns one nested adapter and reuses it each time the row is
             * rebound.
             */
            init {
                question.layoutManager = LinearLayoutManager(context)
                shortAnswersAdapter = ShortAnswersAdapter()
                question.adapter = shortAnswersAdapter
            }

            /**
             * Shows the question's reference media and passes the parts to the nested adapter
             * along with this row's index, which becomes questionAndAnswerPosition there.
             */
            fun setDataToView(items: MutableList<AnswerModel>) {
                val currentQuestion = questionsArrayList[adapterPosition]

                val referenceMediaImages = ArrayList<CustomMediaViewData>()
                val referenceMediaAudio = ArrayList<CustomMediaViewData>()
                val referenceMediaText = ArrayList<CustomMediaViewData>()
                val referenceMediaOthers = ArrayList<CustomMediaViewData>()
                // Groups the media by type, keeping the original order within each type. For
                // example, [text t1, image i1, audio a1, image i2] becomes [i1, i2, a1, t1].
                currentQuestion.referenceMedia?.forEach {
                    when(it.type) {
                        "image" -> referenceMediaImages.add(it)
                        "audio" -> referenceMediaAudio.add(it)
                        "text" -> referenceMediaText.add(it)
                        else -> referenceMediaOthers.add(it)
                    }
                }
                val allMedia = ArrayList<CustomMediaViewData>()
                allMedia.addAll(referenceMediaImages)
                allMedia.addAll(referenceMediaAudio)
                allMedia.addAll(referenceMediaText)
                allMedia.addAll(referenceMediaOthers)

                if(allMedia.size != 0) {
                    referenceMedia.visibility = VISIBLE
                    // The data is set whenever the question has media. Content is loaded
                    // below even when the view is hidden.
                    (currentQuestion.reference ?: "").let {
                        referenceMedia.setData(it, allMedia, "uploaded_image", viewModel?.getImageMode() ?: BaseGenericView.ImageMode.None)
                    }
                } else {
                    referenceMedia.visibility = GONE
                }
                referenceMedia.loadContent(
                    completion = {},
                    internetError = {
                        this.showError(CustomSnackbar.Type.INTERNET) {
                            listener?.reloadCustomMedia(referenceMedia)
                            // After a retry, every question row is rebound, not just this one, so
                            // the media list is refilled first.
                            customMediaList = viewModel?.getShortAnswerMediaContent()!!
                            this@ShortAnswersMultiPartAdapter.notifyDataSetChanged()
                        }
                    },
                    syncError = {
                        this.showError(CustomSnackbar.Type.API) {
                            listener?.reloadCustomMedia(referenceMedia)
                            customMediaList = viewModel?.getShortAnswerMediaContent()!!
                            this@ShortAnswersMultiPartAdapter.notifyDataSetChanged()
                        }
                    }
                )

                // Setting the parts here rebinds the nested list, which creates and restores the
                // typedAnswersArrayList entries for this question.
                shortAnswersAdapter?.setMultiQuestions(items, adapterPosition)
                listener?.reloadCustomMedia(referenceMedia)
            }

            /**
             * Shows a snackbar whose action runs the callback. Without a container, it attaches to
             * this row's nested question list.
             */
            internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
                val parentView = if(container == null) itemView.findViewById<RecyclerView>(R.id.questionItems) else container!!
                val snack = CustomSnackbar.make(parentView, type) {
                    callback()
                }
                snack.show()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortAnswerViewHolder {
            val binding = ShortAnswersMultiPartedItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return ShortAnswerViewHolder(binding)
        }

        /**
         * Each call consumes media from customMediaList, so the rows must be bound in the same
         * order the media was listed.
         */
        override fun onBindViewHolder(holder: ShortAnswerViewHolder, position: Int) {
            val questionParts = questionsArrayList[holder.adapterPosition].questionPart?.let {
                it.split(
                    "</CIT_answer>"
                )
            }

            val models = arrayListOf<AnswerModel>()
            // Matches any non-digit character and is used to keep only the number inside
            // "answers[N]".
            val pattern = Regex("\\D")
            questionParts?.forEach {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    val htmlQuestion = HelperFunctions.setHtml(it)

                    // Removes each "answers[N]" token, so the text shown and matched later has no
                    // answer markers.
                    val questionOnlyWithoutAnswerText = if (htmlQuestion.contains(":")) {
                        htmlQuestion.replace(Regex("answers\\[\\d+]"), "")
                    } else {
                            htmlQuestion.replace(Regex("answers\\[\\d+]"), "")
                    }

                    // The digits are read from "answers[N]" only, so "answers[3]" gives 3, and a
                    // part without it falls back to 0. Digits elsewhere in the part are ignored:
                    // "Room 12 answers[3]" gives 3.
                    val answerPosition = pattern.replace(Regex("answers\\[\\d+]").find(htmlQuestion)?.value ?: "", "").trim().let { string ->
                        if (string == "") "0" else string
                    }

                    // Counts each "[media]" occurrence in the part. For example, "a
                    // [media]0[/media] b [media]1[/media]" gives a count of 2.
                    var index = 0
                    var count = 0
                    val positions: MutableList<Int> = ArrayList()
                    while (questionOnlyWithoutAnswerText.indexOf("[media]", index).also { index = it } != -1) {
                        positions.add(index)
                        count++
                        index+=1 //+1 because we need to move the index to the next position to find the next one
                    }
                    // Strips the "[media]N[/media]" markers and keeps the text around them.
                    // For example, "Look [media]0[/media] here" becomes "Look  here".
                    val questionNoMedia = questionOnlyWithoutAnswerText.replace(Regex("\\[media](\\d*\\[/media])?"), "")

                    // Takes the first count items from the queue. Removing the higher index first
                    // keeps the lower indices valid. For example, with [m0, m1, m2] and count 2,
                    // ar becomes [m1, m0], the queue is left as [m2], and the reverse below gives
                    // [m0, m1].
                    val ar = ArrayList<CustomMediaViewData>()
                    for (i in count -1 downTo 0) {
                        ar.add(customMediaList[i])
                        customMediaList.removeAt(i)
                    }
                    if(count > 0) {
                        ar.reverse()
                    }
                    // The text is trimmed here, and the watcher later matches entries against this
                    // trimmed text as displayed.
                    models.add(
                        AnswerModel(
                            question = questionNoMedia.trim(),
                            answerPosition = answerPosition.toInt(),
                            customMedia = ar,
                            count = count
                        )
                    )
                }
            }
            // When a question has text after its final "</CIT_answer>", that trailing part is
            // the last model built, and it is dropped.
            if (questionParts?.lastOrNull()?.isNotBlank() == true) {
                models.removeAt(models.size - 1)
            }
            holder.setDataToView(models)
        }

        override fun getItemCount(): Int {
            return questionsArrayList.size
        }
    }

    /**
     * Binds the answer parts of one question. Each part becomes one entry in the shared
     * typedAnswersArrayList.
     */
    open inner class ShortAnswersAdapter :
        RecyclerView.Adapter<ShortAnswersAdapter.ShortAnswerMultiPartViewHolder>() {
        /**
         * This adapter's own parts list, which hides the outer question list of the same name
         * inside this class.
         */
        private var questionsArrayList: List<AnswerModel>? = arrayListOf()
        /**
         * The index of the question row this adapter belongs to. It becomes the position key of
         * the entries it creates.
         */
        var questionAndAnswerPosition: Int = 0

        inner class ShortAnswerMultiPartViewHolder(itemView: ItemShortAnswersBinding) :
            RecyclerView.ViewHolder(itemView.root) {
            private var currentId: Int = -1
            val question: TextView = itemView.shortAnswerQuestion
            var input: EditText = itemView.shortAnswerTyped
            val answer: TextView = itemView.shortAnswer
            val questionPartMedia: BaseGenericView = itemView.questionPartMedia

            /**
             * Listeners are attached only once, when the holder is created, and only if input is
             * still allowed at that time.
             */
            init {
                if (!disableAllButtons) {
                    input.apply {
                        // Hides the soft keyboard when the input loses focus.
                        setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                clearFocus()
                                val imm =
                                    this@ShortAnswerItemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(itemView.root.windowToken, 0)
                            }
                        }
                        // Setting the text in code, as setTypedAnswers does, also fires this
                        // watcher, so a restored value is written back to its entry.
                        addTextChangedListener(object :TextWatcher {
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                isOnTextChanged = true
                            }

                            override fun afterTextChanged(s: Editable?) {
                                if (isOnTextChanged) {
                                    input.background = ContextCompat.getDrawable(this@ShortAnswerItemView.context, R.drawable.typed_short_answer)
                                    isOnTextChanged = false
                                    isNewTextChanged = true

                                    // Looks up the entry by the displayed part text, this part's
                                    // index and the question index. It returns -1 when no entry
                                    // exists yet.
                                    val position = hasQuestion(
                                        question.text.toString(),
                                        adapterPosition,
                                        questionAndAnswerPosition
                                    )

                                    if (!disableAllButtons) {
                                        if (position == -1) {
                                            // Adds an entry only when binding has not already
                                            // created a placeholder for this part.
                                            typedAnswersArrayList.add(
                                                ShortAnswerDataModel(
                                                    editTextValue = s.toString(),
                                                    id = adapterPosition,
                                                    position = questionAndAnswerPosition,
                                                    question = question.text.toString(),
                                                )
                                            )
                                        } else {
                                            typedAnswersArrayList[position].position =
                                                questionAndAnswerPosition
                                            typedAnswersArrayList[position].editTextValue =
                                                s.toString()
                                        }
                                    }
                                    // After every recorded edit, reports whether all parts now
                                    // hold non-blank text.
                                    colorCallBack?.setFadedColor(checkAllAnswered())
                                }
                                //change the background of the empty answers
                                if (s.toString().isEmpty() || s.toString().isBlank()) {
                                    input.background = ContextCompat.getDrawable(this@ShortAnswerItemView.context, R.drawable.empty_short_answer)
                                }
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                            }
                        }
                        )

                    }
                }
            }

            /**
             * With solutions off, only the example part keeps its model answer visible.
             */
            fun showSolution(bool: Boolean, position: Int) {
                if (bool) {
                    answer.visibility = VISIBLE
                } else {
                    answer.visibility =
                        if (firstItemAsExample && questionAndAnswerPosition == 0 && position == 0) VISIBLE else GONE
                }
            }

            /**
             * For the example part, the given text is moved into the answer view and the input is
             * cleared.
             */
            fun setTypedAnswers(answerItem: String, position: Int) {
                input.text = Editable.Factory.getInstance().newEditable(answerItem)

                if (firstItemAsExample && position == 0 && questionAndAnswerPosition == 0) {
                    answer.text = answerItem
                    input.text = Editable.Factory.getInstance().newEditable("")
                    answer.visibility = VISIBLE
                }
            }

            fun setQuestions(questionItem: String, position: Int) {
                currentId = this@ShortAnswerItemView.id
                question.text = questionItem

                // The example part has no input. Any other part shows the input, and a part with
                // empty question text hides the question.
                if (firstItemAsExample && position == 0 && questionAndAnswerPosition == 0) {
                    input.visibility = GONE
                    question.visibility = if (questionItem.isEmpty()) GONE else VISIBLE
                } else {
                    input.visibility = VISIBLE
                    if (questionItem.isEmpty()) {
                        question.visibility = GONE
                    } else {
                        question.visibility = VISIBLE
                        input.visibility = VISIBLE
                    }
                }
            }

            /**
             * Called twice per bind, and the second call overwrites the first. Its position is
             * used as an index suffix in the content descriptions.
             */
            fun setAnswers(answerItem: String, position: Int) {
                answer.visibility = VISIBLE
                answer.text = answerItem
                input.contentDescription = "shortAnswer$position"
                answer.contentDescription = "modelAnswer$position"

                if (firstItemAsExample && position == 0 && questionAndAnswerPosition == 0) {
                    // Stores the model answer as the value of the first entry in
                    // typedAnswersArrayList for the example part.
                    typedAnswersArrayList[0].editTextValue = answerItem
                }
            }

            /**
             * Turns off editing and focus, and gives the input the faded background.
             */
            fun disableInput() {
                input.isEnabled = false
                input.isFocusable = false
                input.background = ContextCompat.getDrawable(context, R.drawable.faded_color)
            }

            /**
             * Parts without media hide their media view. Otherwise the part's own media list is
             * loaded.
             */
            fun setQuestionMediaToView(customMedia: ArrayList<CustomMediaViewData>) {
                if (customMedia.isEmpty()) {
                    questionPartMedia.visibility = GONE
                } else {
                    questionPartMedia.visibility = VISIBLE
                    questionPartMedia.setData("", customMedia,"", viewModel?.getImageMode() ?: BaseGenericView.ImageMode.None)
                    questionPartMedia.loadContent(
                        completion = {},
                        internetError = {
                            this@ShortAnswersAdapter.showError(CustomSnackbar.Type.INTERNET) {
                                listener?.reloadCustomMedia(questionPartMedia)
                                // Rebinding reuses the media already held in each AnswerModel, so
                                // the queue does not need to be refilled here.
                                this@ShortAnswersAdapter.notifyDataSetChanged()
                            }
                        },
                        syncError = {
                            this@ShortAnswersAdapter.showError(CustomSnackbar.Type.API) {
                                listener?.reloadCustomMedia(questionPartMedia)
                                this@ShortAnswersAdapter.notifyDataSetChanged()
                            }
                        }
                    )
                }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortAnswerMultiPartViewHolder {
            val binding = ItemShortAnswersBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return ShortAnswerMultiPartViewHolder(binding)
        }

        /**
         * Replaces the parts and rebinds every input of this question.
         */
        fun setMultiQuestions(questionArrayList: List<AnswerModel>, position: Int) {
            this.questionAndAnswerPosition = position
            this.questionsArrayList = questionArrayList
            this.notifyDataSetChanged()
        }

        /**
         * Linear search that returns the index of the first entry matching all three keys, or -1.
         */
        fun hasQuestion(questions: String, position: Int, currentPosition: Int): Int {
            typedAnswersArrayList.forEachIndexed { index, shortAnswerDataModel ->
                if (shortAnswerDataModel.question == questions && shortAnswerDataModel.id == position && shortAnswerDataModel.position == currentPosition) {
                    return index
                }
            }
            return -1
        }

        /**
         * Compares the number of non-blank entries with the total part count of all
         * questions. For example, questions with 3 and 2 parts give a sum of 5. With
         * firstItemAsExample, 4 non-blank entries plus the example's 1 make this true.
         */
        internal fun checkAllAnswered(): Boolean {
            val sum = this@ShortAnswerItemView.questionsArrayList.sumOf {
                answerPartCount(it)
            }
            // Placeholder entries hold " ", which is blank, so parts that were never typed are not
            // counted.
            var counter = typedAnswersArrayList.filter { it.editTextValue!!.isNotBlank() && it.editTextValue!!.isNotEmpty() }.size
            counter = if(firstItemAsExample) {
                counter + 1
            } else counter

            return counter == sum
        }

        override fun onBindViewHolder(holder: ShortAnswerMultiPartViewHolder, position: Int) {
            // Only part 0 records the question. hasSet prevents a second record when the row is
            // rebound.
            if (position == 0) {
                if (!hasSet(questionAndAnswerPosition)) {
                    questionsList?.add(QuestionModel(questionAndAnswerPosition, questionsArrayList!!.size))
                }
            }

            // Makes sure every part of this question has an entry, using " " as the placeholder,
            // before any value is restored below.
            questionsArrayList?.forEachIndexed { k, answerModel ->
                val index = hasQuestion(answerModel.question!!, k, questionAndAnswerPosition)
                if (index == -1) {
                    typedAnswersArrayList.add(ShortAnswerDataModel(" ", k, questionAndAnswerPosition, answerModel.question))
                }
            }
            questionsArrayList?.let {
                val c = it[position]
                holder.setQuestions(c.question!!, position)
                holder.setQuestionMediaToView(c.customMedia)
                // Shows the answer at this part's index first, then replaces it with answers[N]
                // when N is in range.
                holder.setAnswers(answers[position], position)

                val answerPosition = c.answerPosition!!
                if (answerPosition < answers.size) {
                    holder.setAnswers(answers[answerPosition], answerPosition)
                }
            }

            // Restore the typed or previously submitted answer of this item
            if (typedAnswersArrayList.size > 0) {
                typedAnswersArrayList.forEach { shortAnswerDataModel ->
                    if (shortAnswerDataModel.question == questionsArrayList?.get(position)?.question && shortAnswerDataModel.id == position && shortAnswerDataModel.position == questionAndAnswerPosition) {
                        // If the entry still holds its blank placeholder and saved answers exist,
                        // the text comes from apiGivenAnswersArrayList at the same index as the
                        // entry. The example entry at index 0 keeps its own value.
                        if (shortAnswerDataModel.editTextValue == " " && apiGivenAnswersArrayList.isNotEmpty()) {
                            if (typedAnswersArrayList.indexOf(shortAnswerDataModel) == 0 && firstItemAsExample) {
                                holder.setTypedAnswers(shortAnswerDataModel.editTextValue.toString(), typedAnswersArrayList.indexOf(shortAnswerDataModel))
                            } else {
                                holder.setTypedAnswers(
                                    apiGivenAnswersArrayList.getOrNull(typedAnswersArrayList.indexOf(shortAnswerDataModel))?.let { it.answer.toString() } ?: shortAnswerDataModel.editTextValue.toString(),
                                    typedAnswersArrayList.indexOf(shortAnswerDataModel),
                                )
                            }
                        } else {
                            holder.setTypedAnswers(shortAnswerDataModel.editTextValue.toString(), typedAnswersArrayList.indexOf(shortAnswerDataModel))
                        }
                    }
                }
            }

            // Visibility of the solution is applied on every bind, so toggling the flag only needs
            // a rebind.
            holder.showSolution(showSolution, position)


            // Runs after restoring the text, so a disabled input still shows its saved value.
            if (disableAllButtons) {
                holder.disableInput()
            }
        }

        /**
         * Linear search of questionsList by question index.
         */
        private fun hasSet(questionId: Int): Boolean {
            questionsList?.let {
                for (i in it) {
                    if (i.id == questionId) {
                        return true
                    }
                }
            }
            return false
        }

        override fun getItemCount(): Int = questionsArrayList!!.size

        /**
         * Without a container, the snackbar attaches to the first view with the questionPartMedia
         * id in this list's hierarchy.
         */
        internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
            val parentView = if(container == null) findViewById<BaseGenericView>(R.id.questionPartMedia) else container!!
            val snack = CustomSnackbar.make(parentView, type) {
                callback()
            }
            snack.show()
        }
    }
    /**
     * Lets the host react to this list. reloadCustomMedia receives each media view after it is
     * bound and after a retry.
     */
    interface ShortAnswerMultiPartFragmentCallbacks {
        fun enableButton()
        fun reloadCustomMedia(referenceMedia: BaseGenericView)
    }
}
