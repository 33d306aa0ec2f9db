/*
 * Loads per-event rules from the app settings fetched for the current Facebook application id, and
 * uses them to drop app events. loadDeprecatedEvents parses the restrictive data setting as JSON:
 * keys flagged is_deprecated_event go into deprecatedEvents, and every other key becomes a
 * DeprecatedEvent carrying its deprecated_param list. filterDeprecatedEvents removes from a
 * caller's list each event whose name is in deprecatedEvents, but only while isEnabled is true.
 * Both methods pass throwables to CrashGuard rather than letting them escape.
 */
package app.analytics

import app.crash2.CrashGuard
import com.facebook.appevents.AppEvent
import com.facebook.internal.Utility
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.FacebookSdk
import org.json.JSONObject

object DeprecatedEventFilter {
    /**
     * Starts false and nothing in this object sets it, so filtering stays off until a caller
     * enables it.
     */
    @JvmField
    var isEnabled = false
    @JvmField
    val events: MutableList<DeprecatedEvent> = ArrayList()
    /**
     * A set, so repeated keys collapse and each lookup during filtering is a hash check.
     */
    @JvmField
    val deprecatedEvents = HashSet<String>()

    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
        // When CrashGuard.isIgnored reports this class, the filter does nothing; any throwable is passed to CrashGuard.handleCrash
        // instead of escaping.
        if (CrashGuard.isIgnored(
                DeprecatedEventFilter::class.java)
        ) return else try {
            if (!isEnabled) {
                return
            }
            // Removing through the iterator edits the caller's list in place without a
            // ConcurrentModificationException; with deprecatedEvents {"a"}, the list [a, b, a]
            // becomes [b].
            val it: MutableIterator<AppEvent> = events.iterator()
            while (it.hasNext()) {
                val event: AppEvent = it.next()
                if (deprecatedEvents.contains(event.name)) {
                    it.remove()
                } else {
                    continue
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleCrash(t,
                DeprecatedEventFilter::class.java)

        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        // Synchronized so two loads cannot interleave their clear and add steps on the shared
        // collections.
        if (CrashGuard.isIgnored(this)) return else try {
            val mAppId: String = FacebookSdk.getApplicationId()
            val settings: FetchedAppSettings =
                FetchedAppSettingsManager.queryAppSettings(mAppId, false) ?: return
            val rulesSettings: String? = settings.restrictiveDataSetting
            // A null or empty setting keeps the previous rules, and so does JSON that fails to
            // parse, because the clears run only after the parse succeeds.
            if (rulesSettings != null && rulesSettings.length > 0) {
                val rawRules = JSONObject(rulesSettings)
                events.clear()
                deprecatedEvents.clear()
                for (key in rawRules.keys()) {
                    val rule = rawRules.getJSONObject(key)
                    if (rule != null) {
                        if (rule.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(key)
                            continue
                        }
                        val deprecatedParams = rule.optJSONArray("deprecated_param")
                        val event: DeprecatedEvent =
                            DeprecatedEvent(
                                key,
                                ArrayList())
                        // Without a deprecated_param array the event keeps its empty list.
                        if (deprecatedParams != null) {
                            event.deprecatedParams = Utility.convertJSONArrayToList(
                                deprecatedParams)
                        }
                        events.add(event)
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashGuard.handleCrash(t, this)
        }
    }

    class DeprecatedEvent(
        var eventName: String,
        var deprecatedParams: List<String>
    )
}
