// Stand-in for the geolocator plugin (PermissionManager): the app's location access, through the
// platform's own permission API.
package com.baseflow.geolocator.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.baseflow.geolocator.errors.PermissionUndefinedException;

import java.util.Arrays;

public class PermissionManager {

    public LocationPermission checkPermissionStatus(Context context) throws PermissionUndefinedException {
        String[] declared;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            declared = new String[0];
        }
        boolean fine = Arrays.asList(declared).contains(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = Arrays.asList(declared).contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!fine && !coarse) throw new PermissionUndefinedException();
        boolean granted = (fine && granted(context, Manifest.permission.ACCESS_FINE_LOCATION))
                || (coarse && granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
        if (!granted) return LocationPermission.denied;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Arrays.asList(declared).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                && granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return LocationPermission.always;
        }
        return LocationPermission.whileInUse;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
