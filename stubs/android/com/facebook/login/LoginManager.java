// Stand-in for the Facebook Login SDK (LoginManager): the login screen is the stand-in FacebookActivity,
// which answers with the test account; a RESULT_OK with a token makes it the current access token and
// profile and reaches the callback's onSuccess, anything else onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || permission.equals("ads_management") || permission.equals("create_event") || permission.equals("rsvp_event"));
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        return onActivityResult(resultCode, data, null);
    }

    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            String userId = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId);
            AccessToken.setCurrentAccessToken(accessToken);
            ProfileManager.getInstance().setCurrentProfile(new Profile(userId, data.getStringExtra(FacebookActivity.EXTRA_NAME), null));
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken, new HashSet<>(Collections.singletonList("public_profile"))));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        ProfileManager.getInstance().setCurrentProfile(null);
    }

    public void logCompleteLogin(Context context, LoginClient.Result.Code result, Map<String, String> resultExtras,
                                 Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        Log.i("LoginManager", "login " + result + (exception == null ? "" : ": " + exception.getMessage()));
    }

    public static final class LoginLoggerHolder {
        private static LoginLogger logger;

        private LoginLoggerHolder() {
        }

        public static synchronized LoginLogger getLogger(Context context) {
            if (logger == null) logger = new LoginLogger(context, FacebookSdk.getApplicationId());
            return logger;
        }
    }

    /** Starts the login screen through the owner's activity result registry. */
    public static final class AndroidxActivityResultRegistryOwnerStartActivityDelegate {
        private final ActivityResultRegistryOwner owner;
        private final CallbackManager callbackManager;

        public AndroidxActivityResultRegistryOwnerStartActivityDelegate(ActivityResultRegistryOwner owner,
                                                                       CallbackManager callbackManager) {
            this.owner = owner;
            this.callbackManager = callbackManager;
        }

        public Activity getActivityContext() {
            return owner instanceof Activity ? (Activity) owner : null;
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
            holder[0] = owner.getActivityResultRegistry().register("facebook-login",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        callbackManager.onActivityResult(requestCode, result.getResultCode(), result.getData());
                        if (holder[0] != null) holder[0].unregister();
                        holder[0] = null;
                    });
            holder[0].launch(intent);
        }
    }
}
