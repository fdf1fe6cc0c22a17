/*
 * Gson target for a student's id and per-level progress entries.
 */
package com.veldazo.dsw.mylibrary.Model

import java.util.ArrayList

data class LevelProgressModel (
    val studentId: String,
    val levels: ArrayList<Levels>
)
