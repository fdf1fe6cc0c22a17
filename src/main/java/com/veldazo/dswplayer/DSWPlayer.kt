/*
 * Entry point that first stores the lesson JSON, the start index and the container flag in shared
 * LessonFlow state. It then opens either the end-of-lesson completion screen or the lesson player.
 */
package com.veldazo.dswplayer

import android.content.Context
import android.content.Intent

import com.veldazo.dswplayer.application.Session
import com.veldazo.dswplayer.endOfLesson.view.EndOfLessonCompletionActivity
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer

import org.json.JSONObject

object DSWPlayer {

     var interaction : Intent? = null

    fun openDSWPlayer(context: Context , jsonObject: JSONObject, activityIndex: Int = 0, isContainerApp: Boolean = false ) {

        Session().onCreate()
        LessonFlow.activityContext = context
        LessonFlow.isContainerApp = isContainerApp
        LessonFlow.currentLessonJson = jsonObject
        LessonFlow.activityIndex = activityIndex
        LessonFlow.isInCompletedActivity = false
        // The completion screen opens only when isEndOfLessonViewed compares equal to false and
        // review mode is off; otherwise the player opens.
        if (LessonFlow.isEndOfLessonViewed == false && !LessonFlow.isReviewMode) {
            context.startActivity(Intent(context, EndOfLessonCompletionActivity::class.java))
        } else {
            context.startActivity(Intent(context, MainActivityPlayer::class.java))
        }
    }
}
