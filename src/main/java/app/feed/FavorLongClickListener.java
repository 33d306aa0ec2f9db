/*
 * Turns a long press on a saved news item into a LONG_CLICK_MENU event. It records the adapter
 * position on the FavorNews.Item, then hands the view, the item and the event to the click
 * callback held by the NewsViewHolder.
 */
package app.feed;

import android.view.View;

import com.telrenia.android.localnews.model.FavorNews;

import kotlin.jvm.functions.Function3;
import app.ui.base.ClickEvent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FavorLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ FavorNews.Item favor;
    public final /* synthetic */ int position;
    public final /* synthetic */ NewsViewHolder holder;

    public FavorLongClickListener(FavorNews.Item item, int position, NewsViewHolder newsViewHolder) {
        this.favor = item;
        this.position = position;
        this.holder = newsViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        FavorNews.Item favor = this.favor;
        final int position = this.position;
        final NewsViewHolder newsViewHolder = this.holder;
        // Both captured values must be non-null, or Intrinsics throws.
        Intrinsics.checkNotNullParameter(favor, "$favor");
        Intrinsics.checkNotNullParameter(newsViewHolder, "this$0");
        favor.setPosition(position);
        Function3<View, Object, ClickEvent, Unit> clickCallback = newsViewHolder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        clickCallback.invoke(view, favor, ClickEvent.LONG_CLICK_MENU);
        // Returning true consumes the long press, so Android does not also deliver a normal click.
        return true;
    }
}
