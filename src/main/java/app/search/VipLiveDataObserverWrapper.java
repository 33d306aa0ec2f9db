/*
 * Adapts a Kotlin Function1 to a LiveData Observer, forwarding each emitted value to the callback
 * unchanged.
 */
package app.search;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.vip.VipActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class VipLiveDataObserverWrapper implements Observer {
    public final /* synthetic */ int type;
    public final /* synthetic */ Function1 callback;

    public VipLiveDataObserverWrapper(Function1 function1, int type) {
        this.type = type;
        this.callback = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        // Case 0 and default behave the same, so every type value forwards the emitted value, null
        // included. A null callback throws before the call.
        switch (this.type) {
            case 0:
                Function1 function1 = this.callback;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            default:
                Function1 function12 = this.callback;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
        }
    }

}
