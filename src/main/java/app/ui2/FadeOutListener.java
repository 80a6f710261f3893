/*
 * Animator listener that, when a fade ends, swaps one card for another and shows the progress bar
 * and first text. It then sets the tip text and starts a background selection search. Only
 * onAnimationEnd does any work.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final CardView fromCard;
    public final CardView toCard;
    public final ProgressBar progress;
    public final TextView firstText;
    public final TextView secondText;

    public FadeOutListener(CardView fromCard, CardView toCard, ProgressBar progress, TextView firstText, TextView secondText) {
        super();
        this.fromCard = fromCard;
        this.toCard = toCard;
        this.progress = progress;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // 4 is View.INVISIBLE: the card is hidden but keeps its place in the layout.
        fromCard.setVisibility(4);
        toCard.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        firstText.setVisibility(0);

        AppUtils.showText(3, DateGridController.tipText, secondText);
        // The search runs on its own new thread, and each end of an animation starts one more.
        Thread loader = new Thread(new SelectionSearchTask(1));
        loader.start();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
