/*
 * Opens LocationActivity with argument 1. requireActivity throws if the fragment is no longer
 * attached.
 */
package app.foryou

import com.telrenia.android.localnews.ui.settings.LocationActivity

class OpenLocationAction(
    private val fragment: HeadlineFragment
) : Function0<Unit> {

    override fun invoke() {
        LocationActivity.start(fragment.requireActivity(), 1)
    }
}
