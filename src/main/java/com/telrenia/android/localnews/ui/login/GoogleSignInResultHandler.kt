package com.telrenia.android.localnews.ui.login

import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.tencent.mmkv.MMKV
import db.GsonHolder

/**
 * The Google sign-in screen's result: the account's name and photo are kept as the third-party
 * profile and its email and id token sign in as a Google account (type 3). No account, an empty
 * email or a cancelled screen fails the login.
 */
internal class GoogleSignInResultHandler(private val activity: LoginActivity) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            if (account == null || account.email.isNullOrEmpty()) {
                activity.onLoginFailed()
                return
            }
            // Storing the profile is best effort; a failure does not stop the login.
            try {
                val json = GsonHolder.getGson().toJson(ThirdAuthModel(account.displayName, account.photoUrl?.toString().orEmpty(), 3))
                MMKV.defaultMMKV().encode("third_auth_key", json)
            } catch (e: Exception) {
                e.toString()
            }
            activity.viewModel.thirdLogin(3, account.email, account.idToken)
        } catch (e: ApiException) {
            e.printStackTrace()
            activity.onLoginFailed()
        }
    }
}
