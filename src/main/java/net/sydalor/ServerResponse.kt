/*
 * Holds a server result, made of a status code, a raw body and ordered headers, that can be passed
 * as a Parcelable or through Java serialization. writeToParcel and CREATOR must keep the same
 * order of fields: code, body, header count, then the pairs.
 */
package net.sydalor

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ServerResponse(
    val code: Int,
    val body: ByteArray,
    val headers: LinkedHashMap<String, String>
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    // The headers go as a count followed by key/value pairs, in the map's order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeByteArray(body)
        dest.writeInt(headers.size)
        for ((key, value) in headers) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServerResponse> {
            override fun createFromParcel(source: Parcel): ServerResponse {
                val code = source.readInt()
                // A null array in the parcel becomes an empty body, whereas a null header key or
                // value throws.
                val body = source.createByteArray() ?: ByteArray(0)
                val headers = LinkedHashMap<String, String>()
                // Inserting into a LinkedHashMap rebuilds the headers in the order they were
                // written.
                repeat(source.readInt()) {
                    headers[source.readString()!!] = source.readString()!!
                }
                return ServerResponse(code, body, headers)
            }

            override fun newArray(size: Int): Array<ServerResponse?> = arrayOfNulls(size)
        }
    }
}
