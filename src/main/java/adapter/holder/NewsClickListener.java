package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

/**
 * Forwards the news item to the holder's callback as CLICK_NEW, without marking it read or
 * rebinding.
 */
public final class NewsClickListener implements View.OnClickListener {

    public final ActionViewHolder4 holder;
    public final News news;

    public NewsClickListener(ActionViewHolder4 holder, News news) {
        this.holder = holder;
        this.news = news;
    }

    @Override
    public final void onClick(View it) {
        vf.j_2.g(holder, "this$0");
        vf.j_2.g(news, "$news");
        Function3 callback = this.holder.onClickListener;
        vf.j_2.f(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW);
    }
}
