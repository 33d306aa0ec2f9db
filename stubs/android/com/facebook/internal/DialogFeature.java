// Stand-in for the Facebook SDK (DialogFeature): a platform dialog's action and minimum version.
package com.facebook.internal;

public interface DialogFeature {
    String getAction();

    int getMinVersion();
}
