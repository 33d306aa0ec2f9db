package app.popup;

import android.widget.PopupWindow;

import app.util3.NewsViewExtKt;

/**
 * On dismiss, restores the status bar color carried by the PopupInfo captured at construction.
 */
public final class DismissWithInfo implements PopupWindow.OnDismissListener {
    public final int info;

    public final DeepLinkNewsPop owner;

    public DismissWithInfo(DeepLinkNewsPop owner, int popupInfo) {
        this.owner = owner;
        this.info = popupInfo;
    }

    @Override
    public final void onDismiss() {
        DeepLinkNewsPop owner1 = this.owner;
        int info = this.info;
        // Applied without a zero check, so a color of 0 is also set.
        NewsViewExtKt.setStatusBarColorCompat(owner1.getActivity(), info);
    }
}
