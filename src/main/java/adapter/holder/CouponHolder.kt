package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import drawable.PlaceholderDrawable as AvatarTransform
import com.telrenia.android.localnews.kr.databinding.ItemCouponBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.CouponModel

class CouponHolder constructor(
    val binding: ItemCouponBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds cover, icon, name and click handling for one coupon.
     */
    fun bindCoupon(coupon: CouponModel) {
        // ivCover and ivIcon are nullable, so each image is skipped when the inflated layout lacks
        // that view.
        binding.ivCover?.let { shapeableImageView ->
            val context = shapeableImageView.context
            // The same AvatarTransform instance is passed to both request calls.
            val avatarTransform = AvatarTransform(context)
            // The request is built from the application context, not the view's context.
            val glideRequest = ph.c_2.a(NewsApplication.getContext())
                .n(coupon.coverUrl)
                .t(avatarTransform)
                .i(avatarTransform)
            glideRequest.N(shapeableImageView)
        }
        binding.ivIcon?.let { roundImageView ->
            val glideRequest = ph.c_2.a(NewsApplication.getContext())
                .n(coupon.icon)
                .s(R.drawable.small_news_loading)
                .h(R.drawable.small_news_loading)
            glideRequest.N(roundImageView)
        }
        binding.tvName.text = coupon.name
        // Position is always passed as 0 here.
        binding.root.setOnClickListener(CouponOrSourceClickListener(coupon, this, 0))
    }
}
