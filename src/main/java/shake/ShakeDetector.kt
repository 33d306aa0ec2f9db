/*
 * Turns sensor events into shake notifications. It divides each event's three axis values by
 * Earth's gravity, combines them into one magnitude and calls onShake when that is above 2.3.
 * Events are skipped when no listener is set or when CrashGuard ignores this detector. Anything
 * thrown is passed to CrashGuard.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.crash2.CrashGuard
import kotlin.math.sqrt
import shake.ShakeDetector.ShakeListener as ShakeHandler

class ShakeDetector : SensorEventListener {

    var listener: ShakeListener? = null

    interface ShakeListener {
        fun onShake()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashGuard.isIgnored(this)) return
        try {
            val listener = listener ?: return

            val gX: Double = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY: Double = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ: Double = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            // At rest the magnitude is about 1 g. A value of 2.3 g needs a combined reading above
            // about 22.6 m/s².
            val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

            // a shake is an acceleration above 2.3 g
            if (gForce > 2.3) {
                (listener as ShakeHandler).onShake()
            }
        } catch (throwable: Throwable) {
            CrashGuard.handleCrash(throwable, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashGuard.isIgnored(this)) return
        try {
        } catch (throwable: Throwable) {
            CrashGuard.handleCrash(throwable, this)
        }
    }
}
