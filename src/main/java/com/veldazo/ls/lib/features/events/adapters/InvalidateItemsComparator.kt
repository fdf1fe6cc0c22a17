/*
 * Orders ClassResponseItem values by date. It parses dateTime, or startDate when dateTime is null,
 * into nameA and nameB, which hold dates rather than names. compareValues puts an undated item
 * before any dated one. A non-ClassResponseItem argument fails the cast.
 */
package com.veldazo.ls.lib.features.events.adapters

import com.veldazo.ls.lib.features.events.fragments.ClassResponseItem
import com.veldazo.ls.lib.utils.HelperFunctions

import java.util.Date

import kotlin.comparisons.compareValues

internal class InvalidateItemsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val nameA: Date? = (a as ClassResponseItem).run {
            (dateTime ?: startDate)?.let { HelperFunctions.getFormattedServerDate(it) }
        }
        val nameB: Date? = with(b as ClassResponseItem) {
            (dateTime ?: startDate)?.let { HelperFunctions.getFormattedServerDate(it) }
        }
        return compareValues(nameA, nameB)
    }
}
