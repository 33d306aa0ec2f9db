/*
 * Supplies the Gson Type for Int, used to parse each cached preference id.
 */
package app.splash

class IntegerListTypeToken : com.google.gson.reflect.TypeToken<Int>()
