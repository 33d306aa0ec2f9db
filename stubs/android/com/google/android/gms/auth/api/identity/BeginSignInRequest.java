// Stand-in for Google Identity One Tap (BeginSignInRequest). Besides the public builders, the fields
// keep the shortened names the app's code copies a request with: c = password options, d = ID-token
// options, e = session id, f = auto-select, g = theme, h = passkeys options; and on the Builder a =
// password, b = ID token, c = passkeys, d = session id, e = auto-select, f = theme.
package com.google.android.gms.auth.api.identity;

public final class BeginSignInRequest {
    public final PasswordRequestOptions c;
    public final GoogleIdTokenRequestOptions d;
    public final String e;
    public final boolean f;
    public final int g;
    public final PasskeysRequestOptions h;

    public BeginSignInRequest(PasswordRequestOptions password, GoogleIdTokenRequestOptions idToken, String sessionId,
                              boolean autoSelect, int theme, PasskeysRequestOptions passkeys) {
        this.c = password;
        this.d = idToken;
        this.e = sessionId;
        this.f = autoSelect;
        this.g = theme;
        this.h = passkeys;
    }

    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() {
        return d;
    }

    public static final class Builder {
        public PasswordRequestOptions a = new PasswordRequestOptions(false);
        public GoogleIdTokenRequestOptions b = new GoogleIdTokenRequestOptions(false, null, true);
        public PasskeysRequestOptions c = new PasskeysRequestOptions(false);
        public String d;
        public boolean e;
        public int f;

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            a = options;
            return this;
        }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            b = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            e = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(a, b, d, e, f, c);
        }
    }

    public static final class PasswordRequestOptions {
        private final boolean supported;

        PasswordRequestOptions(boolean supported) {
            this.supported = supported;
        }

        public boolean isSupported() {
            return supported;
        }

        public static final class Builder {
            private boolean supported;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public PasswordRequestOptions build() {
                return new PasswordRequestOptions(supported);
            }
        }
    }

    public static final class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;
        private final boolean filterByAuthorizedAccounts;

        GoogleIdTokenRequestOptions(boolean supported, String serverClientId, boolean filterByAuthorizedAccounts) {
            this.supported = supported;
            this.serverClientId = serverClientId;
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        }

        public boolean isSupported() {
            return supported;
        }

        public String getServerClientId() {
            return serverClientId;
        }

        public boolean filterByAuthorizedAccounts() {
            return filterByAuthorizedAccounts;
        }

        public static final class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filterByAuthorizedAccounts = true;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                this.filterByAuthorizedAccounts = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(supported, serverClientId, filterByAuthorizedAccounts);
            }
        }
    }

    public static final class PasskeysRequestOptions {
        private final boolean supported;

        PasskeysRequestOptions(boolean supported) {
            this.supported = supported;
        }

        public boolean isSupported() {
            return supported;
        }
    }
}
