/*
 * Steps a conversation through the listen, respond and compare screens, leaving all screen changes
 * and prefetch creation to the Callback. onCreated must run first: it builds the prefetch handle
 * and shows the first listen screen. Each completed() call then moves stage one step forward and
 * asks the callback for the next screen, and at COMPARE it offers retry or next. retry() counts
 * the attempt and goes back to LISTEN, while fetch and invalidateFetch act on the prefetch only
 * once onCreated has set it.
 */
package com.veldazo.sdk.interaction.recording.conversation.viewModel

import com.veldazo.sdk.interaction.recording.conversation.model.ConversationJson
import com.veldazo.sdk.interaction.recording.conversation.model.ConversationModel
import com.veldazo.sdk.interaction.recording.conversation.view.fragment.ConversationFragment.Type
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.util.ArrayList

/**
 * ViewModel driving the listen, respond and compare stages of a conversation
 */
class ConversationViewModel(json : ConversationJson, config: ConfigurationJson, val callback: Callback)
{
    val model = ConversationModel(json, config)
    /**
     * Counts retry() calls and is never reset here; COMPARE checks it against model.maxRetryCount
     * to decide whether retry is still offered.
     */
    var retryCount = 0
    /**
     * The screen now shown; only completed() and retry() change it.
     */
    var stage: Type = Type.LISTEN

    /**
     * Null until onCreated, so fetch and invalidateFetch do nothing if called before it.
     */
    var prefech: PrefetchFile? = null

    fun onCreated()
    {
        prefech = callback.createPrefetch("conversation", model.prefetch)

        callback.setHeader(model.title, model.instruction)
        callback.listenThinkFragment(model.content, false)
        callback.setContentId(model.contentId)
    }

    fun completed()
    {
        // COMPARE leaves stage unchanged, so repeated calls there show retry and next again
        // instead of moving on.
        when(stage)
        {
            Type.LISTEN ->
            {
                callback.thinkRespondFragment(model.content)
                stage = Type.RESPOND
            }
            Type.RESPOND ->
            {
                callback.compareFragment(model.content)
                stage = Type.COMPARE
            }
            Type.COMPARE ->
            {
                // Next is always offered, but retry only while attempts remain: with maxRetryCount
                // 1 it is offered at retryCount 0 and not after one retry.
                callback.showRetryNext(retryCount < model.maxRetryCount, true)
            }
            else ->
            {
            }
        }
    }

    fun fetch()
    {
        if(null != prefech)
        {
            // Starts the prefetch only when it is not already running, so repeated fetch calls do
            // not start it twice.
            if(!prefech!!.isFetching)
            {
                prefech?.startPrefetch()
            }
        }
    }

    fun invalidateFetch()
    {
        if(null != prefech)
        {
            prefech?.removePendingTask()
        }
    }

    fun retry()
    {
        retryCount++
        stage = Type.LISTEN
        // Passing true lets the callback tell a repeat listen apart from the first one shown in
        // onCreated.
        callback.listenThinkFragment(model.content, true)
    }
    interface Callback
    {
        fun createPrefetch(subType : String, prefetchList : ArrayList<String>) : PrefetchFile
        fun setHeader(title: String, instruction: String)
        fun listenThinkFragment(data: ArrayList<ConversationModel.Content>, isRetry : Boolean)
        fun thinkRespondFragment(data: ArrayList<ConversationModel.Content>)
        fun compareFragment(data: ArrayList<ConversationModel.Content>)
        fun showRetryNext(isRetry : Boolean, isNext : Boolean)
        fun setContentId(contentId: String)
    }
}
