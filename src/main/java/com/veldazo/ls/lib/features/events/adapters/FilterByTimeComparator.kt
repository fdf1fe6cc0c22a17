/*
 * Orders ClassResponseItem values by the date parsed from dateTime, or from startDate when
 * dateTime is null. compareValues puts an item with neither value before any dated item. Any
 * argument that is not a ClassResponseItem fails the cast.
 */
package com.veldazo.ls.lib.features.events.adapters

import com.veldazo.ls.lib.features.events.fragments.ClassResponseItem
import com.veldazo.ls.lib.utils.HelperFunctions

import kotlin.comparisons.compareValues

internal class FilterByTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as ClassResponseItem).run {
            (dateTime ?: startDate)?.let { HelperFunctions.getFormattedServerDate(it) }
        }, with(b as ClassResponseItem) {
            (dateTime ?: startDate)?.let { HelperFunctions.getFormattedServerDate(it) }
        })
    }
}
