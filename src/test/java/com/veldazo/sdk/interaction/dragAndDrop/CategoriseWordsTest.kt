/*
 * Builds a CategoriseWordsModel straight from JSON and checks the choices it offers. These are the
 * base64 answers of every category, decoded and in category order, typed "answer", followed by the
 * decoded distractors, typed "distractor". totalQuestions counts only the three answers, not the
 * distractor. The interaction id is the contentId cut before its underscore, so "cw1_123" gives
 * "cw1".
 */
package com.veldazo.sdk.interaction.dragAndDrop

import android.app.Activity
import android.util.Base64
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.helper.CategoriseWordsJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriseWordsTest {

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun choicesAreTheDecodedAnswersThenTheDistractors() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new Session holding a running activity is installed before the model is built.
        Session.mInstance = Session().apply { currentRunningActivity = activity }
        val json = HelperFunctions.gson.fromJson("""{"title":"Sort","subType":"categorise_words","contentId":"cw1_123",
            "contents":[{"question":[{"category":"Animals","answers":[{"answer":"${b64("cat")}"},{"answer":"${b64("dog")}"}]},
            {"category":"Colours","answers":[{"answer":"${b64("red")}"}]}],"distractors":["${b64("sky")}"]}]}""",
            CategoriseWordsJson::class.java)

        val model = CategoriseWordsModel(json, ConfigurationJson())

        assertEquals(listOf("cat", "dog", "red", "sky"), model.choicesList.map { it.answer })
        assertEquals(listOf("answer", "answer", "answer", "distractor"), model.choicesList.map { it.type })
        assertEquals(3, model.totalQuestions)
        assertEquals("cw1", model.interactionId)
    }
}
