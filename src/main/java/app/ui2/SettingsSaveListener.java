package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.obraren.CalendarActivity;
import com.obraren.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import app.ui.ViewUtils;

/**
 * Click handler that stores the chosen settings in preferences "p" and then opens
 * CalendarActivity. The table is reloaded only when the stored spinner value or toggle differs
 * from the values held in AppUtils.
 */
public final class SettingsSaveListener implements View.OnClickListener {
   public final MainActivity activity;
   public final EditText dateInput;
   public final Spinner spinner;
   public final Switch toggle;
   public final Button okButton;
   public final int loadStart;
   public final int loadEnd;

   public SettingsSaveListener(MainActivity activity, EditText dateInput, Spinner spinner, Switch toggle, Button okButton, int loadStart, int loadEnd) {
      this.activity = activity;
      this.dateInput = dateInput;
      this.spinner = spinner;
      this.toggle = toggle;
      this.okButton = okButton;
      this.loadStart = loadStart;
      this.loadEnd = loadEnd;
   }

   @Override
   public final void onClick(View v) {
      MainActivity activity = this.activity;
      SharedPreferences preferences = activity.getSharedPreferences("p", 0);
      int savedValue = preferences.getInt("Vöönd", 2);
      boolean savedToggle = preferences.getBoolean("Suveaeg", false);
      AppUtils.dateText = AppUtils.normalizeDate(this.dateInput.getText().toString(), AppUtils.datePattern);
      // A spinner item that is not a decimal integer throws NumberFormatException, which is not
      // caught here.
      AppUtils.vnd = Integer.parseInt(this.spinner.getSelectedItem().toString());
      AppUtils.suveaegFlag = this.toggle.isChecked();
      // summer time in effect on the chosen date, as MainActivity computes it
      AppUtils.suveaeg = AppUtils.suveaegFlag && Boolean.parseBoolean(AppUtils.splitSpace(AppUtils.toDayString(AppUtils.dateText) + " 00:00")[1]);
      // Compares the last saved values with the chosen ones. When nothing was saved, the
      // defaults are 2 and false. A mismatch rebuilds the year rows with the chosen values.
      if (savedValue != AppUtils.vnd || savedToggle != AppUtils.suveaegFlag) {
         Job loadJob = AppUtils.yearLoader;
         Intrinsics.checkNotNull(loadJob);
         // AppUtils.loading stays true while the running load job goes on. The new job starts when
         // that job has finished (at once when none runs), so the UI thread does not wait for it.
         AppUtils.loading = loadJob.isActive();
         loadJob.invokeOnCompletion(cause -> {
            AppUtils.loading = false;
            // The list is replaced before the new job starts, so the job built from loadStart and
            // loadEnd begins with an empty list.
            AppUtils.loadedItems = new ArrayList<>();
            AppUtils.yearLoader = ViewUtils.launchGlobal(new TableLoadCoroutine(this.loadStart, this.loadEnd, null));
            return Unit.INSTANCE;
         });
      }

      SharedPreferences.Editor editor = activity.getSharedPreferences("p", 0).edit();
      editor.putInt("Vöönd", AppUtils.vnd);
      editor.putBoolean("Suveaeg", AppUtils.suveaegFlag);
      editor.putString("Kuupäev", AppUtils.dateText);
      // apply() persists asynchronously, so CalendarActivity is started without waiting for the
      // disk write.
      editor.apply();
      AppUtils.cells = new ArrayList<>();
      Intent intent = new Intent(activity, CalendarActivity.class);
      Button button = this.okButton;
      AppUtils.startActivityWithTransition(activity, intent, button, 150, 0, 1.2F, 1.0F, 5, 4);
   }
}
