// Stand-in for the geolocator plugin (LocationPermission, not on Maven Central): the levels of location
// access, weakest first.
package com.baseflow.geolocator.permission;

public enum LocationPermission {
    denied,
    deniedForever,
    whileInUse,
    always
}
