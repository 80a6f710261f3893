/*
 * Forwards every touch on a view to a SwipeDetector and returns false, so the detector sees the
 * event while the view's own touch handling still runs.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.obraren.TunnidActivity;

import gesture.SwipeDetector;
import kotlin.jvm.internal.Intrinsics;

public final class TouchForwarder implements View.OnTouchListener {
    public final int mode;
    public final SwipeDetector detector;

    public TouchForwarder(SwipeDetector detector, int i) {
        this.mode = i;
        this.detector = detector;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The three mode branches behave alike and differ only in the parameter name in the
        // null-check message; any value other than 0 or 1 takes the default branch.
        switch (this.mode) {
            case 0:
                SwipeDetector swipeDetector = this.detector;
                TunnidActivity tunnidActivity = TunnidActivity.instance;
                // A null detector throws here before any event is forwarded.
                Intrinsics.checkNotNullParameter(swipeDetector, "$d160");
                swipeDetector.onTouchEvent(motionEvent);
                return false;
            case 1:
                SwipeDetector swipeDetector2 = this.detector;
                TunnidActivity tunnidActivity2 = TunnidActivity.instance;
                Intrinsics.checkNotNullParameter(swipeDetector2, "$d");
                swipeDetector2.onTouchEvent(motionEvent);
                return false;
            default:
                SwipeDetector swipeDetector3 = this.detector;
                TunnidActivity tunnidActivity3 = TunnidActivity.instance;
                Intrinsics.checkNotNullParameter(swipeDetector3, "$dt");
                swipeDetector3.onTouchEvent(motionEvent);
                return false;
        }
    }
}
