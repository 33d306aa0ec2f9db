/*
 * Click listener for one SKU row; it passes the clicked view and its SkuItem to the adapter's
 * onSkuClick.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.pay.SkuItem
import kotlin.jvm.internal.Lambda

class SkuClickHandler(val adapter: SkuListAdapter, val sku: SkuItem) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        adapter.onSkuClick.invoke(view, sku)
    }
}
