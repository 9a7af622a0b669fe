/*
 * Checks the app's ad flow by driving MainActivity through its lifecycle and reading
 * AppOpenManager's log lines and state. The ad classes load by posting to the main looper, so
 * every step idles the looper before asserting. An app-open ad reports itself shown and then
 * dismissed at once, and an interstitial is used up by show. Private fields are reached by
 * reflection to read the manager and to age its ad.
 */
package ua.peltano.readthoughts

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * JUnit makes a new instance for each test, so each test drives its own activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    /**
     * Two seconds of looper time run the posted ad loads and any work delayed by less than that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun appOpenMessages() = ShadowLog.getLogsForTag("AppOpenManager").map { it.msg }

    private fun appOpenManager(): AppOpenManager {
        // Throws NoSuchFieldException if MyApplication no longer declares this exact field name.
        val field = MyApplication::class.java.getDeclaredField("appOpenManager")
        field.isAccessible = true
        return field.get(controller.get().application) as AppOpenManager
    }

    /** The app goes to the background and comes back to the foreground. */
    private fun leaveAndReturn() {
        // Clearing first means the assertions see only the log lines from this one round trip.
        ShadowLog.clear()
        controller.pause().stop()
        idle()
        controller.restart().resume()
        idle()
    }

    @Test
    fun appOpenAdIsShownOnStartThenReplacedAndShownAgainOnlyWhileFresh() {
        // Must run before setup so the providers exist before MainActivity starts.
        Launch.startProviders()
        controller.setup()
        idle()
        // The first ad that loads is shown over MainActivity; once dismissed a new one is kept.
        assertEquals(listOf("Can not show ad.", "onStart", "Will show ad."), appOpenMessages())
        assertTrue(appOpenManager().isAdAvailable())

        leaveAndReturn()
        // On return an ad is already loaded, so "Will show ad." is logged before onStart rather
        // than "Can not show ad.".
        assertEquals(listOf("Will show ad.", "onStart"), appOpenMessages())
        assertTrue(appOpenManager().isAdAvailable())

        // An ad loaded more than 4 hours ago is not shown: a new one is loaded instead.
        val loadTime = AppOpenManager::class.java.getDeclaredField("loadTime")
        loadTime.isAccessible = true
        // 4 * 3600000 ms is four hours, and the extra 1000 ms puts the load one second past that,
        // so the ad counts as stale.
        loadTime.setLong(appOpenManager(), System.currentTimeMillis() - 4 * 3600000L - 1000)
        assertFalse(appOpenManager().isAdAvailable())
        leaveAndReturn()
        assertEquals(listOf("Can not show ad.", "onStart"), appOpenMessages())
        assertTrue(appOpenManager().isAdAvailable())
    }

    @Test
    fun interstitialIsShownOnTheFirstTapOnlyAndReportsWhetherItWasShown() {
        val activity = controller.setup().get()
        idle()
        // isLoaded is true here with no further idling, so the returned ad has already finished
        // its posted load.
        val ad = Admob.CreateInterstitialAd(activity)
        assertTrue(ad.isLoaded)
        val play = activity.findViewById<View>(R.id.fBPlay)
        play.performClick()
        assertFalse("shown and used up by the first tap", ad.isLoaded)

        val answers = mutableListOf<Boolean>()
        Admob.launchWithInters { answers.add(it) }
        idle()
        play.performClick()
        assertTrue("not shown again on the second tap", ad.isLoaded)
        Admob.launchWithInters { answers.add(it) }
        idle()
        assertEquals(listOf(false, true), answers)
    }

    @Test
    fun gamePageAddsABannerToLAdmob() {
        val activity = controller.setup().get()
        // Five taps on fBPlay step through the four steps to the game page.
        repeat(5) {
            activity.findViewById<View>(R.id.fBPlay).performClick()
            idle()
        }
        val banner = activity.findViewById<LinearLayout>(R.id.LAdmob)
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is AdView)
    }
}
