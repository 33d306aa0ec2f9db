/*
 * Shares one mutable set of pending SKU strings and a main-thread handler across the package.
 */
package app.billing

import android.os.Handler
import android.os.Looper

val pendingSkus = HashSet<String>()

val mainHandler = Handler(Looper.getMainLooper())
