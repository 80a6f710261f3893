/*
 * Middle stage of the chain begun by FadeInTextListener. When its animator ends it runs 1.2 back
 * to 1 over the stored value, driving TextAnimatorListener with mode 4, and attaches a
 * FadeRevealEndListener. Text and mode pass through untouched and are applied only by that final
 * listener.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleSettleListener extends AnimatorListenerAdapter {
	/**
	 * Used as the animator duration, not as a start delay; 150 when built by FadeInTextListener.
	 */
	public final long delay;
	public final TextView view;
	public final SpannableString text;
	public final int mode;

	public ScaleSettleListener(final long scaleDelay, final TextView textView,
	                           final SpannableString spannableString, final int textMode) {
		super();
		delay = scaleDelay;
		view = textView;
		text = spannableString;
		mode = textMode;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		// Starts at the 1.2 the previous stage ended on, so the value continues without a jump.
		final ValueAnimator scaleInAnim = ValueAnimator.ofFloat(1.2f, 1f);
		Intrinsics.checkNotNullExpressionValue(scaleInAnim, "ofFloat(1.2f, 1f)");
		scaleInAnim.setDuration(delay);
		final TextView textView = view;
		scaleInAnim.addUpdateListener(new TextAnimatorListener(textView, 4));
		scaleInAnim.setRepeatCount(0);
		scaleInAnim.setRepeatMode(1);

		final SpannableString spannableString = text;
		final int textMode = mode;
		// Attached before start so the final text and finished flag follow this animator's end.
		scaleInAnim.addListener(new FadeRevealEndListener(textMode,
				spannableString, textView));
		scaleInAnim.start();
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
