// Stand-in for Google Play services location (LocationCallback): receives the fused provider's fixes.
package com.google.android.gms.location;

public interface LocationCallback {
    default void onLocationResult(LocationResult result) {
    }
}
