/*
 * Routes a content JSON object to the Android screen that plays it, choosing the activity from the
 * object's "type" field and its optional "subType" field. openInteractionUrl downloads the JSON,
 * adds a contentId taken from the URL's file name, and then calls openInteraction. Some branches
 * parse the JSON with Gson into a typed model, attach it and start the activity right away. Others
 * only store an intent in the shared nextPage field, and the end of openInteraction adds the raw
 * JSON string and the config to it before starting it. Assessment and activity JSON is handed to
 * ActivityFlow, which loads its own pages.
 */
package com.veldazo.sdk

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.ActivityJson
import com.veldazo.sdk.activity.AssessmentResultPageActivity
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.commonMC.json.MultipleChoiceJson
import com.veldazo.sdk.interaction.commonMC.json.ReadForMeaningJson
import com.veldazo.sdk.interaction.commonMC.json.TextResponseJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForLanguageJson
import com.veldazo.sdk.interaction.commonMC.json.WatchForMeaningJson
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view.CategoryWordsActivity
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view.MatchResponseActivity
import com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.view.PlaceWordActivity
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.PoolIntoGapsActivity
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.view.TextAndImageActivity
import com.veldazo.sdk.interaction.fillIn.view.FillInActivity
import com.veldazo.sdk.interaction.flashCards.presentPronounce.view.PresentPronounceActivity
import com.veldazo.sdk.interaction.flashCards.quiz.view.QuizActivity
import com.veldazo.sdk.interaction.flashCards.retrieveASR.view.RetrieveASRActivity
import com.veldazo.sdk.interaction.flashCards.typeIn.view.TypeInActivity
import com.veldazo.sdk.interaction.multipleChoice.gapFill.view.GapFillActivity
import com.veldazo.sdk.interaction.onboarding.view.OnboardingPlayerActivity
import com.veldazo.sdk.interaction.ordering.orderingWord.view.OrderingWordActivity
import com.veldazo.sdk.interaction.ordering.paragraph.view.OrderingParagraphActivity
import com.veldazo.sdk.interaction.practice.view.PracticeCategoryActivity
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationJson
import com.veldazo.sdk.interaction.recording.conversation.view.ConversationActivity
import com.veldazo.sdk.interaction.recording.readNRepeat.view.readAndRecord.ReadNRecordActivity
import com.veldazo.sdk.interaction.recording.readNRepeat.view.repeatAndPractice.RepeatNPracticeActivity
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.ReadNRecordJson
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.view.ConversationASRActivity
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.view.readAndRecordASR.ReadNRecordActivityASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.view.repeatAndPracticeASR.RepeatNPracticeActivityASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.ReadNRecordJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.RepeatNPracticeJsonASR
import com.veldazo.sdk.interaction.video.VideoActivity
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object, Presenter holds a single nextPage for the whole process. openInteraction
 * clears that field before it picks a branch.
 */
object Presenter {

    const val TAG = "Presenter"

    /**
     * Holds the intent chosen by the latest openInteraction call, or null when no screen matched.
     * It is reset at the start of each call. Without that reset, an unmatched subtype would
     * relaunch the screen from the previous call.
     */
    var nextPage: Intent? = null

    /**
     * Gson instance used to turn the JSON text into the typed models that some branches attach as
     * intent extras.
     */
    val gson: Gson = HelperFunctions.gson

    /**
     * getString("type") throws JSONException when "type" is absent. A missing "subType" is not an
     * error.
     */
    @Throws(JSONException::class)
    fun openInteraction(context: Context, jsonObject: JSONObject, config: ConfigurationJson) {
        val type = jsonObject.getString("type")
        // A missing subType becomes an empty string, which matches none of the subtype comparisons
        // below. For example, type "fill_in" with no subType falls through to the toast.
        val subType = if (jsonObject.has("subType")) {
            jsonObject.getString("subType")
        } else ""

        nextPage = null
        // Branches are tested in order and the first true one wins. The three common
        // multiple-choice subtypes are checked without looking at type, so type "meaning" with
        // subType "prompt_response" opens the MultipleChoiceJson screen. The "drag_and_drop" plus
        // "place_word" case must come before the generic drag_and_drop branch, because
        // navigateToDragDrop has no "place_word" case and would start nothing.
        when {
            type == "assessment"  || type == "activity"-> {
                val activityJson = HelperFunctions.gson.fromJson(jsonObject.toString(), ActivityJson::class.java)
                ActivityFlow.setActivityJson(activityJson, config)
                // The flag is compared with true, so only an explicit true marks the flow as a
                // practice activity.
                ActivityFlow.isFromPracticeActivity = config.isPracticeActivity == true
                // ActivityFlow chooses and opens its own page, so the callbacks here do nothing.
                // The early return skips the trailing extras and startActivity.
                ActivityFlow.loadNextPage(
                    context,
                    completion = {},
                    internetError = {},
                    syncError = {})
                return
            }

            // Video, audio and image items all open VideoActivity. That screen receives the raw
            // JSON string and the config through the trailing steps of this method.
            type == "video" || type == "audio" || type == "image" -> {
                nextPage = Intent(context, VideoActivity::class.java)
            }

            //for common MC View
            subType == "prompt_response" ||
                    subType == "choose_picture" ||
                    subType == "multiple_choice" -> {
                // Each common multiple-choice branch attaches its parsed model under its own extra
                // key and sets no "jsonKey". It starts the activity itself and returns before the
                // trailing steps.
                val intent = Intent(context, CommonMcActivityView::class.java)
                intent.putExtra("multiple_choice_prompt", gson.fromJson(jsonObject.toString(), MultipleChoiceJson::class.java))
                intent.putExtra("iapConfigKey", config)
                context.startActivity(intent)
                return
            }
            //for common MC View
            type == "meaning" &&
                    (subType == "read_for_meaning_prompt_responses" ||
                            subType == "read_for_meaning_choose_picture") -> {
                val intent = Intent(context, CommonMcActivityView::class.java)
                intent.putExtra("read_for_meaning", gson.fromJson(jsonObject.toString(), ReadForMeaningJson::class.java))
                intent.putExtra("iapConfigKey", config)
                context.startActivity(intent)
                return
            }
            //for common MC View
            type == "multiple_choice" && subType == "text_responses" -> {
                val intent = Intent(context, CommonMcActivityView::class.java)
                intent.putExtra("text_response", gson.fromJson(jsonObject.toString(), TextResponseJson::class.java))
                intent.putExtra("iapConfigKey", config)

                context.startActivity(intent)
                return
            }
            //for common MC View
            type == "language" && subType == "watch_or_listen_prompt_responses" -> {
                val intent = Intent(context, CommonMcActivityView::class.java)
                intent.putExtra("watch_for_language", gson.fromJson(jsonObject.toString(), WatchForLanguageJson::class.java))
                intent.putExtra("iapConfigKey", config)

                context.startActivity(intent)
                return
            }

            //for common MC View
            type == "meaning" &&
                    (subType == "watch_or_listen_choose_picture" ||
                            subType == "watch_or_listen_prompt_responses") -> {
                val intent = Intent(context, CommonMcActivityView::class.java)
                intent.putExtra("watch_for_meaning", gson.fromJson(jsonObject.toString(), WatchForMeaningJson::class.java))
                intent.putExtra("iapConfigKey", config)
                context.startActivity(intent)
                return
            }
            // navigateToRecording sets nextPage and starts it itself. The return prevents a second
            // startActivity, and it also stops the trailing steps from overwriting the typed
            // "jsonKey" extra with the raw string.
            type == "recording" -> {
                navigateToRecording(subType, context, jsonObject, config)
                return
            }

            type == "recording_with_asr" -> {
                navigateToRecordingASR(subType, context, jsonObject, config)
                return
            }
            type == "fill_in" && (subType == "paragraph_fill" || subType == "fill_in") -> {
                nextPage = Intent(context, FillInActivity::class.java)
            }
            // These single-screen cases only set nextPage and leave the extras and the launch to
            // the end of the method.
            type == "multiple_choice" && subType == "gap_fill" -> nextPage = Intent(context, GapFillActivity::class.java)

            type == "ordering" && subType == "word_in_sentence" -> nextPage = Intent(context, OrderingWordActivity::class.java)


            type == "drag_and_drop" && subType == "place_word" -> nextPage = Intent(context, PlaceWordActivity::class.java)

            type == "ordering" && subType == "sentence_or_paragraph" -> nextPage = Intent(context, OrderingParagraphActivity::class.java)

            // Only subtypes known to navigateToDragDrop or navigateToFlashCards produce a screen.
            // Any other subtype leaves nextPage null, so no screen opens and no toast is shown.
            type == "drag_and_drop" -> navigateToDragDrop(subType, context)

            type == "flashcards" -> navigateToFlashCards(subType, context)
            type == "page" && (subType == "blog_page" || subType == "fortoday") -> nextPage =
                Intent(context, PracticeCategoryActivity::class.java)

            else -> {
                // Unmatched types leave nextPage null, so the null-safe calls below start nothing.
                Toast.makeText(context, "This feature will be coming soon", Toast.LENGTH_SHORT).show()
            }
        }
        // Screens reached through nextPage get the JSON as a string under "jsonKey". The recording
        // screens get a parsed object under that same key.
        nextPage?.putExtra("jsonKey", jsonObject.toString())
        nextPage?.putExtra("iapConfigKey", config)

        nextPage?.let { context.startActivity(it) }
    }

    /**
     * The subtype checks are separate if statements rather than an else chain, but the subtypes
     * are distinct, so at most one matches. An unknown subtype leaves nextPage as openInteraction
     * reset it, which is null, and nothing starts.
     */
    private fun navigateToRecording(
        subtype: String,
        context: Context,
        jsonObject: JSONObject,
        config: ConfigurationJson
    ) {
        if (subtype == "read_and_record") {
            nextPage = Intent(context, ReadNRecordActivity::class.java)
            val json = gson.fromJson(jsonObject.toString(), ReadNRecordJson::class.java)
            nextPage?.putExtra("jsonKey", json)
        }
        if (subtype == "repeat_from_audio") {
            nextPage = Intent(context, RepeatNPracticeActivity::class.java)
            val json = gson.fromJson(jsonObject.toString(), RepeatNPracticeJson::class.java)
            nextPage?.putExtra("jsonKey", json)
        }
        if (subtype == "conversation") {
            nextPage = Intent(context, ConversationActivity::class.java)
            val json = gson.fromJson(jsonObject.toString(), ConversationJson::class.java)
            nextPage?.putExtra("jsonKey", json)
        }

        nextPage?.putExtra("iapConfigKey", config)
        nextPage?.let { context.startActivity(it) }
    }
    /**
     * Same routing as navigateToRecording, but it uses the ASR activities and their ASR model
     * classes for each subtype.
     */
    private fun navigateToRecordingASR(
        subtype: String,
        context: Context,
        jsonObject: JSONObject,
        config: ConfigurationJson
    ) {
        if (subtype == "read_and_record") {
            nextPage = Intent(context, ReadNRecordActivityASR::class.java)
            val json = gson.fromJson(jsonObject.toString(), ReadNRecordJsonASR::class.java)
            nextPage?.putExtra("jsonKey", json)
        }
        if (subtype == "repeat_from_audio") {
            nextPage = Intent(context, RepeatNPracticeActivityASR::class.java)
            val json = gson.fromJson(jsonObject.toString(), RepeatNPracticeJsonASR::class.java)
            nextPage?.putExtra("jsonKey", json)
        }
        if (subtype == "conversation") {
            nextPage = Intent(context, ConversationASRActivity::class.java)
            val json = gson.fromJson(jsonObject.toString(), ConversationASRJson::class.java)
            nextPage?.putExtra("jsonKey", json)
        }

        nextPage?.putExtra("iapConfigKey", config)

        nextPage?.let { context.startActivity(it) }
    }

    /**
     * Only assigns nextPage. The caller, openInteraction, adds "jsonKey" and "iapConfigKey" and
     * starts the intent. "pool_into_gaps" and "drag_and_drop" share PoolIntoGapsActivity.
     */
    private fun navigateToDragDrop(subtype: String, context: Context) {
        if (subtype == "match_responses")
            nextPage = Intent(context, MatchResponseActivity::class.java)
        if (subtype == "pool_into_gaps" || subtype == "drag_and_drop")
            nextPage = Intent(context, PoolIntoGapsActivity::class.java)
        if (subtype == "match_text_images")
            nextPage = Intent(context, TextAndImageActivity::class.java)
        if (subtype == "categorise_words")
            nextPage = Intent(context, CategoryWordsActivity::class.java)
    }

    /**
     * Only assigns nextPage for openInteraction to finish. Both "present_pronounce" variants, with
     * and without ASR, open the same PresentPronounceActivity.
     */
    private fun navigateToFlashCards(subtype: String, context: Context) {
        if (subtype == "present_pronounce_with_asr" || subtype == "present_pronounce")
            nextPage = Intent(context, PresentPronounceActivity::class.java)
        if (subtype == "retrieve_with_asr")
            nextPage = Intent(context, RetrieveASRActivity::class.java)
        if (subtype == "retrieve_type_in")
            nextPage = Intent(context, TypeInActivity::class.java)
        if (subtype == "quiz")
            nextPage = Intent(context, QuizActivity::class.java)
    }


    fun openInteractionUrl(
        context: Context,
        actualUrl: String,
        config: ConfigurationJson,
        completion: () -> Unit,
        internetError: ()-> Unit,
        syncError: () -> Unit,
        isFromPracticeActivity: Boolean = false,
    ) {
        // On a successful download, the text after the last "/" of the URL cleaned by
        // removeParamsUrl becomes contentId once every ".json" is removed. For example, a cleaned
        // URL ending in /lessons/abc.json gives contentId "abc". The passed config is modified in
        // place: its isPracticeActivity flag is overwritten. completion runs only after
        // openInteraction returns normally, so a JSONException skips it.
        DownloadTask.downloadJsonUrl(
            context = context,
            url = actualUrl,
            completion = {
                val cleanUrl = HelperFunctions.removeParamsUrl(actualUrl)
                val fileName = cleanUrl.substring(cleanUrl.lastIndexOf("/") + 1)
                it.put("contentId", fileName.replace(".json", ""))
                config.isPracticeActivity = isFromPracticeActivity
                openInteraction(context, it, config)
                completion()
            },
            internetError = internetError,
            syncError = syncError
        )
    }

    /**
     * The local nextPage shadows the shared field, so opening the result page leaves the state of
     * openInteraction unchanged.
     */
    fun showResultPage(context: Context) {
        val nextPage = Intent(context, AssessmentResultPageActivity::class.java)
        context.startActivity(nextPage)
    }

    /**
     * Starts onboarding directly and passes the territory name as the "territoryName" extra. No
     * JSON or config is attached.
     */
    fun openOnboarding(context: Context, territoryName: String) {
        context.startActivity(
            Intent(context, OnboardingPlayerActivity::class.java)
                .putExtra("territoryName", territoryName)
        )
    }

}
