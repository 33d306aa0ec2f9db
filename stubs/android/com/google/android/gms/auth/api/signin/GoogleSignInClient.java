// Stand-in for Google Sign-In (GoogleSignInClient). The fields a (context) and d (options) and the
// method e() (API mode; 4 = the sign-in intent as built) keep the shortened names the app's code reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public final Context a;
    public final GoogleSignInOptions d;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.a = context;
        this.d = options;
    }

    public int e() {
        return 4;
    }

    public Intent getSignInIntent() {
        return zbm.a(a, d);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = zbn.a(a).b;
        if (account == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        zbn.a(a).b = null;
        return Tasks.forResult(null);
    }
}
