/*
 * Forwards registration events from the analytics callback to OptAdSdk.reportRegister. Other
 * events and onReady are ignored, and any failure is printed rather than thrown.
 */
package app.util3

import android.content.Context
import analytics.account.RegisterEvent
import analytics.event.BaseEvent
import analytics.event.EventCallback
import com.jalvator.ads.optAdApi.OptAdSdk

class ReportRegisterListener(
    private val context: Context
) : EventCallback {
    override fun onReady() {
    }

    override fun onEventReport(event: BaseEvent) {
        runCatching {
            if (event is RegisterEvent) {
                OptAdSdk.reportRegister(context)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }
}
