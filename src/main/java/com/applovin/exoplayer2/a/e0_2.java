/*
 * Pairs two stored values and exposes them through several callback interfaces, each of which
 * casts them to its own types. invoke forwards an exception and the event target to a_2.K. execute
 * loads data for an event context from the uploader's store. d fills tab views from a title array.
 */
package com.applovin.exoplayer2.a;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.material.tabs.TabLayout;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.ui.home.NoticeFragment;

import kotlin.jvm.internal.Intrinsics;

import sync.SyncGuard;

import transport.EventContext;

import upload.EventUploader;

public final class e0_2 implements p_2.a_2, com.facebook.internal.i0_2.a_2, SyncGuard.Section,
        com.google.android.material.tabs.c_2.b_2 {

    public final Object owner;

    public final Object argument;

    public e0_2(Object obj, Object obj2) {
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        a_2.K((b_2.a_2) this.owner, (Exception) this.argument, (b_2) obj);
    }

    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.owner;
        EventContext context = (EventContext) this.argument;
        // The store's result is returned unchanged to whoever runs this section.
        return uploader.store.load(context);
    }

    // Gives each tab a custom view showing its title, while the fragment is attached.
    @Override
    public final void d(TabLayout.g_2 tab, int i) {
        Fragment fragment = (NoticeFragment) this.owner;
        String[] tabTitles = (String[]) this.argument;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(tabTitles, "$tabTitles");
        // A fragment with no context leaves the tab untouched.
        if (fragment.getContext() != null) {
            View view = fragment.getLayoutInflater().inflate(R.layout.fragment_notice_custom_tab, null);
            ((TextView) view.findViewById(R.id.tab)).setText(tabTitles[i]);
            tab.b(view);
        }
    }
}
