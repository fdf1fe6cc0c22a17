/*
 * Forwards each raw string reply unchanged to the resp callback given at construction.
 */
package com.veldazo.ls.lib.webServices

internal class BookAClassResponseHandler(
    private val resp: (resp: String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        resp(it)
    }
}
