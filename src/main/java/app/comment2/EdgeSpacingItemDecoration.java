/*
 * Gives RecyclerView items horizontal spacing. The outer side of the first item and of the last
 * item gets the full spacing value, and every inner side gets a quarter of it, so two neighbours
 * sit spacing/2 apart.
 */
package app.comment2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public EdgeSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount > 0) {
            // Full spacing on the outer edges, a quarter on each side between items
            if (childAdapterPosition == 0) {
                // This chained assignment gives left the full spacing and right a quarter of it,
                // so spacing 16 yields 16 and 4. A lone item (itemCount 1) also lands here, so its
                // right side gets 4, not 16.
                rect.right = (rect.left = this.spacing) / 4;
            } else if (childAdapterPosition == itemCount - 1) {
                int spacing = this.spacing;
                rect.left = spacing / 4;
                rect.right = spacing;
            } else {
                int spacing = this.spacing;
                rect.left = spacing / 4;
                rect.right = spacing / 4;
            }
        }
    }
}
