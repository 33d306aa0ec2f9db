/*
 * Marks the news read, clears the small card's background to transparent, rebinds the whole holder
 * to the updated news, then passes the news to the holder's callback as a news click.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NewsReadClickListener implements View.OnClickListener {


    public final News news;
    public final SmallNewsViewHolder holder;


    public NewsReadClickListener(News news, SmallNewsViewHolder holder) {
        this.news = news;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(news, "$news");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        news.setRead(1);
        // The background is cleared before bind, so any background that bind sets takes
        // precedence.
        this.holder.binding.viewSmall.setBackgroundColor(0);
        this.holder.bind(news);
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW);
    }

}
