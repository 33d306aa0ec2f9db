/*
 * Forwards the clicked view and the news to the action holder's callback as a news click, without
 * touching the read state, unlike several other news listeners here.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NewsClickListener implements View.OnClickListener {

    public final ActionViewHolder4 holder;
    public final News news;

    public NewsClickListener(ActionViewHolder4 holder, News news) {
        this.holder = holder;
        this.news = news;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(news, "$news");
        // The callback is read from the holder's field at click time, not captured at
        // construction.
        Function3 callback = this.holder.onClickListener;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW);
    }
}
