/*
 * Sets up the help screen titled Abi. The title is shown once without animation. The card and its
 * text view get a MidnightBlue background and no elevation, and the text ends up at 14 sp. The
 * title and the card each get their own swipe gesture listener.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import base.BaseActivity;

import androidx.core.content.ContextCompat;

import gesture.SwipeDetector;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

public final class AbiActivity extends BaseActivity {
    public static AbiActivity current;

    @Override
    @SuppressLint({"SimpleDateFormat", "CutPasteId", "DiscouragedPrivateApi", "UnlocalizedSms", "ClickableViewAccessibility"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abi);
        current = this;
        AppUtils.setupActivity(this);
        TextView textView = (TextView) current.findViewById(R.id.ab200);

        SpannableString spannableString = new SpannableString("Abi");
        AppUtils.showTitle(0, spannableString, textView);
        CardView cardView = (CardView) current.findViewById(R.id.carda);
        TextView textView2 = (TextView) findViewById(R.id.text1a);

        textView2.setTextSize(28);

        // Card and text view each get their own ColorDrawable, since a Drawable keeps a single
        // callback to the view drawing it.
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.MidnightBlue));
        cardView.setBackground(colorDrawable);
        cardView.setElevation(0.0f);

        int color = ContextCompat.getColor(this, R.color.MidnightBlue);

        textView2.setBackground(new ColorDrawable(color));
        textView2.setElevation(0.0f);
        textView2.setTextSize(14);

        // Title and card use separate gesture listeners, with codes 200 and 201, behind different
        // touch-listener classes.
        ScreenGestureListener gesture = new ScreenGestureListener(200);
        SwipeDetector listener = new SwipeDetector(this, gesture);
        textView.setOnTouchListener(new TouchDispatcher(listener, 2));

        ScreenGestureListener gesture2 = new ScreenGestureListener(201);

        SwipeDetector listener2 = new SwipeDetector(this, gesture2);

        cardView.setOnTouchListener(new ActivityTouchListener(listener2, 3));
    }
}
