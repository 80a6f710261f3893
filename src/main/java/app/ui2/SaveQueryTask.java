/*
 * Handles a reply for record recordId. A success stores update in c11: for type "71" only on the
 * record, for type "50" also on every row whose c5 equals x[5]. Other types write nothing but
 * still reload the list with filter 19, "nool", and position flag. After a reload,
 * AppUtils.lastResult replaces the reply stored as ListStateController.response.
 */
package app.ui2;

import android.database.DatabaseUtils;
import android.text.SpannableString;

import com.obraren.KirjadActivity;
import com.obraren.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only the exact response "200 / OK" writes the update text to c11 and reloads the rows. Any other
 * response is passed to ListStateController.response unchanged and shown as the status.
 */
public final class SaveQueryTask implements Runnable
{
  public final String query;
  public final List rows;
  public final String update;
  public final int recordId;
  public final int flag;

  public SaveQueryTask(String query, List rows, String update, int recordId, int flag)
  {
    this.query = query;
    this.rows = rows;
    this.update = update;
    this.recordId = recordId;
    this.flag = flag;
  }

  @Override
  public final void run()
  {
    int pId = this.recordId;
    String query = this.query;
    Intrinsics.checkNotNullParameter(query, "$q");
    List x = this.rows;
    Intrinsics.checkNotNullParameter(x, "$x");
    String u = this.update;
    Intrinsics.checkNotNullParameter(u, "$u");
    if (Intrinsics.areEqual(query, "200 / OK"))
    {
      // x must hold at least three entries, and six for type "50".
      String type = (String) x.get(2);
      String update;
      if (Intrinsics.areEqual(type, "71"))
      {
        update = "update t1 set c11=" + DatabaseUtils.sqlEscapeString(u) + " where c0=" + pId;
        AppUtils.executeSql(update);
      }
      else if (Intrinsics.areEqual(type, "50"))
      {
        update = "update t1 set c11=" + DatabaseUtils.sqlEscapeString(u) + " where c0=" + pId + " or c5=" + DatabaseUtils.sqlEscapeString(String.valueOf(x.get(5)));
        AppUtils.executeSql(update);
      }
      // These statics are set before loadItems and showList, since showList reads listPosition.
      ListStateController.filterMode = 19;
      ListStateController.dateFilter = "nool";
      ListStateController.listPosition = this.flag;
      ArrayList pos = ListStateController.loadItems(pId, "nool", 19, ListStateController.keyword, ListStateController.excludeFilter, false);
      ListStateController.showList(ListStateController.listPosition, pos);
      // query is overwritten here, so the check below compares this.query, the original reply, and
      // a success never shows the status line.
      query = AppUtils.lastResult;
    }
    ListStateController.response = query;
    // any other reply (the error text) becomes the status line at once
    if (!Intrinsics.areEqual(this.query, "200 / OK")) {
      ListStateController.statusText = query;
      AppUtils.setStatusText(2, new SpannableString(query), KirjadActivity.instance.findViewById(R.id.ab440));
    }
  }
}
