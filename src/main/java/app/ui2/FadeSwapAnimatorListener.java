package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Swaps two views with fade animation.
 * */

public final class FadeSwapAnimatorListener extends AnimatorListenerAdapter {

  /**
   * Container.
   * */
  public final ViewGroup container;

  /**
   * View to fade in.
   * */
  public final View view;

  /**
   * @param v         Used as a {@link View} to make visible
   * @param c         Used as a {@link ViewGroup} to make invisible
   * */
  public FadeSwapAnimatorListener(final View v, final ListView c) {
    super();
    // The list passed in is the container that gets hidden.
    container = c;
    view = v;
  }

  /**
   * Nothing happens on cancel. A cancelled Animator still calls onAnimationEnd, so the swap
   * happens anyway.
   */
  @Override
  public final void onAnimationCancel(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
    // The new view is shown before the container fades, so the swap happens only when the
    // animation ends.
    view.setVisibility(View.VISIBLE);
    AppUtils.animateTransition(container, new Fade(Fade.OUT), 600L);
    container.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }

  @Override
  public final void onAnimationStart(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }
}
