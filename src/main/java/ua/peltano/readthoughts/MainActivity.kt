/*
 * Runs a full-screen activity that steps through pages in frameL on each press of the play button.
 * page_num counts presses. Press 0 shows info page 0 and moves the button to its end margin,
 * presses 1 to 3 show info pages 1 to 3, and press 4 hides the button and shows the game page. The
 * counter then wraps back to 0. The first press also launches the interstitial that Admob prepares
 * in onCreate, at most once per activity instance.
 */
package ua.peltano.readthoughts

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionManager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ua.peltano.readthoughts.fragments.Main

class MainActivity : AppCompatActivity(),View.OnClickListener {
    private var page_num: Int = 0
    private lateinit var page_grid: Fragment
    private var isShowAd = false

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this) {}
        // The interstitial is prepared at startup so it can be ready by the first button press.
        Admob.CreateInterstitialAd(this)

        findViewById<FloatingActionButton>(R.id.fBPlay).setOnClickListener(this)

        supportFragmentManager
            .beginTransaction()
            .add(R.id.frameL, Main.newInstance(Main.page_main, 0))
            .commit()

        page_grid = Main.newInstance(Main.page_main, 0)
    }

    override fun onClick(v: View?) {
        val id = v?.id;

        if(id == R.id.fBPlay) {
            // isShowAd limits the interstitial to the first press only.
            if (!isShowAd) {
                Admob.launchWithInters() {  }
                isShowAd = true
            }

            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

            // After the game page, page_num is 5, so it wraps to 0 and the next press starts the
            // cycle again.
            if (page_num == 5) {
                page_num = 0
            }
            when (page_num) {
                0 -> {
                    val cMain: ConstraintLayout = findViewById(R.id.cMain)
                    findViewById<FloatingActionButton>(R.id.fBPlay).show()
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(cMain)
                    // Clearing the START constraint leaves only the END side, so the margin set
                    // below pins the button to the end edge.
                    constraintSet.clear(R.id.fBPlay, ConstraintSet.START)
                    constraintSet.setMargin(
                        R.id.fBPlay,
                        ConstraintSet.END,
                        (resources.getDimension(R.dimen.fBPlay_right).toInt())
                    )
                    // beginDelayedTransition must run before applyTo so the constraint change
                    // animates instead of jumping.
                    TransitionManager.beginDelayedTransition(cMain)
                    constraintSet.applyTo(cMain)
                    transaction.setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    ).replace(R.id.frameL, Main.newInstance(Main.page_info, page_num)).commit()
                }
                4 -> {
                    findViewById<FloatingActionButton>(R.id.fBPlay).hide()
                    val page = Main.newInstance(Main.page_game, 4);
                    // The game page receives the play button, which is hidden just above.
                    page.bReplay = findViewById(R.id.fBPlay)
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                        .replace(R.id.frameL, page).commit();
                } 3,
                2,
                1 -> transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(R.id.frameL, Main.newInstance(Main.page_info, page_num)).commit()
            }

            // The counter goes up after the switch, so each press shows the page for the value
            // before the increment.
            page_num++

        }
    }
}
