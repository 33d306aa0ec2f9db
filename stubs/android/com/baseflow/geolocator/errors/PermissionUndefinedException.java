// Stand-in for the geolocator plugin (PermissionUndefinedException): the manifest declares no location
// permission.
package com.baseflow.geolocator.errors;

public class PermissionUndefinedException extends Exception {
    public PermissionUndefinedException() {
        super("No location permissions are defined in the manifest.");
    }
}
