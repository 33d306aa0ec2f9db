package util

import com.baseflow.geolocator.errors.PermissionUndefinedException
import com.baseflow.geolocator.permission.LocationPermission
import com.baseflow.geolocator.permission.PermissionManager
import com.telrenia.android.localnews.NewsApplication

/**
 * The app's location access as the geolocator reports it.
 */
object LocationHelper {

    /**
     * The level of location access, weakest first: 0 denied, 1 denied for good, 2 while in use
     * (for instance approximate location only), 3 always. Undeclared permissions count as denied.
     */
    fun getState(): Int = try {
        PermissionManager().checkPermissionStatus(NewsApplication.getContext()).ordinal
    } catch (e: PermissionUndefinedException) {
        LocationPermission.denied.ordinal
    }
}
