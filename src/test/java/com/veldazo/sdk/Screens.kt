package com.veldazo.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.veldazo.ls.lib.LocalBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Following the screens a player opens, as a user taps through them (virtual time runs meanwhile). */
object Screens {
    /** Opens each screen the app starts, as the host does, until one of the given class opens. */
    fun <T : Activity> next(screen: Class<T>): T {
        // The host's sound: every source plays for half a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val opened = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                if (screen.isInstance(opened)) return screen.cast(opened)!!
            }
            Thread.sleep(20)
        }
        throw AssertionError("${screen.simpleName} did not open")
    }

    /** Taps the first shown view that matches (or the clickable view holding it), once it shows. */
    fun tap(root: View, which: (View) -> Boolean) {
        LocalBackend.until { find(root, which) != null }
        var view = find(root, which)!!
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Lets time pass (10 s at most) until a shown view matches: a user waits for a button to slide in. */
    fun shownSoon(root: View, which: (View) -> Boolean): View? {
        repeat(100) { if (find(root, which) == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return find(root, which)
    }

    fun tapOnceShown(root: View, which: (View) -> Boolean) = shownSoon(root, which).let { tap(root, which) }

    fun find(view: View, which: (View) -> Boolean): View? = when {
        !view.isShown -> null
        which(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), which) }
        else -> null
    }
}
