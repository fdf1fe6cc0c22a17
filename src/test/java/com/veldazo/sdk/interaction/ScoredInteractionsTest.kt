/*
 * Checks how several interaction types score and build their content, mostly by deserialising a
 * JSON body with HelperFunctions.gson into the type's Json class and driving its view model or
 * model directly, without its screen. The callbacks ignore everything except a reported score,
 * which they store in the score field that the assertions read. Each view model gets onCreate
 * before answers are set, and is then stepped with next or nextStep as its screen would step it.
 * Two tests instead open a prompt through Presenter.openInteraction and read the texts the started
 * screen shows.
 */
package com.veldazo.sdk.interaction

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.util.SparseArray
import com.veldazo.sdk.interaction.commonMC.model.CommonMCModel
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.PresentPronounceViewModel
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper.PresentPronounceASRJson
import com.veldazo.sdk.interaction.flashCards.typeIn.model.TypeInModel
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper.TypeInJson
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordJson
import com.veldazo.sdk.interaction.ordering.orderingWord.viewModel.OrderingWordViewModel
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphJson
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphModel
import com.veldazo.sdk.interaction.ordering.paragraph.viewModel.OrderingParagraphViewModel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldazo.sdk.Presenter
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.util.Base64
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.fillIn.viewModel.FillInViewModel
import com.veldazo.sdk.interaction.fillIn.viewModel.helper.FillInJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel.GapFillViewModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class ScoredInteractionsTest {

    /**
     * Holds the last score any callback reported, and stays null until one does; tests assert it
     * only after the step that reports the result.
     */
    private var score: String? = null

    /**
     * No Session is installed by hand here, because Session is this runner's application class.
     */
    @Before
    fun startAnActivity() {
        // The iap defaults are read from assets through Session's current activity.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /**
     * NO_WRAP keeps the result free of the line breaks that Base64.DEFAULT adds, so it can sit
     * inside a JSON string as is.
     */
    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun fillInScoresTypedAnswersAgainstTheBase64Alternatives() {
        // Answer 0 carries two alternatives joined by "^^", "am" and "was", and answer 1 carries
        // only "are". The expected "50" needs "Was" to count against "was" with case ignored and
        // "is" to fail, giving 1 right out of 2.
        val json = HelperFunctions.gson.fromJson(
            """{"contentId":"fi_1","type":"fill_in","subType":"fill_in","title":"Verbs","scorable":true,
            "contents":[{"question":"I <CIT_answer>answers[0]</CIT_answer> here. You <CIT_answer>answers[1]</CIT_answer>.",
            "answers":["${b64("am^^was")}","${b64("are")}"]}]}""", FillInJson::class.java
        )
        val viewModel = FillInViewModel(json, ConfigurationJson(), object : FillInViewModel.Callback {
            override fun result(isShowResult: Boolean, score: String) { this@ScoredInteractionsTest.score = score }
            override fun loadFragment() {}
            override fun setTitle(title: String) {}
            override fun setContentId(id: String) {}
            override fun showCheck(isShow: Boolean) {}
            override fun showNext(isShow: Boolean) {}
            override fun showFeedback(feedback: String, feedbackMediaViewData: ArrayList<CustomMediaViewData>?) {}
        })
        // onCreate builds answerList from the content's two <CIT_answer> gaps, so it runs before
        // the typed strings are set.
        viewModel.onCreate()
        viewModel.answerList[0].editTextString = "Was"
        viewModel.answerList[1].editTextString = "is"
        viewModel.validateAnswers()
        // validateAnswers marks the typed strings first; nextStep on the only question then
        // reports the result to the callback.
        viewModel.nextStep()
        assertEquals("50", score)
    }

    @Test
    fun gapFillScoresTheOptionChosenForEachGap() {
        // The same two options serve both questions. Only "goes" has isCorrect true; "go" carries
        // none, so it counts as wrong.
        val options = """"answers":[{"answerOptions":[{"id":"a","option":"goes","isCorrect":true},{"id":"b","option":"go"}]}]"""
        val json = HelperFunctions.gson.fromJson(
            """{"contentId":"gf_1","type":"multiple_choice","subType":"gap_fill","title":"Gaps","scorable":true,
            "contents":[{"questionId":"q1","question":"She <answer>0</answer> home.",$options},
            {"questionId":"q2","question":"He <answer>0</answer> out.",$options}]}""", GapFillJson::class.java
        )
        val viewModel = GapFillViewModel(json, ConfigurationJson(), object : GapFillViewModel.Callback {
            override fun pageCount(text: String) {}
            override fun setTitle(title: String) {}
            override fun setContentId(id: String) {}
            override fun isShowNextButton(isShow: Boolean) {}
            override fun isShowCheckButton(isShow: Boolean) {}
            override fun loadFragment() {}
            override fun result(isShowResult: Boolean, score: String?) { this@ScoredInteractionsTest.score = score }
            override fun showFeedback(text: String, mediaViewData: ArrayList<CustomMediaViewData>?) {}
        })
        viewModel.onCreate()
        // As GapFillCustomView does when an option is picked in the spinner.
        viewModel.content.setAnswerCorrect(viewModel.content.answerWord.list!![0].isCorrect)
        // nextStep records the first question's pick, which is the correct option, and moves to
        // the second question.
        viewModel.nextStep()
        // The second question gets option 1, "go", so one of two is right and the result is "50".
        viewModel.content.setAnswerCorrect(viewModel.content.answerWord.list!![1].isCorrect)
        viewModel.nextStep()
        assertEquals("50", score)
    }

    /**
     * Opens a prompt_response with the given answerOptions through Presenter and builds the screen
     * it started. It returns the text of every shown TextView on that screen, searching the whole
     * view tree depth-first.
     */
    private fun shownPromptTexts(options: String): List<String> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Presenter.openInteraction(activity, JSONObject(
            """{"contentId":"mc_1","type":"prompt_response","subType":"prompt_response","title":"Choose","scorable":true,
            "contents":[{"questionId":"q1","question":"Pick the colour","answerOptions":[$options]}]}"""
        ), ConfigurationJson())
        // openInteraction starts the screen with an intent instead of returning it. Robolectric
        // records that intent, and building the activity from it hands the activity the same
        // extras.
        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(CommonMcActivityView::class.java, intent).setup().get()
        // Runs what the screen posted to the main looper during setup, so views filled in later
        // are in the tree before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = ArrayList<String>()
        fun collect(view: View) {
            // isShown also requires every parent to be visible, so texts in hidden branches are
            // left out.
            if (view is TextView && view.isShown) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(screen.window.decorView)
        return texts
    }

    @Test
    fun presenterOpensAMultipleChoicePromptThatShowsItsOptions() {
        val texts = shownPromptTexts("""{"id":"a","option":"Red","isCorrect":true},{"id":"b","option":"Table","isCorrect":false}""")
        assertTrue(texts.toString(), texts.containsAll(listOf("Red", "Table")))
    }

    @Test
    fun aPromptWhoseFirstOptionHasNoImageShowsItsOptionsAsText() {
        // Only the second option has an image. The first option has none, so the options still
        // have to show as text, which the check for "Red" confirms.
        val texts = shownPromptTexts("""{"id":"a","option":"Red","isCorrect":true},
            {"id":"b","option":"Table","isCorrect":false,"optionMedia":[{"pathString":"http://127.0.0.1:8765/media/table.png"}]}""")
        assertTrue(texts.toString(), texts.contains("Red"))
    }

    @Test
    fun anAnsweredQuestionKeepsItsStateThroughAParcel() {
        // The positional arguments leave the rest of the question empty. selectedPosition 1
        // records the answer picked, and the three fields set in apply are the ones the copy must
        // keep.
        val question = CommonMCModel.Question("q1", "Pick the colour", null, "", null, "", null, arrayListOf(), selectedPosition = 1).apply {
            questionId = "q1"
            canDoStatement = arrayListOf(CanDoStatement("V2", "Can name colours."))
            atBelowLevel = "A1"
        }
        val parcel = Parcel.obtain()
        question.writeToParcel(parcel, 0)
        // Reading starts at the parcel's current position, so the position is reset to 0; without
        // this, createFromParcel would read past the written data.
        parcel.setDataPosition(0)
        val copy = CommonMCModel.Question.createFromParcel(parcel)
        assertEquals(listOf(1, "q1", "V2", "A1"), listOf(copy.selectedPosition, copy.questionId, copy.canDoStatement?.get(0)?.code, copy.atBelowLevel))
    }

    @Test
    fun aTypeInAnswerTakesTheClueOfItsOwnPlaceAfterAnEmptyClue() {
        val json = HelperFunctions.gson.fromJson(
            """{"contentId":"ti_1","type":"flashcards","subType":"retrieve_type_in","instruction":"Type","contents":[{"contentId":"t1",
            "frontQuestion":"A <CIT_answer>answers[0]</CIT_answer> <CIT_answer>answers[1]</CIT_answer>.",
            "frontAnswers":["${b64("blue")}","${b64("<CIT_clue>clues[1]</CIT_clue>ky")}"],"frontClueAnswers":["","${b64("s")}"],
            "frontCardImageMedia":[{"path":"/a.png"}],"backCardImageMedia":[{"path":"/b.png"}],"backCard":true,"recordDuration":3000}]}""",
            TypeInJson::class.java
        )
        // The second answer holds a clue placeholder for index 1, whose clue is "s", so it reads
        // "sky"; the empty clue at index 0 does not shift it onto another clue. The decoded
        // answers come back as one string, which reads "blue sky" after trim().
        assertEquals("blue sky", TypeInModel(json, ConfigurationJson()).contents[0].questionArray[0].frontAnswers.trim())
    }

    @Test
    fun aLowPronunciationScoreKeepsTheEarlierQuestionsPoint() {
        val card = { id: String -> """{"contentId":"$id","frontQuestion":"<CIT_answer>answers[0]</CIT_answer>.","frontAnswers":["${b64("blue")}"],
            "frontClueAnswers":["${b64("b")}"],"frontCardImageMedia":[{"path":"/a.png"}],"frontQuestionAudioPath":{"path":"/a.mp3"},"recordDuration":3000}""" }
        val json = HelperFunctions.gson.fromJson("""{"type":"flashcards","subType":"present_pronounce_with_asr","title":"Say","scorable":true,
            "contents":[${card("p1")},${card("p2")}]}""", PresentPronounceASRJson::class.java)
        // The proxy answers each Callbacks call with null. That suits methods returning Unit or
        // objects, but a Callbacks method with a primitive return type would throw
        // NullPointerException if it were called.
        val callbacks = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PresentPronounceViewModel.Callbacks::class.java)) { _, _, _ -> null }
        val viewModel = PresentPronounceViewModel(json, ConfigurationJson(), callbacks as PresentPronounceViewModel.Callbacks)
        // Builds a SpeechResponse that carries only the overall quality score.
        val scored = { quality: Int -> HelperFunctions.gson.fromJson("""{"text_score":{"quality_score":$quality}}""", SpeechResponse::class.java) }
        viewModel.onCreate()
        // A score of 90 counts p1 as said correctly, and next moves on to p2.
        viewModel.speechResponseCompleted(scored(90))
        viewModel.next()
        viewModel.speechResponseCompleted(scored(50))
        // A score of 50 on p2 adds nothing and does not take away p1's point, so the count stays
        // 1.
        assertEquals(1, viewModel.answeredCorrect)
    }

    @Test
    fun orderingWordScoresEachSentenceByWhereItsWordsWerePlaced() {
        val json = HelperFunctions.gson.fromJson(
            """{"contentId":"ow_1","type":"ordering","subType":"word_in_sentence","title":"Order","scorable":true,"contents":[
            {"uuid":"s1","question":"${b64("<anchor>0</anchor> likes tea")}","anchors":[{"anchor":"${b64("She")}"}]},
            {"uuid":"s2","question":"${b64("<anchor>0</anchor> drinks coffee")}","anchors":[{"anchor":"${b64("He")}"}]}]}""",
            OrderingWordJson::class.java
        )
        val viewModel = OrderingWordViewModel(json, ConfigurationJson(), object : OrderingWordViewModel.Callback {
            override fun loadFragment() {}
            override fun result(isShowResult: Boolean, score: String?) { this@ScoredInteractionsTest.score = score }
            override fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?) {}
        })
        viewModel.onCreate()
        // The anchor "She" stays in place, so only the remaining words become answers, in sentence
        // order.
        assertEquals(listOf("likes", "tea"), viewModel.content.answers.map { it.text })
        // Each answer slot records the slot its word was dropped on; OrderingWordFragment then checks.
        viewModel.content.answers.forEach { it.selectedPosition = it.index }
        // The sentence is marked right when no word sits on a wrong slot, and this is recorded
        // before next moves on.
        viewModel.content.setAnswer(!viewModel.isAnyAnswerWrong())
        viewModel.next()
        // The two words are at indices 0 and 1, so 1 - index puts each on the other's slot. The
        // second sentence is therefore wrong and the score is 1 of 2, "50".
        viewModel.content.answers.forEach { it.selectedPosition = 1 - it.index }
        viewModel.content.setAnswer(!viewModel.isAnyAnswerWrong())
        viewModel.next()
        assertEquals("50", score)
    }

    @Test
    fun orderingParagraphKeepsAnchorsAndMovesEveryAnswer() {
        val json = HelperFunctions.gson.fromJson(
            """{"contentId":"op_1","type":"ordering","subType":"sentence_or_paragraph","title":"Story","contents":[
            {"paragraphId":"p0","paragraph":"Once.","isAnchor":true},{"paragraphId":"p1","paragraph":"Then."},
            {"paragraphId":"p2","paragraph":"Later."},{"paragraphId":"p3","paragraph":"End."}]}""",
            OrderingParagraphJson::class.java
        )
        // No onCreate is called; the paragraphs are read as the constructor leaves them.
        val shown = OrderingParagraphViewModel(json, ConfigurationJson(), object : OrderingParagraphViewModel.Callback {
            override fun setHeader(title: String, contentId: String) {}
            override fun setInstruction(instruction: String, instructionMedia: ArrayList<CustomMediaViewData>?) {}
            override fun setDescription(description: String, descriptionMedia: ArrayList<CustomMediaViewData>?) {}
            override fun setContent(data: Array<OrderingParagraphModel.Paragraph>, accessibilityArray: SparseArray<Int>) {}
            override fun loadData() {}
            override fun showCommonFeedback(commonFeedback: String?, commonFeedbackMedia: ArrayList<CustomMediaViewData>?) {}
        }).model.paragraphs
        // The anchor stays first. Each answer paragraph's index differs from the place it is shown
        // at, so none starts in its right place.
        assertEquals("p0", shown[0].uniqueId)
        (1..3).forEach { assertTrue(shown[it].isAnswer && shown[it].index != it) }
    }
}
