package app.geolocator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.baseflow.geolocator.permission.PermissionManager
import failure.LocationFailure
import failure.LocationFailureListener
import locating.OnLocationListener

/**
 * Position updates from the platform's location providers (GPS first, then network), with the
 * geolocator's permission check.
 */
class GeolocatorManager {
    val permissionManager = PermissionManager()
    private var locationManager: LocationManager? = null
    private var listener: LocationListener? = null

    /**
     * Every fix goes to positionCallback until stopLocationUpdates; with no provider on, or no
     * permission, errorCallback is told once instead.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(
        activity: Activity,
        forceLocationManager: Boolean,
        positionCallback: OnLocationListener,
        errorCallback: LocationFailureListener
    ) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = when {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> {
                errorCallback.onFailure(LocationFailure.LOCATION_SERVICES_DISABLED)
                return
            }
        }
        stopLocationUpdates()
        val updates = LocationListener { positionCallback.onLocation(it) }
        try {
            manager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper())
        } catch (e: SecurityException) {
            errorCallback.onFailure(LocationFailure.PERMISSION_DENIED)
            return
        }
        locationManager = manager
        listener = updates
    }

    fun stopLocationUpdates() {
        listener?.let { locationManager?.removeUpdates(it) }
        listener = null
        locationManager = null
    }
}
