/*
 * When its animator ends, hides the container and then fades the target view through
 * AppUtils.fadeView with values fixed in the constructor.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHideListener extends AnimatorListenerAdapter {
	public final ViewGroup container;
	public final int duration;
	public final int offset;
	public final float startAlpha;
	public final float endAlpha;
	public final View target;

	public ViewHideListener(final ListView popupList, final TextView label) {
		super();
		container = popupList;
		target = label;
		// Fixed values, not constructor arguments: 200, 0, 0 and 1.0 are passed to fadeView in
		// this order.
		duration = 200;
		offset = 0;
		startAlpha = 0;
		endAlpha = 1.0f;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
		Intrinsics.checkNotNullParameter(animation, "animation");
	}

	@Override
	public final void onAnimationEnd(final Animator animation,
	                                 final boolean forward) {
		Intrinsics.checkNotNullParameter(animation, "animation");
		// INVISIBLE keeps the container's layout space, unlike GONE, so surrounding views do not
		// shift.
		container.setVisibility(View.INVISIBLE);
		// Runs only after the container is hidden, so the two never show together from this
		// callback.
		AppUtils.fadeView(target, duration, offset, startAlpha, endAlpha);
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
