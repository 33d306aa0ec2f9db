/*
 * One stored object serves two interfaces. The refresh callback casts it to a ReadNewsActivity,
 * and invoke casts it to b_2.a_2 and passes it with the event target to a_2.h. Which role applies
 * depends on where the instance was registered.
 */
package com.applovin.exoplayer2.a;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.exoplayer2.l.p_2;
import com.telrenia.android.localnews.ui.me.read.ReadNewsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class d0_2 implements p_2.a_2, SwipeRefreshLayout.h_2 {

    public final Object owner;

    public d0_2(Object obj) {
        this.owner = obj;
    }

    // Swipe-to-refresh: reloads the read news list.
    @Override
    public final void c() {
        ReadNewsActivity activity = (ReadNewsActivity) this.owner;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getNewsSource().refresh();
    }

    @Override
    public final void invoke(Object obj) {
        a_2.h((b_2.a_2) this.owner, (b_2) obj);
    }
}
