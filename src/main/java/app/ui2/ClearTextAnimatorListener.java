package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears text and fades it back in.
 * */
public final class ClearTextAnimatorListener extends AnimatorListenerAdapter {

  /**
   * {@link TextView} to clear.
   * */
  public final TextView textView;

  /**
   * @param view       {@link TextView} to clear
   * */
  public ClearTextAnimatorListener(final TextView view) {
    super();
    textView = view;
  }
  
 /**
   * @param animation      animation
   * */
  @Override
  public final void onAnimationCancel(final Animator animation) {
    // A cancelled fade still reaches onAnimationEnd, so the text is cleared even then.
    Intrinsics.checkNotNullParameter(animation, "animation");
  }

  /**
   * @param animation      animation
   * */
  @Override
  public final void onAnimationEnd(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
    // The text is cleared before the fade-in, so the view comes back empty.
    textView.setText("");
    // Starts from 0, not the 0.2 left by FadeTextListener. The view drops to transparent, then
    // fades in over 200ms.
    ObjectAnimator a = ObjectAnimator.ofFloat(textView, View.ALPHA, 0, 1);
    a.setDuration(200);
    a.start();
  }

  /**
   * @param animation      animation
   * */
  @Override
  public final void onAnimationRepeat(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }

  /**
   * @param animation      animation
   * */
  @Override
  public final void onAnimationStart(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }
}
