/*
 * Parcelable credit group: an optional name and an optional list of file entries.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreditItem(
    val name: String? = null,
    val files: ArrayList<FilesItem>? = null
) : Parcelable
