/*
 * Sends ad logging and dispatch signals by building URIs and passing them to one of two receivers,
 * chosen by a module value. Module 0 appends a path to u_2.c() and passes the URI to getType on
 * the object from u_2.a(). Module 1 appends the same path to ProviderHelper.getBaseUri() and
 * passes it to ProviderHelper.getUriHandler().handle, and any other module value does nothing.
 * dispatchEvent links this to AdEventManager: when multiProcess is set and isNetworkAvailable is
 * false, it reports through reportDispatch or schedules a DispatchEventRunnable, and otherwise it
 * calls handleEvent. The companion holds a Room builder guard and a hex digit table.
 */
package app.dispatch

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import androidx.room.RoomDatabase
import app.event.AdEventManager
import app.event.DispatchEventRunnable
import app.log.AdLogger
import app.model.AdEvent
import app.provider.ProviderHelper
import com.bytedance.sdk.component.utils.r_2
import com.bytedance.sdk.openadsdk.d.p.k_2
import com.facebook.appevents.u_2
import com.google.firebase.auth.FirebaseAuthRegistrar
import com.google.gson.internal.h_2

class AdTrackingComponent : zd.e_2 {
    override fun a(container: zd.c_2): Any? {
        // Forwards the container to FirebaseAuthRegistrar's `_lambda$getComponents$0` function and
        // returns its result.
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(container)
    }

    companion object {
        @JvmField
        val INSTANCE = AdTrackingComponent()
        @JvmField
        val componentInstance = AdTrackingComponent()

        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(
            context: Context,
            klass: Class<T>,
            name: String?
        ): RoomDatabase.Builder<T> {
            // isNullOrBlank also rejects whitespace-only names such as "  ", not only null and
            // empty ones.
            if (name.isNullOrBlank()) {
                throw IllegalArgumentException("Cannot build a database with null or empty name." +
                        " If you are trying to create an in memory database, use Room" +
                        ".inMemoryDatabaseBuilder")
            }
            return RoomDatabase.Builder(context, klass, name)
        }

        /**
         * Indexed by a value from 0 to 15, e.g. 10 gives 'A'; the letters are uppercase.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
        )
    }

    fun reportLogStart(module: Int) {
        // Module 0 needs an AdEventManager context, and its URI ends in the bare path "adLogStart"
        // with no query. The getType result is discarded and any Throwable is swallowed, so a
        // missing receiver fails silently.
        if (module == 0) {
            AdLogger.debug()
            if (AdEventManager.getInstance().context != null) {
                try {
                    val contentResolver = u_2.a()
                    if (contentResolver != null) {
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(u_2.c())
                        uriBuilder.append("adLogStart")
                        contentResolver.getType(Uri.parse(uriBuilder.toString()))
                    }
                } catch (e: Throwable) {
                }
            }
        } else if (module == 1) {
            AdLogger.debug()
            // Module 1 also needs a context, and then a non-null handler from ProviderHelper;
            // nothing is sent without one.
            if (AdEventManager.getInstance().context != null) {
                try {
                    val m = AdEventManager.getInstance().context
                    val p = ProviderHelper.getUriHandler()
                    if (p != null) {
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(ProviderHelper.getBaseUri())
                        uriBuilder.append("adLogStart")
                        val uri = Uri.parse(uriBuilder.toString())
                        AdLogger.debug()
                        p.handle(uri)
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }


    fun reportTrackFailed(did: String?, module: Int) {
        if (module == 0) {
            // Module 0 sends nothing for a null or empty did; otherwise did is appended as is,
            // e.g. did "42" gives a URI ending in "trackAdFailed?did=42".
            if (!TextUtils.isEmpty(did)) {
                try {
                    val contentResolver = u_2.a()
                    if (contentResolver != null) {
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(u_2.c())
                        uriBuilder.append("trackAdFailed?did=")
                        uriBuilder.append(did)
                        contentResolver.getType(Uri.parse(uriBuilder.toString()))
                    }
                } catch (e: Throwable) {
                }
            }
        } else if (module == 1 && (AdEventManager.getInstance().config.d() != 0 || !TextUtils.isEmpty(did))) {
            try {
                val m = AdEventManager.getInstance().context
                val p = ProviderHelper.getUriHandler()
                if (p != null) {
                    val uriBuilder = StringBuilder()
                    uriBuilder.append(ProviderHelper.getBaseUri())
                    uriBuilder.append("trackAdFailed?did=")
                    uriBuilder.append(did)
                    p.handle(Uri.parse(uriBuilder.toString()))
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun reportTrackUrl(did: String?, trackUrls: List<String>?, replace: Boolean, module: Int) {
        if (module == 0) {
            // Module 0 needs a non-empty did and at least one URL; a null or empty list sends
            // nothing.
            if (!TextUtils.isEmpty(did) && trackUrls != null && !trackUrls.isEmpty()) {
                try {
                    val trackBuilder = StringBuilder()
                    val iterator = trackUrls.iterator()
                    // Each URL passes through h_2.e and gets a trailing comma, then the joined
                    // text passes through h_2.e again. For [u1, u2] the track value is
                    // h_2.e(h_2.e(u1) + "," + h_2.e(u2) + ",").
                    while (iterator.hasNext()) {
                        val url = iterator.next()
                        trackBuilder.append(h_2.e(url))
                        trackBuilder.append(",")
                    }
                    val trackSB: String = h_2.e(trackBuilder.toString())
                    // replace becomes the literal "true" or "false", giving a query such as
                    // "?did=42&track=...&replace=true".
                    val params =
                        "?did=" + did + "&track=" + trackSB + "&replace=" + java.lang.Boolean.toString(
                            replace
                        )
                    val contentResolver = u_2.a()
                    if (contentResolver != null) {
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(u_2.c())
                        uriBuilder.append("trackAdUrl")
                        uriBuilder.append(params)
                        contentResolver.getType(Uri.parse(uriBuilder.toString()))
                    }
                } catch (e: Throwable) {
                }
            }
        } else if (module == 1 && trackUrls != null && !trackUrls.isEmpty()) {
            try {
                val trackBuilder = StringBuilder()
                val iterator = trackUrls.iterator()
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    trackBuilder.append(h_2.e(url))
                    trackBuilder.append(",")
                }
                val trackSB: String = h_2.e(trackBuilder.toString())
                val params =
                    "?did=" + did + "&track=" + trackSB + "&replace=" + java.lang.Boolean.toString(
                        replace
                    )
                val m = AdEventManager.getInstance().context
                val p = ProviderHelper.getUriHandler()
                if (p != null) {
                    val uriBuilder = StringBuilder()
                    uriBuilder.append(ProviderHelper.getBaseUri())
                    uriBuilder.append("trackAdUrl")
                    uriBuilder.append(params)
                    p.handle(Uri.parse(uriBuilder.toString()))
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun reportDispatch(event: AdEvent?, module: Int) {
        // Module 0 serializes the event, passes the text through h_2.e and sends it as the event
        // query parameter; a null event sends nothing.
        if (module == 0) {
            if (event != null) {
                try {
                    val contentResolver = u_2.a()
                    if (contentResolver != null) {
                        val en = h_2.e(event.serialize())
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(u_2.c())
                        uriBuilder.append("adLogDispatch?event=")
                        uriBuilder.append(en)
                        contentResolver.getType(Uri.parse(uriBuilder.toString()))
                        AdLogger.debug()
                    }
                } catch (e: Throwable) {
                    // Unlike the other report methods, failures here are logged through
                    // AdLogger.error with the Throwable's text before being swallowed.
                    val messageBuilder = StringBuilder()
                    messageBuilder.append("dispatch event Throwable:")
                    messageBuilder.append(e.toString())
                    AdLogger.error(messageBuilder.toString())
                }
            }
        } else if (module == 1 && event != null) {
            try {
                AdLogger.debug()
                val m = AdEventManager.getInstance().context
                val p = ProviderHelper.getUriHandler()
                AdLogger.debug()
                if (p != null) {
                    val en = h_2.e(event.serialize())
                    val uriBuilder = StringBuilder()
                    uriBuilder.append(ProviderHelper.getBaseUri())
                    uriBuilder.append("adLogDispatch?event=")
                    uriBuilder.append(en)
                    val uri = Uri.parse(uriBuilder.toString())
                    AdLogger.debug()
                    p.handle(uri)
                    AdLogger.debug()
                }
            } catch (e: Throwable) {
                val messageBuilder = StringBuilder()
                messageBuilder.append("dispatch event Throwable:")
                messageBuilder.append(e.toString())
                AdLogger.error(messageBuilder.toString())
            }
        }
    }

    fun isMainThread(): Boolean {
        // Compares thread identity with the main Looper's thread, so it is true only on the main
        // thread.
        return Thread.currentThread() === Looper.getMainLooper().thread
    }

    fun isNetworkAvailable(context: Context?, p: k_2): Boolean {
        // A null context gives false. Otherwise the result branches on p.d(): 2 gives true, 1
        // defers to p.n(), and any other value asks r_2.c(context). A Throwable from that call is
        // logged and counted as true, which sends dispatchEvent to handleEvent.
        return if (context == null) false else if (p.d() == 2) true else if (p.d() == 1) p.n() else try {
            r_2.c(context)
        } catch (e: Throwable) {
            AdLogger.error(e.message)
            true
        }
    }

    fun reportLogStop(module: Int) {
        if (module == 0) {
            // Module 0 needs a context and sends the bare "adLogStop" path. Module 1 checks the
            // context in its branch condition and then needs a handler. Failures are swallowed in
            // both cases.
            if (AdEventManager.getInstance().context != null) {
                try {
                    val contentResolver = u_2.a()
                    if (contentResolver != null) {
                        val uriBuilder = StringBuilder()
                        uriBuilder.append(u_2.c())
                        uriBuilder.append("adLogStop")
                        contentResolver.getType(Uri.parse(uriBuilder.toString()))
                    }
                } catch (e: Throwable) {
                }
            }
        } else if (module == 1 && AdEventManager.getInstance().context != null) {
            try {
                val m = AdEventManager.getInstance().context
                val p = ProviderHelper.getUriHandler()
                if (p != null) {
                    val uriBuilder = StringBuilder()
                    uriBuilder.append(ProviderHelper.getBaseUri())
                    uriBuilder.append("adLogStop")
                    p
                        .handle(Uri.parse(uriBuilder.toString()))
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun dispatchEvent(event: AdEvent?) {
        // Config, context and config.a() must each be non-null in turn; any null drops the event
        // silently.
        val p = AdEventManager.getInstance().config
        if (p != null) {
            if (AdEventManager.getInstance().context != null) {
                if (p.a() != null) {
                    // Without multiProcess, the event always goes to AdEventManager.handleEvent.
                    if (AdEventManager.getInstance().multiProcess) {
                        val available = isNetworkAvailable(
                            AdEventManager.getInstance().context,
                            p
                        )
                        AdLogger.debug()
                        // On false, the main thread passes a DispatchEventRunnable to
                        // config.a().execute, and any other thread runs reportDispatch inline with
                        // config.d() as the module. Since d() is not 2 here, only the values 0 and
                        // 1 send anything.
                        if (available) {
                            AdEventManager.getInstance().handleEvent(event)
                        } else {
                            isMainThread()
                            AdLogger.debug()
                            if (isMainThread()) {
                                p.a().execute(DispatchEventRunnable(this, event, p))
                            } else {
                                reportDispatch(event, p.d())
                            }
                        }
                    } else {
                        AdEventManager.getInstance().handleEvent(event)
                    }
                }
            }
        }
    }
}
