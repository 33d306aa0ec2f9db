// Stand-in for the Facebook Login SDK (DefaultAudience).
package com.facebook.login;

public enum DefaultAudience {
    NONE,
    ONLY_ME,
    FRIENDS,
    EVERYONE
}
