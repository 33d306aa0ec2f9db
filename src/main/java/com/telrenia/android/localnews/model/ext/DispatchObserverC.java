/*
 * Forwards each value this androidx.lifecycle Observer receives to one stored Kotlin function,
 * with the int kind set at construction choosing among five switch branches. Kinds 0 to 3 have
 * their own cases, and any other value, for example 7 or -1, takes the default branch. All
 * branches invoke the same function with the same value; they differ only in the explicit null
 * check and, for kind 3, an extra static read.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.comment.CommentListActivity;
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;
import com.telrenia.android.localnews.ui.post.PostActivity;
import com.telrenia.android.localnews.ui.settings.LocationActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverC implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    public final Function1 function;

    public DispatchObserverC(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        // Each case ends in return, so a case added without one would fall through into the next
        // branch's invoke.
        switch (this.kind) {
            case 0:
                this.function.invoke(value); // here the callback is the source handler itself
                return;
            case 1:
                Function1 commentCallback = this.function;
                Intrinsics.checkNotNullParameter(commentCallback, "$tmp0");
                commentCallback.invoke(value);
                return;
            case 2:
                Function1 detailCallback = this.function;
                Intrinsics.checkNotNullParameter(detailCallback, "$tmp0");
                detailCallback.invoke(value);
                return;
            case 3:
                Function1 postCallback = this.function;
                PostActivity.Launcher postLauncher = PostActivity.companion;
                Intrinsics.checkNotNullParameter(postCallback, "$tmp0");
                postCallback.invoke(value);
                return;
            default:
                Function1 locationCallback = this.function;
                Intrinsics.checkNotNullParameter(locationCallback, "$tmp0");
                locationCallback.invoke(value);
                return;
        }
    }
}
