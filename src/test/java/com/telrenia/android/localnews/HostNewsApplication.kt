package com.telrenia.android.localnews

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The app as the host starts it for every test and the start command
 * (`src/test/resources/robolectric.properties`): before NewsApplication.onCreate it does what the
 * OS does on a device and Robolectric leaves out: the device is on a connected Wi-Fi network with
 * internet access, and the manifest's content providers are installed (androidx.startup's
 * InitializationProvider with its WorkManager initializer; the TTS set-up; the file provider).
 * WorkManager is set up just before them, as a test's WorkManager (so the initializer finds it
 * started): a fresh in-memory store per start that keeps the work it is given without running the
 * workers (their executor drops them), so no worker of one test runs into another.
 */
class HostNewsApplication : NewsApplication() {
    private var hosted = false

    override fun onCreate() {
        // Once per process: a test that repeats onCreate as a later launch keeps this process's host.
        if (!hosted) {
            hosted = true
            val connectivity = getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
            )
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)

            val work = Configuration.Builder().setExecutor { }.setTaskExecutor { it.run() }.build()
            WorkManagerImpl.setDelegate(TestWorkManagerImpl(this, work, WorkManagerTaskExecutor(work.taskExecutor)))
            // As the OS does for the app's own providers, each is attached to the application itself.
            packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
                val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(this, it)
                ShadowContentResolver.registerProviderInternal(it.authority, provider)
            }
        }
        super.onCreate()
    }
}
