// Stand-in for the Facebook Login SDK (CodeChallengeMethod).
package com.facebook.login;

public enum CodeChallengeMethod {
    S256,
    PLAIN
}
