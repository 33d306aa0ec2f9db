/*
 * Stores the reward outcome in the shared flag and calls AdHelper.addFreeAdTime only when rewarded
 * is true.
 */
package app.dialog

import app.ads3.AdHelper
import kotlin.jvm.internal.Ref

class AdFreeToggleAction(
    private val adResult: Ref.BooleanRef
) : (Boolean) -> Unit {

    override fun invoke(rewarded: Boolean) {
        adResult.element = rewarded
        if (rewarded) {
            AdHelper.addFreeAdTime()
        }
    }
}
