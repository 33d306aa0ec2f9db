/*
 * Click listener that calls dismissIfShowing on the ToolbarPopup given at construction, whichever
 * view was clicked.
 */
package app.popup;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ClickCallback implements View.OnClickListener {
    public final ToolbarPopup owner;

    public ClickCallback(ToolbarPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ToolbarPopup owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismissIfShowing();
    }
}
