/*
 * Immutable key and value pair, compared by value as a data class.
 */
package com.veldazo.ls.lib.features.profile.entities

data class ProfessionDefaults(val key: String, val value: String)
