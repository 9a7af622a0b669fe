package ua.peltano.readthoughts

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as a phone does and taps the views named in -Dtaps (id names, comma-separated).
 * After the start and each tap it prints the visible texts and the activities the app asked to
 * start, and saves the window as target/screen-N.png. It asserts nothing.
 * mvn -q test -Dtest=Launch -Dtaps=fBPlay,fBPlay,cube
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun run() {
        startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An unset property gives one empty name, which the filter drops, so only the start is
        // reported.
        val taps = System.getProperty("taps", "").split(",").filter { it.isNotBlank() }
        report(activity.window.decorView, 0)
        taps.forEachIndexed { i, name ->
            println("== tap $name")
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            report(activity.window.decorView, i + 1)
        }
    }

    companion object {
        /** A phone creates the manifest's content providers as the app starts; Robolectric does not. */
        fun startProviders() {
            val app = RuntimeEnvironment.getApplication()
            // Without GET_PROVIDERS, providers stays null; the ?. then starts none.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
        }
    }

    private fun report(root: View, n: Int) {
        // Lets posted and delayed work settle before the texts and picture are taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("-- screen $n")
        println(texts(root).joinToString(" | "))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each call removes one intent and gives null when none are left, so each is printed once.
        generateSequence { app.nextStartedActivity }.forEach { printIntent("started", it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // GraphicsMode NATIVE on the class makes this draw real pixels.
        root.draw(Canvas(bitmap))
        // The target folder must exist; FileOutputStream creates no folders.
        FileOutputStream("target/screen-$n.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Hidden views are skipped with their children; buttons are TextViews, so their labels appear.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun printIntent(label: String, intent: Intent) {
        println("$label: action=${intent.action} data=${intent.data} type=${intent.type}")
        intent.extras?.keySet()?.forEach { key ->
            val value = intent.extras?.get(key)
            if (value is Intent) printIntent("  $key", value) else println("  $key=$value")
        }
    }
}
