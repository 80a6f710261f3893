/*
 * Scales a view evenly on both axes to a Float animator's current value. Modes 0, 1 and every
 * other value all run the same code, so mode never changes the result.
 */
package app.ui2

import android.animation.ValueAnimator
import android.view.View

class ScaleAnimatorListener(
    private val target: View,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // For example, 0.5f shrinks the view to half size around its pivot, which is the
                // view's center unless the pivot was set elsewhere.
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            1 -> {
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
