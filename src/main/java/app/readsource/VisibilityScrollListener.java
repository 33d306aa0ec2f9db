/*
 * On every scroll of the view tree, checks whether the ad container of a
 * NewsCommonFirstParagraphView is on screen. The first time it is, any previous native ad is
 * replaced by a new NewsDetail_Ai detail ad loaded into that container. The owner's flag limits
 * this to one run until the flag is cleared elsewhere.
 */
package app.readsource;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.ads3.AdHelper;

import com.telrenia.android.localnews.widget.news.detail.NewsCommonFirstParagraphView;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final NewsCommonFirstParagraphView owner;

    /**
     * One rectangle is reused and filled by getGlobalVisibleRect on each check, so no rectangle is
     * allocated per scroll event.
     */
    public final Rect visibleRect;

    public VisibilityScrollListener(NewsCommonFirstParagraphView owner, Rect rect) {
        this.owner = owner;
        this.visibleRect = rect;
    }

    @Override
    public final void onScrollChanged() {
        NewsCommonFirstParagraphView owner = this.owner;
        Rect visibleRect = this.visibleRect;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(visibleRect, "$rect");
        // The visibility test runs before the flag test, so the rect is refreshed even when the
        // flag is set. The flag is set before loading, so scroll events during the load skip this
        // block.
        if (owner.getBinding().layoutAd.getGlobalVisibleRect(visibleRect) && !owner.getFlag()) {
            owner.setFlag(true);
            AdHelper.NativeAdHolder nativeAdHolder = owner.getNativeAdHolder();
            if (nativeAdHolder != null) {
                // The old holder is destroyed before the new one is stored, so only one native ad
                // stays tied to the container.
                nativeAdHolder.destroy();
            }
            AdHelper adHelper = AdHelper.INSTANCE;
            LinearLayout linearLayout = owner.getBinding().layoutAd;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.layoutAd");
            FirstParagraphAdListener firstParagraphAdListener = new FirstParagraphAdListener(owner);
            owner.setNativeAdHolder((AdHelper.NativeAdHolder) adHelper.showNativeDetailAd(
                    linearLayout, "NewsDetail_Ai", firstParagraphAdListener));
        }
    }
}
