package net.sydalor

import android.os.Parcelable

import java.io.Serializable

import kotlinx.parcelize.Parcelize

/**
 * Raw body bytes. LinkedHashMap keeps headers in insertion order.
 */
@Parcelize
data class ServerResponse(
    val code: Int,
    val body: ByteArray,
    val headers: LinkedHashMap<String, String>
) : Parcelable, Serializable
