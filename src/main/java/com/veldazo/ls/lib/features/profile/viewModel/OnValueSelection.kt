/*
 * Callback that receives a selected value together with its key.
 */
package com.veldazo.ls.lib.features.profile.viewModel

interface OnValueSelection {
     fun onSelect(value: String, key: String)
}
