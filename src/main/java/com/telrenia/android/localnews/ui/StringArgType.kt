package com.telrenia.android.localnews.ui

import com.google.gson.reflect.TypeToken

/**
 * Specializes TypeToken for String values without adding any members.
 */
class StringArgType : TypeToken<String>()
