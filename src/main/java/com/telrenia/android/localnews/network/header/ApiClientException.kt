package com.telrenia.android.localnews.network.header

/**
 * Recorded for a 4xx reply whose body could not be read as the reply envelope.
 */
class ApiClientException(message: String?) : Exception(message)
