/*
 * Shows a row of coupon icons from a list that callers fill directly. Each view is inflated from
 * the coupon layout and wrapped in a CouponViewHolder with the click callback. On bind, Glide
 * loads the coupon's icon into it and a CouponClickListener for that coupon is attached.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import drawable.PlaceholderDrawable
import app.ui.base.ClickEvent
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.CouponModel
import adapter.holder.CouponClickListener
import adapter.holder.CouponViewHolder
import com.telrenia.android.localnews.kr.databinding.ItemCouponRecommendBinding
import java.util.Objects

class CouponAdapter2(val onClickListener: (View, Any, ClickEvent) -> Unit) : RecyclerView.Adapter<CouponViewHolder>() {

    /**
     * Callers change this list themselves. Nothing in this class calls a notify method, so the
     * caller must notify the adapter after each change.
     */
    val couponList = ArrayList<CouponModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_recommend, parent, false)
        Objects.requireNonNull(view, "rootView")
        // This cast throws ClassCastException if the layout root is not a ShapeableImageView.
        val imageView = view as ShapeableImageView
        val binding = ItemCouponRecommendBinding.bind(imageView)
        return CouponViewHolder(binding, onClickListener)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val item = couponList[position]
        holder.binding.ivCoupon?.let {
            val themeCircle = PlaceholderDrawable(it.context)
            // Loads through the application-wide request manager, with PlaceholderDrawable as both
            // placeholder and error image.
            GlideApp.with(NewsApplication.appHelper.instance).load(item.icon).placeholder(themeCircle).error(themeCircle).into(it)
            it.setOnClickListener(CouponClickListener(item, holder))
        }
    }


    override fun getItemCount(): Int {
        return couponList.size
    }
}
