// Stand-in for the app's native signer/decrypter (libnszb, com.nszb.NSZB), which can't be had here.
// It signs nothing and decrypts nothing: B and C answer a non-zero code, so SignInterceptor sends
// requests without sign/c_sign and leaves responses as the plain JSON the server sent.
package com.nszb;

import android.content.Context;

public final class NSZB {

    /** Result of a native call: a is 0 on success, b and c carry the outputs. */
    public static final class S {
        public int a;
        public String b;
        public String c;

        public S(int a, String b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    private NSZB() {
    }

    /** Loads the native library in the real app; nothing to load here. */
    public static void A(Context context) {
    }

    /** Signs (base, nonce, timestamp, path): no signer here, so no signature. */
    public static S B(String base, String nonce, String timestamp, String path) {
        return new S(-1, null, null);
    }

    /** Decrypts an encrypted payload: no decrypter here, so nothing comes back. */
    public static S C(String signKey, String buffer, String userId) {
        return new S(-1, null, null);
    }
}
