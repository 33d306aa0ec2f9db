/*
 * Implements Function1 so it can be passed wherever a (BeginSignInResult) -> Unit is expected. It
 * launches the result's pending intent through the helper's resultLauncher in the activity's
 * lifecycleScope, skipping finishing activities; ActivityNotFoundException calls onFailure, and
 * the show event is logged only after a successful launch.
 */
package app.util3

import android.content.ActivityNotFoundException
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.identity.BeginSignInResult
import kotlinx.coroutines.launch

internal class OneTapSignInCallback(
    private val helper: GoogleOneTapLoginHelper,
    private val onFailure: () -> Unit,
) : Function1<BeginSignInResult, Unit> {

    override fun invoke(result: BeginSignInResult) {
        helper.activity.lifecycleScope.launch {
            try {
                if (helper.activity.isFinishing) return@launch
                val sr = IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
                helper.resultLauncher.launch(sr)
                UpEventUtils.logEvent2("Me_Login_AutoGoogle_Dialog_Show")
            } catch (e: ActivityNotFoundException) {
                e.localizedMessage
                onFailure()
            }
        }
    }
}
