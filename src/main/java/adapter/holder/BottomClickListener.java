package adapter.holder;

import android.view.View;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

public final class BottomClickListener implements View.OnClickListener {

    public final ClickableViewHolder holder;

    public BottomClickListener(ClickableViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        vf.j_2.g(holder, "this$0");
        Function3 callback = this.holder.getOnClickLister();
        vf.j_2.f(it, "it");
        // The bottom view has no data item, so the clicked view is also passed as the item.
        callback.invoke(it, it, ClickEvent.CLICK_BOTTOM);
    }
}
