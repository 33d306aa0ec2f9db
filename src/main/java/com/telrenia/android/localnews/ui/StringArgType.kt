package com.telrenia.android.localnews.ui

import com.google.gson.reflect.TypeToken as a_2

/**
 * Specializes a_2 for String values without adding any members.
 */
class StringArgType : a_2<String>()
