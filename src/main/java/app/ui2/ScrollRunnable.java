package app.ui2;

import android.widget.HorizontalScrollView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Mode 0 scrolls to pixel x value. Other modes pass value to a font callback as its failure reason.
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
				final HorizontalScrollView horizontalScroller = (HorizontalScrollView) target;

				horizontalScroller.scrollTo(value, 0);
				return;
			default:
				final ResourcesCompat.FontCallback action = (ResourcesCompat.FontCallback) target;

				action.onFontRetrievalFailed(value);
				return;
		}
	}
}
