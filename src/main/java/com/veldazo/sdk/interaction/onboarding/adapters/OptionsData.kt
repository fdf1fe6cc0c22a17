/*
 * Holds an option's text and an optional correctness flag, defaulting to false.
 */
package com.veldazo.sdk.interaction.onboarding.adapters

data class OptionsData(val option:String, val answer:Boolean? = false)
