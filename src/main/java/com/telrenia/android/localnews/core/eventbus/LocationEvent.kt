/*
 * Event that carries an integer location code and a message, which is empty by default.
 */
package com.telrenia.android.localnews.core.eventbus

class LocationEvent(val code:Int, val msg:String = "")
