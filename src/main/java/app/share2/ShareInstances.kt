package app.share2

import com.facebook.internal.CallbackManagerImpl as e_2

object ShareInstances {
    /**
     * Single shared instance, created on first access to ShareInstances.
     */
    val callbackManager = e_2()
}
