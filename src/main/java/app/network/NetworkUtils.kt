package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Connectivity checks; getNetworkType gives 0 for none, 1 for a mobile or other network and 2 for
 * Wi-Fi.
 */
object NetworkUtils {
    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkConnected(context: Context) = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context) = isNetworkAvailable(context)

    @JvmStatic
    fun isNetWorkOpen(context: Context) = isNetworkAvailable(context)

    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val caps = capabilities(context) ?: return 0
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) 2 else 1
    }
}

fun Context.isAvailable(): Boolean = NetworkUtils.isNetworkAvailable(this)
