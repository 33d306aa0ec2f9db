/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when the private holder object is first used. If no
 * such method is found, addSuppressed does nothing. createStrategy supplies a Random, and both
 * methods are open for subclasses to replace.
 */
package util.throwable

import hp.b_2
import kotlin.random.Random as c_2
import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun createStrategy(): c_2 = b_2()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The ?. makes this a no-op when the lookup failed. Exceptions from addSuppressed itself,
        // such as cause and exception being the same object, arrive wrapped in
        // InvocationTargetException.
        AddSuppressedMethod.addSuppressedMethod?.invoke(cause, exception)
    }

    private object AddSuppressedMethod {

        /**
         * Throwable.addSuppressed(Throwable) when the runtime has it, else null.
         */
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            var method: Method? = null
            // Matches by name and a single Throwable parameter, so only the one-argument overload
            // is taken.
            for (i in throwableMethods.indices) {
                val m = throwableMethods[i]
                if (m.name == "addSuppressed") {
                    val c = m.parameterTypes.singleOrNull()
                    if (c == Throwable::class.java) {
                        method = m
                        break
                    }
                }
            }

            addSuppressedMethod = method
            for (i in throwableMethods.indices) {
                if (throwableMethods[i].name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
