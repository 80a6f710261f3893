package app.ui2;

import android.widget.HorizontalScrollView;

import app.ui.ViewUtils;
import font.FontLoader;

/**
 * Mode 0 scrolls to pixel x value. Mode 1 scrolls to the x stored at index value of
 * collectTextBounds. Other modes pass value to an IndexAction.
 */
public final class ScrollRunnable implements Runnable {

	public final int mode;

	public final Object target;
	public final int value;

	public ScrollRunnable(int value, int mode, Object target) {
		this.mode = mode;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				final HorizontalScrollView hs20 = (HorizontalScrollView) target;

				hs20.scrollTo(value, 0);
				return;
			case 1:
				final HorizontalScrollView hs3 = (HorizontalScrollView) target;

				// value must be a valid index into the array collectTextBounds returns.
				hs3.scrollTo(((Number) ViewUtils.collectTextBounds()[value].second).intValue(), 0);
				return;
			default:
				final FontLoader.IndexAction action = (FontLoader.IndexAction) target;

				action.apply(value);
				return;
		}
	}
}
