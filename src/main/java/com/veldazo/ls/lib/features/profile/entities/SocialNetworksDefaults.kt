/*
 * Immutable id, name and base address, compared by value as a data class.
 */
package com.veldazo.ls.lib.features.profile.entities

data class SocialNetworksDefaults(val id: String, val name: String, val baseAddress: String)
