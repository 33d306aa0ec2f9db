package analytics.event

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.TimeZone

/**
 * Shared state of the app's own event reporting (context, upload url, user id, listener) and the
 * entry that sends events. While [disabled] is set, reported events are dropped.
 */
class Analytics {
    @JvmField
    var context: Context? = null

    @JvmField
    var baseUrl: String? = null

    @JvmField
    var listener: EventCallback? = null

    @JvmField
    var userId: String? = null

    @JvmField
    var timeZone: TimeZone? = null

    @JvmField
    var language: String? = null

    @JvmField
    val blockedActivities = ArrayList<String>()

    fun init(context: Context, language: String) {
        this.context = context.applicationContext
        this.language = language
        listener?.onReady()
    }

    fun report(event: BaseEvent) {
        if (disabled) {
            return
        }
        event.report(context)
    }

    /**
     * A named event; the params, when given, are sent in the same object as the name.
     */
    fun trackEvent(name: String, params: JsonObject?) {
        report(TrackEvent(name, params))
    }

    fun uploadNewUserGradient(context: Context) {
        if (this.context == null) {
            this.context = context.applicationContext
        }
        trackEvent("new_user_gradient", null)
    }

    fun uploadCommonParams(params: Any) {
        trackEvent("common_params", Gson().toJsonTree(params).asJsonObject)
    }

    private class TrackEvent(private val name: String, private val params: JsonObject?) : BaseEvent() {
        override fun getName(): String = name

        override fun getBody(context: Context?): JsonArray {
            val jsonObject = JsonObject()
            jsonObject.addProperty(KEY_EVENT, name)
            params?.entrySet()?.forEach { jsonObject.add(it.key, it.value) }
            jsonObject.addProperty(KEY_TIMESTAMP, ServerTimeInterceptor.getCorrectedTime())
            val jsonArray = JsonArray()
            jsonArray.add(jsonObject)
            return jsonArray
        }
    }

    companion object {
        @JvmField
        val instance = Analytics()

        var disabled = false

        var syncDisabled = false

        var isElearn = false

        fun init(application: Application) {
            instance.context = application.applicationContext
        }

        fun report(event: BaseEvent) = instance.report(event)
    }
}
