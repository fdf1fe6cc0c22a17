/*
 * Takes the response string and turns "Bearer abc" into "Bearer+abc" so the space fits in the URL.
 * It sets the result as browserIntent's data and starts that intent from the adapter's context.
 */
package com.veldazo.ls.lib.features.events.adapters

import android.content.Intent
import android.net.Uri

internal class SchemeUrlAction(
    private val browserIntent: Intent,
    private val adapter: CommonBookingAdapter
) : (String) -> Unit {

    override fun invoke(response: String) {
        browserIntent.data =
            Uri.parse("https://portal.example/&Authorization=${response.replace("Bearer ", "Bearer+")}")
        adapter.context.startActivity(browserIntent)
    }
}
