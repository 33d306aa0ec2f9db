/*
 * Local service list plus a max_seq value defaulting to zero.
 */
package com.telrenia.android.localnews.network.rsp

class LocalServiceResp(
    var list: MutableList<LocalService>,
    var max_seq: Long = 0L
)
