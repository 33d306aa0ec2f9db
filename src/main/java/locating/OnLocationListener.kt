package locating

import android.location.Location

/**
 * Receives a position fix.
 */
fun interface OnLocationListener {
    fun onLocation(location: Location)
}
