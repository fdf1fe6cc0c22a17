/*
 * Error callback that drops every CustomVolley.ErrorMsg, so a failed request has no visible
 * effect.
 */
package com.veldazo.ls.lib.features.events.adapters

import com.veldazo.ls.lib.webServices.CustomVolley

internal object SchemeErrorIgnorer : (CustomVolley.ErrorMsg) -> Unit {

    override fun invoke(error: CustomVolley.ErrorMsg) {
        // Errors are ignored
    }
}
