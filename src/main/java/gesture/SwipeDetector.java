package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** The gesture detector the screens feed their touch events to (swipes and taps to a ScreenGestureListener). */
public class SwipeDetector extends GestureDetector {
    public SwipeDetector(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }

    public boolean handleEvent(MotionEvent event) {
        return onTouchEvent(event);
    }
}
