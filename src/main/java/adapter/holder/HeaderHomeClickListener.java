/*
 * Dispatches a click by type code: type 0 sends a news item to an action holder's callback as a
 * news click, and any other type sends a media to a media header's callback with the header
 * home-URL event.
 */
package adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.model.NewsMedia;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

import ui.offline.MediaHeaderViewHolder;

public final class HeaderHomeClickListener implements View.OnClickListener {

	public final int type;
	public final RecyclerView.ViewHolder holder;
	public final Object data;
	
	/**
	 * holder and data must match the type, an ActionViewHolder4 with News for 0 and a
	 * MediaHeaderViewHolder with NewsMedia otherwise, or the cast fails on click.
	 */
	public HeaderHomeClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
		this.type = type;
		this.holder = holder;
		this.data = data;
	}
	
	@Override
	public final void onClick(View it) {
		switch (type) {
			case 0: {
				ActionViewHolder4 actionHolder = (ActionViewHolder4) holder;
				News news = (News) data;
				Function3 callback = actionHolder.onClickListener;
				callback.invoke(it, news, ClickEvent.CLICK_NEW);
				break;
			}
			default: {
				MediaHeaderViewHolder mediaHolder = (MediaHeaderViewHolder) holder;
				NewsMedia media = (NewsMedia) data;
				Function3 callback = mediaHolder.clickListener;
				callback.invoke(it, media, ClickEvent.CLICK_HEADER_HOME_URL);
				break;
			}
		}
	}
	
}
