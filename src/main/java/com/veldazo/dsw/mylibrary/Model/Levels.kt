/*
 * One level's progress entry; the repository uses id - 1 as its list index.
 */
package com.veldazo.dsw.mylibrary.Model

data class Levels (
    val id: Int,
    val progress: Int,
    val reviewMode: Int
)
