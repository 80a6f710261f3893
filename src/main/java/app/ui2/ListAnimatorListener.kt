/*
 * Copies a Float animator's current value onto a ListView: mode 0 drives its alpha, and any other
 * mode drives both scale axes together.
 */
package app.ui2

import android.animation.ValueAnimator
import android.widget.ListView

class ListAnimatorListener(
    private val target: ListView,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException unless the animator produces Float values,
                // such as one built by ValueAnimator.ofFloat.
                target.alpha = animation.animatedValue as Float
                target.alpha = animation.animatedValue as Float
            }
            else -> {
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
        }
    }
}
