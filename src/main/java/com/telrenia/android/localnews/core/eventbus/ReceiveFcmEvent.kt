/*
 * Event that carries a received message's data as string key-value pairs.
 */
package com.telrenia.android.localnews.core.eventbus

class ReceiveFcmEvent(val data: Map<String, String>)
