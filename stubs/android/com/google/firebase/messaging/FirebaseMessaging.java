// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): the token is the setting
// "stubs.fcm.token" (a Java system property) when one is given, else a fixed test token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(System.getProperty("stubs.fcm.token", "test-fcm-token"));
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
