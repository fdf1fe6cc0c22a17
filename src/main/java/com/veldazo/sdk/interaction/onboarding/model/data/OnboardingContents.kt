/*
 * Lists onboarding content entries with language, territory and URL fields; every field except the
 * nullable preferredTerritories has a default.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

class OnboardingContents:ArrayList<OnboardingContents.Content>(){
    data class Content(
        val localizedContentURL:String="",
        val languageId:String="",
        val name:String="",
        val walkThroughLanguageCode:String="",
        val id:String="",
        val preferredTerritories: List<PreferredTerritoriesItem>?,
        val isActive:Boolean=false,
        val url:String=""
    )
    {
        data class PreferredTerritoriesItem(
            val referenceTerritoryId:String="",
            val name:String="",
            val id:String=""
        )
    }

    /**
     * Delegates to removeAt, so it returns the removed entry and throws when i is outside 0 until
     * size.
     */
    fun remove_2(i:Int):Content{
     return removeAt(i)
    }
}
