/*
 * Turns class times and a stored setting into booking decisions: an "Online " label prefix,
 * whether a class has expired, has started or should show its join button, and the list of class
 * IDs that always get a join button. The three time checks work on a relative-time phrase, such as
 * "In 7 minutes" or "25 minutes ago", and look for the words "In", "ago" and "minute(s)" in it.
 * When the phrase is in minutes, they strip those words and read the remaining number with toInt,
 * which throws NumberFormatException if anything but a plain integer is left.
 */
package com.veldazo.ls.lib.features.events.utils

import android.text.format.DateUtils
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponseItem
import com.veldazo.ls.lib.features.events.fragments.ClassResponseItem
import com.veldazo.ls.lib.utils.HelperFunctions
import java.util.Date

class BookingUtils {

    companion object {

        /**
         * Returns "Online " with a trailing space so callers can put it straight in front of other
         * text; returns an empty string otherwise.
         */
        fun getOnlineStatus(classDetailsResponseItem: ClassDetailsResponseItem): String {
            return if (classDetailsResponseItem.isOnline)
                "Online "
            else
                ""
        }

        fun getOnlineStatus(classResponseItem: ClassResponseItem): String {
            return if (classResponseItem?.isOnline == true)
                "Online "
            else if (classResponseItem?.isOnline == false)
                ""
            else
                ""
        }

        /**
         * A null date is never expired, and classId takes no part in the result.
         */
        fun isClassExpired(date: Date?, classId: String?): Boolean {
            date?.let {
                val timing: CharSequence =
                    HelperFunctions.getRelativeTime(date)
                // A phrase in the past counts as expired once it is 20 or more minutes old, so "5
                // minutes ago" gives false and "25 minutes ago" gives true, while any other past
                // phrase, such as one in hours, gives true.
                if (timing.contains("ago") ) {
                    if (timing.contains("minute") || timing.contains("minutes")) {
                        val newCount = timing.toString()
                            .replace("ago", "")
                            .replace("minutes", "")
                            .replace("minute", "")
                            .trim()
                        if (newCount.toInt() >= 20 ||
                            newCount.toInt() >= 60
                        ) {
                            return true
                        }
                    } else {
                        return true
                    }


                }
            }
            return false
        }

        /**
         * Splits the saved setting on a comma followed by a space, so "a, b" gives ["a", "b"], and
         * an empty setting gives a list holding one empty string.
         */
        fun getJoinButtonIds(): ArrayList<String> {
            val joinButtonsNorVisibility = ArrayList<String>()
            for (text in Session.preferences.showJoinButtonIds.split(", ")) {
                joinButtonsNorVisibility.add(text)
            }
            return joinButtonsNorVisibility
        }

        /**
         * Measures the class time against the server clock at minute resolution and treats the
         * class as started from 10 minutes before its start onward.
         */
        fun isClassStarted(date: Date?): Boolean {
            date?.let {
                val serverDate =
                    HelperFunctions.webServiceDateFormat.parse(HelperFunctions.getFormattedServerTime())
                val currentTime: Long? = serverDate?.time

                // Falls back to the device clock when the server time can't be parsed
                var timing: CharSequence =
                    DateUtils.getRelativeTimeSpanString(
                        date.time,
                        currentTime ?: (System.currentTimeMillis() - 20000),
                        DateUtils.MINUTE_IN_MILLIS
                    )
                // For example, "In 7 minutes" leaves "7", which is at most 10, so this returns
                // true, while "In 15 minutes" falls through to the check below.
                if (timing.contains("In") &&
                    (timing.contains("minutes") || timing.contains("minute"))
                ) {
                    val newCount = timing.toString()
                        .replace("In", "")
                        .replace("minutes", "")
                        .replace("minute", "")
                        .trim()
                    if (newCount.toInt() <= 10) {
                        return true
                    }
                }

                // Any past phrase counts as started, however old it is.
                if (timing.contains("In 0 minutes") || timing.contains("ago")) {
                    return true
                }

            }
            return false
        }

        /**
         * Shows the button for any phrase in minutes without "In", such as "30 minutes ago", and
         * for "In N minutes" when N is at most 10; phrases in hours or days and a null date give
         * false.
         */
        fun isShowJoinButton(date: Date?): Boolean {
            date?.let {
                val timing: CharSequence =
                    HelperFunctions.getRelativeTime(date)
                if (timing.contains("minute") || timing.contains("minutes")) {
                    if (!timing.contains("In")) {
                        return true
                    } else {
                        val newCount = timing.toString()
                            .replace("In", "")
                            .replace("minutes", "")
                            .replace("minute", "")
                            .trim()
                        if (newCount.toInt() <= 10) {

                            return true
                        }
                    }
                }

                return false
            }
            return false
        }
    }

}
