// Stand-in for Play Core in-app updates (InstallStateUpdatedListener).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
