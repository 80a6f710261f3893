/*
 * Routes touch events from a view to a swipe detector selected at construction.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.obraren.SeadedActivity;
import com.obraren.TavalisedActivity;
import com.obraren.TunnidActivity;

import gesture.SwipeDetector;

/**
 * Modes 0..4 forward every event to a SwipeDetector; other modes do nothing.
 * false is always returned, so the view keeps its own touch handling.
 */
public final class TouchListener
		implements View.OnTouchListener {

	/**
	 * Cases 0..4 each cast target to SwipeDetector, so target must be one for those modes.
	 */
	public final int mode;

	public final Object target;

	/**
	 * target is held as Object and cast only on each touch, so a wrong type fails at that point
	 * with ClassCastException.
	 */
	public TouchListener(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (mode){
			case 0:
				final SwipeDetector d8 = (SwipeDetector) target;
				final SeadedActivity sAct = SeadedActivity.current;

				d8.onTouchEvent(event);
				return false;
			case 1:
				final SwipeDetector tavalisedSwipeDetector = (SwipeDetector) target;
				final TavalisedActivity act = TavalisedActivity.instance;

				tavalisedSwipeDetector.onTouchEvent(event);
				return false;
			case 2:
				final SwipeDetector dc = (SwipeDetector) target;
				final TavalisedActivity act2 = TavalisedActivity.instance;

				dc.onTouchEvent(event);
				return false;
			case 3:
				final SwipeDetector ab160 = (SwipeDetector) target;
				final TunnidActivity tunAct = TunnidActivity.instance;

				ab160.onTouchEvent(event);
				return false;
			case 4:
				final SwipeDetector tunnidAltSwipeDetector = (SwipeDetector) target;
				final TunnidActivity tunAct2 = TunnidActivity.instance;

				tunnidAltSwipeDetector.onTouchEvent(event);
				return false;
			default:
				// Modes outside 0..4 ignore the event, so their target is never read.
				return false;

		}
	}
}
