/*
 * A single fragment class shows one of three page kinds, chosen by the type and num that
 * newInstance stores in its arguments: a main grid of 25 items, a numbered info step, or a game
 * page. onCreate reads the arguments, onCreateView inflates the matching layout, and
 * onActivityCreated fills it in. The companion finish_grid links the pages: info step 2 writes a
 * 100-item grid into it, and the game page's animation end reads it back to show the title of the
 * item whose num is 9. The fragment also acts as its own animation listener.
 */
package ua.peltano.readthoughts.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Vector

import ua.peltano.readthoughts.AdapterOnMain
import ua.peltano.readthoughts.Admob
import ua.peltano.readthoughts.GenGrid
import ua.peltano.readthoughts.R
import ua.peltano.readthoughts.rating

/**
 * Bundle keys under which newInstance stores the page type and step number.
 */
private const val page_type = "page_type"
private const val page_num = "page_num"

class Main : Fragment(), Animation.AnimationListener {
	/**
	 * A missing key makes getInt return 0, which equals page_main, so a fragment without arguments
	 * shows the main page.
	 */
	private var type: Int = page_main
	private var num: Int = 0
	/**
	 * The replay button forwards its clicks to this button; while it is null, the click does
	 * nothing.
	 */
	var bReplay: FloatingActionButton? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			type = it.getInt(page_type)
			num = it.getInt(page_num)
		}
	}



	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// An unknown type still inflates the main layout, but onActivityCreated matches no branch
		// for it, so that layout stays unfilled.
		return when (type) {
			page_main -> {
				inflater.inflate(R.layout.fragment_main, container, false)
			}
			page_info -> {
				inflater.inflate(R.layout.frag_info, container, false)
			}
			page_game -> {
				inflater.inflate(R.layout.frag_game, container, false)
			}
			else -> inflater.inflate(R.layout.fragment_main, container, false)
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		when (type) {
			page_main -> {
				val grid = GenGrid.genGrid(25)
				requireView().findViewById<GridView>(R.id.grid).adapter = AdapterOnMain(grid, true)

			}
			page_info -> {
				creatStepInfo(num)

			}
			page_game -> {
				creatStepGame()
			}
		}
	}

	/**
	 * Each click on the cube restarts a one-second fade-in, 0 to 1, with this fragment as
	 * listener, so every completed fade calls onAnimationEnd.
	 */
	private fun creatStepGame() {
		requireView().findViewById<TextView>(R.id.text_cube).text = getString(R.string.step5)
		val animAlphaStart = AlphaAnimation(0.0f, 1.0f)
		animAlphaStart.duration = 1000
		animAlphaStart.setAnimationListener(this)

		requireView().findViewById<ImageButton>(R.id.list_app).setOnClickListener {
			// If no app handles the market URI, the exception is caught and the click has no
			// effect.
			try { context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.squarepuzzle"))) } catch (e: ActivityNotFoundException) {}
		}
		requireView().findViewById<Button>(R.id.cube).setOnClickListener {
			requireView().findViewById<Button>(R.id.cube).startAnimation(animAlphaStart)
		}
		requireView().findViewById<Button>(R.id.replay).setOnClickListener {
			bReplay?.performClick()
		}
		requireView().findViewById<Button>(R.id.share).setOnClickListener {
			val shareIntent = Intent(Intent.ACTION_SEND)
			shareIntent.type = "text/plain"
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=com.example.readthoughts")
			// A null title shows the system chooser without a heading.
			context!!.startActivity(Intent.createChooser(shareIntent, null))
		}

		requireView().findViewById<LinearLayout>(R.id.LAdmob).addView(Admob.GetAdmob(activity, "ca-app-pub-0000000000000000/0000000000"))
	}

	private fun creatStepInfo(num: Int) {
		// The label is one-based, so num 0 shows the steps string followed by " 1".
		requireView().findViewById<TextView>(R.id.tStep).text = getString(R.string.steps) + " " + (num + 1)

		// Any num outside 0 to 3 sets only the step label.
		when (num) {
			0 -> {
				requireView().findViewById<TextView>(R.id.tDes).text = getString(R.string.step1)
				val img = ImageView(context)
				img.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, resources.getDimension(R.dimen.imgHW).toInt())
				img.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.page1) })
				requireView().findViewById<FrameLayout>(R.id.frame).addView(img)
			}
			1 -> {
				requireView().findViewById<TextView>(R.id.tDes).text = getString(R.string.step2)
				val img = ImageView(context)
				img.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, resources.getDimension(R.dimen.imgHW).toInt())
				img.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.page2) })
				requireView().findViewById<FrameLayout>(R.id.frame).addView(img)
			}
			2 -> {
				requireView().findViewById<TextView>(R.id.tDes).text = getString(R.string.step3)
				val finalGrid = GridView(context)
				finalGrid.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				// Ten columns over 100 items give a 10 by 10 grid.
				finalGrid.numColumns = 10
				// Replaces the shared grid. The game reveal reads it, so this step must be built
				// in the same process before the reveal can find cell 9.
				finish_grid = GenGrid.genGrid(100)

				finalGrid.adapter = AdapterOnMain(finish_grid, false)
				requireView().findViewById<FrameLayout>(R.id.frame).addView(finalGrid)
			}
			3 -> {
				requireView().findViewById<TextView>(R.id.tDes).text = getString(R.string.step4)
				val img = ImageView(context)
				img.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, resources.getDimension(R.dimen.imgHW).toInt())
				img.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.page4) })

				// The image fades in over 1000 ms, then reverses, and repeats forever, so it
				// pulses.
				val anim = AlphaAnimation(0.0f, 1.0f)
				anim.duration = 1000
				anim.repeatMode = Animation.REVERSE
				anim.repeatCount = Animation.INFINITE
				img.startAnimation(anim)
				requireView().findViewById<FrameLayout>(R.id.frame).addView(img)

			}
		}
	}

	/**
	 * The reveal runs only for an instance created with num 4, and it runs once for each
	 * finish_grid item whose num is 9.
	 */
	override fun onAnimationEnd(animation: Animation) {
		// On the final page, reveal the symbol of cell 9 and show the result controls
		if (num == 4) {
			for (i in finish_grid.indices) {
				if (finish_grid[i].num == 9) {
					requireView().findViewById<Button>(R.id.cube).text = finish_grid[i].title
					// Clearing the listener stops further clicks from restarting the fade and
					// repeating the reveal.
					requireView().findViewById<Button>(R.id.cube).setOnClickListener(null)
					// A single 10-second animation is shared by the four result views that are
					// made visible below.
					val animFinStart = AlphaAnimation(0.0f, 100.0f)
					animFinStart.duration = 10000
					requireView().findViewById<Button>(R.id.replay).visibility = View.VISIBLE
					requireView().findViewById<Button>(R.id.share).visibility = View.VISIBLE
					requireView().findViewById<ImageButton>(R.id.list_app).visibility = View.VISIBLE
					requireView().findViewById<TextView>(R.id.out).visibility = View.VISIBLE
					requireView().findViewById<TextView>(R.id.text_cube).visibility = View.GONE
					requireView().findViewById<TextView>(R.id.out).startAnimation(animFinStart)
					requireView().findViewById<Button>(R.id.replay).startAnimation(animFinStart)
					requireView().findViewById<Button>(R.id.share).startAnimation(animFinStart)
					requireView().findViewById<ImageButton>(R.id.list_app).startAnimation(animFinStart)
					// RatingOn defaults to true when unset. If activity is null, rating_on is null
					// and the !! below throws.
					val rating_on = activity?.getSharedPreferences(null as String?, Context.MODE_PRIVATE)?.getBoolean("RatingOn", true)
					if (rating_on!!) {
						// The rating view is attached to the lcube_main layout and is also given
						// that same layout as an argument.
						requireView().findViewById<RelativeLayout>(R.id.lcube_main).addView(rating(activity, requireView().findViewById(R.id.lcube_main), "com.example.readthoughts", rating.googleplay))
					}
				}
			}
		}

	}

	override fun onAnimationStart(animation: Animation) {}
	override fun onAnimationRepeat(animation: Animation) {}

	companion object {
		/**
		 * Values passed as type to newInstance, each selecting a layout in onCreateView and a
		 * setup branch in onActivityCreated.
		 */
		const val page_main = 0
		const val page_info = 1
		const val page_game = 2
		/**
		 * Shared by every instance: written only when an info page with num 2 runs, and read in
		 * onAnimationEnd. Until such a page has been built in this process (e.g. after a restore),
		 * it is empty and the reveal finds no cell 9.
		 */
		private var finish_grid: Vector<GenGrid.Item> = Vector()

		/**
		 * Storing type and num in the arguments bundle lets onCreate read them back when the
		 * system recreates the fragment.
		 */
		@JvmStatic
		fun newInstance(type: Int, num: Int): Main {

			val fragment = Main()
			val args = Bundle()
			args.putInt(page_type, type)
			args.putInt(page_num, num)
			fragment.arguments = args
			return fragment
		}
	}
}
