/*
 * Delegating listener that passes every checked-state change it receives on to the listener given
 * at construction, with the same button and state.
 */
package app.comment2;

import android.widget.CompoundButton;

import com.telrenia.android.localnews.widget.PermissionMenuItemView;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

    public final CompoundButton.OnCheckedChangeListener listener;

    public CheckedChangeForwarder(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.listener = onCheckedChangeListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener listener = this.listener;
        int defaultValue = PermissionMenuItemView.DEFAULT_VALUE;
        // If the wrapped listener is null, this Kotlin check throws before any forwarding happens.
        Intrinsics.checkNotNullParameter(listener, "$listener");
        listener.onCheckedChanged(compoundButton, isChecked);
    }
}
