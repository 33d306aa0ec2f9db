// Stand-in for Google Maps (RuntimeRemoteException).
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(Exception cause) {
        super(cause);
    }
}
