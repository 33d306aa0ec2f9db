/*
 * Runnable that flashes the list item at one adapter position. It looks up the bound view holder
 * and chains three highlight animators built for that holder's item view into one AnimatorSet. It
 * attaches an end listener that is given the holder, then starts the set, printing any Throwable
 * instead of failing.
 */
package app.util3;

import android.animation.AnimatorSet;

import androidx.recyclerview.widget.RecyclerView;

public final class AnimateItemRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    public AnimateItemRunnable(RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.position = i;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        int i = this.position;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$this_animItem");
        try {
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(i);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new ItemAnimatorEndListener(findViewHolderForAdapterPosition));
            // In an AnimatorSet the animator passed to after() runs first, then the played one,
            // then the one passed to before(); when no holder is bound at the position, each
            // animator is built with a null view.
            animatorSet.play(NewsViewExtKt.createHighlightAnimator(findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null))
                    .before(NewsViewExtKt.createHighlightAnimator(findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null))
                    .after(NewsViewExtKt.createHighlightAnimator(findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null));
            animatorSet.start();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
