/*
 * Holds one captured object whose type depends on which interface is called. As an activity-result
 * callback, a() treats it as the login activity. It reads the Google Sign-In account from the
 * result intent and reports failure for a null account, an empty field d or an ApiException.
 * Otherwise it saves an auth model as JSON in MMKV and asks the view model to log in with type 3.
 * execute() returns the captured source's account, and invoke() forwards to a_2.c0.
 */
package com.applovin.exoplayer2.a;

import android.net.Uri;
import android.text.TextUtils;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.telrenia.android.localnews.model.ThirdAuthModel;
import com.telrenia.android.localnews.ui.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import db.GsonHolder;

import events.AuthEventSource;

import sync.SyncGuard;

public final class q0_2
        implements p_2.a_2, SyncGuard.Block, androidx.activity.result.b_2 {

    public final Object c;

    @Override
    public final void a(Object ret) {
        LoginActivity activity = (LoginActivity) c;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) ret;
        Intrinsics.checkNotNullParameter(activity, "");
        // A null result is ignored: no failure is reported and nothing is stored.
        if (activityResult != null) {
            GoogleSignInAccount account = null;
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.d);
                Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(ret.data)");
                // getResult(ApiException.class) rethrows a sign-in API failure as ApiException,
                // which is caught below to report the failed login.
                account = task.getResult(ApiException.class);
                if (account == null) {
                    activity.onLoginFailed();
                    return;
                }
                String id = account.g;
                Uri photoUri = account.h;
                // A missing photo Uri becomes an empty string in the stored model.
                String fullPhotoUrl = photoUri != null ? photoUri.toString() : null;
                if (TextUtils.isEmpty(account.d)) {
                    activity.onLoginFailed();
                    return;
                }
                ThirdAuthModel authModel = new ThirdAuthModel(id, fullPhotoUrl != null ? fullPhotoUrl : "", 3);
                // Storing the auth model is best effort; failures do not stop the login.
                try {
                    MMKV.defaultMMKV();
                    String json = GsonHolder.getGson().j(authModel);
                    Intrinsics.checkNotNullExpressionValue(json, "getGson().toJson(bean)");
                    try {
                        // The JSON is written under the key third_auth_key; an exception here is
                        // swallowed by the inner catch.
                        MMKV.defaultMMKV().encode("third_auth_key", json);
                    } catch (Exception e) {
                        e.toString();
                    }
                } catch (Exception e) {
                    e.toString();
                }
                // Runs even if saving failed, passing the account's fields d and e along with the
                // same type code 3 used for the stored model.
                activity.getViewModel().login(3, account.d, account.e);
            } catch (ApiException e) {
                e.printStackTrace();
                activity.onLoginFailed();
            }
        }
    }

    public q0_2(Object captured) {
        this.c = captured;
    }

    @Override
    public final Object execute() {
        AuthEventSource source = (AuthEventSource) c;
        return source.getAccount();
    }

    @Override
    public final void invoke(Object param) {
        a_2.c0((b_2.a_2) c, (b_2) param);
    }
}
