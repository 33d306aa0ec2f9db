package consume.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.telrenia.android.localnews.kr.R

/**
 * Lets the recommend header and the bottom item span both grid columns.
 */
class CouponSpanSizeLookup(private val fragment: ConsumeCategoryFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // With no adapter both checks fail, so every item spans one column.
        return if (fragment.adapter?.getItemViewType(position) == R.layout.coupon_header_recommend
            || fragment.adapter?.getItemViewType(position) == R.layout.item_bottom_common
        ) {
            // Header and bottom items take both columns, which assumes a two-column grid.
            2
        } else {
            1
        }
    }
}
