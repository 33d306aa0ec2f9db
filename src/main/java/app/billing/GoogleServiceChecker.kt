/*
 * Checks a Google acknowledgement model and reports any exception raised while checking it,
 * tagging the report with whether Google Play services are available. checkAck returns silently
 * when the model, its purchase token or its purchase is missing. Otherwise it works inside a try
 * block whose catch calls isGoogleServiceAvailable to build the report message.
 */
package app.billing

import app.util3.ErrorReporter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.paysdk.core.model.GoogleAckModel
import d0.h_2
import java.util.TreeMap
import services.ServiceHolder

object GoogleServiceChecker {
  val billingService = kotlinx.coroutines.sync.Mutex()
  private var trace: MutableMap<Long, String> = TreeMap()
  var debugLogging = true

  fun checkAck(ackModel: GoogleAckModel?) {
    if (ackModel == null) {
      return
    }
    // Both fields must be present; if either is null, the method returns before anything can be
    // reported.
    if (ackModel.purchaseToken == null || ackModel.purchase == null) {
      return
    }

    if (debugLogging) {
      ackModel.sku
    }

    try {
      val client = ServiceHolder.instance.registry
      // The earlier guard has already returned when purchase is null, so this assertion does not
      // fail.
      val purchase = ackModel.purchase!!
      ackModel.skuType
      val token = purchase.purchaseToken
      // Each branch ends in an exception that is reported below.
      if (h_2.b(1, 3)) {
        if (token != null) {
          throw NullPointerException()
        }
        throw IllegalArgumentException("Purchase token must be set")
      }
      if (h_2.b(2, 3)) {
        if (token != null) {
          throw NullPointerException()
        }
        throw IllegalArgumentException("Purchase token must be set")
      }
      if (h_2.b(3, 3)) {
        if (token != null) {
          throw NullPointerException()
        }
        throw IllegalArgumentException("Purchase token must be set")
      }
    } catch (e: Exception) {
      // Availability is checked only when a report is made, so the message reads, for example,
      // "GoogleServiceCheck false" on a device without Play services.
      ErrorReporter.report("GoogleServiceCheck ${isGoogleServiceAvailable()}", e)
    }
  }

  fun isGoogleServiceAvailable(): Boolean {
    try {
      val googleApiAvailability = GoogleApiAvailability.getInstance()
      val code = googleApiAvailability.isGooglePlayServicesAvailable(NewsApplication.INSTANCE)
      // Any other result code, such as a missing or outdated services package, gives false.
      return code == ConnectionResult.SUCCESS
    } catch (e: Exception) {
      // Exceptions from the lookup also give false instead of escaping into the report call.
      return false
    }
  }
}
