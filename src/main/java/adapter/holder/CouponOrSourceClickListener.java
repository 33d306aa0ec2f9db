/*
 * Routes a click from one of two row kinds, picked by the type code. Type 0 reads a coupon and its
 * coupon holder, logs a coupon click by name and reports a coupon click; every other type reads a
 * news item holder and its news and reports a source click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.network.rsp.CouponModel;

import app.news.NewsItemViewHolder;

import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CouponOrSourceClickListener implements View.OnClickListener {
	
	public final int type;
	public final Object first;
	public final Object second;
	
	/**
	 * Argument order differs per type: coupon then holder for 0, holder then news otherwise; wrong
	 * objects fail with ClassCastException only when clicked.
	 */
	public CouponOrSourceClickListener(Object first, Object second, int type) {
		this.type = type;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void onClick(View it) {
		switch (type) {
			case 0: {
				CouponModel coupon = (CouponModel) first;
				CouponHolder holder = (CouponHolder) second;
				Intrinsics.checkNotNullParameter(coupon, "$coupon");
				Intrinsics.checkNotNullParameter(holder, "this$0");
				UpEventUtils.INSTANCE.logSubBehavior("Sum_Coupon_Click", "Type", coupon.getName());
				Function3 callback = holder.getClickListener();
				Intrinsics.checkNotNullExpressionValue(it, "it");
				callback.invoke(it, coupon, ClickEvent.CLICK_COUPON);
				break;
			}
			default: {
				NewsItemViewHolder holder = (NewsItemViewHolder) first;
				News news = (News) second;
				Intrinsics.checkNotNullParameter(holder, "this$0");
				Intrinsics.checkNotNullParameter(news, "$new");
				Function3 callback = holder.getOnClickLister();
				Intrinsics.checkNotNullExpressionValue(it, "it");
				callback.invoke(it, news, ClickEvent.CLICK_SOURCE);
				break;
			}
		}
	}
}
