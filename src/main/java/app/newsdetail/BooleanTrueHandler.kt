/*
 * Adds free ad time through AdHelper when given true; false does nothing.
 */
package app.newsdetail

import app.ads3.AdHelper

object BooleanTrueHandler: (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            AdHelper.addFreeAdTime()
        }
    }
}
