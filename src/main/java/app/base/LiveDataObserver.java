/*
 * Forwards every LiveData value to a Kotlin function. kind only chooses between two branches, and
 * both do the same thing: check the handler for null and invoke it with the value.
 */
package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.modifynickname.ModifyNickNameActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Function1 handler;

    @Override
    public void onChanged(Object value) {
        // kind 0 takes the first branch, and any other value takes the second.
        switch(this.kind) {
            case 0:
                Function1 mainHandler = this.handler;
                MainActivity.PushIntentFactory mainCompanion = MainActivity.PushIntentFactory;
                Intrinsics.checkNotNullParameter(mainHandler, "$tmp0");
                mainHandler.invoke(value);
                return;
            default:
                Function1 nickNameHandler = this.handler;
                ModifyNickNameActivity.Companion nickNameCompanion = ModifyNickNameActivity.Companion;
                Intrinsics.checkNotNullParameter(nickNameHandler, "$tmp0");
                nickNameHandler.invoke(value);
        }

    }

    /**
     * A null handler is not rejected here; it fails with a NullPointerException on the first
     * onChanged.
     */
    public LiveDataObserver(Function1 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

}
