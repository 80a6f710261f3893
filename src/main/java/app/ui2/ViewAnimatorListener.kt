/*
 * Applies a Float animator's current value to any View. Mode 1 sets its alpha, and mode 0 or any
 * other value sets scaleX and scaleY together.
 */
package app.ui2

import android.animation.ValueAnimator
import android.view.View

class ViewAnimatorListener(
    private val target: View,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            1 -> {
                // Only the opacity changes here; 0f hides the view visually while it still takes
                // up its layout space.
                target.alpha = animation.animatedValue as Float
            }
            else -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
        }
    }
}
