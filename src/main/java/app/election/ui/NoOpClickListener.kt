/*
 * Click handler whose invoke ignores the view, for clicks that should have no effect.
 */
package app.election.ui

import android.view.View

object NoOpClickListener : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
