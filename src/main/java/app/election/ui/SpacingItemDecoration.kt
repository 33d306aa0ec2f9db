/*
 * Gives each item right and bottom offsets of spacing pixels whenever the RecyclerView has an
 * adapter. Left and top offsets are not touched.
 */
package app.election.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.adapter != null) {
            outRect.right = spacing
            outRect.bottom = spacing
        }
    }
}
