package com.obraren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app: starts MainActivity under Robolectric (no device), performs the
 * user's steps and prints what the screen shows after each one (and writes a PNG when asked).
 * mvn -q test-compile exec:java -Dsteps="type:etxt=05112024;tap:kuu;fling:left@grid" -Dpng=target/screen.png
 * Steps, separated by ';':
 *   type:ID=TEXT   types TEXT into the field, one character at a time
 *   ime:ID         presses the keyboard's action key in the field
 *   tap:ID         taps the middle of the view
 *   cell:ID=N      taps row or cell N of a list or grid (picks item N of a spinner)
 *   press:ID=N     holds row or cell N of a list or grid (a long press)
 *   fling:DIR@ID   swipes left, right, up or down across the view
 *   dialog:N       taps item N of the shown dialog's list, or button N (-1 positive, -2 negative, -3 neutral)
 *   wait:MS        lets MS milliseconds pass
 * The tests use the same steps (User).
 */
public final class ShowApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("showapp.activity", System.getProperty("activity", "com.obraren.MainActivity"));
        System.setProperty("showapp.steps", args.length > 0 ? args[0] : System.getProperty("steps", ""));
        System.setProperty("showapp.png", args.length > 1 ? args[1] : System.getProperty("png", ""));
        Result r = new JUnitCore().run(Screen.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // exit: Robolectric's "SDK 35 Main Thread" is not a daemon thread, exec:java would wait for it forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Not a unit test of its own: surefire runs only *Test classes. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("showapp.activity"));
            User user = new User(cls);
            print(user.activity);
            for (String step : System.getProperty("showapp.steps").split(";")) {
                if (step.isBlank()) continue;
                System.out.println("== step " + step.trim());
                user.step(step.trim());
                print(user.activity);
            }
            String png = System.getProperty("showapp.png");
            if (!png.isEmpty()) {
                png(user.activity, png);
                System.out.println("== wrote " + png);
            }
        }
    }

    /**
     * A new install of the app in this JVM: the app's statics outlive a test (one class loader), so the
     * database helper and the open record are dropped, as a new process would have them.
     */
    public static void newInstall() {
        app.ui2.AppUtils.db = null;
        app.ui.ViewUtils.selectedId = -1;
        app.ui.ViewUtils.selectedKind = 71;
        app.ui2.CalendarTextBuilder.INSTANCE.setLastIndex(0);
    }

    /** A user of the app: the activity on top and the steps a person takes on it. */
    public static final class User {
        public Activity activity;

        public User(Class<? extends Activity> cls) {
            this(cls, null);
        }

        public User(Class<? extends Activity> cls, Intent intent) {
            HostZones.install();
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
        }

        public <T extends View> T view(String id) {
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            T v = activity.findViewById(res);
            if (v == null) throw new AssertionError("no view #" + id + " on " + activity.getClass().getSimpleName());
            return v;
        }

        public String text(String id) {
            return ((TextView) view(id)).getText().toString();
        }

        public void step(String step) {
            int c = step.indexOf(':');
            String verb = step.substring(0, c), arg = step.substring(c + 1);
            switch (verb) {
                case "type": {
                    int e = arg.indexOf('=');
                    EditText et = view(arg.substring(0, e));
                    et.requestFocus();
                    for (char ch : arg.substring(e + 1).toCharArray()) {
                        // like a keyboard: the character replaces the selected text (a field that selects all on focus is retyped)
                        int a = et.getSelectionStart() < 0 ? et.length() : et.getSelectionStart(), b = et.getSelectionEnd() < 0 ? a : et.getSelectionEnd();
                        et.getText().replace(Math.min(a, b), Math.max(a, b), String.valueOf(ch));
                        if (a != b) et.setSelection(Math.min(et.length(), Math.min(a, b) + 1));
                    }
                    break;
                }
                case "ime": {
                    TextView tv = view(arg);
                    tv.onEditorAction(tv.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    break;
                }
                case "tap":
                    tap(view(arg), 0.5f, 0.5f);
                    break;
                case "cell": {
                    int e = arg.indexOf('=');
                    AdapterView<?> list = view(arg.substring(0, e));
                    int n = Integer.parseInt(arg.substring(e + 1));
                    if (list instanceof android.widget.Spinner) { // the drop-down shows the item and the user picks it
                        ((android.widget.Spinner) list).getAdapter().getDropDownView(n, null, list);
                        // as on a device: the listener hears of it after the layout, with the shown view
                        ((android.widget.Spinner) list).setSelection(n, true);
                        break;
                    }
                    float[] at = cellCenter(list, n);
                    touch(at[0], at[1], 0, 0);
                    break;
                }
                case "press": {
                    int e = arg.indexOf('=');
                    AdapterView<?> list = view(arg.substring(0, e));
                    int n = Integer.parseInt(arg.substring(e + 1));
                    float[] at = cellCenter(list, n);
                    float x = at[0], y = at[1];
                    long t = SystemClock.uptimeMillis();
                    send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
                    send(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
                case "fling": {
                    int e = arg.indexOf('@');
                    View v = view(arg.substring(e + 1));
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                    // a vertical swipe starts in the view and may leave it, as a finger does on a short title
                    float w = v.getWidth() * 0.35f, h = Math.max(v.getHeight() * 0.35f, 150);
                    switch (arg.substring(0, e)) {
                        case "left": touch(x + w, y, -2 * w, 0); break;
                        case "right": touch(x - w, y, 2 * w, 0); break;
                        case "up": touch(x, y, 0, -2 * h); break;
                        default: touch(x, y, 0, 2 * h); break;
                    }
                    break;
                }
                case "dialog": {
                    Dialog d = ShadowDialog.getLatestDialog();
                    int n = Integer.parseInt(arg);
                    if (n < 0) {
                        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(n).performClick();
                        else ((android.app.AlertDialog) d).getButton(n).performClick();
                    } else {
                        android.widget.ListView lv = d instanceof androidx.appcompat.app.AlertDialog
                                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
                        lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
                    }
                    break;
                }
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
        }

        /** The middle of row or cell n, scrolled into view. */
        private float[] cellCenter(AdapterView<?> list, int n) {
            list.setSelection(n);
            settle();
            View cell = list.getChildAt(n - list.getFirstVisiblePosition());
            if (cell == null) throw new AssertionError("no cell " + n + " in " + list);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            return new float[]{at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f};
        }

        void tap(View v, float fx, float fy) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            touch(at[0] + v.getWidth() * fx, at[1] + v.getHeight() * fy, 0, 0);
        }

        /** A finger down at (x, y), moved by (dx, dy) in a few steps, and up: a tap when both are 0. */
        void touch(float x, float y, float dx, float dy) {
            long t = SystemClock.uptimeMillis();
            send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            int steps = dx == 0 && dy == 0 ? 0 : 5;
            for (int i = 1; i <= steps; i++) {
                send(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
            }
            send(MotionEvent.obtain(t, t + steps * 10 + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        }

        private void send(MotionEvent e) {
            Dialog d = ShadowDialog.getLatestDialog();
            // a dialog left showing on a screen below (one that started the next) gets no touches
            if (d != null && d.isShowing() && owner(d) != null && owner(d) != activity) d = null;
            if (d != null && d.isShowing()) d.dispatchTouchEvent(e);
            else activity.dispatchTouchEvent(e);
            e.recycle();
        }

        /** The screen a dialog was built on, null for none. */
        private static Activity owner(Dialog d) {
            android.content.Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            return c instanceof Activity ? (Activity) c : null;
        }

        /** Lets the app's posted work and background threads run; opens the screen the app started. */
        public void settle() {
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
                if (next != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                        activity = Robolectric.buildActivity(cls, next).setup().get();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    i = 0;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    static void print(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " " + decor.getWidth() + "x" + decor.getHeight());
        dump(decor, "");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            System.out.println("== dialog " + d.getClass().getSimpleName());
            dump(d.getWindow().getDecorView(), "");
        }
    }

    static void png(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the visible views: class, id, bounds and text. */
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
