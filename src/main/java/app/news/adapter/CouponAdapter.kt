/*
 * Shows a list of ConsumeModel entries in a RecyclerView: a recommend entry becomes a horizontal
 * strip of coupons, a bottom entry becomes a shared footer, and any other entry becomes a single
 * coupon row. The layout resource id also serves as the view type, so getItemViewType and
 * onCreateViewHolder must agree on the same three layouts. Every holder receives onItemAction,
 * which is how clicks in any row reach the adapter's owner. ListAdapter diffs submitted lists with
 * ConsumeDiffCallback, and a payload bind refreshes only coupon rows.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import adapter.holder.CouponHolder
import adapter.holder.CouponListHolder
import adapter.holder.SimpleClickViewHolder
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemCouponListBinding
import com.telrenia.android.localnews.kr.databinding.ItemCouponBinding
import com.telrenia.android.localnews.kr.databinding.ItemBottomCommonBinding
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ConsumeModel
import com.telrenia.android.localnews.widget.HRecyclerView

/**
 * onItemAction takes the clicked view, row-specific data and a ClickEvent; the adapter only hands
 * it to holders and never calls it itself.
 */
class CouponAdapter(private val onItemAction: (View, Any?, ClickEvent) -> Unit) :
    ListAdapter<ConsumeModel, RecyclerView.ViewHolder>(ConsumeDiffCallback()) {

    val placeholder = ArrayList<Any>()

    /**
     * Any entry that is neither a RecommendItem nor a BottomItem falls through to item_coupon, and
     * CouponItem is among those entries.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ConsumeModel.RecommendItem -> R.layout.coupon_header_recommend
            is ConsumeModel.BottomItem -> R.layout.item_bottom_common
            else -> R.layout.item_coupon
        }
    }

    /**
     * For the recommend and coupon layouts, the root is inflated by hand and the required children
     * are looked up first. A layout that lacks one of them fails with a named missing-view error
     * before the binding is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.coupon_header_recommend -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_header_recommend, parent, false)
                val couponList = ViewBindings.findChildViewById<HRecyclerView>(view, R.id.coupon_list)
                    ?: throw missingView(view, R.id.coupon_list)
                CouponListHolder(
                    ItemCouponListBinding.bind(view),
                    onItemAction
                )
            }
            R.layout.item_bottom_common -> {
                SimpleClickViewHolder(
                    ItemBottomCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onItemAction
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon, parent, false)
                val ivCover = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_cover)
                    ?: throw missingView(view, R.id.iv_cover)
                val ivIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_icon)
                    ?: throw missingView(view, R.id.iv_icon)
                val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                    ?: throw missingView(view, R.id.tv_name)
                CouponHolder(
                    ItemCouponBinding.bind(view),
                    onItemAction
                )
            }
        }
    }

    // Same failure a generated binding reports when a required child view is absent
    private fun missingView(view: View, id: Int): NullPointerException {
        // getResourceName turns the numeric id into its full resource name for the message, and it
        // throws if the id is not a known resource.
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * A RecommendItem whose list is null leaves the holder exactly as it was, and a BottomItem
     * gets no bind work here at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is ConsumeModel.RecommendItem) {
            val recommendHolder = holder as CouponListHolder
            item.list?.let { coupons ->
                if (recommendHolder.coupons == coupons) return@let
                recommendHolder.coupons = coupons
                // The spacing decoration is removed before it is added, so repeated binds of one
                // holder keep exactly one instance instead of stacking the spacing.
                recommendHolder.binding.couponList.removeItemDecoration(recommendHolder.spacing)
                recommendHolder.binding.couponList.addItemDecoration(recommendHolder.spacing)
                // The layout manager is horizontal and not reversed, and it is built from the
                // application context rather than the parent's context.
                recommendHolder.binding.couponList.layoutManager = LinearLayoutManager(
                    NewsApplication.appHelper.context, LinearLayoutManager.HORIZONTAL, false)
                recommendHolder.binding.couponList.adapter = recommendHolder.adapter
                // If the holder has no inner adapter, the strip's adapter is set to null and only
                // the stored list on the holder changes.
                recommendHolder.adapter?.let {
                    it.couponList.clear()
                    it.couponList.addAll(coupons)
                    // The whole inner list is replaced at once, so every coupon in the strip is
                    // rebound.
                    it.notifyDataSetChanged()
                }
            }
        } else if (item is ConsumeModel.CouponItem) {
            (holder as CouponHolder).bindCoupon(item.coupon)
        }
    }

    /**
     * A non-empty payload rebinds only a CouponItem shown in a CouponHolder, whatever the payload
     * contains, and other rows ignore it. An empty payload list falls back to the full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val item = getItem(position)
            if (item is ConsumeModel.CouponItem && holder is CouponHolder) {
                holder.bindCoupon(item.coupon)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
