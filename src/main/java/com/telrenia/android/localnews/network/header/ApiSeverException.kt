package com.telrenia.android.localnews.network.header

/**
 * Recorded for a 5xx reply whose body could not be read as the reply envelope.
 */
class ApiSeverException(message: String?) : Exception(message)
