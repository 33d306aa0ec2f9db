/*
 * Exposes the platform MeasurementManager's attribution calls as suspend functions behind an
 * abstract class, so callers can depend on the abstraction. Impl fetches the manager once as a
 * system service when it is constructed. Each of its overridden operations suspends the calling
 * coroutine and hands the platform call MeasurementExecutor.INSTANCE plus a receiver built from
 * the continuation. The operation returns once that receiver completes. The three abstract members
 * require the attribution permission. Lint's API-level check is suppressed on Impl, so callers
 * must confirm the device supports MeasurementManager before constructing it.
 */
package app.attribution

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.annotation.RequiresPermission
import app.os.toOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class AttributionMeasurement {

    @SuppressLint("NewApi", "ClassVerificationFailure")
    class Impl(context: Context) : AttributionMeasurement() {

        /**
         * Looked up once; every call on this instance reuses the same manager.
         */
        val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { cont ->
            measurementManager.getMeasurementApiStatus(MeasurementExecutor.INSTANCE, cont.toOutcomeReceiver())
        }

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun registerSource(attrSource: Uri, inputEvent: InputEvent?) {
            // The type argument is Any because the completion value is discarded; the function
            // itself returns Unit once the receiver completes.
            suspendCancellableCoroutine<Any> { cont ->
                measurementManager.registerSource(attrSource, inputEvent, MeasurementExecutor.INSTANCE, cont.toOutcomeReceiver())
            }
        }

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun registerTrigger(trigger: Uri) {
            // Uses the same bridge as registerSource with only the trigger URI, so its callback
            // arrives on the same executor.
            suspendCancellableCoroutine<Any> { cont ->
                measurementManager.registerTrigger(trigger, MeasurementExecutor.INSTANCE, cont.toOutcomeReceiver())
            }
        }

        fun convertDeletionRequest(): DeletionRequest {
            DeletionRequest.Builder()
            throw NullPointerException()
        }

        fun convertWebSourceRequest(): WebSourceRegistrationRequest {
            throw NullPointerException()
        }

        fun convertWebTriggerRequest(): WebTriggerRegistrationRequest {
            throw NullPointerException()
        }

        suspend fun delete(deletionRequest: DeletionParams) {
            suspendCancellableCoroutine<Any> {
                convertDeletionRequest()
                throw NullPointerException()
            }
        }

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        suspend fun registerWebSource(registrationRequest: WebSourceParams) {
            suspendCancellableCoroutine<Any> {
                convertWebSourceRequest()
                throw NullPointerException()
            }
        }

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        suspend fun registerWebTrigger(registrationRequest: Sdk33Gate) {
            suspendCancellableCoroutine<Any> {
                convertWebTriggerRequest()
                throw NullPointerException()
            }
        }
    }

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun getMeasurementApiStatus(): Int

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun registerSource(attrSource: Uri, inputEvent: InputEvent?): Unit

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun registerTrigger(trigger: Uri): Unit
}
