/*
 * Sets horizontal gaps between RecyclerView items. The outer edges of the first and last items get
 * edgeSpacing, and each inner edge gets half of spacing, so two neighbours leave one full spacing
 * gap.
 */
package app.comment2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentItemDecoration(private val edgeSpacing: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A detached view gives position -1, which falls to the inner-item branch.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount
        if (itemCount > 0) {
            // With a single item the first branch wins, so with edgeSpacing 16 and spacing 10 it
            // gets left 16 and right 5.
            if (position == 0) {
                outRect.left = edgeSpacing
                outRect.right = spacing / 2
            } else if (position == itemCount - 1) {
                outRect.left = spacing / 2
                outRect.right = edgeSpacing
            } else {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
