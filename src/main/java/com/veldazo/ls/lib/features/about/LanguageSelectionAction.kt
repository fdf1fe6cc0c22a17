/*
 * Declares a single callback that receives a selected language string.
 */
package com.veldazo.ls.lib.features.about

interface LanguageSelectionAction {
    fun onSelect( language: String )
}
