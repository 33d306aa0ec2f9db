/*
 * Click handler for one top news item. It forwards the clicked view and its News to the owning
 * TopNewsViewHolder's callback, tagged as ClickEvent.CLICK_SOURCE.
 */
package app.news;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class NewsClickListener implements View.OnClickListener {

    public final News news;
    public final TopNewsViewHolder owner;

    @Override
    public final void onClick(View view) {
        TopNewsViewHolder topNewsViewHolder = owner;
        News news = this.news;
        // The callback is looked up on each click, not when the listener is built, so a callback
        // set on the holder later is still the one invoked.
        Function3<View, Object, ClickEvent, Unit> clickCallback = topNewsViewHolder.getOnClickLister();
        clickCallback.invoke(view, news, ClickEvent.CLICK_SOURCE);
    }

    public NewsClickListener(TopNewsViewHolder topNewsViewHolder, News news) {
        this.owner = topNewsViewHolder;
        this.news = news;
    }
}
