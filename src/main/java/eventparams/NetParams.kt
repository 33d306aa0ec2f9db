package eventparams

import app.network.NetworkUtils
import com.telrenia.android.localnews.NewsApplication

/** The network half of the common params the splash reports (the device half is SignInterceptor.DeviceParams). */
class NetParams(
    /** 0 offline, 1 mobile, 2 Wi-Fi (NetworkUtils.getNetworkType). */
    val networkType: Int,
    val networkAvailable: Boolean,
) {
    companion object {
        fun getNetParams(): NetParams {
            val context = NewsApplication.getContext()
            return NetParams(NetworkUtils.getNetworkType(context), NetworkUtils.isNetworkAvailable(context))
        }
    }
}
