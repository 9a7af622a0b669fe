/*
 * Loads an app-open ad and shows it when the process comes to the foreground. MyApplication builds
 * it, and the init block registers it for activity callbacks, which keep currentActivity set to
 * the latest started or resumed activity. It is also a process lifecycle observer whose ON_START
 * calls showAdIfAvailable. A show needs no ad on screen, a held ad loaded under four hours ago,
 * and a current activity; otherwise fetchAd requests one. The first ad that loads is shown at
 * once, later ads wait for the next start, and dismissing an ad clears it and loads the next.
 */
package ua.peltano.readthoughts

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenManager(private val myApplication: MyApplication) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private val LOG_TAG: String = "AppOpenManager"
    private val AD_UNIT_ID: String = "ca-app-pub-0000000000000000/0000000000"
    private var isShowingAd = false
    private var loadTime: Long = 0
    private var isFirstStart: Boolean = true

    init {
        // Registering in init means activity tracking begins as soon as MyApplication constructs
        // this object.
        this.myApplication.registerActivityLifecycleCallbacks(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        this.showAdIfAvailable()
        Log.d(this.LOG_TAG, "onStart")
    }

    fun showAdIfAvailable() {
        // isShowingAd stops a second show while one ad is already on screen; with no current
        // activity the ad is kept for the next start.
        if (!this.isShowingAd && this.isAdAvailable() && this.currentActivity != null) {
            Log.d(this.LOG_TAG, "Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The ad is cleared before fetchAd, because fetchAd returns early while
                    // isAdAvailable still sees a fresh ad.
                    this@AppOpenManager.appOpenAd = null
                    this@AppOpenManager.isShowingAd = false
                    this@AppOpenManager.fetchAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
                override fun onAdShowedFullScreenContent() {
                    // The flag is set only once the ad is really on screen and is reset on
                    // dismissal.
                    this@AppOpenManager.isShowingAd = true
                }
            }
            // The !! holds because isAdAvailable just confirmed appOpenAd is non-null.
            this.appOpenAd!!.show(this.currentActivity, fullScreenContentCallback)
        } else {
            Log.d(this.LOG_TAG, "Can not show ad.")
            this.fetchAd()
        }
    }

    fun fetchAd() {
        // While a fresh ad is held, no new request is made.
        if (this.isAdAvailable()) {
            return
        } else {
            this.loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                    this@AppOpenManager.appOpenAd = ad
                    // The load time is stamped so isAdAvailable can expire the ad after four
                    // hours.
                    this@AppOpenManager.loadTime = Date().time
                    // Only the first ad that loads is shown straight away; isFirstStart then stays
                    // false, so later loads wait for ON_START.
                    if(isFirstStart) {
                        isFirstStart = false;
                        this@AppOpenManager.showAdIfAvailable()
                    }
                }
                override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {}
            }
            val adRequest = this.getAdRequest()
            AppOpenAd.load(this.myApplication, this.AD_UNIT_ID, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback as AppOpenAd.AppOpenAdLoadCallback)
        }
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * For numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 3 h 59 min ago
     * passes and one loaded 4 h ago fails.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - this.loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun isAdAvailable(): Boolean {
        return this.appOpenAd != null && this.wasLoadTimeLessThanNHoursAgo(4)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        // This is cleared when any activity is destroyed, not only the current one, so no ad shows
        // until another activity starts or resumes.
        this.currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
}
