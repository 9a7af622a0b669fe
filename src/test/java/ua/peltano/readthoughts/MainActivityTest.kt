/*
 * Checks the start screen: once MainActivity is set up, its grid has 25 cells numbered 24 down to
 * 0 and the first cell is disabled. Each cell's number is read by asking the adapter for that
 * cell's view and reading its page4_text.
 */
package ua.peltano.readthoughts

import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheMainGridOf25CellsCountingDown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks already posted to the main looper before the grid is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.application is MyApplication)
        val grid = activity.findViewById<GridView>(R.id.grid)
        assertEquals(25, grid.adapter.count)
        val numbers = (0 until grid.adapter.count).map {
            grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.page4_text).text.toString()
        }
        assertEquals((24 downTo 0).map { it.toString() }, numbers)
        assertFalse(grid.adapter.isEnabled(0))
    }
}
