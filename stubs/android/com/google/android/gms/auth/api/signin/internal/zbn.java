// Stand-in for Google Sign-In's account storage (internal class zbn): a(context) is the one storage,
// field b the signed-in account (null until a sign-in succeeds).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class zbn {
    private static final zbn INSTANCE = new zbn();

    public GoogleSignInAccount b;

    public static zbn a(Context context) {
        return INSTANCE;
    }
}
