package app.util3

import android.content.Context
import android.view.View
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity

/**
 * The privacy-policy link: opens the policy page (page 1).
 */
class PrivacyTermsClickAction(private val context: Context, @Suppress("UNUSED_PARAMETER") flag: Boolean) : (View) -> Unit {
    override fun invoke(view: View) {
        PrivacyTermsActivity.start(context, 1)
    }
}
