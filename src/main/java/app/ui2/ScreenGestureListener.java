package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.obraren.AastaajadActivity;
import com.obraren.AastadActivity;
import com.obraren.AbiActivity;
import com.obraren.AegActivity;
import com.obraren.AegListAzActivity;
import com.obraren.CalendarActivity;
import com.obraren.IlmakiriActivity;
import com.obraren.KeskelActivity;
import com.obraren.KirjadActivity;
import com.obraren.KirjeTabelActivity;
import com.obraren.KirjedActivity;
import com.obraren.KuusilbidActivity;
import com.obraren.LoomadActivity;
import com.obraren.MainActivity;
import com.obraren.MandaladActivity;
import com.obraren.ObrarenActivity;
import com.obraren.R;
import com.obraren.RahvapuhadActivity;
import com.obraren.RahvapuhadSelgitusedActivity;
import com.obraren.RuunidActivity;
import com.obraren.SeadedActivity;
import com.obraren.TavalisedActivity;
import com.obraren.TunnidActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Gesture listener of every screen, wrapped by a SwipeDetector. The code names the screen and the
 * touched view (Main 100/101, Ilmakiri 120-122, Rahvapuhad 140-142, Tunnid 160-163, Ruunid 180-182,
 * Tavalised 190-193, Abi 200/201, Aeg 220-222, Seaded 300/301, Calendar 400-402, Kirjad 440-443,
 * Keskel 450, Aastad 500-502, Loomad 600-604, Aastaajad 700/702, KirjeTabel 800-803, Kirjed
 * 820-822, Obraren 830-833, Kuusilbid 900-903, Mandalad 1000/1002, Selgitused 1400-1402, AegListAz
 * 2201-2203). A tap on a list or grid runs that view's handler. A fling to the left opens the next
 * screen of RING and one to the right the previous; on a title a fling down goes back to the
 * screen above (Calendar, for Calendar Main) and a fling up opens Main.
 */
public final class ScreenGestureListener implements GestureDetector.OnGestureListener {
    /** The screens in fling order. Selgitused (a tap on a holiday row) lies off the ring, below Rahvapuhad. */
    public static final Class<?>[] RING = {MainActivity.class, CalendarActivity.class, RahvapuhadActivity.class,
            AastadActivity.class, AastaajadActivity.class, ObrarenActivity.class, KirjeTabelActivity.class,
            KirjedActivity.class, KirjadActivity.class, TavalisedActivity.class, TunnidActivity.class, RuunidActivity.class,
            IlmakiriActivity.class, KuusilbidActivity.class, LoomadActivity.class, AegActivity.class, AegListAzActivity.class,
            MandaladActivity.class, KeskelActivity.class, AbiActivity.class, SeadedActivity.class};
    /** The Mandalad menu (1002): one cell per cycle screen. */
    public static final Class<?>[] MANDALAD = {AastadActivity.class, AastaajadActivity.class, LoomadActivity.class,
            IlmakiriActivity.class, KuusilbidActivity.class, RuunidActivity.class, TunnidActivity.class, AegActivity.class};

    public final int code;

    public ScreenGestureListener(int code) {
        this.code = code;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (code) {
            case 832: DateGridController.onGridTouch(e); break;
            case 831: obrarenSearch(); break;
            case 833: new ReloadTask(3).run(); break;
            case 192: ActionHelper.onListTouch(e); break;
            case 801: AppState.onListTouched(e); break;
            case 802: AppState.onActionTouched(e); break;
            case 803: AppState.onColumnTouched(e); break;
            case 2202: ListHelper.onListTouch(e); break;
            case 2203: ListHelper.onGridTouch(e); break;
            case 442: ListStateController.handleTouch(e); break;
            case 903: GridSelectionHelper.onGridTouch(e); break;
            case 702: SelectionHelper.dispatchGridTouch(e); break;
            case 161: TunnelTimetable.handleTouch(e); break;
            case 141: { // a holiday row opens its explanation
                int row = AppUtils.listTouchPosition((ListView) find(R.id.lvrp), e)[1];
                if (row > -1) open(new Intent(activity(), RahvapuhadSelgitusedActivity.class).putExtra("px", 0).putExtra("py", row));
                break;
            }
            case 440: { // the title switches the grid between the letters (4420) and the mail (4422)
                ListStateController.locked = !ListStateController.locked;
                AppUtils.fillMenu((GridView) find(R.id.gk), ListStateController.locked ? new String[0] : ListStateController.labels,
                        AppUtils.color(14), AppUtils.color(19), ListStateController.locked ? 4422 : 4420);
                break;
            }
            case 191: { // a person row opens in the form
                int row = AppUtils.listTouchPosition((ListView) find(R.id.lvt), e)[1];
                if (row > -1) ActionHelper.editRow(row);
                break;
            }
            case 441: { // a letter row opens its record (the mail grid: sends it); the return pops this frame (sender "tyhi")
                ListView lv = (ListView) find(R.id.lvk);
                int row = AppUtils.listTouchPosition(lv, e)[1];
                if (row > -1 && ListStateController.locked) {
                    sendDialog(Integer.parseInt(((SpannableSextet) lv.getAdapter().getItem(row)).second.getFirst().toString()), row);
                } else if (row > -1) {
                    SpannableSextet item = (SpannableSextet) lv.getAdapter().getItem(row);
                    ListStateController.fromDetail = true;
                    // not 1: that is the new-letter cell, whose record the editor's undo deletes
                    ListStateController.selectedIndex = -1;
                    ListStateController.pushHistory(ListStateController.filterMode, ListStateController.year, ListStateController.pendingRow, row);
                    open(new Intent(activity(), KirjedActivity.class).putExtra("ndate", ListStateController.currentDate)
                            .putExtra("id", Integer.parseInt(item.second.getFirst().toString()))
                            .putExtra("id2", Integer.parseInt(item.third.getFirst().toString())));
                }
                break;
            }
            case 122: { // Ilmakiri: cells 0-11 show that sign, cell 12 the date's sign
                int cell = cell(R.id.gic, e);
                if (cell > -1) ((AbsListView) find(R.id.gi1)).setSelection(cell < 12 ? cell : AppGlobals.selectedId);
                break;
            }
            case 1002: { // Mandalad menu
                int cell = cell(R.id.gks1000, e);
                if (cell > -1 && cell < MANDALAD.length) open(intent(MANDALAD[cell]));
                break;
            }
            // list grids: 0 top, 1 current row, 2 bottom
            case 142: scroll(cell(R.id.grpc, e), R.id.lvrp, CalendarBuilder.scrollPosition); break;
            case 162: scroll(cell(R.id.comt, e), R.id.listt, TunnelTimetable.slotCounter - 4); break;
            case 182: scroll(cell(R.id.grn0, e), R.id.grn1, ViewUtils.currentFieldPosition); break;
            case 222: scroll(cell(R.id.aagv, e), R.id.aalv, ViewUtils.foundRow); break;
            case 402: scroll(cell(R.id.gridc00, e), R.id.grid00, AppUtils.gridPosition); break;
            case 502: scroll(cell(R.id.gridc03, e), R.id.list03, SelectionState.selectedRow); break;
            // text grids: 0 top, 1 bottom
            case 602: scrollText(cell(R.id.glc, e), R.id.ltxt); break;
            case 1402: scrollText(cell(R.id.rpcom, e), R.id.rptxt); break;
            case 822: kirjedGrid(cell(R.id.grido1, e)); break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // a held record row offers its actions (the legend 802 lies in the load card, hidden once the list shows)
        if (code == 801) AppState.onActionTouched(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        Class<?> target;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < 100 || Math.abs(velocityX) < 100) return false;
            int here = Arrays.asList(RING).indexOf(screen());
            // Selgitused steps from Rahvapuhad
            if (here < 0) here = 2;
            target = RING[(here + (dx < 0 ? 1 : RING.length - 1)) % RING.length];
        } else {
            // lists, grids and texts scroll vertically, so only titles take a vertical fling
            if (!(code % 10 == 0 || code == 2201) || Math.abs(dy) < 100 || Math.abs(velocityY) < 100) return false;
            target = dy > 0 ? parent() : MainActivity.class;
        }
        open(intent(target));
        return true;
    }

    /** The screen of this code. */
    private Class<?> screen() {
        if (code >= 2201) return AegListAzActivity.class;
        if (code >= 1400) return RahvapuhadSelgitusedActivity.class;
        if (code >= 1000) return MandaladActivity.class;
        if (code >= 900) return KuusilbidActivity.class;
        if (code >= 830) return ObrarenActivity.class;
        if (code >= 820) return KirjedActivity.class;
        if (code >= 800) return KirjeTabelActivity.class;
        if (code >= 700) return AastaajadActivity.class;
        if (code >= 600) return LoomadActivity.class;
        if (code >= 500) return AastadActivity.class;
        if (code >= 450) return KeskelActivity.class;
        if (code >= 440) return KirjadActivity.class;
        if (code >= 400) return CalendarActivity.class;
        if (code >= 300) return SeadedActivity.class;
        if (code >= 220) return AegActivity.class;
        if (code >= 200) return AbiActivity.class;
        if (code >= 190) return TavalisedActivity.class;
        if (code >= 180) return RuunidActivity.class;
        if (code >= 160) return TunnidActivity.class;
        if (code >= 140) return RahvapuhadActivity.class;
        if (code >= 120) return IlmakiriActivity.class;
        return MainActivity.class;
    }

    /** The running instance of this code's screen. */
    private Activity activity() {
        Class<?> s = screen();
        if (s == AegListAzActivity.class) return AegListAzActivity.instance;
        if (s == RahvapuhadSelgitusedActivity.class) return RahvapuhadSelgitusedActivity.instance;
        if (s == MandaladActivity.class) return MandaladActivity.instance;
        if (s == KuusilbidActivity.class) return KuusilbidActivity.instance;
        if (s == ObrarenActivity.class) return ObrarenActivity.instance;
        if (s == KirjedActivity.class) return KirjedActivity.instance;
        if (s == KirjeTabelActivity.class) return KirjeTabelActivity.instance;
        if (s == AastaajadActivity.class) return AastaajadActivity.current;
        if (s == LoomadActivity.class) return LoomadActivity.instance;
        if (s == AastadActivity.class) return AastadActivity.current;
        if (s == KeskelActivity.class) return KeskelActivity.instance;
        if (s == KirjadActivity.class) return KirjadActivity.instance;
        if (s == CalendarActivity.class) return CalendarActivity.instance;
        if (s == SeadedActivity.class) return SeadedActivity.current;
        if (s == AegActivity.class) return AegActivity.instance;
        if (s == AbiActivity.class) return AbiActivity.current;
        if (s == TavalisedActivity.class) return TavalisedActivity.instance;
        if (s == RuunidActivity.class) return RuunidActivity.instance;
        if (s == TunnidActivity.class) return TunnidActivity.instance;
        if (s == RahvapuhadActivity.class) return RahvapuhadActivity.instance;
        if (s == IlmakiriActivity.class) return IlmakiriActivity.instance;
        return MainActivity.instance;
    }

    /** The screen a fling down returns to. */
    private Class<?> parent() {
        Class<?> s = screen();
        if (s == RahvapuhadSelgitusedActivity.class) return RahvapuhadActivity.class;
        if (s == KirjedActivity.class) return ListStateController.fromDetail ? KirjadActivity.class : KirjeTabelActivity.class;
        if (s == AegListAzActivity.class) return AegActivity.class;
        return s == CalendarActivity.class || s == MainActivity.class ? MainActivity.class : CalendarActivity.class;
    }

    /**
     * An intent with the extras its screen reads: the chosen date ("ndate", "dd.MM.yyyy" for
     * Aastaajad, else "yyyy-MM-dd"; "id" stays -1, but Obraren gets the record last open in the
     * editor, ViewUtils.selectedId), Kirjad the sender "cal", or "tyhi" when returning from the
     * record editor.
     */
    private Intent intent(Class<?> target) {
        String date = AppUtils.dateText;
        Intent intent = new Intent(activity(), target).putExtra("ndate", target == AastaajadActivity.class ? date : AppUtils.formatDate(date));
        if (target == KirjadActivity.class) intent.putExtra("sender", screen() == KirjedActivity.class ? "tyhi" : "cal");
        if (target == ObrarenActivity.class) intent.putExtra("id", ViewUtils.selectedId);
        return intent;
    }

    /**
     * Obraren (831): a tap on the selection card searches. The grid hides and the card fades out;
     * FadeOutListener then shows the popup card cardpp with the progress and starts SelectionSearchTask(1),
     * which ends in the result dialog. A tap on the popup card (833, ReloadTask 3) brings both back.
     */
    private void obrarenSearch() {
        CardView card = (CardView) find(R.id.cardp);
        find(R.id.gridp).setVisibility(View.INVISIBLE);
        card.animate().alpha(0f).setDuration(300L).setListener(new FadeOutListener(card, (CardView) find(R.id.cardpp),
                (ProgressBar) find(R.id.pbc2), (TextView) find(R.id.pbt2), (TextView) find(R.id.ab830)));
    }

    private void open(Intent intent) {
        AppUtils.startActivityAnimated(activity(), intent, null, 0, 0, 0f, 0f, 5, 4);
    }

    private View find(int id) {
        return activity().getWindow().getDecorView().getRootView().findViewById(id);
    }

    /** The cell of grid {@code id} under the event, -1 for none. */
    private int cell(int id, MotionEvent e) {
        return AppUtils.gridTouchPosition((GridView) find(id), e);
    }

    /** Kirjed grid (822; 4421 when opened from the letters): 0 to the letters (keep or undo), 2 delete the record, 4 link it to persons. */
    private void kirjedGrid(int cell) {
        KirjedActivity activity = KirjedActivity.instance;
        GridView grid = (GridView) find(R.id.grido1);
        TextView ab = (TextView) find(R.id.ab820);
        if (cell == 0) { // back to the letters: "jah" keeps the note (OpenRecordClick), "ei" undoes this visit (ViewRecordClick)
            ObjectRef<Intent> next = new ObjectRef<>();
            next.element = intent(KirjadActivity.class);
            AlertDialog dialog = AppUtils.showDialog(new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(AppUtils.text(163))
                    .setPositiveButton("jah", null).setNegativeButton("ei", null));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OpenRecordClick(next, activity, 1, dialog, grid));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                new ViewRecordClick(next, activity).onClick(v);
                dialog.dismiss();
                open(next.element);
            });
        }
        if (cell == 2) AppUtils.showDialog(new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(AppUtils.text(162))
                .setPositiveButton("jah", new DialogClickHandler(new ObjectRef<>(), activity, grid, ab, 0)).setNegativeButton("ei", null));
        if (cell == 4) {
            // t2 persons as (c0, name) pairs
            ArrayList<String> rows = AppUtils.query("select c0,(c3 || ' ' || c4) from t2 order by c3 asc");
            CharSequence[] names = new CharSequence[rows.size() / 2];
            ObjectRef<boolean[]> checked = new ObjectRef<>();
            checked.element = new boolean[names.length];
            ObjectRef<Integer[]> ids = new ObjectRef<>();
            ids.element = new Integer[names.length];
            for (int i = 0; i < names.length; i++) {
                ids.element[i] = Integer.valueOf(rows.get(2 * i));
                names[i] = rows.get(2 * i + 1);
            }
            AlertDialog dialog = AppUtils.showDialog(new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setMultiChoiceItems(names, checked.element, new MultiChoiceClickListener(checked, activity))
                    .setPositiveButton("jah", null).setNegativeButton("ei", null));
            ObjectRef<String> sender = new ObjectRef<>();
            sender.element = "tyhi";
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SelectedItemsClick(checked, activity, ids, sender, grid, ab));
        }
    }

    /**
     * Kirjad's mail view: a row's record (its t1 c0 becomes ListStateController.year) goes to a recipient,
     * recipients[0] or a contact's code (t2 c11). ResendDialogListener asks again if it went there before.
     */
    private void sendDialog(int record, int row) {
        ListStateController.year = record;
        ArrayList<String> rows = AppUtils.query("select c11,(c3 || ' ' || c4) from t2 where c12='0' and c11<>'' order by (c3 || ' ' || c4)");
        ObjectRef<String[]> codes = new ObjectRef<>();
        codes.element = new String[rows.size() / 2 + 1];
        ObjectRef<SpannableString[]> names = new ObjectRef<>();
        names.element = new SpannableString[codes.element.length];
        codes.element[0] = AppUtils.recipients[0];
        names.element[0] = new SpannableString(AppUtils.dialogTitles[0]);
        for (int i = 1; i < codes.element.length; i++) {
            codes.element[i] = rows.get(2 * i - 2);
            names.element[i] = new SpannableString(rows.get(2 * i - 1));
        }
        ListStateController.selectedId = -1;
        AlertDialog dialog = AppUtils.showDialog(new AlertDialog.Builder(KirjadActivity.instance, R.style.AlertDialogTheme)
                .setSingleChoiceItems(names.element, -1, new DialogClickListener(0))
                .setPositiveButton("saadan " + AppUtils.getString(153), null).setNegativeButton("ei", null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ResendDialogListener(KirjadActivity.instance, codes, dialog, names, row));
    }

    private void scroll(int cell, int listId, int current) {
        AbsListView list = (AbsListView) find(listId);
        if (cell == 0) list.setSelection(0);
        if (cell == 1) list.setSelection(current);
        if (cell == 2) list.setSelection(list.getCount() - 1);
    }

    private void scrollText(int cell, int textId) {
        TextView text = (TextView) find(textId);
        if (cell == 0) text.scrollTo(0, 0);
        if (cell == 1) text.scrollTo(0, Math.max(0, text.getLayout().getHeight() - text.getHeight()));
    }
}
