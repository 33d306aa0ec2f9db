package app.splash

import com.google.gson.reflect.TypeToken as TypeTokenBase

/**
 * Carries Int as a full type, so Gson can read each cached preference id.
 */
class IntegerTypeToken : TypeTokenBase<Int>()
