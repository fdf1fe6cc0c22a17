/*
 * Parcelable holder for an optional vocabulary list; @Parcelize generates the parceling code.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Contents(
    val vocabularyList: List<String>? = null
) : Parcelable
