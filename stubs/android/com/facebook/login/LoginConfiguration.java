// Stand-in for the Facebook Login SDK (LoginConfiguration): permissions, a nonce and a PKCE verifier.
package com.facebook.login;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class LoginConfiguration {
    private final Set<String> permissions;
    private final String nonce = UUID.randomUUID().toString();
    private final String codeVerifier = PKCEUtil.generateCodeVerifier();

    public LoginConfiguration(Collection<String> permissions) {
        Set<String> set = new HashSet<>(permissions == null ? Collections.emptySet() : permissions);
        set.add("openid");
        this.permissions = Collections.unmodifiableSet(set);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getNonce() {
        return nonce;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }
}
