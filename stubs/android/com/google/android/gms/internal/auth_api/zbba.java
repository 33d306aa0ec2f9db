// Stand-in for Google Identity's feature list (internal class zbba): a = the begin-sign-in feature.
package com.google.android.gms.internal.auth_api;

import com.google.android.gms.common.Feature;

public final class zbba {
    public static final Feature a = new Feature("auth_api_credentials_begin_sign_in", 8L);
}
