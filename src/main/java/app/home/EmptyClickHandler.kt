/*
 * Supplies a do-nothing callback matching the (View, Any, ClickEvent) handler signature.
 */
package app.home

import android.view.View
import app.ui.base.ClickEvent

// Ignores every click.
object EmptyClickHandler : (View, Any, ClickEvent) -> Unit {
    override fun invoke(view: View, any: Any, type: ClickEvent) {
    }
}
