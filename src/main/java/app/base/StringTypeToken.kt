/*
 * Gson TypeToken for String, used to decode the ignored-version entries.
 */
package app.base

import com.google.gson.reflect.TypeToken

internal class StringTypeToken : TypeToken<String>()
