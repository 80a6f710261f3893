/*
 * Animator listener that, once an animation ends, reads two integer resources and has AppUtils
 * configure the stored grid with the stored labels and index. Start, cancel and repeat only check
 * that the animator is non-null, so start and repeat never touch the grid.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.GridView;

import kotlin.jvm.internal.Intrinsics;

public final class GridAnimationListener extends AnimatorListenerAdapter {
    public final ViewGroup gridView;
    public final String[] labels;
    public final int index;

    public GridAnimationListener(GridView gridView, String[] labels, int index) {
        // Stored as a ViewGroup but cast back to GridView in onAnimationEnd, which matches the
        // type this constructor accepts.
        this.gridView = (ViewGroup) gridView;
        this.labels = (String[]) labels;
        this.index = (int) index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        int intResource = AppUtils.getIntResource(14);
        int intResource2 = AppUtils.getIntResource(19);
        AppUtils.configureGrid((GridView) gridView, labels, intResource, intResource2, index);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
