// Stand-in for Google Maps (IGoogleMapDelegate): the map's remote side, which the app's code reads
// directly through GoogleMap's field a; q0() is its camera position (the shortened name the code uses).
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IGoogleMapDelegate {
    CameraPosition q0() throws RemoteException;
}
