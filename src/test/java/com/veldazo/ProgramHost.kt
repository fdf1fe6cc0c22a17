package com.veldazo

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Plays the Android host for the README's start command (not a test: surefire runs it only when named):
 * starts the manifest's launcher, follows the screens it opens, prints the visible texts of the first
 * screen that stays and saves its screenshot (system property host.screenshot, default target/start-screen.png).
 * With host.login=USER:PASSWORD it types them into the login screen and taps log in, as a user would;
 * host.taps=TEXT,TEXT,... (a comma inside a text written \,) then taps, in turn, the view showing each text (or described by it), a
 * finger's touch on its middle that the view on top there takes, in the popup window or dialog on top or else the screen, following the screens each tap opens; @scroll scrolls the screen
 * to its end, @back presses back, @type:TEXT types TEXT into the focused (else the first empty) field, @done
 * presses the keyboard's Done on it, @long:TEXT long-presses the view showing TEXT and
 * @swipe-left / @swipe-right drags a finger across the middle of the screen (@swipe-right:TEXT from the view showing or
 * described by TEXT, such as a slider). A disabled view refuses a tap. host.link=URI starts the launcher by that deep link. Covered screens pause and
 * resume when they show again; the screen on top is drawn each frame; the recorder writes its takes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ProgramHost.DeviceMediaRetriever::class, ProgramHost.DeviceRecorder::class])
class ProgramHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = System.getProperty("host.link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(app.packageName) } // a deep link
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent!!.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()
        // The device's media: every source plays for two seconds, and the files the app downloads tell that length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0) }
        // Its user allows what the app asks for (the microphone).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        // Its decoders for the video player (ExoPlayer reads the file itself): each passes its samples through.
        for (mime in listOf(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC)) {
            val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.$mime").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
                .apply { if (mime.startsWith("video")) setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) }.build()).build())
            ShadowMediaCodec.addDecoder("host.$mime", ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> output.put(input) })
        }
        var login: String? = System.getProperty("host.login")
        var waited = 0
        var typed: EditText? = null
        val taps = System.getProperty("host.taps", "").split(Regex("""(?<!\\),""")).map { it.replace("\\,", ",").trim() }.filter { it.isNotEmpty() }.toMutableList() // "\," is a text's comma
        while (true) {
            if (intent != null && intent.component == null) { println("Outside app: " + intent); intent = null; continue } // a browser or the store
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(intent.component!!.className) as Class<Activity>
                screens.lastOrNull()?.takeIf { !it.isFinishing }?.let { controllers[it]?.pause()?.stop() } // covered by the new screen
                val controller = Robolectric.buildActivity(screen, intent).setup()
                val activity = controller.get()
                controllers[activity] = controller
                screens += activity
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
                if (intent == null && login != null && activity.findViewById<View>(R.id.loginBtn) != null) {
                    activity.findViewById<EditText>(R.id.username).setText(login.substringBefore(':'))
                    activity.findViewById<EditText>(R.id.password).setText(login.substringAfter(':'))
                    activity.findViewById<View>(R.id.loginBtn).performClick()
                    login = null
                    intent = awaitNextScreen()
                }
                continue
            }
            // A screen that closes hands its result to the one below that started it, as Android does.
            screens.zipWithNext().filter { it.second.isFinishing }.forEach { (below, closed) ->
                runCatching { shadowOf(below).receiveResult(closed.intent, shadowOf(closed).resultCode, shadowOf(closed).resultIntent) }
            }
            val wasTop = screens.lastOrNull()
            screens.removeAll { it.isFinishing } // closed by the app, or by back: the one below shows again
            screens.lastOrNull()?.takeIf { it !== wasTop }?.let { controllers[it]?.restart()?.resume() }
            intent = awaitNextScreen(if (taps.isEmpty()) 50 else 20) // a screen may open the next by itself
            if (intent != null) continue
            if (taps.isEmpty() || screens.isEmpty()) break
            val activity = screens.last()
            val text = taps.removeAt(0)
            val sought = if (text.startsWith("@long:") || text.startsWith("@swipe-")) text.substringAfter(':', "@") else text
            if (!sought.startsWith("@") && find(top(activity), sought).isEmpty() && hinted(top(activity), sought).isEmpty() && linked(top(activity), sought).isEmpty() && waited++ < 100) { // a user waits for it to show
                taps.add(0, text)
                continue
            }
            waited = 0
            println("Tap: " + text)
            when {
                text == "@scroll" -> top(activity).let { scrollToEnd(it); ReflectionHelpers.callInstanceMethod<Any>(it.viewTreeObserver, "dispatchOnScrollChanged") }
                text == "@back" -> top(activity).let { window -> // the window on top takes the key, as on a device
                    if (window === activity.window.decorView) activity.onBackPressed()
                    else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                }
                text.startsWith("@type:") -> top(activity).let { root ->
                    val field = root.findFocus() as? EditText ?: fields(root).firstOrNull { it.text.isEmpty() } ?: error("No field to type into on " + activity.javaClass.name)
                    field.setText(text.removePrefix("@type:"))
                    typed = field
                }
                text == "@done" -> (top(activity).findFocus() as? EditText ?: typed ?: error("No field for the keyboard's Done")).onEditorAction(EditorInfo.IME_ACTION_DONE)
                text.startsWith("@long:") -> find(top(activity), text.removePrefix("@long:")).let { shown -> // a finger held on it
                    var target = shown.firstOrNull { it.isLongClickable } ?: shown.firstOrNull() ?: error("No view shows \"${text.removePrefix("@long:")}\" on " + activity.javaClass.name)
                    target = inner(target) { it.isLongClickable } ?: target
                    while (!target.isLongClickable && target.parent is View) target = target.parent as View
                    target.performLongClick()
                }
                text.startsWith("@swipe-") -> swipe(top(activity), if (text.startsWith("@swipe-right")) 1 else -1,
                    if (text.contains(':')) find(top(activity), sought).firstOrNull() ?: error("No view shows \"$sought\" on " + activity.javaClass.name) else null)
                else -> {
                    val shown = find(top(activity), text)
                    val field = if (shown.isEmpty()) hinted(top(activity), text).firstOrNull() else null
                    val link = if (shown.isEmpty() && field == null) linked(top(activity), text).firstOrNull() else null
                    if (field != null) touch(top(activity), field) else if (link != null) link.let { (view, offset) -> // a link inside a text: the finger lands on its middle
                        val line = view.layout.getLineForOffset(offset)
                        touch(top(activity), view, view.totalPaddingLeft - view.scrollX + view.layout.getPrimaryHorizontal(offset),
                            view.totalPaddingTop - view.scrollY + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f)
                    } else { // an empty box: the finger lands on what lies over it
                        var target = shown.firstOrNull { it.isClickable } ?: shown.firstOrNull() ?: error("No view shows \"$text\" on " + activity.javaClass.name + ": " + visibleTexts(top(activity)))
                        var row: View = target // a list's or grid's item is tapped through the list, as a touch on it is
                        while (row.parent is View && row.parent !is AdapterView<*>) row = row.parent as View
                        val list = row.parent as? AdapterView<*>
                        if (list != null && !target.isClickable) list.getPositionForView(row).let { list.performItemClick(row, it, list.getItemIdAtPosition(it)) } else {
                            val spot = inner(target) { it.isClickable } ?: target // the finger lands on what the described row holds
                            target = spot
                            while (!target.isClickable && target.parent is View) target = target.parent as View
                            if (target.isEnabled) touch(top(activity), spot) else println("Refused: \"$text\" is disabled") // the view on top there takes it
                        }
                    }
                }
            }
            intent = awaitNextScreen(50)
        }
        val activity = screens.last()
        repeat(30) { pass() }
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.name)
        visibleTexts(root).forEach { println("  " + it) }
        if (top(activity) !== root) visibleTexts(top(activity)).forEach { println("  (dialog) " + it) }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        top(activity).takeIf { it !== root }?.let {
            val popup = it.layoutParams as? WindowManager.LayoutParams // a popup window lies where it was dropped down, a dialog in the middle
            if (popup != null && popup.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) canvas.translate(popup.x.coerceAtMost(root.width - it.width).toFloat(), popup.y.toFloat())
            else canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val file = File(System.getProperty("host.screenshot", "target/start-screen.png")!!)
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    /** Lets the app's network replies arrive (up to 30 s) until it opens another screen. */
    private fun awaitNextScreen(tenths: Int = 300): Intent? {
        repeat(tenths) {
            pass()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        }
        return null
    }

    /** A tenth of a second passes, for the app's clock (its delayed steps) and for its network replies. */
    private fun pass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
        // The display draws the screen on top each frame: its view animations advance as it draws.
        screens.lastOrNull()?.takeIf { !it.isFinishing }?.let { top(it) }?.takeIf { it.width > 0 }?.let { view ->
            val info = ReflectionHelpers.getField<Any>(view, "mAttachInfo")
            ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis())
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
            // As the display's frame does, a view that scrolled while it drew (a smooth scroll's step) tells the scroll listeners.
            if (ReflectionHelpers.getField<Boolean>(info, "mViewScrollChanged")) {
                ReflectionHelpers.setField(info, "mViewScrollChanged", false)
                ReflectionHelpers.callInstanceMethod<Any>(view.viewTreeObserver, "dispatchOnScrollChanged")
            }
        }
    }

    private val screens = mutableListOf<Activity>()

    /** The screen's popup window (a drop-down menu) on top, else its dialog, else the screen. */
    private fun top(activity: Activity): View =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing && owner(it.contentView.context) === activity }?.contentView?.rootView
            ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it.context) === activity }?.window?.decorView
            ?: activity.window.decorView

    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** Shown and given room on the screen (a label laid over a hidden button has none). */
    private fun shown(view: View) = view.isShown && view.width > 0 && view.height > 0

    /** The shown views that show the text or are described by it. */
    private fun find(view: View, text: String): List<View> = when {
        !shown(view) -> emptyList()
        view is TextView && view.text.toString().trim().equals(text, ignoreCase = true) -> listOf(view)
        view.contentDescription?.toString().equals(text, ignoreCase = true) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /**
     * Scrolls every shown vertically scrolling view to its end, as a user's swipes would (the caller then tells
     * the scroll listeners, which Robolectric's pages, shorter than a real web page, would not move).
     */
    private fun scrollToEnd(view: View) {
        if (!view.isShown) return
        when (view) {
            is NestedScrollView -> view.fullScroll(View.FOCUS_DOWN)
            is ScrollView -> view.fullScroll(View.FOCUS_DOWN)
            // A swipe up moves a list, not a pager's row of pages (the workbook player's).
            is RecyclerView -> view.adapter?.let { if (it.itemCount > 0 && view.layoutManager?.canScrollVertically() == true) view.scrollToPosition(it.itemCount - 1) }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { scrollToEnd(view.getChildAt(it)) }
    }

    /** The shown empty fields that show the text as their hint. */
    private fun hinted(view: View, text: String): List<View> = when {
        !shown(view) -> emptyList()
        view is TextView && view.text.isEmpty() && view.hint?.toString()?.trim().equals(text, ignoreCase = true) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { hinted(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /** The shown texts holding a link (a tappable span) that reads the text, each with the offset of the link's middle. */
    private fun linked(view: View, text: String): List<Pair<TextView, Int>> = when {
        !shown(view) -> emptyList()
        view is TextView -> (view.text as? Spanned)?.let { spanned ->
            spanned.getSpans(0, spanned.length, ClickableSpan::class.java).map { spanned.getSpanStart(it) to spanned.getSpanEnd(it) }
                .filter { (start, end) -> spanned.substring(start, end).trim().equals(text, ignoreCase = true) }.map { (start, end) -> view to (start + end) / 2 }
        } ?: emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { linked(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /**
     * A finger pressed on the view (its middle, or the point given inside it) and lifted: the view on top at that point takes it.
     * A view scrolled out of sight is scrolled into it first, as a user's swipe would.
     */
    private fun touch(root: View, view: View, dx: Float = view.width / 2f, dy: Float = view.height / 2f) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + dx
        val y = at[1] + dy
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The view itself if it takes the touch, else the first shown view inside it that does. */
    private fun inner(view: View, takes: (View) -> Boolean): View? = when {
        !shown(view) -> null
        takes(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { inner(view.getChildAt(it), takes) }
        else -> null
    }

    private fun fields(view: View): List<EditText> = when {
        !shown(view) -> emptyList()
        view is EditText -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger pressed in the middle of the screen (or of the view given), moved one screen's width to one side (past its edge), and lifted. */
    private fun swipe(root: View, direction: Int, from: View? = null) {
        val at = IntArray(2).also { from?.getLocationInWindow(it) }
        val x = if (from != null) at[0] + from.width / 2f else root.width / 2f
        val y = if (from != null) at[1] + from.height / 2f else root.height / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            pass()
            root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + direction * step * root.width / 10f, y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + direction * root.width.toFloat(), y, 0))
    }

    private fun visibleTexts(view: View): List<String> = when {
        !shown(view) -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The device's media framework as the app reads it: every file it is given is as long as the host's sound. */
    @Implements(MediaMetadataRetriever::class)
    class DeviceMediaRetriever : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun extractMetadata(keyCode: Int): String? =
            if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) MEDIA_MILLIS.toString() else super.extractMetadata(keyCode)
    }

    /** The device's recorder: a take is written to its file at the bit rate asked for, as long as it ran. */
    @Implements(MediaRecorder::class)
    class DeviceRecorder : ShadowMediaRecorder() {
        private var since = 0L

        @Implementation
        override fun start() { super.start(); since = SystemClock.uptimeMillis() }

        @Implementation
        override fun stop() { super.stop(); File(outputPath).writeBytes(ByteArray(((SystemClock.uptimeMillis() - since) * audioEncodingBitRate / 8000).toInt())) }
    }

    private companion object {
        const val MEDIA_MILLIS = 2000
    }
}
