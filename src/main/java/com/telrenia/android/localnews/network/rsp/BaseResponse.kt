/*
 * Generic response envelope for ApiResponse: a code, an optional message and an optional payload,
 * where only code 0 means success.
 */
package com.telrenia.android.localnews.network.rsp

import api.ApiResponse

data class BaseResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?,
) : ApiResponse<T> {
    override fun code(): Int {
        return code
    }

    override fun data(): T? {
        return data
    }

    override fun isCodeOk(): Boolean {
        return code == API_RESULT_OK
    }

    override fun msg(): String? {
        return message
    }

    companion object {
        const val API_RESULT_OK = 0
    }
}
