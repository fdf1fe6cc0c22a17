package com.veldazo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.veldazo.ls.lib.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Plays the Android host for the README's start command (not a test: surefire runs it only when named):
 * starts the manifest's launcher, follows the screens it opens, prints the visible texts of the first
 * screen that stays and saves its screenshot (system property host.screenshot, default target/start-screen.png).
 * With host.login=USER:PASSWORD it types them into the login screen and taps log in, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent!!.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        var activity: Activity? = null
        var login: String? = System.getProperty("host.login")
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(screen, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
            if (intent == null && login != null && activity.findViewById<View>(R.id.loginBtn) != null) {
                activity.findViewById<EditText>(R.id.username).setText(login.substringBefore(':'))
                activity.findViewById<EditText>(R.id.password).setText(login.substringAfter(':'))
                activity.findViewById<View>(R.id.loginBtn).performClick()
                login = null
                intent = awaitNextScreen()
            }
        }
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val root = activity!!.window.decorView
        println("Screen: " + activity.javaClass.name)
        visibleTexts(root).forEach { println("  " + it) }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("host.screenshot", "target/start-screen.png")!!)
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    /** Lets the app's network replies arrive (up to 30 s) until it opens another screen. */
    private fun awaitNextScreen(): Intent? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
