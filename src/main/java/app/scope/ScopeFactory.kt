package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a scope from a dispatcher and an exception handler, e.g. (IO, IO, handler).
 */
object ScopeFactory {
    @JvmStatic
    fun createScope(context: CoroutineContext, other: CoroutineContext, handler: CoroutineContext): CoroutineScope =
        CoroutineScope(context + other + handler)

    @JvmStatic
    fun create(context: CoroutineContext, other: CoroutineContext, handler: CoroutineContext) = createScope(context, other, handler)
}
