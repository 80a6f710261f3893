/*
 * Final stage of the chain started by ScaleInTextListener through ScaleOutTextListener. On end it
 * applies the stored text unless blank, then raises the global AppUtils.animationFinished flag.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

public final class ScaleOutEndListener extends AnimatorListenerAdapter {
	public final SpannableString text;
	public final TextView view;
	public final int mode;

	public ScaleOutEndListener(final int textMode, final SpannableString spannableString, final TextView textView) {
		super();
		text = spannableString;
		view = textView;
		mode = textMode;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationEnd(final Animator animation,
	                                 final boolean nonlinearAnim) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		// A blank text leaves the view showing the text set earlier in the chain.
		if (!StringUtils.isBlank(text)) {
			AppUtils.setStyledText(mode, text, view);
		}
		// Raised whether or not text was applied, so the flag tracks only completion of the chain.
		AppUtils.animationFinished = true;
	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationStart(final Animator animation,
	                                   final boolean nonlinearAnim) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}
}
