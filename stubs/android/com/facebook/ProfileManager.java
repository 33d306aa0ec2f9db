// Stand-in for the Facebook SDK (ProfileManager): the current profile, kept in memory.
package com.facebook;

public final class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private Profile currentProfile;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
