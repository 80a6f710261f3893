import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import base.BaseActivity;

    // ---- 30_ui: titles, animations, launching screens, screen set-up, grids, dialogs ----

    /** RelativeSizeSpan factor of dialog messages. */
    public static final float textScale = 0.9f;
    public static final float dialogTextScale = textScale;
    /** RelativeSizeSpan factor of dialog titles. */
    public static final float titleTextScale = 1.2f;
    public static final float largeScale = titleTextScale;
    /** RelativeSizeSpan factor of dialog choice items. */
    public static final float itemTextScale = 0.85f;
    /** RelativeSizeSpan factor of selection result lines. */
    public static final float relativeSizeFactor = 0.8f;

    /**
     * Copy of text styled for a title mode: size of the first line, size of the lines after the
     * first '\n', palette colour and face. The caller's own spans are copied on top, so they win.
     * Modes: 0 main title, 1 settings title, 2 screen title, 3 status or tip line, 4 scroll
     * counter, 5 save-screen title, 40 title with an "n / N" line, 42 record-table header.
     */
    private static SpannableString styleByMode(int mode, CharSequence text) {
        SpannableString out = new SpannableString(text.toString());
        float first = 1f;
        float rest = 1f;
        int colour = 14;
        int face = Typeface.NORMAL;
        switch (mode) {
            case 0: first = 1.3f; rest = 1.3f; face = Typeface.BOLD; break;
            case 1: first = 1.2f; rest = 1.2f; face = Typeface.BOLD; break;
            case 2: first = 1.1f; rest = 0.9f; break;
            case 3: colour = 7; face = Typeface.ITALIC; break;
            case 4: rest = 0.8f; break;
            case 5: first = 1.2f; break;
            case 40: first = 1.1f; rest = 0.7f; break;
            case 42: first = 0.9f; rest = 0.9f; colour = 8; break;
            default: break;
        }
        int length = out.length();
        int lineEnd = TextUtils.indexOf(out, '\n');
        int split = lineEnd < 0 ? length : lineEnd;
        if (split > 0) out.setSpan(new RelativeSizeSpan(first), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (split < length) out.setSpan(new RelativeSizeSpan(rest), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (length > 0) {
            out.setSpan(new ForegroundColorSpan(color(colour)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (face != Typeface.NORMAL) out.setSpan(new StyleSpan(face), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text instanceof Spanned) TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, out, 0);
        return out;
    }

    /** Shows text in a title view, styled by mode (see styleByMode). */
    public static void setStyledText(int mode, CharSequence text, TextView view) {
        view.setText(styleByMode(mode, text));
    }

    public static void setTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void applyTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void setStatusText(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showText(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showMessage(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void updateTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showOverlay(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void animateTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    /** Types the styled text in character by character; TextSwapAnimatorListener puts it all in at the end. */
    public static void typeOut(int mode, SpannableString text, TextView view) {
        final SpannableString full = styleByMode(mode, text);
        ValueAnimator typing = ValueAnimator.ofInt(0, full.length());
        typing.setDuration(30L * full.length());
        typing.addUpdateListener(a -> view.setText(full.subSequence(0, (Integer) a.getAnimatedValue())));
        typing.addListener(new TextSwapAnimatorListener(view, full));
        typing.start();
    }

    /**
     * Scale chain: the current text shrinks to 0.8 over d1; ScaleInTextListener then shows from in
     * fromMode growing to 1.2 over d2, ScaleOutTextListener settles it to 1 and ScaleOutEndListener
     * shows to in toMode and sets animationFinished.
     */
    public static void animateTitle(TextView view, SpannableString from, SpannableString to,
                                    int fromMode, int toMode, long d1, long d2) {
        animationFinished = false;
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, .8f);
        shrink.setDuration(d1);
        shrink.addUpdateListener(new TextAnimatorListener(view, 3));
        shrink.addListener(new ScaleInTextListener(view, from, fromMode, d2, to, toMode));
        shrink.start();
    }

    public static void animateText(TextView view, SpannableString from, SpannableString to,
                                   int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void animateHeader(TextView view, SpannableString from, SpannableString to,
                                     int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void applyTextEffect(TextView view, SpannableString from, SpannableString to,
                                       int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void swapTitle(TextView view, SpannableString from, SpannableString to,
                                 int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void setupPulse(TextView view, SpannableString from, SpannableString to,
                                  int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    /**
     * Fade chain: from (in fromMode, when not blank) shrinks away to 0 over d1; FadeInTextListener
     * then shows to in fromMode growing from 0 to 1.2 over d2, ScaleSettleListener settles it and
     * FadeRevealEndListener restyles it in toMode and sets animationFinished.
     */
    public static void fadeIn(TextView view, SpannableString from, SpannableString to,
                              int fromMode, int toMode, long d1, long d2) {
        animationFinished = false;
        if (from.toString().trim().length() > 0) setStyledText(fromMode, from, view);
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, 0f);
        shrink.setDuration(d1);
        shrink.addUpdateListener(new TextAlphaListener(view, 4));
        shrink.addListener(new FadeInTextListener(to, view, fromMode, d2, toMode));
        shrink.start();
    }

    public static void revealTitle(TextView view, SpannableString from, SpannableString to,
                                   int fromMode, int toMode, long d1, long d2) {
        fadeIn(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void crossfadeText(TextView view, SpannableString from, SpannableString to,
                                     int fromMode, int toMode, long d1, long d2) {
        fadeIn(view, from, to, fromMode, toMode, d1, d2);
    }

    /** Session title: bold, palette colour 14, in place. */
    public static void highlight(Spannable s) {
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color(14)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Session date or time detail: italic, smaller, palette colour 7, in place. */
    public static void formatDetail(Spannable s) {
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(relativeSizeFactor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color(7)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableString concatSpans(CharSequence a, CharSequence b) {
        return new SpannableString(TextUtils.concat(a, b));
    }

    /** A date text styled like a title of the given mode. */
    public static SpannableString styledDate(String text, int mode) {
        return styleByMode(mode, text);
    }

    public static SpannableString shortSpan(String text, int mode) { return styledDate(text, mode); }

    /**
     * Animates a view from one value to another: mode 0 fades (alpha), any other mode scales.
     * TextAlphaListener and ListAnimatorListener take that numbering as it is; for other views
     * ViewAnimatorListener's alpha mode is 1, and ScaleAnimatorListener scales.
     */
    public static void animateView(View view, int ms, int mode, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ms);
        if (view instanceof TextView) animator.addUpdateListener(new TextAlphaListener((TextView) view, mode));
        else if (view instanceof ListView) animator.addUpdateListener(new ListAnimatorListener((ListView) view, mode));
        else if (mode == 0) animator.addUpdateListener(new ViewAnimatorListener(view, 1));
        else animator.addUpdateListener(new ScaleAnimatorListener(view, mode));
        animator.start();
    }

    public static void animateAlpha(View view, int ms, int mode, float from, float to) { animateView(view, ms, mode, from, to); }

    public static void fadeView(View view, int ms, int mode, float from, float to) { animateView(view, ms, mode, from, to); }

    public static void animateAlpha(View view, int ms, float from, float to) { animateView(view, ms, 0, from, to); }

    public static void fade(View view, int ms, float from, float to) { animateView(view, ms, 0, from, to); }

    /** Animates the next layout change under root with the transition, lasting ms. */
    public static void animateTransition(ViewGroup root, Transition transition, long ms) {
        TransitionManager.beginDelayedTransition(root, transition.setDuration(ms));
    }

    public static void animate(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void beginTransition(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void runTransition(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void animateView(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    /** Fades out away and shows in, as one layout change of their parent. */
    public static void crossFade(View out, View in) {
        animateTransition((ViewGroup) out.getParent(), new Fade(), 600L);
        out.setVisibility(View.INVISIBLE);
        in.setVisibility(View.VISIBLE);
    }

    /** Window animation of a screen-change code: 5 fades in, 4 fades out, others none. */
    private static int windowAnimation(int code) {
        return code == 5 ? android.R.anim.fade_in : code == 4 ? android.R.anim.fade_out : 0;
    }

    public static void playTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(windowAnimation(enterAnim), windowAnimation(exitAnim));
    }

    /**
     * Starts intent (none when null) with the window animations enterAnim/exitAnim. When from and
     * to differ, anchor first animates from them over ms (mode 0 scales, mode 1 fades) and
     * IntentLaunchAnimatorListener starts the intent when that ends.
     */
    public static void startActivityAnimated(Activity activity, Intent intent, View anchor, int ms,
                                             int mode, float from, float to, int enterAnim, int exitAnim) {
        if (from == to) {
            if (intent != null) {
                activity.startActivity(intent);
                playTransition(activity, enterAnim, exitAnim);
            }
            return;
        }
        ValueAnimator pulse = ValueAnimator.ofFloat(from, to);
        pulse.setDuration(ms);
        pulse.addUpdateListener(mode == 0 ? new ScaleAnimatorListener(anchor, mode) : new ViewAnimatorListener(anchor, mode));
        pulse.addListener(new IntentLaunchAnimatorListener(intent, (BaseActivity) activity, null));
        pulse.start();
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, View anchor, int ms,
                                                   int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void startActivityWithAnimation(Activity activity, Intent intent, View anchor, int ms,
                                                  int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void launchWithAnimation(Activity activity, Intent intent, View anchor, int ms,
                                           int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void startTransition(Activity activity, Intent intent, View anchor, int ms,
                                       int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void scaleView(Activity activity, Intent intent, View anchor, int ms,
                                 int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    /** Presses grid cell cell, then IntentLaunchAnimatorListener starts intent. */
    public static void openFromGrid(BaseActivity activity, GridView grid, int cell, Intent intent, TextView title) {
        View child = grid.getChildAt(cell);
        ValueAnimator press = ValueAnimator.ofFloat(1.2f, 1f);
        press.setDuration(350);
        if (child != null) press.addUpdateListener(new ScaleAnimatorListener(child, 0));
        press.addListener(new IntentLaunchAnimatorListener(intent, activity, title));
        press.start();
    }

    public static void startFromGrid(BaseActivity activity, GridView grid, int cell, Intent intent, TextView title) {
        openFromGrid(activity, grid, cell, intent, title);
    }

    /** Scrolls a multi-line text view so that the line holding needle is at its top (after layout). */
    public static void scrollToText(TextView view, String needle) {
        view.post(() -> {
            Layout layout = view.getLayout();
            int at = view.getText().toString().indexOf(needle);
            if (layout != null && at >= 0) view.scrollTo(0, layout.getLineTop(layout.getLineForOffset(at)));
        });
    }

    /** A newly tapped row of the list: its text view starts again from the first line. */
    public static void syncWithList(TextView view, ListView list) {
        view.scrollTo(0, 0);
    }

    /** Per-screen window set-up: the window background takes palette colour 19. */
    public static void initActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(color(19)));
    }

    public static void applyWindowStyle(Activity activity) { initActivity(activity); }

    public static void setupActivity(Activity activity) { initActivity(activity); }

    public static void prepare(Activity activity) { initActivity(activity); }

    public static void prepareScreen(Activity activity) { initActivity(activity); }

    public static void setupWindow(Activity activity) { initActivity(activity); }

    /** Spinner drop-down in palette colour 19. */
    public static void styleSpinner(Spinner spinner) {
        spinner.setPopupBackgroundDrawable(new ColorDrawable(color(19)));
    }

    public static void setupSpinner(Spinner spinner) { styleSpinner(spinner); }

    public static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int value) { return dp(value); }

    /** Cell labels: the token of each id, a blank cell for 0. */
    private static String[] tokenCells(int... ids) {
        String[] cells = new String[ids.length];
        for (int i = 0; i < ids.length; i++) cells[i] = ids[i] == 0 ? " " : text(ids[i]);
        return cells;
    }

    /**
     * Default labels of a command grid by request code, one cell per index the screen's touch
     * handler reads. Codes whose callers always pass labels (702/7020, 903, 122, 4420) have none.
     */
    private static String[] defaultCellLabels(int code) {
        switch (code) {
            case 832: // DateGridController.onGridTouch: 0 editor, 1 apply, 2 hint/note, 3 period end,
                      // 4 period start, 5 clear, 7 exact, 8 contains, 9 today, 10 date, 11 today-end, 12 range
                return tokenCells(147, 50, 93, 170, 169, 171, 0, 172, 173, 94, 168, 174, 175);
            case 8031: { // AppState.onColumnTouched: 0 top, 1-5 and 11 view modes, 6 reload, 7 new,
                         // 8 calendar filter, 9 second sort, 10 first sort, 12 bottom
                String[] cells = tokenCells(98, 94, 71, 51, 52, 50, 160, 147, 96, 13, 10, 0, 99);
                cells[11] = text(51) + text(52) + text(71);
                return cells;
            }
            case 8032: // the same handler with the menu up (cell 0 = label 130): 0 menu, 1 top,
                       // 2 second sort, 11 third sort, 12 bottom
                return tokenCells(130, 98, 13, 0, 0, 0, 0, 0, 0, 0, 0, 11, 99);
            case 4422: // ListStateController.handleTouch, locked: 0 top, 1-4 modes 18/19/20/22, 5 lock, 6 reload, 12 bottom
                return tokenCells(98, 176, 177, 178, 179, 165, 160, 0, 0, 0, 0, 0, 99);
            case 1920: // ActionHelper.onListTouch, list: 0 top, 1 new, 4 selected row, 6 send, 7 fetch, 8 bottom
                return tokenCells(98, 147, 0, 0, 94, 0, 161, 160, 99);
            case 1921: // ActionHelper.onListTouch, form: 0 cancel, 4 save, 7 delete
                return tokenCells(164, 0, 0, 0, 163, 0, 0, 162, 0);
            case 2203: // ListHelper.onGridTouch: 0 world clock, 1 top, 4/8/10 sort key, 5 ascending,
                       // 6 last match, 7 descending, 11 bottom
                return tokenCells(190, 98, 0, 0, 181, 10, 94, 11, 182, 0, 183, 99);
            case 822: // Kirjed from a table: 0 letters, 2 delete, 4 link persons
                return tokenCells(118, 0, 162, 0, 120);
            case 4421: // Kirjed from the letters: 0 back, 2 delete, 4 link persons
                return tokenCells(164, 0, 162, 0, 120);
            case 1002: // Mandalad menu: one cell per screen
                return tokenCells(191, 192, 193, 194, 195, 196, 197, 198);
            case 1402: case 6021: // scrolling text: top, bottom
                return tokenCells(98, 99);
            case 142: case 182: case 222: case 402: case 502: case 1621: case 1622: // list: top, current row, bottom
                return tokenCells(98, 94, 99);
            default:
                return new String[0];
        }
    }

    /** Fills a command grid, one row of cells; empty labels take the code's default set. */
    public static void setupGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) {
        String[] cells = labels.length > 0 ? labels : defaultCellLabels(code);
        grid.setNumColumns(cells.length);
        grid.setBackgroundColor(bgColor);
        grid.setAdapter(new ArrayAdapter<String>(grid.getContext(), android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setTextColor(textColor);
                cell.setGravity(Gravity.CENTER);
                return cell;
            }
        });
    }

    public static void fillGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void fillMenu(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void buildGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void configureGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setupMenuGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setupCommandGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setCellTexts(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void showGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    /** Press feedback: cell index pulses from 1.2 back to 1. */
    public static void markCell(GridView grid, int index) {
        View cell = grid.getChildAt(index);
        if (cell != null) animateView(cell, 150, 1, 1.2f, 1f);
    }

    public static void markPressed(GridView grid, int index) { markCell(grid, index); }

    public static void markColumn(GridView grid, int column) { markCell(grid, column); }

    public static void selectCell(GridView grid, int index) { markCell(grid, index); }

    /**
     * Cell index pulses, then GridAnimationListener lays the grid out again with labels (empty:
     * the default set of code) through configureGrid.
     */
    public static void updateCell(GridView grid, int index, int code, String[] labels) {
        View cell = grid.getChildAt(index);
        ValueAnimator press = ValueAnimator.ofFloat(1.2f, 1f);
        press.setDuration(150);
        if (cell != null) press.addUpdateListener(new ScaleAnimatorListener(cell, 0));
        press.addListener(new GridAnimationListener(grid, labels, code));
        press.start();
    }

    public static void selectCell(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void updateGridView(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void logTap(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void showButtons(GridView grid, int index, int code) { updateCell(grid, index, code, new String[0]); }

    /** The menu cell of the compact record-table grid (8032) opens the full one (8031). */
    public static void startMenuRequest(GridView grid, int index, int code, String[] labels) {
        updateCell(grid, index, code == 8032 ? 8031 : code, labels);
    }

    /** {event action, list row under the touch or -1}. */
    public static Integer[] listTouchPosition(ListView list, MotionEvent event) {
        return new Integer[] {event.getAction(), list.pointToPosition((int) event.getX(), (int) event.getY())};
    }

    public static Integer[] hitTest(ListView list, MotionEvent event) { return listTouchPosition(list, event); }

    public static Integer[] touchedCell(ListView list, MotionEvent event) { return listTouchPosition(list, event); }

    /** Grid cell under the touch, -1 for none. */
    public static int gridTouchPosition(GridView grid, MotionEvent event) {
        return grid.pointToPosition((int) event.getX(), (int) event.getY());
    }

    public static int gridPositionAt(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int hitTestCell(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int hitCellIndex(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int touchedIndex(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    /** Creates and shows the dialog (its buttons exist only from now on) and returns it. */
    public static androidx.appcompat.app.AlertDialog showDialog(androidx.appcompat.app.AlertDialog.Builder builder) {
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static androidx.appcompat.app.AlertDialog createDialog(androidx.appcompat.app.AlertDialog.Builder builder) {
        return showDialog(builder);
    }
