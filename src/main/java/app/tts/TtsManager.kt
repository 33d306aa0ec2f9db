package app.tts

import android.annotation.SuppressLint
import android.app.Application
import app.callbacks.ActivityCallbacks
import app.lifecycle.ActivityLifecycleDispatcher
import app.speech.SpeechSession
import java.util.HashMap

/**
 * The only stored context is an Application, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object TtsManager {

    /**
     * Must be assigned before init, or init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application

    var ttsEngines: HashMap<String, ActivityCallbacks> = HashMap(3)
    private var lifecycleCallbacks: ActivityLifecycleDispatcher? = null

    @JvmStatic
    fun init() {
        // Guards against registering the dispatcher twice when init is called again.
        if (lifecycleCallbacks == null) {
            val callbacks = ActivityLifecycleDispatcher()
            lifecycleCallbacks = callbacks
            context.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    @JvmStatic
    fun getTts(): SpeechSession? = ttsEngines["tts"]

}
