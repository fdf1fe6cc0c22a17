/*
 * Behaves like the plain reload: invoking it reruns the fragment's loadCustomView.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

private class ReloadCustomViewFromApi(private val fragment: EssayFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadCustomView()
    }
}
