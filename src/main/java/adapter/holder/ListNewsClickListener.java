/*
 * Marks the clicked news as read, rebinds the row's details to reflect it, and forwards the news
 * to the holder's callback as a news click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ListNewsClickListener implements View.OnClickListener {
	
	public final News news;
	public final NewsItemViewHolder holder;
	
	public ListNewsClickListener(News news, NewsItemViewHolder holder) {
		this.news = news;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View it) {
		News news = this.news;
		NewsItemViewHolder holder = this.holder;
		Intrinsics.checkNotNullParameter(news, "$news");
		Intrinsics.checkNotNullParameter(holder, "this$0");
		// The read flag is set first so that bindDetails sees it when redrawing the row.
		news.setRead(1);
		holder.bindDetails(news);
		Function3 callback = holder.getOnClickLister();
		Intrinsics.checkNotNullExpressionValue(it, "it");
		callback.invoke(it, news, ClickEvent.CLICK_NEW);
	}
}
