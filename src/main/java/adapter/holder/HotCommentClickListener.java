/*
 * Handles a click on a most-discussed news item: it logs an analytics event, marks the news read,
 * rebinds the holder so the read state shows, then reports the news with the hot-comment click
 * event.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class HotCommentClickListener implements View.OnClickListener {

	public final News news;
	public final MostDiscussedNewsViewHolder holder;

	public HotCommentClickListener(News news, MostDiscussedNewsViewHolder holder) {
        this.news = news;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(news, "$news");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        (UpEventUtils.INSTANCE).logEvent2("Sum_News_mostdiscussed_Click");
        // Marked before rebinding so that bindTypeAndRead sees the updated read flag.
        news.setRead(1);
        this.holder.bindTypeAndRead(news);
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW_HOT_COMMENT);
    }
}
