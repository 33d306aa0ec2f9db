/*
 * Weak reference to a View, so holding it does not keep the view alive.
 */
package app.refs;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }
}
