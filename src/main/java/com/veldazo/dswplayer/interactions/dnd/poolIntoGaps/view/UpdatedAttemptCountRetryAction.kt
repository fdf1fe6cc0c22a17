package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view

/**
 * Action used after updating the attempt count: loads the next interactions.
 *
 * @param fragment [DnDPoolIntoGapsFragment]
 */
internal class UpdatedAttemptCountRetryAction(
        private val fragment: DnDPoolIntoGapsFragment
) : () -> Unit {
    override fun invoke() {
        // Reads lessonViewModel from the fragment on each call rather than at construction.
        fragment.lessonViewModel.loadNextInteractions()
    }
}
