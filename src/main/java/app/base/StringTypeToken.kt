package app.base

import mf.a_2

/**
 * Supplies the String type passed to fromJson when reading ignored-version entries.
 */
internal class StringTypeToken : a_2<String>()
