package com.common.android.coroutinehttp.lib

/**
 * A reply whose envelope code is not 0 (success); [defaultErrorCode] is that code.
 */
class ApiException(val defaultErrorCode: Int, message: String?) : Exception(message)
