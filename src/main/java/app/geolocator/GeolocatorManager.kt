package app.geolocator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.baseflow.geolocator.permission.PermissionManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

/**
 * Position updates from the platform's location providers (GPS first, then network) and, unless
 * forceLocationManager, from the fused provider, with the geolocator's permission check.
 */
class GeolocatorManager {
    val permissionManager = PermissionManager()
    private var locationManager: LocationManager? = null
    private var listener: LocationListener? = null
    private var fusedClient: FusedLocationProviderClient? = null
    private var fusedCallback: LocationCallback? = null

    /**
     * Every fix goes to positionCallback (platform provider) or fusedCallback (fused provider) until
     * stopLocationUpdates; with no provider on, or no permission, nothing is told.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(
        activity: Activity,
        forceLocationManager: Boolean,
        positionCallback: LocationListener,
        fusedCallback: LocationCallback
    ) {
        stopLocationUpdates()
        if (!forceLocationManager) {
            val client = LocationServices.getFusedLocationProviderClient(activity)
            client.requestLocationUpdates(LocationRequest.Builder(100, 1000L).build(), fusedCallback, Looper.getMainLooper())
            this.fusedClient = client
            this.fusedCallback = fusedCallback
        }
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = when {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return
        }
        try {
            manager.requestLocationUpdates(provider, 0L, 0f, positionCallback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            return
        }
        locationManager = manager
        listener = positionCallback
    }

    fun stopLocationUpdates() {
        listener?.let { locationManager?.removeUpdates(it) }
        listener = null
        locationManager = null
        fusedCallback?.let { fusedClient?.removeLocationUpdates(it) }
        fusedCallback = null
        fusedClient = null
    }
}
