/*
 * Logs a most-discussed click and forwards the news to the holder's callback tagged as a
 * list-comment click. Unlike the hot-comment listener on the same holder type, it neither marks
 * the news read nor rebinds.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ListCommentClickListener implements View.OnClickListener {

	public final MostDiscussedNewsViewHolder holder;
	public final News news;

	public ListCommentClickListener(MostDiscussedNewsViewHolder holder, News news) {
        this.holder = holder;
        this.news = news;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(news, "$news");
        (UpEventUtils.INSTANCE).logEvent2("Sum_News_mostdiscussed_Click");
        // Shares its analytics event name with the hot-comment path, so the two clicks are told
        // apart only by the event passed to the callback.
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, news, ClickEvent.CLICK_NEW_LIST_COMMENT);
    }
}
