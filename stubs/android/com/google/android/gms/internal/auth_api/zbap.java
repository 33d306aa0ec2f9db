// Stand-in for Google Identity One Tap's begin-sign-in call (internal class zbap): answers with the
// pending intent of the stand-in sign-in screen, which returns the test account.
package com.google.android.gms.internal.auth_api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zbap implements RemoteCall<Object, BeginSignInResult> {
    private final zbay client;
    private final BeginSignInRequest request;

    public zbap(zbay client, BeginSignInRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void accept(Object api, TaskCompletionSource<BeginSignInResult> source) {
        Intent intent = new Intent(client.activity, SignInHubActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(client.activity, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        source.setResult(new BeginSignInResult(pendingIntent));
    }
}
