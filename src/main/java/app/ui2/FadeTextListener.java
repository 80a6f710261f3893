/*
 * Starts a fade-out of a text view when a watched animation ends. Alpha goes from 1 to 0.2 over
 * 1000 ms, then a ClearTextAnimatorListener chained on that fade empties the text and brings alpha
 * back to full.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fades text out when an animation ends, then clears it.
 * */

public final class FadeTextListener extends AnimatorListenerAdapter {

  /**
   * Text to fade out.
   * */
  public final TextView textView;

  /**
   * @param w       {@link EditText} to fade out
   * */
  public FadeTextListener(final EditText w) {
    super();
    textView = w;
  }

  @Override
  public final void onAnimationCancel(final Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
  }

  /**
   * isReverse is not read, so an animation that ends in reverse starts the same fade.
   */
  @Override
  public final void onAnimationEnd(final Animator animation, final boolean isReverse) {
    Intrinsics.checkNotNullParameter(animation, "animation");
    ObjectAnimator a;
    TextView fadingTextView = textView;
    // The fade starts from alpha 1 whatever the view's current alpha is, so a repeated end makes
    // the text jump back to full before it fades.
    a = ObjectAnimator.ofFloat(fadingTextView, View.ALPHA, 1, 0.2f);
    a.setDuration(1000);
    a.addListener(new ClearTextAnimatorListener(fadingTextView));
    a.start();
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
