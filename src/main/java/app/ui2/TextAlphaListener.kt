/*
 * Applies a Float animator's current value to a TextView. Mode 0 sets its alpha, and modes 1, 2, 3
 * and any other value all set scaleX and scaleY to that same value.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.TextView

class TextAlphaListener(
    private val target: TextView,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // Only the alpha changes here, so the text fades while keeping its size; a value of 0f
            // makes it fully transparent.
            0 -> target.alpha = animation.animatedValue as Float
            1 -> {
                // Both axes take the same value, so the text keeps its proportions as it grows or
                // shrinks.
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            2 -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            3 -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            else -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
        }
    }
}
