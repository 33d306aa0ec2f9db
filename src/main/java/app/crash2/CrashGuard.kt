package app.crash2

import codec.kl_2
import app.items.t_2
import java.util.Collections
import java.util.WeakHashMap
import y8.b_2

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
    if (t_2.c()) {
      kl_2.d(e)
      b_2(e, b_2.b_3.CrashShield).d()
    }
  }

  @JvmStatic
  fun isIgnored(o: Any) = ignoredObjects.contains(o)
}
