/*
 * Marks objects whose code crashed in a weakly keyed set, so entries drop once the objects are
 * collected. It also passes the throwable to the Facebook SDK's instrumentation when app-event
 * auto-logging is on. Nothing happens while enabled is false.
 */
package app.crash2

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

  var enabled: Boolean = false

  val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

  @JvmStatic
  fun handleCrash(e: Throwable, o: Any) {
    if (!enabled) {
      return
    }

    ignoredObjects.add(o)
    if (FacebookSdk.getAutoLogAppEventsEnabled()) {
      ExceptionAnalyzer.execute(e)
      InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
    }
  }

  @JvmStatic
  fun isIgnored(o: Any) = ignoredObjects.contains(o)
}
