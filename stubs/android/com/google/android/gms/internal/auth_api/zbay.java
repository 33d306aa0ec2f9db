// Stand-in for Google Identity One Tap's sign-in client (internal class zbay). Field k is the session
// id; c(method, call) runs the begin-sign-in call and returns its task.
package com.google.android.gms.internal.auth_api;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.zbo;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public final class zbay {
    final Activity activity;
    public final String k = UUID.randomUUID().toString();

    public zbay(Activity activity, zbo options) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public Task<BeginSignInResult> c(int method, TaskApiCall call) {
        TaskCompletionSource<BeginSignInResult> source = new TaskCompletionSource<>();
        try {
            ((RemoteCall<Object, BeginSignInResult>) call.remoteCall).accept(null, source);
        } catch (Exception e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN);
        if (idToken == null) throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        return new SignInCredential(data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_NAME), idToken, null);
    }
}
