/*
 * Scales a TextView evenly on both axes to a Float animator's current value on each frame. Every
 * branch, modes 0 to 3 and the fallback, runs identical code, so the mode passed in never changes
 * the outcome. The animator must produce Float values, or the cast throws ClassCastException.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.TextView

class TextAnimatorListener(
    private val target: TextView,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // For example, 1.2f draws the text 20% larger around its pivot without changing
                // the view's layout size.
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            1 -> {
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
