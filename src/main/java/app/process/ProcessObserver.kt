package app.process

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Watches the whole process move between foreground and background. The callback gets true when
 * the process comes to the foreground and false when it goes to the background.
 */
object ProcessObserver : DefaultLifecycleObserver {
    var application: Application? = null
    var callback: ((Boolean) -> Unit)? = null
    private var started = false

    fun start(application: Application, callback: ((Boolean) -> Unit)?) {
        this.application = application
        this.callback = callback
        if (!started) {
            started = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        callback?.invoke(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        callback?.invoke(false)
    }
}
