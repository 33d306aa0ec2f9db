package app.items

import android.app.Application

/**
 * The application, set once in NewsApplication.onCreate.
 */
object AppContextHolder {
    lateinit var application: Application

    val app: Application get() = application
}
