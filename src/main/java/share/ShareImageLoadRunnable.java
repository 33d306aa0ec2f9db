package share;

import android.graphics.drawable.Drawable;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.share.ShareAppActivity;

import dp.l_2;
import app.startup.c_2;
import app.startup.e_2;
import vf.j_2;

/**
 * Runnable that gives a share image to onLoadFinish. An icon passed in is used directly; otherwise
 * the image at the news item's image URL is requested.
 */
public final class ShareImageLoadRunnable implements Runnable {
    public final ShareAppActivity activity;
    public final Drawable icon;
    public final l_2 onLoadFinish;
    public final News news;

    public ShareImageLoadRunnable(Drawable drawable, l_2 onLoadFinish, ShareAppActivity shareAppActivity, News news) {
        this.icon = drawable;
        this.onLoadFinish = onLoadFinish;
        this.activity = shareAppActivity;
        this.news = news;
    }

    @Override
    public final void run() {
        Drawable drawable = this.icon;
        l_2 onLoadFinish = this.onLoadFinish;
        ShareAppActivity shareAppActivity = this.activity;
        News news = this.news;
        j_2.g(onLoadFinish, "$onLoadFinish");
        j_2.g(shareAppActivity, "this$0");
        j_2.g(news, "$news");
        if (drawable != null) {
            onLoadFinish.invoke(drawable);
        } else {
            e_2<Drawable> request = c_2.c(shareAppActivity).i().U(news.getImgUrl());
            DrawableLoadCallback loadCallback = new DrawableLoadCallback(shareAppActivity, onLoadFinish);
            ShareAppActivity.Companion companion = ShareAppActivity.Companion;
            request.O(new GlideImageCallback(loadCallback)).Z();
        }
    }
}
