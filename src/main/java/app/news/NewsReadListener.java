/*
 * Click handler for one news list item. It marks the item read and redraws that state before
 * forwarding the click to the holder's callback with ClickEvent.CLICK_NEW.
 */
package app.news;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class NewsReadListener implements View.OnClickListener {

    public final News news;
    public final NewsItemViewHolder owner;

    @Override
    public final void onClick(View view) {
        News news = this.news;
        NewsItemViewHolder newsItemViewHolder = owner;
        // The flag is set and rebound before the callback runs, so the item already looks read
        // when the click is handled or the screen changes.
        news.setRead(1);
        newsItemViewHolder.bindReadState(news);
        Function3<View, Object, ClickEvent, Unit> clickCallback = newsItemViewHolder.getOnClickLister();
        clickCallback.invoke(view, news, ClickEvent.CLICK_NEW);
    }

    public NewsReadListener(News news, NewsItemViewHolder newsItemViewHolder) {
        this.news = news;
        this.owner = newsItemViewHolder;
    }
}
