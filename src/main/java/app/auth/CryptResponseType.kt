/*
 * A Gson TypeToken carrying the generic type BaseResponse<CryptRsp> for parsing responses.
 */
package app.auth

import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.CryptRsp

class CryptResponseType: TypeToken<BaseResponse<CryptRsp>>()
