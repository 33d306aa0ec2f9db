/*
 * Holds a single process-wide Facebook SDK callback manager instance.
 */
package app.share2

import com.facebook.internal.CallbackManagerImpl

object ShareInstances {
    val callbackManager = CallbackManagerImpl()
}
