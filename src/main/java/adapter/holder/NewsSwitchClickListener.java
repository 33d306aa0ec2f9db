/*
 * Shared read-and-forward click handler for two holder kinds, chosen by type. Both branches mark
 * the news read, refresh the holder's display and report a news click. Type 0 uses a
 * NewsItemHolder's details refresh and click listener; any other type uses a ReadStateViewHolder's
 * read-state refresh and callback.
 */
package adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.model.News;

import app.news.ReadStateViewHolder;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NewsSwitchClickListener implements View.OnClickListener {

	public final int type;
	public final News news;
	public final RecyclerView.ViewHolder holder;
	
	/**
	 * The holder must match the type, a NewsItemHolder for 0 and a ReadStateViewHolder otherwise,
	 * or the cast throws ClassCastException on the first click.
	 */
	public NewsSwitchClickListener(News news, RecyclerView.ViewHolder holder, int type) {
		this.type = type;
		this.news = news;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View it) {
		// The event is the same for both branches, so the callback cannot tell from the event
		// alone which holder kind raised it.
		ClickEvent event = ClickEvent.CLICK_NEW;
		switch (type) {
			case 0: {
				News clickedNews = news;
				NewsItemHolder itemHolder = (NewsItemHolder) holder;
				Intrinsics.checkNotNullParameter(clickedNews, "$news");
				Intrinsics.checkNotNullParameter(itemHolder, "this$0");
				clickedNews.setRead(1);
				itemHolder.bindDetails(clickedNews);
				Function3 callback = itemHolder.getClickListener();
				Intrinsics.checkNotNullExpressionValue(it, "it");
				callback.invoke(it, clickedNews, event);
				break;
			}
			default: {
				News clickedNews = news;
				ReadStateViewHolder readHolder = (ReadStateViewHolder) holder;
				Intrinsics.checkNotNullParameter(clickedNews, "$new");
				Intrinsics.checkNotNullParameter(readHolder, "this$0");
				clickedNews.setRead(1);
				readHolder.bindReadState(clickedNews);
				Function3 callback = readHolder.getOnClickLister();
				Intrinsics.checkNotNullExpressionValue(it, "it");
				callback.invoke(it, clickedNews, event);
				break;
			}
		}
	}
	
}
