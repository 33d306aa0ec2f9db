/*
 * Wraps a Google Identity One Tap sign-in for one FragmentActivity: construction registers an
 * activity-result launcher and builds the sign-in client and a request that accepts both saved
 * passwords and Google ID tokens. OneTapSignInCallback launches the returned IntentSender through
 * resultLauncher, and the result lambda here reads the credential and reports through at most one
 * of the three callback properties, which callers set before launching.
 */
package app.util3

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.zbo
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.internal.auth_api.zbay
import com.telrenia.android.localnews.kr.R

//Google One Tap 登录，可返回id token或者是保存的账号密码
internal class GoogleOneTapLoginHelper(activity: FragmentActivity) {
    var onLoginFailed: (() -> Unit)? = null
    var onLoginSuccess: ((Int, String, String) -> Unit)? = null
    var onLoginError: ((Int, String, String) -> Unit)? = null
    val activity = activity
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so construct this
     * helper during creation. The lambda reads signInClient, initialized after this property, but
     * it runs only on a result, when that is set.
     */
    val resultLauncher =
        activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            try {
                val intent = it.data
                // Only ApiException is caught below: CANCELED calls onLoginFailed, other codes
                // reach onLoginError with the status code, while non-API outcomes report code 0.
                val credential = signInClient.getSignInCredentialFromIntent(intent)
                val idToken = credential.googleIdToken
                val password = credential.password
                if (idToken != null) {
                    UpEventUtils.logEvent2("Me_Login_AutoGoogle_Enter")
                    // Got an ID token from Google; the login screen signs in with it.
                    onLoginSuccess?.invoke(3, credential.id, idToken)
                } else if (password != null) {
                    // Got a saved username and password; not used for sign-in here, so report it.
                    onLoginError?.invoke(0, "Saved password credential is not supported", "")
                } else {
                    // Shouldn't happen.
                    val msg = "No ID token or password!"
                    onLoginError?.invoke(0, msg, "")
                }
            } catch (e: ApiException) {
                when (e.statusCode) {
                    CommonStatusCodes.CANCELED -> {
                        onLoginFailed?.invoke()
                    }

                    CommonStatusCodes.NETWORK_ERROR -> {
                        onLoginError?.invoke(e.statusCode, "One-tap network error.", "")
                    }

                    else -> {
                        // Couldn't get credential from result.
                        onLoginError?.invoke(e.statusCode, "Couldn't get credential from result", "")
                    }
                }
            }
        }

    val signInClient = zbay(activity, zbo())
    /**
     * Auto-select is on and both option sets are marked supported, so the result can carry either
     * credential type.
     */
    val signInRequest = BeginSignInRequest.Builder()
        .setPasswordRequestOptions(
            BeginSignInRequest.PasswordRequestOptions.Builder()
                .setSupported(true)
                .build()
        )
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.Builder()
                .setSupported(true)
                .setServerClientId(activity.getString(R.string.default_web_client_id))
                // Show all accounts, not only those previously used to sign in.
                .setFilterByAuthorizedAccounts(false)
                .build()
        )
        .setAutoSelectEnabled(true)
        .build()

}
