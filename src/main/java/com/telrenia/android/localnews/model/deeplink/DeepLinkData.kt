/*
 * Carries a deep link string, its source flag, a resolved link type and named parameters, and
 * makes them Parcelable so they can pass between Android components. Callers fill the type and
 * parameters through the setters, and the parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.telrenia.android.localnews.model.deeplink

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class DeepLinkData(val deepLink: String, private val isGoogle: Boolean) : Parcelable {

    var deepLinkType: DeepLinkEnum? = null

    var parameterMap = HashMap<String, String>()

    fun setDeepLinkParameter(name: String, value: String) {
        if (!TextUtils.isEmpty(name)) parameterMap[name] = value
    }

    /**
     * Unknown names leave deepLinkType unchanged, so an earlier value or null stays.
     */
    fun setDeepLinkType(name: String) {
        when {
            name == DeepLinkEnum.Weather.type -> deepLinkType = DeepLinkEnum.Weather
            name == DeepLinkEnum.Category.type -> deepLinkType = DeepLinkEnum.Category
            name == DeepLinkEnum.Topic.type -> deepLinkType = DeepLinkEnum.Topic
            name == DeepLinkEnum.Top.type -> deepLinkType = DeepLinkEnum.Top
        }
    }

    override fun toString(): String {
        return "deepLink: $deepLink, isGoogle : $isGoogle, deepLinkType: ${deepLinkType?.name}, " +
                "parameterMap: $parameterMap"
    }

    fun eventType() =  if (isGoogle) "GG_DDL" else "FB_DDL"

    fun apiType() = if (isGoogle) "GG" else "FB"

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
        // -1 marks a null type; any other value indexes DeepLinkEnum by ordinal, so reordering the
        // enum changes what old parcels decode to.
        parcel.readInt().let {
            deepLinkType = when (it) {
                -1 -> null
                else -> DeepLinkEnum.values()[it]
            }
        }
        // Android 13 and later use the typed readHashMap overload; older releases fall back to the
        // untyped one.
        parameterMap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readHashMap(HashMap::class.java.classLoader, String::class.java, String::class.java)
                    as HashMap<String, String>
        } else {
            parcel.readHashMap(HashMap::class.java.classLoader) as HashMap<String, String>
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deepLink)
        parcel.writeByte(if (isGoogle) 1 else 0)
        // Writes the ordinal, or -1 for null, to match the read in the parcel constructor.
        parcel.writeInt(deepLinkType?.ordinal ?: -1)
        parcel.writeMap(parameterMap)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeepLinkData> {
        override fun createFromParcel(parcel: Parcel): DeepLinkData {
            return DeepLinkData(parcel)
        }

        override fun newArray(size: Int): Array<DeepLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
