package app.attribution

import app.tracker.GlobalActivityTracker
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

/**
 * Install attribution. Setting the listener registers it with the attribution SDK and starts the
 * SDK, which then reports the conversion data to it.
 */
object AttributionManager {
    var listener: AppsFlyerConversionListener? = null
        set(value) {
            field = value
            if (value != null) {
                val application = GlobalActivityTracker.application
                AppsFlyerLib.getInstance().registerConversionListener(application, value)
                AppsFlyerLib.getInstance().start(application)
            }
        }
}
