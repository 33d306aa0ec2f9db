/*
 * Weak reference to a View; get returns null once collected.
 */
package view.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }

}
