/*
 * Exercises the class-booking screens against a LocalBackend built from a mutable reply map. It
 * covers booking and cancelling encounters, joining a started class from the list and from the
 * dashboard, the class-type grid and its error dialog, and the stored join ids. Class start times
 * are made relative to the current time, so each class is in the future or has just started
 * whenever the test runs. rows() opens BookingActivity on one fragment and forces its list through
 * layout until rows exist. bookingTypes() puts the /upcomingClasses reply into the map before the
 * activity is built.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.events.BookingActivity
import com.veldazo.ls.lib.features.events.BookingTypesActivity
import com.veldazo.ls.lib.features.events.utils.BookingUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class BookingsTest {
    /**
     * Formats now plus the given minutes with a Z zone offset. For example, -5 gives a start five
     * minutes ago. Multiplying by 60_000L makes the arithmetic Long, so large minute counts do not
     * overflow Int.
     */
    private fun inMinutes(minutes: Int) =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(Date(System.currentTimeMillis() + minutes * 60_000L))

    /**
     * A null status is written as a bare JSON null, and any other status as a quoted string. K1
     * starts in 1500 minutes and is unbooked, K2 starts in 3000 minutes and is Booked, and K3
     * started five minutes ago.
     */
    private fun aClass(id: String, minutes: Int, status: String?) = """{"id":"$id","refClassId":"$id","startDate":"${inMinutes(minutes)}",
        "duration":45,"description":"Topic $id","isOnline":true,"unitNumber":6,"categories":"Travel","numberOfSeats":9,
        "status":${status?.let { "\"$it\"" }},"joinClassAvailable":true,"centerReferenceId":"cref"}"""

    /**
     * The screens treat a reply such as "409 {...}" as a refusal and show its message. The tests
     * below also use "500 ", which has no body.
     */
    private val replies = mutableMapOf(
        "/users/u7/encounters" to "[${aClass("K1", 1500, null)},${aClass("K2", 3000, "Booked")}]",
        "/users/u7/channelClasses" to "[${aClass("K3", -5, null)}]",
        "POST /classes/K1/selfBook/s7" to """409 {"message":"You have already booked an Encounter for Unit 6."}""",
        "DELETE /classes/K2/selfBook/s7" to "",
        "/classes/K3/students/s7/join" to """{"parameters":{"url":"http://127.0.0.1:8765/web/class/K3"}}""",
        "/linkedCenters" to "[]",
        "/bookings/notEnded" to """[{"classId":"K4","refClassId":"K4","classTypeName":"Social Club","isOnline":true,"bookMode":0,
            "centerReferenceId":"cref","startDate":"${inMinutes(-5)}"}]""",
        "/classCounter" to """{"availableCCorSCPerLevel":3}""",
        "/classes/K4/Student/Url" to """{"url":"http://127.0.0.1:8765/web/class/K4"}""")

    @get:Rule
    val backend = LocalBackend(replies)

    @Before
    fun start() {
        // Online class access is switched on in the stored preferences before any screen is built.
        Session.preferences.updateOnlineClassAccess(true)
    }

    /**
     * The fragment kind picks the list: 0 gives the encounters, with K1 and K2 as rows 0 and 1,
     * and 3 gives the channel class K3.
     */
    private fun rows(kind: Int): Pair<BookingActivity, List<View>> {
        val screen = Robolectric.buildActivity(BookingActivity::class.java, Intent().putExtra("fragment", kind)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.availableClassList)
        // The list is never attached to a real window, so each poll measures it and lays it out at
        // 1000 by 3000 before counting its children. The height must be large enough to hold every
        // row.
        LocalBackend.until {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 3000)
            list.childCount > 0
        }
        return screen to (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun bookingTypes(reply: String): BookingTypesActivity {
        replies["/upcomingClasses"] = reply
        return Robolectric.buildActivity(BookingTypesActivity::class.java).setup().get()
    }

    /**
     * Clicks okTv on the dialog shown most recently, which confirms the book or cancel prompt.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.okTv).performClick()

    @Test
    fun aRefusedBookingShowsTheServersMessage() {
        val (_, rows) = rows(0)
        rows[0].findViewById<View>(R.id.bookBtn).performClick()
        confirm()
        backend.await("POST /lsapi/api/classes/K1/selfBook/s7")
        // The error dialog appears only after the 409 reply arrives, so the wait tolerates a
        // dialog that has no messageTv or that still holds other text.
        LocalBackend.until { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTv)?.text?.contains("Unit 6") == true }
        assertEquals("You have already booked an Encounter for Unit 6.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTv).text.toString())
    }

    @Test
    fun cancellingABookedClassDeletesThatClassesBooking() {
        val (_, rows) = rows(0)
        rows[1].findViewById<View>(R.id.cancelBtn).performClick()
        confirm()
        // The await checks that the DELETE went to K2, the booked row, and not to K1.
        backend.await("DELETE /lsapi/api/classes/K2/selfBook/s7")
    }

    @Test
    fun joiningAStartedChannelClassOpensTheClassroomAddress() {
        val (screen, rows) = rows(3)
        rows[0].findViewById<View>(R.id.joinBtn).performClick()
        LocalBackend.until { shadowOf(screen).peekNextStartedActivity() != null }
        // The started intent's data is the url from the K3 join reply.
        assertEquals("http://127.0.0.1:8765/web/class/K3", shadowOf(screen).nextStartedActivity.data.toString())
    }

    @Test
    fun joiningABookedClassThatStartedOpensTheClassroomAddress() {
        // The K4 booking from /bookings/notEnded started five minutes ago, and its join reads the
        // /classes/K4/Student/Url reply.
        val (dashboard, list) = LocalBackend.dashboardList(R.id.bookingFragmentMenu, R.id.bookedClassList, 1)
        list.getChildAt(0).findViewById<View>(R.id.joinButton).performClick()
        LocalBackend.until { shadowOf(dashboard).peekNextStartedActivity() != null }
        assertEquals("http://127.0.0.1:8765/web/class/K4", shadowOf(dashboard).nextStartedActivity.data.toString())
    }

    @Test
    fun aClassTypeThatCannotBeSelfBookedNamesTheTappedTile() {
        // Self-booking is off; the grid orders Social Club before Channel Class.
        val grid = bookingTypes("""{"elements":[{"typeName":"Channel Class"},{"typeName":"Social Club"}]}""").findViewById<GridView>(R.id.gridView)
        LocalBackend.until { grid.adapter != null }
        // Position 0 is clicked with a null view, and it must name Social Club although the reply
        // lists Channel Class first.
        grid.performItemClick(null, 0, 0)
        assertEquals("Self-booking for Social Club is not available",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test
    fun aClassTypesErrorWithoutAMessageShowsAGenericOne() {
        // A 500 reply with an empty body leaves no message to show, so the dialog falls back to
        // the generic text.
        bookingTypes("500 ")
        LocalBackend.until { ShadowDialog.getLatestDialog() != null }
        assertEquals("Something went wrong", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTv).text.toString())
    }

    @Test
    fun everyBookedOnlineClassKeepsItsJoinState() {
        Session.preferences.addJoinClassIds("K1")
        Session.preferences.addJoinClassIds("K2")
        // Both ids are kept, in the order they were added, so a second add does not replace the
        // first.
        assertEquals(listOf("K1", "K2"), BookingUtils.getJoinButtonIds())
    }
}
