/*
 * Click handler that opens PrivacyTermsActivity from the context supplied at construction, passing
 * 3 to its start method.
 */
package app.readsource

import android.content.Context
import android.view.View
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity

class PrivacyTermsClickListener(private val context: Context) : Function1<View, Unit> {
    override fun invoke(it: View) {
        PrivacyTermsActivity.start(context, 3)
    }
}
