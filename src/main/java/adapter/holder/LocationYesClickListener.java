/*
 * Reports a click to the action holder's callback with the location item and the location-yes
 * event; the matching no event is sent by type 0 of HeaderFollowClickListener.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.NewsModel;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

public final class LocationYesClickListener implements View.OnClickListener {
	
	public final ActionViewHolder3 holder;
	public final NewsModel.ForyouLocationItem item;

    public LocationYesClickListener(ActionViewHolder3 holder, NewsModel.ForyouLocationItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        Function3 callback = this.holder.getOnClickLister();
        callback.invoke(it, item, ClickEvent.CLICK_LOCATION_YES);
    }
}
