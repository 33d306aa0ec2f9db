// Stand-in for Google Identity's sign-in client options (internal class zbo): no settings used.
package com.google.android.gms.auth.api.identity;

public final class zbo {
}
