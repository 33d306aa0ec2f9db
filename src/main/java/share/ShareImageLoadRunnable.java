/*
 * Supplies the image for sharing a news item. If a drawable was passed in, it goes straight to
 * onLoadFinish. Otherwise Glide loads the news image URL as a Drawable in the activity's scope,
 * and the result reaches onLoadFinish through a GlideImageCallback that wraps a
 * DrawableLoadCallback.
 */
package share;

import android.graphics.drawable.Drawable;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.share.ShareAppActivity;

import kotlin.jvm.functions.Function1;
import com.telrenia.android.localnews.GlideApp;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class ShareImageLoadRunnable implements Runnable {
    public final ShareAppActivity activity;
    public final Drawable icon;
    public final Function1 onLoadFinish;
    public final News news;

    public ShareImageLoadRunnable(Drawable drawable, Function1 onLoadFinish, ShareAppActivity shareAppActivity, News news) {
        this.icon = drawable;
        this.onLoadFinish = onLoadFinish;
        this.activity = shareAppActivity;
        this.news = news;
    }

    @Override
    public final void run() {
        Drawable drawable = this.icon;
        Function1 onLoadFinish = this.onLoadFinish;
        ShareAppActivity shareAppActivity = this.activity;
        News news = this.news;
        Intrinsics.checkNotNullParameter(onLoadFinish, "$onLoadFinish");
        Intrinsics.checkNotNullParameter(shareAppActivity, "this$0");
        Intrinsics.checkNotNullParameter(news, "$news");
        // An existing drawable skips the Glide request, so onLoadFinish runs synchronously on
        // whatever thread runs this runnable.
        if (drawable != null) {
            onLoadFinish.invoke(drawable);
        } else {
            RequestBuilder<Drawable> request = GlideApp.with(shareAppActivity).asDrawable().load(news.getImgUrl());
            DrawableLoadCallback loadCallback = new DrawableLoadCallback(shareAppActivity, onLoadFinish);
            ShareAppActivity.Companion companion = ShareAppActivity.Companion;
            // submit starts the load without a target view; the outcome arrives later through the
            // listener rather than here.
            request.listener(new GlideImageCallback(loadCallback)).submit();
        }
    }
}
