package ui.offline;

import android.view.View;

import app.ui.base.ClickEvent;

import kotlin.Pair;

public final class OfflineHomeClickListener implements View.OnClickListener {

    public final MediaOfflineViewHolder owner;
    public final String mediaName;
    public final String homeUrl;

    public OfflineHomeClickListener(MediaOfflineViewHolder owner, String mediaName, String homeUrl) {
        this.owner = owner;
        this.mediaName = mediaName;
        this.homeUrl = homeUrl;
    }

    @Override
    public final void onClick(View it) {
        owner.clickCallback.invoke(it, new Pair<>(mediaName, homeUrl), ClickEvent.CLICK_OFFLINE_HOME_URL);
    }
}
