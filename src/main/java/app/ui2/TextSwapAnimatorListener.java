/*
 * Sets a prepared spannable text on a text view when an animation ends, so the text changes only
 * after the animation has run; the other callbacks only null-check their argument.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.SpannableString;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextSwapAnimatorListener extends AnimatorListenerAdapter {
    public final TextView textView;
    public final SpannableString text;

    public TextSwapAnimatorListener(TextView textView, SpannableString spannableString) {
        this.textView = textView;
        this.text = spannableString;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationCancel(Animator animator) {
        // Cancelling does nothing here; the end callback still sets the text when it is delivered.
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator, boolean z) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.textView.setText(this.text);
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animator, boolean z) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
