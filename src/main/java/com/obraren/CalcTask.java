/*
 * A coroutine body that reports the progress of two calculations in the Pööripäevad title and then
 * passes the final title to the UI thread. It checks AppUtils.yearData in a loop until it has
 * entries, posting calendarProgress whenever that text changes. It then checks
 * AppUtils.sessionData the same way with runeProgress, and finally posts a ShowTextRunnable. Title
 * text is shared with AastaajadScrollListener through two ObjectRef holders: this task writes the
 * title part, the listener writes the position line, and each posted update joins both. create and
 * invoke follow the Function2 coroutine pattern, so the running copy carries the scope as its
 * receiver.
 */
package com.obraren;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;


import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.ui2.AppUtils;
import app.ui2.ShowTextRunnable;
import app.ui2.TaskRunnable;

public final class CalcTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set only by create; invokeSuspend casts it to the CoroutineScope handed to every runnable it
     * posts.
     */
    public Object receiver;
    public final AastaajadActivity self;
    public final ObjectRef<SpannableString> objectRef;
    public final SpannableString spannableString;
    public final ObjectRef<String> objectRef2;
    public final TextView view;

    public CalcTask(ObjectRef<SpannableString> objectRef, SpannableString spannableString, ObjectRef<String> objectRef2,
            AastaajadActivity aastaajadActivity, TextView textView, Continuation<? super CalcTask> continuation) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, (Continuation) continuation);
        this.objectRef = objectRef;
        this.spannableString = spannableString;
        this.objectRef2 = objectRef2;
        this.self = aastaajadActivity;
        this.view = textView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new task with the same captured views and holders; the receiver becomes the taskScope
        // used in invokeSuspend.
        CalcTask calcTask = new CalcTask(objectRef, spannableString, objectRef2, self, view, (Continuation) continuation);
        calcTask.receiver = obj;
        return (Continuation<Unit>) (Continuation) calcTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh task through create, so invokeSuspend runs with the scope just
        // passed in as its receiver.
        return ((CalcTask) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Polls the calendar and then the rune calculation, showing their progress in the title.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope taskScope = (CoroutineScope) receiver;
        ObjectRef<SpannableString> shownTitle = new ObjectRef<>();
        // Both last-seen values start as "-1", so the first check posts the current progress
        // unless that progress is itself "-1".
        String str = "-1";
        String str2 = "-1";
        while (true) {
            boolean calendarEmpty = AppUtils.yearData.size() == 0;
            TextView textView = view;
            if (!calendarEmpty) {
                // Reached only after yearData has entries; it loops without suspending until
                // sessionData has some. If sessionData is already filled, no rune progress is
                // posted at all.
                while (!(AppUtils.sessionData.size() != 0)) {
                    if (!Intrinsics.areEqual(str, AppUtils.runeProgress)) {
                        str = AppUtils.runeProgress;
                        SpannableString spannableString2 = new SpannableString(str);
                        spannableString2.setSpan(new ForegroundColorSpan(AppUtils.themeColor(7)), 0, spannableString2.length(), 17);
                        // objectRef keeps the title without the position line so the scroll
                        // listener can add its own; shownTitle also gets that line and is what the
                        // UI thread shows.
                        objectRef.element = new SpannableString(TextUtils.concat(spannableString, " – Ruunide arvutus – "));
                        objectRef.element = shownTitle.element = new SpannableString(TextUtils.concat(objectRef.element, spannableString2));
                        shownTitle.element = new SpannableString(TextUtils.concat(shownTitle.element, objectRef2.element));
                        self.runOnUiThread(new TaskRunnable(taskScope, textView, shownTitle, 0));
                    }
                }
                break;
            }
            // While yearData is empty, each pass compares calendarProgress with the last posted
            // text and posts only when it has changed.
            if (!Intrinsics.areEqual(str2, AppUtils.calendarProgress)) {
                str2 = AppUtils.calendarProgress;
                SpannableString calendarProgressSpan = new SpannableString(str2);
                calendarProgressSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(7)), 0, calendarProgressSpan.length(), 17);
                // Same layout as the rune case: base title, " – Kalendri arvutus – ", then the
                // progress text coloured with flag 17 (SPAN_EXCLUSIVE_EXCLUSIVE), and in the shown
                // copy the position line.
                objectRef.element = new SpannableString(TextUtils.concat(spannableString, " – Kalendri arvutus – "));
                objectRef.element = shownTitle.element = new SpannableString(TextUtils.concat(objectRef.element, calendarProgressSpan));
                shownTitle.element = new SpannableString(TextUtils.concat(shownTitle.element, objectRef2.element));
                self.runOnUiThread(new TaskRunnable(taskScope, textView, shownTitle, 0));
            }
        }
        AastaajadActivity aastaajadActivity = self;
        // The final runnable receives the title holder as last written, the base title, the view
        // and the activity.
        aastaajadActivity.runOnUiThread(new ShowTextRunnable(taskScope, objectRef, spannableString, view, aastaajadActivity));
        return Unit.INSTANCE;
    }
}
