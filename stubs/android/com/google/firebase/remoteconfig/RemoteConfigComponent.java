// Stand-in for Firebase Remote Config (RemoteConfigComponent): holds the default FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
    public static final RemoteConfigComponent INSTANCE = new RemoteConfigComponent();

    public FirebaseRemoteConfig getDefault() {
        return FirebaseRemoteConfig.getInstance();
    }
}
