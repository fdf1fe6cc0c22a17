package com.veldazo.sdk.utils

import kotlin.random.Random

/**
 * Shuffles in place so that, with two or more items, no item stays at its position (Sattolo's
 * algorithm: the result is one random cycle through all positions).
 */
fun <T> MutableList<T>.shuffleNotSamePosition() {
    for (i in size - 1 downTo 1) {
        val j = Random.nextInt(i)
        this[i] = this[j].also { this[j] = this[i] }
    }
}

/**
 * Exchanges the items at from and to.
 */
fun <T> swap(array: Array<T>, from: Int, to: Int) {
    array[from] = array[to].also { array[to] = array[from] }
}
