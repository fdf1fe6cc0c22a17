/*
 * Declares AuthClient as an empty class with no fields or methods.
 */
package com.veldazo.ls.lib.webServices

class AuthClient
