/*
 * Middle stage of the chain begun by ScaleInTextListener. When its animator ends it starts a 1.2
 * to 1 animator over the stored duration, driving TextAnimatorListener with mode 3, and attaches a
 * ScaleOutEndListener. The text and mode are not applied here; they are only forwarded to that
 * final listener.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleOutTextListener extends AnimatorListenerAdapter {
	/**
	 * 150 when built by ScaleInTextListener.
	 */
	public final long duration;
	public final TextView view;
	public final SpannableString text;
	public final int mode;

	public ScaleOutTextListener(long scaleDuration, TextView textView,
	                            SpannableString spannableString, int textMode) {
		super();
		duration = scaleDuration;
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

		// Runs from the 1.2 peak reached by the previous stage back down to 1.
		final ValueAnimator mScaleAnimator = ValueAnimator.ofFloat(1.2f, 1f);
		Intrinsics.checkNotNullExpressionValue(mScaleAnimator, "ofFloat(1.2f, 1f)");
		mScaleAnimator.setDuration(duration);
		final TextView textView = view;
		mScaleAnimator.addUpdateListener(new TextAnimatorListener(textView, 3));
		mScaleAnimator.setRepeatCount(0);
		mScaleAnimator.setRepeatMode(1);

		final SpannableString spannableString = text;
		final int textMode = mode;
		// Attached before start so the final text is applied only after this animator ends.
		mScaleAnimator.addListener(new ScaleOutEndListener(textMode,
				spannableString, textView));
		mScaleAnimator.start();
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
