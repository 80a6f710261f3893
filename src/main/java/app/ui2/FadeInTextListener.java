/*
 * Runs the middle stage of a chained text animation. When the animator it listens to ends, it
 * applies the styled text unless blank, then starts a new animator from 0 to 1.2 over the given
 * duration that drives TextAlphaListener with mode 4. It attaches a ScaleSettleListener carrying a
 * fixed 150 ms, the same view and text, and the second mode; that listener in turn ends with
 * FadeRevealEndListener.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

// Sets the text and grows it from 0 past full size; ScaleSettleListener then settles it.
public final class FadeInTextListener extends AnimatorListenerAdapter {
	public final SpannableString text;
	public final TextView view;
	/**
	 * Styling mode used when the text is applied at this stage.
	 */
	public final int mode;
	public final long duration;
	/**
	 * Always 150; ScaleSettleListener uses it as the duration of its own animator.
	 */
	public final long delay;
	/**
	 * Styling mode forwarded down the chain and applied by FadeRevealEndListener.
	 */
	public final int mode2;

	public FadeInTextListener(final SpannableString spannableString, final TextView textView,
	                          final int textMode, final long fadeDuration,
	                          final int textMode2) {
		super();
		text = spannableString;
		view = textView;
		mode = textMode;
		duration = fadeDuration;
		delay = (long) 150;
		mode2 = textMode2;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");

		final SpannableString scaleText = text;
		// A blank text leaves the current view text in place; the animation still runs.
		final boolean hasText = !StringUtils.isBlank(scaleText);
		final TextView textView = view;
		if (hasText) AppUtils.setStyledText(mode, scaleText, textView);

		final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1.2f);
		Intrinsics.checkNotNullExpressionValue(fadeInAnimator, "ofFloat(0f, 1.2f)");
		fadeInAnimator.setDuration(duration);
		fadeInAnimator.addUpdateListener(new TextAlphaListener(textView, 4));
		// With zero repeats the RESTART repeat mode (1) has no visible effect.
		fadeInAnimator.setRepeatCount(0);
		fadeInAnimator.setRepeatMode(1);

		// Attached before start so the next stage is reliably triggered by this animator's end.
		fadeInAnimator.addListener(new ScaleSettleListener(delay,
				view, text, mode2));
		fadeInAnimator.start();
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
