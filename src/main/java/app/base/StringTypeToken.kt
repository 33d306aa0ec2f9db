package app.base

import com.google.gson.reflect.TypeToken as a_2

/**
 * Supplies the String type passed to fromJson when reading ignored-version entries.
 */
internal class StringTypeToken : a_2<String>()
