/*
 * Marks the news read, refreshes the holder's read-state display, then forwards the news to the
 * holder's callback tagged as a news click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NewClickListener implements View.OnClickListener {

	public final News news;
	public final NewsViewHolder holder;

	public NewClickListener(News news, NewsViewHolder holder) {
        this.news = news;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(news, "$new");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // Set before bindReadState so the refresh uses the updated flag.
        news.setRead(1);
        this.holder.bindReadState(news);
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW);
    }
}
