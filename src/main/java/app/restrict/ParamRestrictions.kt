/*
 * Holds per-event parameter rules parsed from the fetched app settings and answers lookups against
 * them. load reads the restrictive data setting as a JSON object keyed by event name and rebuilds
 * both collections. Both public calls are synchronized on this object and do nothing when
 * CrashGuard marks it ignored. Exceptions are swallowed, while any other Throwable goes to
 * CrashGuard.handleCrash.
 */
package app.restrict

import app.crash2.CrashGuard
import app.sdk.SdkSettings
import com.facebook.internal.Utility as n0_2
import com.facebook.internal.FetchedAppSettingsManager as x_2
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

/** Restrictive parameter rules per event, loaded from the fetched app settings. */
object ParamRestrictions {
    var loaded = false

    val restrictions = ArrayList<Restriction>()
    val eventNames = CopyOnWriteArraySet<String>()

    @Synchronized
    fun findRestrictedValue(eventName: String?, key: String?): String? {
        if (CrashGuard.isIgnored(this)) return null
        try {
            // Iterates over a copy of the list, so the loop walks a stable snapshot of the rules.
            ArrayList(restrictions).forEach { restriction ->
                if (restriction != null && eventName == restriction.eventName) {
                    restriction.params.keys.forEach { p ->
                        if (key == p) return restriction.params[p]
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashGuard.handleCrash(t, this)
        }
        return null
    }

    @Synchronized
    fun load() {
        if (CrashGuard.isIgnored(this)) return
        try {
            val fetchedAppSettings =
                x_2.queryAppSettings(SdkSettings.applicationId(), false) ?: return
            val restrictionStr = fetchedAppSettings.restrictiveDataSetting
            // A missing or empty setting returns early and keeps the rules already loaded.
            if (restrictionStr == null || restrictionStr.isEmpty()) {
                return
            }
            // Parsing happens before the clears, so a setting that is not valid JSON leaves the
            // old rules in place.
            val json = JSONObject(restrictionStr)
            restrictions.clear()
            eventNames.clear()
            val keys = json.keys()
            while (keys.hasNext()) {
                val eventName = keys.next()
                val restrictedJson = json.getJSONObject(eventName) ?: continue
                val restrictedParams = restrictedJson.optJSONObject("restrictive_param")

                val restriction = Restriction(eventName, HashMap())

                if (restrictedParams != null) {
                    restriction.params = n0_2.convertJSONObjectToStringMap(
                        restrictedParams,
                    )
                    // An event is added to the rules only when it has a restrictive_param object.
                    restrictions.add(restriction)
                }
                // Membership in eventNames depends only on the process_event_name key and is
                // independent of restrictive_param.
                if (restrictedJson.has("process_event_name")) {
                    eventNames.add(restriction.eventName)
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashGuard.handleCrash(t, this)
        }
    }

    class Restriction(var eventName: String, var params: Map<String, String>)
}
