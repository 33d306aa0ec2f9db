package app.share2

import com.facebook.internal.e_2

object ShareInstances {
    /**
     * Single shared instance, created on first access to ShareInstances.
     */
    val shareUtils = e_2()
}
