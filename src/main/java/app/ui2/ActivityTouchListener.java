/*
 * Forwards every touch event on a view to one SwipeDetector and always returns false, so the event
 * stays unconsumed. The index given at construction picks a switch branch. Each branch reads the
 * static current or instance field of one activity class, checks that the detector is not null,
 * and calls handleEvent with the event. Every branch forwards the event the same way, so the index
 * changes only which activity class is read, not where the event goes.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.obraren.AastaajadActivity;
import com.obraren.AastadActivity;
import com.obraren.AbiActivity;
import com.obraren.AegActivity;
import com.obraren.AegListAzActivity;
import com.obraren.CalendarActivity;
import com.obraren.IlmakiriActivity;
import com.obraren.KirjadActivity;
import com.obraren.KirjeTabelActivity;
import com.obraren.KirjedActivity;
import com.obraren.KuusilbidActivity;
import com.obraren.LoomadActivity;
import com.obraren.MainActivity;
import com.obraren.MandaladActivity;
import com.obraren.ObrarenActivity;
import com.obraren.RahvapuhadActivity;
import com.obraren.RahvapuhadSelgitusedActivity;
import com.obraren.RuunidActivity;
import com.obraren.SeadedActivity;
import com.obraren.TavalisedActivity;

import gesture.SwipeDetector;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes touch events on an activity view to a {@link SwipeDetector}.
 */
public final class ActivityTouchListener implements View.OnTouchListener {

  /**
   * Chooses the branch in onTouch. Values 0 to 28 have their own case, and any other value,
   * negative or above 28, takes the default branch.
   */
  public final int index;
  /**
   * Receives every event passed to onTouch. It is set once in the constructor and cannot be
   * replaced, since the field is final.
   */
  public final SwipeDetector listener;

  /**
   * @param d       {@link SwipeDetector} as a listener
   * @param i       Index of the touch listener.
   */
  public ActivityTouchListener(final SwipeDetector d, final int i) {
    // The index is stored with no range check, so a value such as 40 or -1 is kept and later
    // handled by the default branch.
    index = i;
    // A null detector is accepted here and is only caught at the first touch, when the branch's
    // checkNotNullParameter call throws.
    listener = d;
  }

  /**
   * Handles touch events.
   * @param v touched view.
   * @param ev MotionEvent.
   */
  @Override
  public final boolean onTouch(final View v, final MotionEvent ev) {
    // Example: index 5 reads AegListAzActivity.instance, checks listener, passes ev to
    // handleEvent, then reaches return false. Index 29 goes to default and does the same with
    // TavalisedActivity.instance.
    switch (index) {
      case 0:
        // Reading a static field initializes the activity class if it was not initialized yet.
        // Cases 0, 1 and 27 read a field named current, and the rest read instance.
        final AastaajadActivity aastaajadInstance = AastaajadActivity.current;
        // Throws if listener is null, before any event reaches the detector. The quoted name only
        // ends up in the exception message.
        Intrinsics.checkNotNullParameter(listener, "$d700");
        // The detector gets the event unchanged, and nothing it does alters what onTouch returns.
        listener.handleEvent(ev);
        // Each case ends with break so only one branch runs. Without it, a touch would fall
        // through and call handleEvent again for the same event.
        break;
      case 1:
        final AastadActivity aastadInstance = AastadActivity.current;
        Intrinsics.checkNotNullParameter(listener, "$d501");
        listener.handleEvent(ev);
        break;
      case 2:
        final AbiActivity i3 = AbiActivity.current;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 3:
        final AegActivity aegInstance = AegActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dl");
        listener.handleEvent(ev);
        break;
      case 4:
        final AegListAzActivity aegListInstance = AegListAzActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$da");
        listener.handleEvent(ev);
        break;
      case 5:
        // Cases 4 and 5 read the same field and differ only in the name passed to the null check.
        // The same holds for 7 and 8, 9 and 10, 11 and 12, 13 and 14, 15 and 16, 17 and 18, 21 and
        // 22, 24 and 25, and 28 and default.
        final AegListAzActivity aegListInstance2 = AegListAzActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 6:
        final CalendarActivity ci = CalendarActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d401");
        listener.handleEvent(ev);
        break;
      case 7:
        final IlmakiriActivity ia = IlmakiriActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d121");
        listener.handleEvent(ev);
        break;
      case 8:
        final IlmakiriActivity i2 = IlmakiriActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 9:
        final KirjadActivity k = KirjadActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 10:
        final KirjadActivity kirjadInstance2 = KirjadActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$ty");
        listener.handleEvent(ev);
        break;
      case 11:
        final KirjeTabelActivity kirjeTabelInstance = KirjeTabelActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 12:
        final KirjeTabelActivity kirjeTabelInstance2 = KirjeTabelActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 13:
        final KirjedActivity ki = KirjedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 14:
        final KirjedActivity kirjedInstance2 = KirjedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 15:
        final KuusilbidActivity kuusilbidInstance = KuusilbidActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 16:
        final KuusilbidActivity kuusilbidInstance2 = KuusilbidActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$di");
        listener.handleEvent(ev);
        break;
      case 17:
        final LoomadActivity ld = LoomadActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 18:
        final LoomadActivity loomadInstance2 = LoomadActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dt");
        listener.handleEvent(ev);
        break;
      case 19:
        final MainActivity mi = MainActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 20:
        final MandaladActivity ma = MandaladActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 21:
        final ObrarenActivity oi = ObrarenActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 22:
        final ObrarenActivity obrarenInstance2 = ObrarenActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dp");
        listener.handleEvent(ev);
        break;
      case 23:
        final RahvapuhadActivity ra = RahvapuhadActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 24:
        final RahvapuhadSelgitusedActivity selgitusedInstance = RahvapuhadSelgitusedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 25:
        final RahvapuhadSelgitusedActivity selgitusedInstance2 = RahvapuhadSelgitusedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dc");
        listener.handleEvent(ev);
        break;
      case 26:
        final RuunidActivity ri = RuunidActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d");
        listener.handleEvent(ev);
        break;
      case 27:
        final SeadedActivity seadedInstance = SeadedActivity.current;
        Intrinsics.checkNotNullParameter(listener, "$dab");
        listener.handleEvent(ev);
        break;
      case 28:
        final TavalisedActivity ti = TavalisedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$d190");
        listener.handleEvent(ev);
        break;
      // Covers 29 and every value outside 0 to 28, so no index leaves the event unforwarded.
      default:
        final TavalisedActivity tavalisedInstance2 = TavalisedActivity.instance;
        Intrinsics.checkNotNullParameter(listener, "$dt");
        // As the last branch it needs no break, and control goes straight to the return.
        listener.handleEvent(ev);
    }
    // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs after
    // the detector has seen it.
    return false;
  }
}
