/*
 * View click handler that ignores the clicked view and runs callback.
 */
package app.comment2

import android.view.View
import kotlin.jvm.internal.Lambda

class ActionClickHandler(val callback: () -> Unit): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        callback()
    }
}
