package app.popup;

import android.widget.PopupWindow;

import app.util3.NewsViewExtKt;

/**
 * On dismiss, restores the status bar color captured at construction, then lets the popup queue
 * move on.
 */
public final class DismissWithInfo implements PopupWindow.OnDismissListener {
    public final int statusBarColor;

    public final DeepLinkNewsPop owner;

    public DismissWithInfo(DeepLinkNewsPop owner, int statusBarColor) {
        this.owner = owner;
        this.statusBarColor = statusBarColor;
    }

    @Override
    public final void onDismiss() {
        DeepLinkNewsPop owner1 = this.owner;
        // Applied without a zero check, so a color of 0 is also set.
        NewsViewExtKt.setStatusBarColorCompat(owner1.getActivity(), statusBarColor);
        // The popup queue then moves on, as with StatusBarPopup's own DismissCallback.
        new DismissCallback(owner1).onDismiss();
    }
}
