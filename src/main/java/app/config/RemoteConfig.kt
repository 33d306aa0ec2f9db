/*
 * Reads string values from the default Firebase Remote Config instance. It returns null when
 * Firebase is unavailable or the first read gives null or an empty string.
 */
package app.config

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigComponent

object RemoteConfig {
    @JvmField
    var configReady: Boolean = false

    @JvmStatic
    fun getRemoteConfig(str: String): String? {
        var configSource: FirebaseRemoteConfig? = null
        var valueOf: String? = null
        try {
            // Lookup errors, such as Firebase not being initialised yet, are caught and leave the
            // source null.
            configSource = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        } catch (e: Throwable) {
        }
        val string = configSource?.getString(str)
        // The value is read a second time only when the first read returned something.
        if (!(string == null || string.length == 0)) {
            var configSource2: FirebaseRemoteConfig? = null
            try {
                configSource2 = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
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
        // Missing and empty values count as enabled; only the exact string 0 turns picture loading
        // off.
        return getRemoteConfig("LoadPictureDataSwitch") != "0"
    }
}
