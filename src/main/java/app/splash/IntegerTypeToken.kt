/*
 * Gson type token carrying Int, used to parse each cached preference id.
 */
package app.splash

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
