/*
 * Tells DiffUtil how to compare ConsumeModel rows. Coupon rows match by coupon id, recommend rows
 * by their whole list, and rows of different kinds never match. When contents differ, the change
 * carries the string payload "changeItem", so an adapter can do a partial rebind.
 */
package app.news.adapter

import androidx.recyclerview.widget.DiffUtil
import com.telrenia.android.localnews.model.ConsumeModel

class ConsumeDiffCallback : DiffUtil.ItemCallback<ConsumeModel>() {
    override fun areItemsTheSame(oldItem: ConsumeModel, newItem: ConsumeModel): Boolean {
        return if (oldItem is ConsumeModel.CouponItem && newItem is ConsumeModel.CouponItem) {
            newItem.coupon.id == oldItem.coupon.id
        } else if (oldItem is ConsumeModel.RecommendItem && newItem is ConsumeModel.RecommendItem) {
            // Recommend rows have no id, so identity falls back to list equality. A changed list
            // counts as a removed item plus an inserted one, not as an update.
            newItem.list == oldItem.list
        } else {
            false
        }
    }

    /**
     * A coupon's content is all its fields, so a coupon that keeps its id but changes a shown
     * field is rebound.
     */
    override fun areContentsTheSame(oldItem: ConsumeModel, newItem: ConsumeModel): Boolean {
        return if (oldItem is ConsumeModel.CouponItem && newItem is ConsumeModel.CouponItem) {
            newItem.coupon == oldItem.coupon
        } else if (oldItem is ConsumeModel.RecommendItem && newItem is ConsumeModel.RecommendItem) {
            newItem.list == oldItem.list
        } else {
            false
        }
    }

    override fun getChangePayload(oldItem: ConsumeModel, newItem: ConsumeModel): Any? {
        return if (!areContentsTheSame(oldItem, newItem)) "changeItem" else null
    }
}
