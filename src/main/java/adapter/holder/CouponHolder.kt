/*
 * Binds one CouponModel into an item view. It loads the cover and icon images with Glide, sets the
 * name text and installs a click listener on the whole row. Both image views are nullable in the
 * binding, so each image load is skipped when its view is absent.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import drawable.PlaceholderDrawable
import com.telrenia.android.localnews.kr.databinding.ItemCouponBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.CouponModel

class CouponHolder constructor(
    val binding: ItemCouponBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bindCoupon(coupon: CouponModel) {
        binding.ivCover?.let { shapeableImageView ->
            val context = shapeableImageView.context
            // The same PlaceholderDrawable instance is passed to both request calls.
            val avatarTransform = PlaceholderDrawable(context)
            // Glide is started from the application context, so this request follows the
            // application lifecycle rather than the hosting screen's.
            val glideRequest = com.telrenia.android.localnews.GlideApp.with(NewsApplication.getContext())
                .load(coupon.coverUrl)
                .placeholder(avatarTransform)
                .error(avatarTransform)
            glideRequest.into(shapeableImageView)
        }
        // Unlike the cover, the icon uses a fixed drawable resource as both its loading and its
        // error image.
        binding.ivIcon?.let { roundImageView ->
            val glideRequest = com.telrenia.android.localnews.GlideApp.with(NewsApplication.getContext())
                .load(coupon.icon)
                .placeholder(R.drawable.small_news_loading)
                .error(R.drawable.small_news_loading)
            glideRequest.into(roundImageView)
        }
        binding.tvName.text = coupon.name
        binding.root.setOnClickListener(CouponOrSourceClickListener(coupon, this, 0))
    }
}
