/*
 * Forwards each touch on the view it is attached to into a SwipeDetector and returns false. Every
 * branch makes the same call whatever the kind, so kind only labels the screen at the place the
 * listener is created and never changes behaviour. Because false is returned, the view's own touch
 * handling runs after the detector has seen the event.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import gesture.SwipeDetector;

// Shared touch listener: each kind belongs to one screen and forwards the event to that screen's detector.
public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Supplied by the caller and final, so a listener always reports to the same detector; a null
     * detector would throw on the first touch.
     */
    public final SwipeDetector target;
    /**
     * Picks the switch branch. Values 0 to 28 have their own cases, and any other value, negative
     * ones included, falls to default, which acts the same.
     */
    public final int kind;

    /**
     * Both values are stored without checks, so an out-of-range kind is accepted.
     */
    public TouchDispatcher(SwipeDetector d, int kind) {
        this.kind = kind;
        this.target = d;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Read once per event into a local; every branch uses this copy.
        SwipeDetector detector = target;

        // All branches share one body. A new screen can be given its own case with this same body,
        // or can rely on default.
        switch (kind) {
            case 0 -> { // AastaajadActivity
                // The detector's return value is ignored; whether or not it recognises a gesture,
                // the event is reported as not consumed.
                detector.onTouchEvent(ev);
                // Returning false passes the event on to the view's own onTouchEvent. If that also
                // declines the down event, as a non-clickable view does, later moves of the
                // gesture are not delivered to this view, so the detector sees only the down.
                return false;
            }
            case 1 -> { // AastadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 2 -> { // AastadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 3 -> { // AbiActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 4 -> { // AegActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 5 -> { // AegActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 6 -> { // AegListAzActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 7 -> { // CalendarActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 8 -> { // CalendarActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 9 -> { // IlmakiriActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 10 -> { // KeskelActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 11 -> { // KirjadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 12 -> { // KirjadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 13 -> { // KirjeTabelActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 14 -> { // KirjeTabelActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 15 -> { // KirjedActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 16 -> { // KuusilbidActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 17 -> { // KuusilbidActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 18 -> { // LoomadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 19 -> { // LoomadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 20 -> { // LoomadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 21 -> { // MainActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 22 -> { // MandaladActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 23 -> { // ObrarenActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 24 -> { // ObrarenActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 25 -> { // RahvapuhadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 26 -> { // RahvapuhadActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 27 -> { // RahvapuhadSelgitusedActivity
                detector.onTouchEvent(ev);
                return false;
            }
            case 28 -> { // RuunidActivity
                detector.onTouchEvent(ev);
                return false;
            }
            // Catches every kind above 28 and every negative kind.
            default -> { // RuunidActivity
                detector.onTouchEvent(ev);
                return false;
            }
        }
    }

}
