package app.config

import com.google.firebase.FirebaseApp as e_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as b_2
import com.google.firebase.remoteconfig.RemoteConfigComponent as f_2

object RemoteConfig {
    @JvmField
    var configReady: Boolean = false

    /**
     * Returns null if the config source can't be obtained or the key has no non-empty value.
     * Lookup failures are swallowed.
     */
    @JvmStatic
    fun getRemoteConfig(str: String): String? {
        var configSource: b_2? = null
        var valueOf: String? = null
        try {
            configSource = e_2.getInstance().get(f_2::class.java).getDefault()
        } catch (e: Throwable) {
        }
        val string = configSource?.getString(str)
        // The value is read a second time only when the first read returned something.
        if (!(string == null || string.length == 0)) {
            var configSource2: b_2? = null
            try {
                configSource2 = e_2.getInstance().get(f_2::class.java).getDefault()
            } catch (e: Throwable) {
            }
            if (configSource2 != null) {
                valueOf = configSource2.getString(str)
            }
        }
        return valueOf
    }

    @JvmStatic
    fun isPictureLoadEnabled(): Boolean {
        // Only an explicit "0" turns picture loading off. A missing or empty value gives null,
        // which counts as enabled.
        return getRemoteConfig("LoadPictureDataSwitch") != "0"
    }
}
