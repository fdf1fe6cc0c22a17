/*
 * Maps each practice category to a hex colour string and an integer value; neither value is unique
 * across entries.
 */
package com.veldazo.ls.lib.features.practice.constants

enum class PracticeCategory (val categoryColour : String, val categoryValue : Int ) {
    All("", 0),
    Article("#ade3f0", 1),
    Quiz("#fbddcd", 4),
    ForToday("#F2F2F2", 2),
    PodCast("#fbddcd", 0),
    Video("#fbc2ba", 0)
}
