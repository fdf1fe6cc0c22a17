/*
 * Holds one interaction's progress, answer-check flags and user answers as nullable mutable
 * fields, with Parcel writing and reading generated by Parcelize.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so the no-argument constructor yields an empty record.
 */
@Parcelize
data class Interaction(var activityNumber: String? = null,
                       var category: String? = null,
                       var checkAnswerCount: Int? = null,
                       var checkAnswerState: Boolean? = null,
                       var completed: Boolean? = null,
                       var contentId: String? = null,
                       var firstItemAsExample: Boolean? = null,
                       var interactionIndex: Int? = null,
                       var nextState: Boolean? = null,
                       var solutionState: Boolean? = null,
                       var userAnswer: ArrayList<UserAnswer>? = null) : Parcelable
