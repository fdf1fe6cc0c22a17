/*
 * Enumerates three word kinds: plain text, answers and destructors.
 */
package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.model

enum class PoolIntoGapsWordType {
    TEXT,
    ANSWER,
    DESTRUCTORS
}
