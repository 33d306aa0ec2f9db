package signing;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Request signature for the mediation server: the app id as base, a time stamp in seconds, a
 * random nonce, and the MD5 hex of base, time stamp, nonce and the app's key.
 */
public final class Signer {
    public final String base;
    public final long timestamp;
    public final String nonce;
    public final String sign;

    public Signer(Context context, String key, String adAppId) {
        this.base = adAppId == null ? "" : adAppId;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.nonce = UUID.randomUUID().toString().replace("-", "");
        this.sign = md5(base + timestamp + nonce + (key == null ? "" : key));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
