package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import drawable.InterpolatedDrawable;

/**
 * Helper class for handling bottom sheet animations.
 */
public final class BottomSheetAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

  public final BottomSheetBehavior behavior;

  public BottomSheetAnimationUpdater(final BottomSheetBehavior b) {
    behavior = b;
  }

  /** Handle a bottom sheet animation event.
   * @param animation Bottom sheet animation.*/
  @Override
  public final void onAnimationUpdate(final ValueAnimator animation) {
    // The cast assumes the animator produces float values; an int or object animator would fail
    // here at the first frame.
    float value = (float) animation.getAnimatedValue();
    InterpolatedDrawable drawable = behavior.i;
    if (drawable != null) {
      InterpolatedDrawable.State state = drawable.state;
      // The drawable is only marked dirty and invalidated when the value changes, so repeated
      // frames with the same value cause no redraw.
      if (state.interpolation != value) {
        state.interpolation = value;
        drawable.dirty = true;
        drawable.invalidateSelf();
      }
    }
  }
}
