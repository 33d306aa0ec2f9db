/*
 * Sends a click from either a location action row or a media header to its holder's callback,
 * picked by the type code. Type 0 reports a location item with the location-no event; any other
 * type reports a media with the header-follow event.
 */
package adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.model.NewsMedia;
import com.telrenia.android.localnews.model.NewsModel;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

import ui.offline.MediaHeaderViewHolder;

public final class HeaderFollowClickListener implements View.OnClickListener {
	
	/**
	 * 0 selects the location branch; every other value, including negatives, falls to the media
	 * header branch.
	 */
	public final int type;
	public final RecyclerView.ViewHolder holder;
	public final Object data;
	
	public HeaderFollowClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
		this.type = type;
		this.holder = holder;
		this.data = data;
	}
	
	@Override
	public final void onClick(View it) {
		// Neither branch checks for null, so a missing holder or callback throws
		// NullPointerException here rather than at construction.
		switch (type) {
			case 0: {
				ActionViewHolder3 actionHolder = (ActionViewHolder3) holder;
				NewsModel.ForyouLocationItem item = (NewsModel.ForyouLocationItem) data;
				Function3 callback = actionHolder.getOnClickLister();
				callback.invoke(it, item, ClickEvent.CLICK_LOCATION_NO);
				break;
			}
			default: {
				MediaHeaderViewHolder mediaHolder = (MediaHeaderViewHolder) holder;
				NewsMedia media = (NewsMedia) data;
				Function3 callback = mediaHolder.clickListener;
				callback.invoke(it, media, ClickEvent.CLICK_HEADER_FOLLOW);
				break;
			}
		}
	}
	
}
