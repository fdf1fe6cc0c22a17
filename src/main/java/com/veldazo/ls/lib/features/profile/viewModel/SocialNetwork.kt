/*
 * Holds one social network entry; every field is optional and defaults to null.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class SocialNetwork
(
  val socialNetworkId: String? = null,
  val socialNetworkName: String? = null,
  var socialNetworkAddress: String? = null,
  var isUserPreferred: Boolean? = null
)
