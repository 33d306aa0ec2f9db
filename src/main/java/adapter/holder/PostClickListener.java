/*
 * Handles a click on a news card: it optionally logs a post-success click event, marks the news
 * read, updates the card's read state and forwards the news to the holder's callback as a news
 * click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class PostClickListener implements View.OnClickListener {

    /**
     * When true, every click on this card is logged, not just the first; the flag is fixed for the
     * listener's lifetime.
     */
    public final boolean trackClick;
    public final News news;
    public final NewsCardViewHolder holder;
    public final int index;

    public PostClickListener(boolean trackClick, News news, NewsCardViewHolder holder, int index) {
        this.trackClick = trackClick;
        this.news = news;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(news, "$news");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        if (this.trackClick) {
            (UpEventUtils.INSTANCE).logEvent2("Sum_PostSuccess_Click");
        }

        news.setRead(1);
        this.holder.updateReadState(news);
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW);
    }
}
