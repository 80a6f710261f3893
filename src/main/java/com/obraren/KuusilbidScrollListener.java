/*
 * Keeps the title of the Kuusilbid list in step with its scroll position and settles the list on a
 * whole row when scrolling stops. onScroll rebuilds the title on every scroll callback, while
 * onScrollStateChanged reads the first visible row from the stored listView.
 */
package com.obraren;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import app.ui2.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils2;

public final class KuusilbidScrollListener implements AbsListView.OnScrollListener {
	public final ListView listView;
	public final TextView titleView;

	public KuusilbidScrollListener(ListView listView, TextView titleView) {
		this.listView = listView;
		this.titleView = titleView;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For firstVisibleItem 4 of 30 rows the text is "Kuusilbid\n5 / 30"; the name is centred
		// before the newline at position 9 and the counter aligned to the opposite edge after it.
		// The title view is only updated while AppUtils.zuum is set.
		SpannableString spannableString = new SpannableString("Kuusilbid\n" + (firstVisibleItem + 1) + " / " + totalItemCount);
		spannableString.setSpan(Outlines.spanAndStyle(spannableString, new ForegroundColorSpan(AppUtils.themeColor(14)), 0, 33, 2), 0, spannableString.length(), 33);
		spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, StringUtils2.indexOf(spannableString, "\n", 0, false, 6), 33);
		spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), StringUtils2.indexOf(spannableString, "\n", 0, false, 6) + 1, spannableString.length(), 33);
		if (AppUtils.zuum) {
			TextView textView = titleView;
			Intrinsics.checkNotNullExpressionValue(textView, "ab");
			AppUtils.showTitle(4, spannableString, textView);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// When scrolling stops before the last row, snap back to the first visible row
		if (scrollState == 0) {
			Intrinsics.checkNotNull(absListView);
			// Once the last row is visible the list stays where it stopped, so its end is not
			// pulled back.
			if (absListView.getLastVisiblePosition() < absListView.getCount() - 1) absListView.setSelection(listView.getFirstVisiblePosition());
		}
	}
}
