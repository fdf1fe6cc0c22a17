/*
 * Data class holding two nullable strings, message and errorMessage, compared by value.
 */
package com.veldazo.ls.lib.webServices

data class ErrorMessage(
        val message: String?,
        val errorMessage: String?
)
