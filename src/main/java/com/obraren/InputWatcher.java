/*
 * Saves the text of a note field to table t1 after every edit and refreshes the screen title with
 * the edit time. Single quotes are doubled before the values go into the SQL strings. When
 * ViewUtils.selectedId is -1 it inserts a row and reads back that row's c0, so that later edits
 * update the same row. Otherwise it updates the selected row. The screen that attaches the watcher
 * must set ViewUtils.selectedId, selectedNdate and selectedKind first.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.ui2.AppUtils;

import java.util.ArrayList;

import text.StringUtils;

public final class InputWatcher implements TextWatcher {

	public final TextView ab;

	public final String info;

	public InputWatcher(final TextView titleTextView, final String theInfo) { ab = titleTextView; info = theInfo; }

	@Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	@Override public void afterTextChanged(final Editable s) {

		// Doubling each quote lets the text sit inside a quoted SQL literal, so "it's" is stored
		// through the literal 'it''s'.
		final String v = StringUtils.replace(s.toString(),"'","''");

		AppUtils.noteInput = s.toString();

		final String nd = StringUtils.replace(ViewUtils.selectedNdate,"'","''");

		final String escapedInfo = StringUtils.replace(info,"'","''");

		// refresh the title with the edit time

		final String re = AppUtils.timestamp();

		// The same timestamp goes to the title, to c9, and to the select that finds the new row.
		ViewUtils.selectedText = re;

		AppUtils.showTitle( 3, ViewUtils.buildMoonTitle(ViewUtils.selectedNdate, ViewUtils.selectedText), ab );

		if ( ViewUtils.selectedId == -1 ) {

			AppUtils.execute("insert into t1 (c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11) values ('" + nd + "','" + ViewUtils.selectedKind + "','" + v + "','1','','','','" + escapedInfo + "','" + re + "','','')");

			// The new row is found again by its date, kind and the timestamp just written, taking
			// the highest c0 when several match.
			final ArrayList<String> j = AppUtils.query("select c0 from t1 where c1='" + nd + "' and c2='" + ViewUtils.selectedKind + "' and c9='" + re + "' order by c0 desc limit 1");

			// Storing the id sends every later keystroke to the update branch instead of inserting
			// another row.
			ViewUtils.selectedId = Integer.parseInt(j.get(0));

		} else {

			AppUtils.execute("update t1 set c3='" + v + "', c4='1', c9='" + re + "' where c0='" + ViewUtils.selectedId + "'");

		}

	}

}
