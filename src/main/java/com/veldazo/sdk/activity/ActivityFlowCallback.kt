/*
 * Declares the learn-flow callbacks for exiting, submitting a score and finishing an activity,
 * with outcomes passed back through the given lambdas.
 */
package com.veldazo.sdk.activity

import android.content.Context

import org.json.JSONArray

/**
 * Callback Interfaces used for learn flow
 */
interface ActivityFlowCallback {
    fun exitEnglishAnyTime()
    fun updateScore(context: Context, json: JSONArray, scorePercentage: Int?, isAsr: Boolean, completion: () -> Unit, internetError: () -> Unit, syncError: () -> Unit)
    fun activityCompleted(context: Context, nextActivityUrl: (String?) -> Unit, internetError: () -> Unit, syncError: () -> Unit)
}
