/*
 * Adds a left inset to the first RecyclerView item and a right inset to the last one; every other
 * offset keeps the zero that the base getItemOffsets sets.
 */
package app.comment2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int right;
    public int left;

    public SpacingItemDecoration(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int itemCount = recyclerView.getAdapter().getItemCount();
        // An empty adapter leaves all offsets at zero.
        if (itemCount > 0) {
            if (childAdapterPosition == 0) {
                rect.left = this.left;
            }
            // This is not an else-if, so a single item gets both insets.
            if (childAdapterPosition == itemCount - 1) {
                rect.right = this.right;
            }
        }
    }
}
