package netstate

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells the callback when the network comes back (true) or is lost (false) while the owner is
 * alive; the state at registration is not reported.
 */
object NetworkMonitor {
    fun <T> observe(owner: T, callback: (Boolean) -> Unit) where T : LifecycleOwner, T : Context {
        val manager = owner.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var connected = manager.activeNetwork != null
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (!connected) {
                    connected = true
                    callback(true)
                }
            }

            override fun onLost(network: Network) {
                if (manager.activeNetwork == null && connected) {
                    connected = false
                    callback(false)
                }
            }
        }
        manager.registerDefaultNetworkCallback(networkCallback)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                manager.unregisterNetworkCallback(networkCallback)
            }
        })
    }
}
