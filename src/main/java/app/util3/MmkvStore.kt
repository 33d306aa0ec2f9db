package app.util3

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import db.GsonHolder

/**
 * Key-value store over the default MMKV; objects are kept as JSON, lists as indexed arrays
 * ([setArray]) or, through [putListAsJson], as one JSON value.
 */
object MmkvStore {
    val mmkv: MMKV get() = MMKV.defaultMMKV()

    /** A null value removes the key. */
    fun putObject(key: String, value: Any?) {
        if (value == null) remove(key) else mmkv.encode(key, GsonHolder.toJson(value))
    }

    fun put(key: String, value: Any?) = putObject(key, value)

    fun putList(key: String, list: List<*>?) = setArray(key, list)

    fun putListAsJson(key: String, list: List<*>?) = putObject(key, list)

    /**
     * Stores [list] as an array: its size under "<key>_array_index" and each entry as JSON under
     * "<key>0", "<key>1", ... (entries of a longer earlier array are removed). Null stores an empty array.
     */
    fun setArray(key: String, list: List<*>?) {
        val countKey = key + "_array_index"
        for (index in 0 until mmkv.decodeInt(countKey, 0)) mmkv.removeValueForKey("$key$index")
        val items = list ?: emptyList<Any?>()
        items.forEachIndexed { index, item -> mmkv.encode("$key$index", GsonHolder.toJson(item)) }
        mmkv.encode(countKey, items.size)
    }

    fun putArray(key: String, list: List<*>?) = setArray(key, list)

    /** The list stored under key as an array ([setArray]), empty when there is none. */
    inline fun <reified T> getList(key: String): List<T> {
        val json = (0 until getInt(key + "_array_index")).joinToString(",", "[", "]") { getString("$key$it") ?: "null" }
        return GsonHolder.fromJson<List<T>?>(json, object : TypeToken<List<T>>() {}.type) ?: emptyList()
    }

    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, defValue: Long = 0L): Long = mmkv.decodeLong(key, defValue)

    fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun getInt(key: String, defValue: Int = 0): Int = mmkv.decodeInt(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = mmkv.decodeBool(key, defValue)

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun contains(key: String): Boolean = mmkv.containsKey(key)

    fun hasFlag(key: String): Boolean = getBoolean(key)
}
