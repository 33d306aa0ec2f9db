package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.MediaDetailModel;

import callback.ClickCallback;

/**
 * Unlike the event listeners here, this passes the tab's position instead of a ClickEvent as the
 * callback's third argument.
 */
public final class TabClickListener implements View.OnClickListener {

	public final ClickCallback listener;
	public final MediaDetailModel tab;
	public final int position;

	public TabClickListener(ClickCallback listener, MediaDetailModel tab, int position) {
        this.listener = listener;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        vf.j_2.g(listener, "$onClickListener");
        vf.j_2.g(tab, "$tab");
        ClickCallback callback = this.listener;
        vf.j_2.f(it, "it");
        callback.invoke(it, this.tab, this.position);
    }

}
