/*
 * Runs the first stage of a second chained text animation. When its animator ends it applies the
 * first text unless blank, then runs 0.8 to 1.2 over the given duration through TextAlphaListener
 * with mode 3. It attaches a ScaleOutTextListener with a fixed 150 ms, the view, the second text
 * and mode, which then runs 1.2 back to 1. ScaleOutEndListener closes the chain by applying the
 * second text and raising AppUtils.animationFinished.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

// Sets the text and scales it up; ScaleOutTextListener then scales it back down.
public final class ScaleInTextListener extends AnimatorListenerAdapter {
	public final TextView view;
	public final SpannableString text;
	public final int mode;
	public final long duration;
	/**
	 * Always 150; ScaleOutTextListener uses it as its animator's duration.
	 */
	public final long fadeDuration;
	/**
	 * Text applied at the end of the chain; it may differ from the text set here.
	 */
	public final SpannableString text2;
	public final int mode2;

	public ScaleInTextListener(TextView textView, SpannableString spannableString,
	                           int textMode, long scaleDuration,
	                           SpannableString spannableString2, int textMode2) {
		super();
		view = textView;
		text = spannableString;
		mode = textMode;
		duration = scaleDuration;
		fadeDuration = (long) 150;
		text2 = spannableString2;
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
		final boolean hasText = !StringUtils.isBlank(scaleText);
		final TextView textView = view;
		// A blank first text keeps the view's current text; the scaling still runs.
		if (hasText) AppUtils.setStyledText(mode, scaleText, textView);

		final ValueAnimator mScaleAnimator = ValueAnimator.ofFloat(.8f, 1.2f);
		Intrinsics.checkNotNullExpressionValue(mScaleAnimator, "ofFloat(.8f, 1.2f)");
		mScaleAnimator.setDuration(duration);
		mScaleAnimator.addUpdateListener(new TextAlphaListener(textView, 3));
		mScaleAnimator.setRepeatCount(0);
		mScaleAnimator.setRepeatMode(1);

		// Attached before start so the scale-down stage follows this animator's end.
		mScaleAnimator.addListener(new ScaleOutTextListener(fadeDuration,
				view, text2, mode2));
		mScaleAnimator.start();

	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationStart(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		// Makes the view fully opaque as soon as the animator this listens to starts, before any
		// text change.
		view.setAlpha(1.0f);
	}

}
