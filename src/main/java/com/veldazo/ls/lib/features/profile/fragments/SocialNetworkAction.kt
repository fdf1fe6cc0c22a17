/*
 * Callbacks the social network adapter uses to report a removed or edited entry.
 */
package com.veldazo.ls.lib.features.profile.fragments

import com.veldazo.ls.lib.features.profile.viewModel.SocialNetwork

interface SocialNetworkAction {
    fun onDeletion(socialNetwork : SocialNetwork)
    fun onUpdation(socialNetwork : SocialNetwork)
}
