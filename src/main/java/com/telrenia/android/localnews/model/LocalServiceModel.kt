/*
 * Holds an untyped payload that callers must cast; equality is by identity, not data.
 */
package com.telrenia.android.localnews.model

class LocalServiceModel(val data : Any)
