// Stand-in for Firebase core (FirebaseApp): the default app, which hands out the components the code asks for.
package com.google.firebase;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        if (type == RemoteConfigComponent.class) return (T) RemoteConfigComponent.INSTANCE;
        throw new IllegalArgumentException("No component for " + type.getName());
    }
}
