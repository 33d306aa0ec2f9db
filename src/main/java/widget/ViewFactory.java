/*
 * Creates a view for a given context and supplies placement hints; implementors override only what
 * differs from the defaults of no offset, centered gravity and zero margins.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface ViewFactory<V extends View> {
    V createView(Context context);

    default float getOffsetX() {
        return 0f;
    }

    default float getOffsetY() {
        return 0f;
    }

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getMarginStart() {
        return 0;
    }

    default int getMarginEnd() {
        return 0;
    }
}
