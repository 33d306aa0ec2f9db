/*
 * Resolves the current Facebook profile's avatar URL, saves it with the profile name as JSON in
 * MMKV, then starts the view model's third-party login with the profile id and the constructor's
 * token. When the profile has no picture URI, a Graph API picture URI is built instead. Without a
 * current profile, nothing happens.
 */
package com.telrenia.android.localnews.ui.login

import android.net.Uri
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.ProfileManager
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.util3.dpToPx
import java.util.Locale
import app.util.FormatUtils

internal final class ThirdAuthAvatarCoroutine(
    private val activity: LoginActivity,
    private val token: String
) {

    public final fun run() {
        val user = ProfileManager.getInstance().currentProfile
        if (user != null) {
            // Both sizes come from 80 dp through dpToPx; if that gives 200, the URI gets
            // height=200 and width=200.
            val small = dpToPx(80).toInt()
            val large = dpToPx(80).toInt()
            val picture = user.pictureUri

            val string: String
            if (picture != null) {
                string = picture.toString()
            } else {
                // The active user token is preferred; a null or empty value falls through to the
                // app-level token below.
                val str = if (AccessToken.isCurrentAccessTokenActive()) {
                    AccessToken.getCurrentAccessToken()?.token
                } else {
                    ""
                }

                // No picture on the profile: build the Graph API picture URI for the user
                val id = user.id
                Validate.notNullOrEmpty(id, "userId")
                // Negative sizes clamp to 0, and a zero size leaves out its query parameter; if
                // both are zero, the call throws.
                val size = Math.max(small, 0)
                val size2 = Math.max(large, 0)
                if (size == 0 && size2 == 0) {
                    throw IllegalArgumentException("Either width or height must be greater than 0")
                }
                val sb = Uri.parse(FormatUtils.getGraphUrl())
                    .buildUpon()
                    .path(java.lang.String.format(
                        Locale.US,
                        "%s/%s/picture",
                        *arrayOf<Any?>(FacebookSdk.getGraphApiVersion(), id)
                    )
                )
                if (size2 != 0) {
                    sb.appendQueryParameter("height", size2.toString())
                }
                if (size != 0) {
                    sb.appendQueryParameter("width", size.toString())
                }
                sb.appendQueryParameter("migration_overrides", "{october_2012:true}")
                // Without a user token, the app id and client token are sent joined by '|', but
                // only when both are non-empty; otherwise no access_token is added.
                if (!Utility.isNullOrEmpty(str)) {
                    sb.appendQueryParameter("access_token", str)
                } else if (!Utility.isNullOrEmpty(FacebookSdk.getClientToken()) && !Utility.isNullOrEmpty(FacebookSdk.getApplicationId())) {
                    sb.appendQueryParameter(
                        "access_token",
                        FacebookSdk.getApplicationId() + '|' + FacebookSdk.getClientToken()
                    )
                }
                val uri = sb.build()
                string = uri.toString()
            }

            // Exceptions from serializing or from writing under third_auth_key are caught, so
            // login still runs if saving fails.
            ThirdAuthModel(user.name, string, 2).run {
                try {
                    MMKV.defaultMMKV()
                    val json = GsonHolder.getGson().toJson(this)
                    try {
                        MMKV.defaultMMKV().encode("third_auth_key", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
            val userId = user.id
            // The 2 passed here is the same value stored in the model.
            if (userId != null) {
                activity.viewModel.thirdLogin(2, userId, token)
            }
        }
    }
}
