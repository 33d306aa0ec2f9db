/*
 * Logs a coupon-recommendation click under the coupon's name, then forwards the view and the
 * coupon to the holder's callback tagged as a coupon click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.network.rsp.CouponModel;

import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CouponClickListener implements View.OnClickListener {

	public final CouponModel coupon;
	public final CouponViewHolder holder;
	
	public CouponClickListener(CouponModel coupon, CouponViewHolder holder) {
		this.coupon = coupon;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View it) {
		Intrinsics.checkNotNullParameter(coupon, "$coupon");
		Intrinsics.checkNotNullParameter(holder, "this$0");
		(UpEventUtils.INSTANCE).logSubBehavior("Sum_Coupon_Recommend_Click", "Type", coupon.getName());
		// The analytics event is logged before the callback runs, so it is recorded even if the
		// callback throws.
		Function3 callback = this.holder.onClickListener;
		Intrinsics.checkNotNullExpressionValue(it, "it");
		callback.invoke(it, coupon, ClickEvent.CLICK_COUPON);
	}
}
