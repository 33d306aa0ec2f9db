/*
 * Passes a tab click straight to a callback given at construction, with the view, the tab's media
 * detail model and the tab position. Unlike the holder-based listeners it keeps no holder, so the
 * callback cannot change after binding.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.MediaDetailModel;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {

	public final Function3 listener;
	public final MediaDetailModel tab;
	public final int position;

	public TabClickListener(Function3 listener, MediaDetailModel tab, int position) {
        this.listener = listener;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(listener, "$onClickListener");
        Intrinsics.checkNotNullParameter(tab, "$tab");
        Function3 callback = this.listener;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, this.tab, this.position);
    }

}
