/*
 * Re-runs the owner's visible-ad check on every scroll change of the view tree it is registered
 * with.
 */
package app.news2;

import android.view.ViewTreeObserver;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final HtmlParagraphHolder owner;

    @Override
    public final void onScrollChanged() {
        HtmlParagraphHolder owner = this.owner;
        owner.checkVisibleAds();
    }

    public ScrollChangeListener(HtmlParagraphHolder owner) {
        this.owner = owner;
    }
}
