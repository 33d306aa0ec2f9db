/*
 * Holds one mutable token; data-class equality and hashing depend only on it.
 */
package com.telrenia.android.localnews.network.req

data class NewestReq2(var token: String)
