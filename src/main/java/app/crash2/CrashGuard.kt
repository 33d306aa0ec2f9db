package app.crash2

import com.facebook.FacebookSdk as t_2
import com.facebook.internal.instrument.ExceptionAnalyzer as kl_2
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

  var enabled: Boolean = false

  /**
   * Backed by a WeakHashMap, so recording an object never keeps it from being garbage collected.
   */
  val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

  @JvmStatic
  fun handleCrash(e: Throwable, o: Any) {
    if (!enabled) {
      return
    }

    ignoredObjects.add(o)
    if (t_2.getAutoLogAppEventsEnabled()) {
      kl_2.execute(e)
      InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
    }
  }

  @JvmStatic
  fun isIgnored(o: Any) = ignoredObjects.contains(o)
}
