/*
 * Keeps the Application and registers one ActivityLifecycleDispatcher on it, and looks up
 * FloatingX controls by tag, including the "tts" one through getTts. context must be assigned
 * before init, and init registers the callbacks only on its first call.
 */
package app.tts

import android.annotation.SuppressLint
import android.app.Application
import com.petterp.floatingx.FloatingX
import com.petterp.floatingx.imp.FxAppControlImpl
import app.lifecycle.ActivityLifecycleDispatcher
import com.petterp.floatingx.listener.IFxAppControl
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object TtsManager {

    lateinit var context: Application

    /** The floating views by tag (FloatingX's), among them the player's ("tts"). */
    val ttsEngines: MutableMap<String, FxAppControlImpl> get() = FloatingX.c
    private var lifecycleCallbacks: ActivityLifecycleDispatcher? = null

    @JvmStatic
    fun init() {
        if (lifecycleCallbacks == null) {
            val callbacks = ActivityLifecycleDispatcher()
            lifecycleCallbacks = callbacks
            context.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    @JvmStatic
    fun getTts(): IFxAppControl? = ttsEngines["tts"]

}
