/*
 * Lets the activity ask the fragment about its bottom panel.
 */
package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.view

interface PlaceWordFragmentCallback {

	fun isBottomExpanded(): Boolean

	fun hideBottom()

}
