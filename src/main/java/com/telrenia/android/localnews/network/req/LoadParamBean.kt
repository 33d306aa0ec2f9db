/*
 * Keeps paging state for a list load: a token, page number, time ceiling, whether more pages
 * follow and a city id. It can be passed through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. hasNext and cityId sit outside the primary
 * constructor, so equals, hashCode and copy ignore them.
 */
package com.telrenia.android.localnews.network.req

import android.os.Parcel
import android.os.Parcelable

data class LoadParamBean(
    var reqToken: String,
    var page: Int = 1,
    var maxTime: Long = System.currentTimeMillis()
) : Parcelable {
    var hasNext = true
    var cityId = ""

    /**
     * Reads in write order: string, int, long, byte, string; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong()
    ) {
        // The Boolean travels as one byte, 1 for true and 0 for false.
        hasNext = parcel.readByte() != 0.toByte()
        cityId = parcel.readString() ?: ""
    }

    /**
     * cityId is left out of this text.
     */
    override fun toString(): String {
        return "hasNext ${hasNext} reqToken $reqToken" +
                ", page $page" +
                ", maxTime $maxTime"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reqToken)
        parcel.writeInt(page)
        parcel.writeLong(maxTime)
        parcel.writeByte(if (hasNext) 1 else 0)
        parcel.writeString(cityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadParamBean> {
        override fun createFromParcel(parcel: Parcel): LoadParamBean {
            return LoadParamBean(parcel)
        }

        override fun newArray(size: Int): Array<LoadParamBean?> {
            return arrayOfNulls(size)
        }
    }
}
