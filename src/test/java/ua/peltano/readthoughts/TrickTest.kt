/*
 * Plays the trick through MainActivity's UI. Each test taps the play button through four steps,
 * reaches the game page, taps the cube, and then checks the texts, the views' visibility, the
 * started intents and the RatingOn preference. The helpers share one activity, which is set up
 * when the test instance is built. tap idles the main looper after every click, so delayed work is
 * done before the next check. Started activities are popped from the shadow one at a time, in
 * order.
 */
package ua.peltano.readthoughts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ua.peltano.readthoughts.fragments.Main
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrickTest {
    /**
     * Built when JUnit creates the instance, so every test starts on a fresh main screen.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The step's illustration, or its number table, is the frame's first child.
     */
    private fun frameChild() = activity.findViewById<FrameLayout>(R.id.frame).getChildAt(0)

    private fun stepTitleAndText() = text(R.id.tStep) to text(R.id.tDes)

    /** Taps fBPlay up to the game page (after a replay, step 1 is already shown) and the cube. */
    private fun revealedPrompt(plays: Int = 5): rating? {
        repeat(plays) { tap(R.id.fBPlay) }
        tap(R.id.cube)
        val game = activity.findViewById<RelativeLayout>(R.id.lcube_main)
        // Returns null when the game page holds no rating view.
        return (0 until game.childCount).map { game.getChildAt(it) }.filterIsInstance<rating>().firstOrNull()
    }

    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * A missing key reads as true, so the prompt counts as enabled until a button turns it off.
     */
    private fun ratingOn(): Boolean =
        activity.getSharedPreferences(null as String?, Context.MODE_PRIVATE).getBoolean("RatingOn", true)

    @Test
    fun playButtonStepsThroughTheFourStepsToTheGamePage() {
        tap(R.id.fBPlay)
        val params = activity.findViewById<View>(R.id.fBPlay).layoutParams as ConstraintLayout.LayoutParams
        // With startToStart unset, the button is no longer anchored to the start edge, and its end
        // margin comes from the fBPlay_right dimension.
        assertEquals("moved to the right edge", ConstraintLayout.LayoutParams.UNSET, params.startToStart)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.fBPlay_right), params.marginEnd)
        assertEquals("Step 1" to activity.getString(R.string.step1), stepTitleAndText())
        assertTrue(frameChild() is ImageView)
        tap(R.id.fBPlay)
        assertEquals("Step 2" to activity.getString(R.string.step2), stepTitleAndText())
        tap(R.id.fBPlay)
        assertEquals("Step 3" to activity.getString(R.string.step3), stepTitleAndText())
        val table = frameChild() as GridView
        // Ten columns of ten rows give 100 cells, and the first item is 99 because the grid counts
        // down.
        assertEquals(10, table.numColumns)
        assertEquals(100, table.adapter.count)
        assertEquals(99, (table.adapter.getItem(0) as GenGrid.Item).num)
        tap(R.id.fBPlay)
        assertEquals("Step 4" to activity.getString(R.string.step4), stepTitleAndText())
        assertTrue(frameChild() is ImageView)
        tap(R.id.fBPlay)
        // The fifth tap leaves the steps: the game page shows step5 in text_cube and hides fBPlay.
        assertEquals(activity.getString(R.string.step5), text(R.id.text_cube))
        assertFalse(activity.findViewById<View>(R.id.fBPlay).isShown)
    }

    @Test
    fun cubeRevealsTheSymbolOfEveryMultipleOfNineInTheStep3Table() {
        repeat(3) { tap(R.id.fBPlay) }
        val table = frameChild() as GridView
        val symbols = (0 until 100).map { table.adapter.getItem(it) as GenGrid.Item }
            .filter { it.num % 9 == 0 && it.num <= 81 }.map { it.title }.toSet()
        assertEquals(1, symbols.size)
        repeat(2) { tap(R.id.fBPlay) }
        // Clicked without tap's idle, so the check below sees the cube still blank before the
        // delayed reveal runs.
        activity.findViewById<View>(R.id.cube).performClick()
        assertEquals("", text(R.id.cube))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(symbols.single(), text(R.id.cube))
        // After the reveal, the four action buttons are visible and the instruction text is gone.
        for (id in listOf(R.id.replay, R.id.share, R.id.list_app, R.id.out)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.text_cube).visibility)
    }

    /** Its own sandbox is a fresh process that never built the step-3 table, as after a restore. */
    @Test
    @Config(instrumentedPackages = ["ua.peltano.readthoughts.fragments"])
    fun cubeOnAGamePageRestoredWithNoStep3TableRevealsNothing() {
        // commitNow installs the game page at once without passing through step 3, so no table was
        // ever built in this process.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.frameL, Main.newInstance(Main.page_game, 4)).commitNow()
        tap(R.id.cube)
        assertEquals("", text(R.id.cube))
        // replay stays INVISIBLE, which shows the reveal did not run.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.replay).visibility)
    }

    @Test
    fun replayStartsAgainAtStep1WithThePlayButtonShown() {
        revealedPrompt()
        tap(R.id.replay)
        assertEquals("Step 1" to activity.getString(R.string.step1), stepTitleAndText())
        assertTrue(activity.findViewById<View>(R.id.fBPlay).isShown)
    }

    @Test
    fun shareAndMoreAppsOpenTheirIntents() {
        revealedPrompt()
        tap(R.id.share)
        // The !! fails the test if the share tap started nothing.
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The expected text is share_text, a space, then the store address for the app id.
        assertEquals(activity.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=com.example.readthoughts",
            share.getStringExtra(Intent.EXTRA_TEXT))
        tap(R.id.list_app)
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.example.squarepuzzle"), store.data)
    }

    @Test
    fun ratingPromptLaterKeepsItAndNoEndsIt() {
        val first = revealedPrompt()!!
        // The "pozje" button removes the prompt but leaves RatingOn true, so the next round shows
        // it again.
        first.findViewWithTag<Button>("pozje").performClick()
        assertNull(first.parent)
        assertTrue(ratingOn())
        tap(R.id.replay)
        // After replay step 1 is already shown, so four plays reach the game page.
        val second = revealedPrompt(4)!!
        // The "net" button removes the prompt, turns RatingOn off and starts no activity, so no
        // prompt appears on the following round.
        second.findViewWithTag<Button>("net").performClick()
        assertNull(second.parent)
        assertFalse(ratingOn())
        assertNull(nextStarted())
        tap(R.id.replay)
        assertNull(revealedPrompt(4))
    }

    @Test
    fun ratingPromptRateOpensTheStoreOfItsTypeAndEndsThePrompt() {
        val stores = mapOf(
            rating.googleplay to "market://details?id=app.id",
            rating.sumsungapps to "samsungapps://ProductDetail/app.id",
            rating.amazonapps to "http://www.amazon.com/gp/mas/dl/android?p=app.id")
        val parent = activity.findViewById<ViewGroup>(R.id.cMain)
        for ((type, store) in stores) {
            // Built directly on cMain with the id "app.id", so each expected URI embeds that id in
            // its store's format.
            val prompt = rating(activity, parent, "app.id", type)
            parent.addView(prompt)
            // "progol" must open the store for its type, remove the prompt and turn RatingOn off.
            prompt.findViewWithTag<Button>("progol").performClick()
            assertNull(prompt.parent)
            assertFalse(ratingOn())
            assertEquals(Uri.parse(store), nextStarted()!!.data)
        }
    }

    @Test
    fun genGridNumbersDownFromLenMinus1AndSharesTheSymbolOfMultiplesOf9Below89() {
        val grid = GenGrid.genGrid(100)
        // genGrid(100) numbers its items from 99 down to 0.
        assertEquals((99 downTo 0).toList(), grid.map { it.num })
        // Below 89 the multiples of 9 are 0 through 81, ten numbers in all; 90 and 99 fall outside
        // the bound, so the check does not cover them.
        assertEquals(1, grid.filter { it.num % 9 == 0 && it.num < 89 }.map { it.title }.toSet().size)
    }
}
