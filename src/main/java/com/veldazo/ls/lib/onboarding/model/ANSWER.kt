/*
 * Open class that can be subclassed, holding two strings, VALUE and FEEDBACK.
 */
package com.veldazo.ls.lib.onboarding.model

open class ANSWER (
         val VALUE: String = "",

         val FEEDBACK: String = "") {
}
