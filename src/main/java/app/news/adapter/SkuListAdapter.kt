/*
 * Lists subscription SKUs, and one view type covers the whole list. If any SKU has buy set, every
 * row uses the subscribed layout (type 1), which shows a purchase label on bought SKUs and has no
 * click listener. Otherwise every row uses the subscribe layout (type 2), which is coloured by
 * position from the pay_colors palette and sends taps to onSkuClick through SkuClickHandler. In
 * both layouts a non-empty discount shows the discount text and a struck-through original price
 * together.
 */
package app.news.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.pay.SkuItem
import com.telrenia.android.localnews.kr.databinding.ItemSubscribeSkuBinding
import com.telrenia.android.localnews.kr.databinding.ItemSubscribedSkuBinding
import app.util.LayoutInflaterUtils
import app.util3.ColorUtils
import app.util3.setOnDebouncedClick

/**
 * skuList is a var that callers can replace; the adapter sends no notification when that happens.
 */
class SkuListAdapter(var skuList: List<SkuItem>, val onSkuClick: (View, Any) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Type 1 once any SKU has been bought, otherwise type 2.
    override fun getItemViewType(position: Int): Int {
        // Scans the whole list for each position, so every row gets the same answer. Example: for
        // buy values false and true, both positions return 1. For all false, both return 2.
        val hasSubscribed = skuList.filter { it.buy }.isNotEmpty()
        return if (hasSubscribed) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubscribeSkuViewHolder) {
            val item = skuList[position]
            holder.binding.name.text = item.name
            holder.binding.desc.text = item.showDesc()
            holder.binding.price.text = item.showPrice()
            // Passes the row position to ColorUtils for the top line and discount backgrounds, so
            // those follow the same position as the price colour below.
            ColorUtils.applyPayColor(holder.binding.topLine.background, position)
            ColorUtils.applyPayColor(holder.binding.discount.background, position)
            holder.binding.price?.let {
                // Loads the palette once from the application context and caches it in
                // ColorUtils.payColors for later binds.
                if (ColorUtils.payColors == null) {
                    ColorUtils.payColors =
                        NewsApplication.appHelper.getContext().resources.getIntArray(R.array.pay_colors)
                }
                var colors = ColorUtils.payColors
                if (colors != null && colors.isNotEmpty()) {
                    // Colours cycle by position. Example: with 3 colours, position 4 uses colors[4
                    // % 3], which is colors[1]. An empty or missing palette leaves the text colour
                    // unchanged.
                    it.setTextColor(colors[position % colors.size])
                }
            }
            val discount = item.showDiscount(holder.binding.root.context)
            // TextUtils.isEmpty is true for both null and empty text. In either case the discount
            // and the original price are hidden together, so one never shows without the other.
            if (TextUtils.isEmpty(discount)) {
                holder.binding.discount.visibility = View.GONE
                holder.binding.originPrice.visibility = View.GONE
            } else {
                holder.binding.discount.visibility = View.VISIBLE
                holder.binding.discount.text = discount
                holder.binding.originPrice.visibility = View.VISIBLE
                holder.binding.originPrice.apply {
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = item.showOriginPrice()
                }
            }
            // Only this layout gets a click listener; rows of the subscribed layout are not
            // clickable here.
            holder.binding.root.setOnDebouncedClick(SkuClickHandler(this, item))
        }
        if (holder is SubscribedSkuViewHolder) {
            val item = skuList[position]
            holder.binding.name.text = item.name
            holder.binding.desc.text = item.showDesc()
            holder.binding.price.text = item.showPrice()
            // Every row uses the subscribed layout once any SKU is bought, so the purchase label
            // marks which rows were actually bought.
            if (item.buy) {
                holder.binding.purchase.visibility = View.VISIBLE
            } else {
                holder.binding.purchase.visibility = View.GONE
            }
            val discount = item.showDiscount(holder.binding.root.context)
            if (TextUtils.isEmpty(discount)) {
                holder.binding.discount.visibility = View.GONE
                holder.binding.originPrice.visibility = View.GONE
            } else {
                holder.binding.discount.visibility = View.VISIBLE
                holder.binding.discount.text = discount
                holder.binding.originPrice.visibility = View.VISIBLE
                holder.binding.originPrice.apply {
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = item.showOriginPrice()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 builds the subscribe layout, and any other type, which in practice is 1, builds
        // the subscribed layout. Each lookup checks that a required child exists and throws the
        // missingView error naming its ID otherwise.
        return if (viewType == 2) {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.item_subscribe_sku, parent, false)
            val card = ViewBindings.findChildViewById<FrameLayout>(view, R.id.card)
                ?: throw missingView(view, R.id.card)
            val desc = ViewBindings.findChildViewById<TextView>(view, R.id.desc)
                ?: throw missingView(view, R.id.desc)
            val discount = ViewBindings.findChildViewById<TextView>(view, R.id.discount)
                ?: throw missingView(view, R.id.discount)
            val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                ?: throw missingView(view, R.id.name)
            val originPrice = ViewBindings.findChildViewById<TextView>(view, R.id.origin_price)
                ?: throw missingView(view, R.id.origin_price)
            val price = ViewBindings.findChildViewById<TextView>(view, R.id.price)
                ?: throw missingView(view, R.id.price)
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.subscribe_content)
                ?: throw missingView(view, R.id.subscribe_content)
            val topLine = ViewBindings.findChildViewById<View>(view, R.id.top_line)
                ?: throw missingView(view, R.id.top_line)
            SubscribeSkuViewHolder(
                ItemSubscribeSkuBinding.bind(view)
            )
        } else {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.item_subscribed_sku, parent, false)
            ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
                ?: throw missingView(view, R.id.barrier)
            val desc = ViewBindings.findChildViewById<TextView>(view, R.id.desc)
                ?: throw missingView(view, R.id.desc)
            val discount = ViewBindings.findChildViewById<TextView>(view, R.id.discount)
                ?: throw missingView(view, R.id.discount)
            val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                ?: throw missingView(view, R.id.name)
            val originPrice = ViewBindings.findChildViewById<TextView>(view, R.id.origin_price)
                ?: throw missingView(view, R.id.origin_price)
            val price = ViewBindings.findChildViewById<TextView>(view, R.id.price)
                ?: throw missingView(view, R.id.price)
            val purchase = ViewBindings.findChildViewById<TextView>(view, R.id.purchase)
                ?: throw missingView(view, R.id.purchase)
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.subscribe_content)
                ?: throw missingView(view, R.id.subscribe_content)
            SubscribedSkuViewHolder(
                ItemSubscribedSkuBinding.bind(view)
            )
        }
    }

    // Error raised when an inflated layout lacks a required child view.
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Count follows skuList, so replacing the list changes the count on the next query.
     */
    override fun getItemCount(): Int {
        return skuList.size
    }

    /**
     * Holder for the unsubscribed state, bound by the first branch of onBindViewHolder.
     */
    inner class SubscribeSkuViewHolder(val binding: ItemSubscribeSkuBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holder for the subscribed state, bound by the second branch of onBindViewHolder.
     */
    inner class SubscribedSkuViewHolder(val binding: ItemSubscribedSkuBinding) :
        RecyclerView.ViewHolder(binding.root)
}
