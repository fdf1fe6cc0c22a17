/*
 * Shared constants: three key names, one message text, a non-breaking space entity, and five
 * doubles in ascending order from 0.512 to 10.24.
 */
package com.veldazo.dswplayer.utils

class Constants {
    companion object{
        const val lessonKey = "lessonKey"
        const val activityKey = "activityKey"
        const val referenceKey = "referenceKey"

        const val activityCompleted = "The given activity index is already completed."

        /**
         * Not const, so it is a plain static property reached through a getter rather than
         * inlined.
         */
        val nbspTag = "&nbsp;"

        const val VERY_LOW = 0.512
        const val LOW = 1.024
        const val MEDIUM = 3.072
        const val HIGH = 5.12
        const val VERY_HIGH = 10.24
    }
}
