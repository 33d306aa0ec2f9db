// Stand-in for the Facebook Login SDK (PKCEUtil): the PKCE code challenge of a code verifier.
package com.facebook.login;

import android.util.Base64;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PKCEUtil {
    private PKCEUtil() {
    }

    public static boolean isValidCodeVerifier(String verifier) {
        return verifier != null && verifier.length() >= 43 && verifier.length() <= 128
                && verifier.matches("^[-._~A-Za-z0-9]+$");
    }

    public static String generateCodeChallenge(String codeVerifier, CodeChallengeMethod method) {
        if (!isValidCodeVerifier(codeVerifier)) throw new FacebookException("Invalid Code Verifier.");
        if (method == CodeChallengeMethod.PLAIN) return codeVerifier;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new FacebookException(e);
        }
    }

    public static String generateCodeVerifier() {
        java.security.SecureRandom random = new java.security.SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
