/*
 * Parcelable file entry with an optional name, unit number and URL, each defaulting to null.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilesItem(
    val name: String? = null,
    val unitNumber: Int? = null,
    val url: String? = null
) : Parcelable
