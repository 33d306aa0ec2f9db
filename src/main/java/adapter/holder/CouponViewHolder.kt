/*
 * Row holder for a recommended coupon. It keeps the binding and a CouponModel-typed click
 * callback, which @JvmField exposes as a plain Java field.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3
import com.telrenia.android.localnews.kr.databinding.ItemCouponRecommendBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.CouponModel

class CouponViewHolder(
    val binding: ItemCouponRecommendBinding,
    @JvmField val onClickListener: Function3<View, CouponModel, ClickEvent, Unit>
) :
    RecyclerView.ViewHolder(binding.root) {
}
