package ua.peltano.readthoughts

import java.util.Vector
import kotlin.math.roundToInt

/**
 * Builds the symbol grid used by the main pages.
 */
object GenGrid {

    class Item {
        var num: Int = 0
        var title: String? = null

    }

    /**
     * Returns len items numbered len-1 down to 0, in that order.
     */
    fun genGrid(len: Int): Vector<Item> {
        val Symbols = Vector<Item>()

        var titles = arrayOf("a", "n", "b", "d", "f", "h", "{", "i", "l", "v", "x", "z", "I", "J", "M", "N", "o", "O", "R", "S", "T", "U", "m", "6", "^", "u", "_", "[", "]")

        var value = 0
        // The index is from 0 to 26, because roundToInt reaches 26. This means the last two
        // entries of titles are never picked.
        val answerValue: Int = (Math.random() * 26).roundToInt()
        for (x in len - 1 downTo 0) {
            value = (Math.random() * 26).roundToInt()
            // Every multiple of 9 below 89 (0, 9, …, 81) gets the same symbol answerValue. All
            // other cells get a fresh random one.
            if (x % 9 == 0 && x < 89) {
                value = answerValue
            }

            val s = Item()
            s.title = titles[value]
            s.num = x
            Symbols.add(s)
        }
        return Symbols
    }
}
