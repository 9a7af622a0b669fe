/*
 * Sets up ads once per process: initializes MobileAds, then builds AppOpenManager and observes it
 * on the process lifecycle so its ON_START handler runs on foregrounding.
 */
package ua.peltano.readthoughts

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.MobileAds

class MyApplication : Application() {
    private lateinit var appOpenManager : AppOpenManager

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
        this.appOpenManager = AppOpenManager(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this.appOpenManager)
    }
}
