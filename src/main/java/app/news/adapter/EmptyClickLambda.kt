/*
 * One shared click handler that ignores the click.
 */
package app.news.adapter

import android.view.View
import kotlin.jvm.internal.Lambda

object EmptyClickLambda : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
    }
}
