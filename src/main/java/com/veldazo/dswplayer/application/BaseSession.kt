/*
 * Declares a single initializeApplication hook for classes that implement it.
 */
package com.veldazo.dswplayer.application

interface BaseSession {
    fun initializeApplication()
}
