/*
 * Maps numeric level IDs to cover image drawables for the library screens. There are twenty
 * levels, each with an enabled cover and a disabled cover. One lookup gives the enabled cover for
 * a single level ID, and the other gives every level's pair of disabled and enabled covers,
 * indexed by position.
 */
package com.veldazo.dsw.common

import com.veldazo.dsw.R

object HelperObjects {

    /**
     * Levels 1 to 20 map to their enabled cover, so 3 gives wse_dsm_cover_3. Any other value, such
     * as 0 or 21, returns 0, which is never a valid resource ID, so a caller can test for it
     * before setting an image.
     */
    fun getLevelImageByLevelId(levelId: Int): Int {

        return when (levelId) {
            1 -> R.drawable.wse_dsm_cover_1
            2 -> R.drawable.wse_dsm_cover_2
            3 -> R.drawable.wse_dsm_cover_3
            4 -> R.drawable.wse_dsm_cover_4
            5 -> R.drawable.wse_dsm_cover_5
            6 -> R.drawable.wse_dsm_cover_6
            7 -> R.drawable.wse_dsm_cover_7
            8 -> R.drawable.wse_dsm_cover_8
            9 -> R.drawable.wse_dsm_cover_9
            10 -> R.drawable.wse_dsm_cover_10
            11 -> R.drawable.wse_dsm_cover_11
            12 -> R.drawable.wse_dsm_cover_12
            13 -> R.drawable.wse_dsm_cover_13
            14 -> R.drawable.wse_dsm_cover_14
            15 -> R.drawable.wse_dsm_cover_15
            16 -> R.drawable.wse_dsm_cover_16
            17 -> R.drawable.wse_dsm_cover_17
            18 -> R.drawable.wse_dsm_cover_18
            19 -> R.drawable.wse_dsm_cover_19
            20 -> R.drawable.wse_dsm_cover_20
            else -> 0
        }
    }



    /**
     * Builds a new array on each call. Row i belongs to level i+1, with [0] the disabled cover and
     * [1] the enabled one. For example, getBookImages()[2][1] is the same drawable as
     * getLevelImageByLevelId(3). A row index of 20 or more throws ArrayIndexOutOfBoundsException.
     */
    fun getBookImages() : Array<IntArray> {
        return arrayOf(
            intArrayOf(R.drawable.wse_dsm_cover_disabled_1, R.drawable.wse_dsm_cover_1),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_2, R.drawable.wse_dsm_cover_2),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_3, R.drawable.wse_dsm_cover_3),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_4, R.drawable.wse_dsm_cover_4),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_5, R.drawable.wse_dsm_cover_5),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_6, R.drawable.wse_dsm_cover_6),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_7, R.drawable.wse_dsm_cover_7),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_8, R.drawable.wse_dsm_cover_8),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_9, R.drawable.wse_dsm_cover_9),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_10,R.drawable.wse_dsm_cover_10),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_11,R.drawable.wse_dsm_cover_11),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_12,R.drawable.wse_dsm_cover_12),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_13,R.drawable.wse_dsm_cover_13),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_14, R.drawable.wse_dsm_cover_14),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_15, R.drawable.wse_dsm_cover_15),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_16, R.drawable.wse_dsm_cover_16),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_17, R.drawable.wse_dsm_cover_17),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_18, R.drawable.wse_dsm_cover_18) ,
            intArrayOf(R.drawable.wse_dsm_cover_disabled_19, R.drawable.wse_dsm_cover_19),
            intArrayOf(R.drawable.wse_dsm_cover_disabled_20, R.drawable.wse_dsm_cover_20)
        )
    }
}
