package app.util3

import android.content.Context
import android.view.View
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity

/**
 * The terms-of-service link: opens the terms page (page 2).
 */
class PrivacyServiceClickAction(private val context: Context, @Suppress("UNUSED_PARAMETER") flag: Boolean) : (View) -> Unit {
    override fun invoke(view: View) {
        PrivacyTermsActivity.start(context, 2)
    }
}
