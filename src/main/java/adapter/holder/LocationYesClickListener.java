package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.NewsModel;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a click on the location prompt to the holder's callback as CLICK_LOCATION_YES, passing
 * the location item.
 */
public final class LocationYesClickListener implements View.OnClickListener {
	
	public final ActionViewHolder3 holder;
	public final NewsModel.ForyouLocationItem item;

    public LocationYesClickListener(ActionViewHolder3 holder, NewsModel.ForyouLocationItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, item, ClickEvent.CLICK_LOCATION_YES);
    }
}
