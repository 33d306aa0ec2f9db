/*
 * Holds the parts of a nested coupon list: a spacing decoration, a CouponAdapter2 that shares this
 * holder's click callback, and the last coupon list, which starts as null.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.comment2.SpacingItemDecoration
import com.telrenia.android.localnews.kr.databinding.ItemCouponListBinding
import app.news.adapter.CouponAdapter2
import app.ui.base.ClickEvent
import app.util3.dpToPx
import com.telrenia.android.localnews.network.rsp.CouponModel

class CouponListHolder constructor(
    val binding: ItemCouponListBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * dpToPx(16) is truncated to a whole pixel count before it reaches the decoration.
     */
    val spacing: SpacingItemDecoration = SpacingItemDecoration(dpToPx(16).toInt(), 0)
    val adapter: CouponAdapter2 = CouponAdapter2(clickListener)
    var coupons: List<CouponModel>? = null
}
