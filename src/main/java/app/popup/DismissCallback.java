/*
 * When a StatusBarPopup closes, restores its saved status bar color if one was recorded. It then
 * marks the shared PopupQueue as not showing, clears its current entry and asks it to show the
 * next popup.
 */
package app.popup;

import android.widget.PopupWindow;

import app.util3.NewsViewExtKt;
import app.util3.PopupQueue;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class DismissCallback implements PopupWindow.OnDismissListener {
    public final StatusBarPopup owner;

    public DismissCallback(StatusBarPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        StatusBarPopup owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // A saved color of 0 skips the restore and leaves the status bar as it is.
        if (owner.getSavedStatusBarColor() != 0) {
            NewsViewExtKt.setStatusBarColorCompat(owner.getActivity(), owner.getSavedStatusBarColor());
        }
        PopupQueue popupQueue = owner.getCallback();
        if (popupQueue != null) {
            popupQueue.setShowing(false);
            Objects.toString(popupQueue.getCurrent());
            popupQueue.setCurrent(null);
            popupQueue.showNext();
        }
    }
}
