/*
 * A shared view callback that ignores the view it receives.
 */
package app.news.adapter

import android.view.View

object NoOpViewAction : (View) -> Unit {
    override fun invoke(it: View) {
        // no op
    }
}
