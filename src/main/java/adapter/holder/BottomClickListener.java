/*
 * Forwards a click to the holder's three-argument callback, passing the clicked view both as the
 * source and as the payload, tagged as a bottom click.
 */
package adapter.holder;

import android.view.View;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class BottomClickListener implements View.OnClickListener {

    public final ClickableViewHolder holder;

    public BottomClickListener(ClickableViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        // The callback is fetched from the holder on every click, so a callback set after
        // construction is the one invoked.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Function3 callback = this.holder.getOnClickLister();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, it, ClickEvent.CLICK_BOTTOM);
    }
}
