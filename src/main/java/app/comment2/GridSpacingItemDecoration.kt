/*
 * Adds spacing around the cells of a two-column RecyclerView grid that may begin with a full-width
 * header at position 0. View types are compared with layout resource IDs, so the adapter must
 * return those IDs from getItemViewType. hasHeader becomes true the first time the header item is
 * measured and is never reset afterwards.
 */
package app.comment2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.R

class GridSpacingItemDecoration(val spacing: Int, val columnSpacing: Int) : RecyclerView.ItemDecoration() {
    var hasHeader = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        if (parent.adapter!!.itemCount <= 0) return

        if (parent.adapter?.getItemViewType(itemPosition) == R.layout.coupon_header_recommend) {
            hasHeader = true
        }

        // 设置行间距
        if (!hasHeader || itemPosition != 0) {
            outRect.top = spacing
        }

        // 增加底部加载项不需要设置间隔
        if (parent.adapter?.getItemViewType(itemPosition) == R.layout.item_bottom_common) {
            return
        }

        // 头布局占一行的样式
        if (hasHeader) {
            when (itemPosition) {
                0 -> {
                }

                else -> {
                    // With a header, columns shift by one: spacing 16 and columnSpacing 8 give
                    // position 1 left 16 and right 4, and position 2 left 4 and right 16.
                    if (itemPosition % 2 == 0) {
                        outRect.left = columnSpacing / 2
                        outRect.right = spacing
                    } else {
                        outRect.left = spacing
                        outRect.right = columnSpacing / 2
                    }
                }
            }
        } else {
            // 无头布局样式
            if (itemPosition % 2 == 0) { // 左列
                outRect.left = spacing
                outRect.right = columnSpacing / 2
            } else { // 右列
                outRect.left = columnSpacing / 2
                outRect.right = spacing
            }
        }
    }

}
