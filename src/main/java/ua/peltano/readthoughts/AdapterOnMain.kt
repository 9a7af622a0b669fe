/*
 * Feeds a grid with GenGrid items, putting each item's title and number into a grid_item layout.
 * Newly inflated cells get an endless, randomly timed fade animation, while recycled cells only
 * have their texts replaced. Every cell reports itself as disabled.
 */
package ua.peltano.readthoughts

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.TextView
import java.util.Random
import java.util.Vector

class AdapterOnMain(
    private var items: Vector<GenGrid.Item>,
    private var fullHide: Boolean
) : BaseAdapter() {
    private var ran = Random()
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView == null) {
            // With fullHide the cell fades down to fully transparent; otherwise it only dims to
            // half opacity.
            val anim: Animation = AlphaAnimation(if (fullHide) 0.0f else 0.5f, 1.0f)
            // The period is 500 to 999 ms because nextInt(500) yields 0..499, so neighbouring
            // cells pulse out of step.
            anim.duration = (500 + ran.nextInt(500)).toLong()
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            val v: View = View.inflate(parent?.context, R.layout.grid_item, null)
            val tv: TextView = v.findViewById(R.id.page4_text)
            v.findViewById<TextView>(R.id.page4_znak).text = items[position].title
            tv.text = items[position].num.toString()
            // The animation starts only on inflation, so a reused convertView keeps the one it
            // already runs.
            v.startAnimation(anim)
            view = v
        } else {
            val tv: TextView = convertView.findViewById(R.id.page4_text)
            convertView.findViewById<TextView>(R.id.page4_znak).text = items[position].title
            tv.text = items[position].num.toString()
            view = convertView
        }
        return view
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * Every position is disabled, which matches areAllItemsEnabled returning false.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

}
