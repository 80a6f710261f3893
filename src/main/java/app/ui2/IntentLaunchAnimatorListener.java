/*
 * Launches a stored intent once an animation finishes, handing the activity, the text view and
 * fixed timing arguments to AppUtils.startActivityAnimated; the start, repeat and cancel callbacks
 * only null-check their argument.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.widget.TextView;

import base.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class IntentLaunchAnimatorListener extends AnimatorListenerAdapter {
    public final Intent intent;
    public final BaseActivity activity;
    public final TextView textView;

    public IntentLaunchAnimatorListener(Intent intent, BaseActivity activity, TextView textView) {
        this.intent = intent;
        this.activity = activity;
        this.textView = textView;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        Intent intent = this.intent;
        // A null intent makes the end of the animation a no-op, so the listener can be attached
        // when no screen should open.
        if (intent != null) {
            AppUtils.startActivityAnimated(this.activity, intent, this.textView, 600, 0, 0.0f, 0.0f, 5, 4);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
