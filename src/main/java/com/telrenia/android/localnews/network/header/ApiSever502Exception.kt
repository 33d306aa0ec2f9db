package com.telrenia.android.localnews.network.header

/**
 * Recorded for a 502 reply whose body could not be read as the reply envelope.
 */
class ApiSever502Exception(message: String?) : Exception(message)
