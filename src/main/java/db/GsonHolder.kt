package db

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The app's one shared Gson; the accessor names are the ones callers use.
 */
object GsonHolder {
    @JvmField
    val instance: Gson = Gson()

    @JvmStatic
    fun getGson(): Gson = instance

    @JvmStatic
    fun get(): Gson = instance

    @JvmStatic
    fun gson(): Gson = instance

    @JvmStatic
    fun getInstance(): Gson = instance

    @get:JvmName("gsonValue")
    val gson: Gson get() = instance

    @JvmStatic
    fun toJson(src: Any?): String = instance.toJson(src)

    @JvmStatic
    fun <T> fromJson(json: String?, typeOfT: Type): T = instance.fromJson(json, typeOfT)
}

fun getGson(): Gson = GsonHolder.instance
