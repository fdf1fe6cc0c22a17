/*
 * Retry action that reruns the fragment's loadCustomView when invoked.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

private class ReloadCustomView(private val fragment: EssayFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadCustomView()
    }
}
